package com.beltebex.seven.entity.common;

import com.beltebex.seven.entity.base.BaseHttpRequestEntity;

/**
 * Like or unlike a book comment (comment_like/create/, comment_like/destroy/).
 */
public class CommentLikeRequestEntity extends BaseHttpRequestEntity {
    private String book_id;
    private String cmt_id;

    public CommentLikeRequestEntity() {
    }

    public CommentLikeRequestEntity(String book_id, String cmt_id) {
        this.book_id = book_id;
        this.cmt_id = cmt_id;
    }

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public String getCmt_id() {
        return cmt_id;
    }

    public void setCmt_id(String cmt_id) {
        this.cmt_id = cmt_id;
    }
}
