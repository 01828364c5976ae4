/*
 * Request body for deleting a book comment by book id and comment id. Unlike
 * ChapterCommentDeleteRequestJson, it has no constructor taking values, so both fields start null
 * until their setters run.
 */
package com.beltebex.seven.entity.comment;

import com.beltebex.seven.entity.base.BaseHttpRequestEntity;

public class CommentDeleteRequestJson extends BaseHttpRequestEntity {
// ------------------------- 成员变量 BEGIN -------------------------

    // 小说id
    private String book_id;

    // 评论id
    private String cmt_id;

// ------------------------- setter/getter BEGIN -------------------------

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
