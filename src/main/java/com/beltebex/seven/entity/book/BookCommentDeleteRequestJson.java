package com.beltebex.seven.entity.book;

import com.beltebex.seven.entity.base.BaseHttpRequestEntity;

/**
 * Request of comments/destroy/ from the book comment detail screen.
 */
public class BookCommentDeleteRequestJson extends BaseHttpRequestEntity {
    private String book_id;
    private String cmt_id;

    public BookCommentDeleteRequestJson(String book_id, String cmt_id) {
        this.book_id = book_id;
        this.cmt_id = cmt_id;
    }

    public String getBook_id() {
        return book_id;
    }

    public String getCmt_id() {
        return cmt_id;
    }
}
