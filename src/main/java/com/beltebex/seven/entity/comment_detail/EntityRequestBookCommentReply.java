/*
 * Request body for fetching one page of replies to a book comment, built from the book id, comment
 * id, page number and page size. It mirrors EntityRequestCommentReply, except that it names a book
 * instead of a chapter.
 */
package com.beltebex.seven.entity.comment_detail;

import com.beltebex.seven.entity.base.BaseHttpRequestEntity;

public class EntityRequestBookCommentReply extends BaseHttpRequestEntity {
// ------------------------- 成员变量 BEGIN -------------------------

    // 书籍id
    private String book_id;

    // 评论id
    private String cmt_id;

    // 页码
    private int page;

    // 返回数量
    private int page_size;

// ------------------------- setter/getter BEGIN -------------------------

    public EntityRequestBookCommentReply(String book_id, String cmt_id, int page, int page_size) {
        this.book_id = book_id;
        this.cmt_id = cmt_id;
        // Page and size are stored unchecked, so zero or negative values are passed on as given.
        this.page = page;
        this.page_size = page_size;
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

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPage_size() {
        return page_size;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }
}
