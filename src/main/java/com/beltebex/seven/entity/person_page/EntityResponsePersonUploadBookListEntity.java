/*
 * Response carrying the book info entries for a user's uploaded books; book_list stays null until
 * its setter is called.
 */
package com.beltebex.seven.entity.person_page;

import com.beltebex.seven.entity.base.BaseHttpResponseEntity;
import com.beltebex.seven.entity.common.BookInfo;

import java.util.ArrayList;

public class EntityResponsePersonUploadBookListEntity extends BaseHttpResponseEntity {


    private ArrayList<BookInfo> book_list;

    public ArrayList<BookInfo> getBook_list() {
        return book_list;
    }

    public void setBook_list(ArrayList<BookInfo> book_list) {
        this.book_list = book_list;
    }
}
