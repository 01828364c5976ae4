/*
 * Request body for fetching one page of replies to a chapter comment, built from the chapter id,
 * comment id, page number and page size; setters allow any value to be changed afterwards.
 */
package com.beltebex.seven.entity.comment_detail;

import com.beltebex.seven.entity.base.BaseHttpRequestEntity;

public class EntityRequestCommentReply extends BaseHttpRequestEntity {
// ------------------------- 成员变量 BEGIN -------------------------

    // 章节id
    private String chapter_id;

    // 评论id
    private String cmt_id;

    // 页码
    private int page;

    // 返回数量
    private int page_size;

// ------------------------- setter/getter BEGIN -------------------------

    public EntityRequestCommentReply(String chapter_id, String cmt_id, int page, int page_size) {
        // The constructor takes the chapter id first and the comment id second, and since both are
        // strings, swapping them still compiles without error.
        this.chapter_id = chapter_id;
        this.cmt_id = cmt_id;
        // There is no range check on page or size, so 0 or negative numbers are kept as given.
        this.page = page;
        this.page_size = page_size;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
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
