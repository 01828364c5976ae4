package com.beltebex.seven.entity.chapter;

import com.beltebex.seven.entity.base.BaseHttpRequestEntity;

/**
 * Request of chapter/book_list/: all chapters of one book.
 */
public class BookChapterRequestEntity extends BaseHttpRequestEntity {
    private String book_id;

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }
}
