package com.beltebex.seven.entity.book;

import com.beltebex.seven.entity.base.BaseHttpRequestEntity;

/**
 * Request of elite/love/: books readers of this book also like.
 */
public class BookEliteLoveRequestEntity extends BaseHttpRequestEntity {
    private String book_id;
    private int num;

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
