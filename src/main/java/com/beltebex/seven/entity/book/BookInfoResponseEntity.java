/*
 * Response body for one book's details, with the book data in info beside the inherited response
 * fields.
 */
package com.beltebex.seven.entity.book;

import com.beltebex.seven.entity.base.BaseHttpResponseEntity;
import com.beltebex.seven.entity.common.BookInfo;

public class BookInfoResponseEntity extends BaseHttpResponseEntity {

    private BookInfo info;

    public BookInfo getInfo() {
        return info;
    }

    public void setInfo(BookInfo info) {
        this.info = info;
    }
}
