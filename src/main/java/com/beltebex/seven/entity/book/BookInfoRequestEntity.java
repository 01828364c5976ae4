package com.beltebex.seven.entity.book;

import com.beltebex.seven.entity.base.BaseHttpRequestEntity;

/**
 * Request of book/info/: one book by id.
 */
public class BookInfoRequestEntity extends BaseHttpRequestEntity {
    private String book_id;

    public BookInfoRequestEntity(String book_id) {
        this.book_id = book_id;
    }

    public String getBook_id() {
        return book_id;
    }
}
