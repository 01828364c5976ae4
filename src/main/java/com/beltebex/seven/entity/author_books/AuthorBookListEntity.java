/*
 * Response holding a single list of BookInfo in book_list, which stays null until setBook_list is
 * called.
 */
package com.beltebex.seven.entity.author_books;

import com.beltebex.seven.entity.base.BaseHttpResponseEntity;
import com.beltebex.seven.entity.common.BookInfo;

import java.util.ArrayList;

public class AuthorBookListEntity extends BaseHttpResponseEntity {

    private ArrayList<BookInfo> book_list;

    public ArrayList<BookInfo> getBook_list() {
        return book_list;
    }

    public void setBook_list(ArrayList<BookInfo> book_list) {
        this.book_list = book_list;
    }
}
