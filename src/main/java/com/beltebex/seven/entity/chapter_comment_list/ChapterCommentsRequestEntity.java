/*
 * Request body for fetching one page of a chapter's comments, with chapter id, page number, page
 * size, sort key and two 0/1 switches for replies and user info. The constructor takes all six
 * values in a fixed order, so callers must pass them positionally, and setters can change any of
 * them afterwards.
 */
package com.beltebex.seven.entity.chapter_comment_list;

import com.beltebex.seven.entity.base.BaseHttpRequestEntity;

public class ChapterCommentsRequestEntity extends BaseHttpRequestEntity {
// ------------------------- 成员变量 BEGIN -------------------------

    // 章节id
    private String chapter_id;

    // 当前页码(默认1)
    private int page;

    // 每页显示数量(默认20)
    private int page_size;

    // 排序规则话题(new_cmt创建时间、hot_cmt最新),章评(create_time最新、like_num最热、sub_num最多回复),
    private String order;

    // 显示评论的回复：1表示显示，0表示不显示
    private int sub_num;

    // 是否显示用户信息(1是包含，0是不包含)(回复用户信息)
    private int user_num;

// ------------------------- setter/getter BEGIN -------------------------

    public ChapterCommentsRequestEntity(String chapter_id, int page, int page_size, String order, int sub_num, int user_num) {
        this.chapter_id = chapter_id;
        // No defaults are applied here: page and page size are not filled with 1 and 20, so
        // callers must pass them explicitly.
        this.page = page;
        this.page_size = page_size;
        // The sort key is stored as given and is not checked against the allowed keys.
        this.order = order;
        this.sub_num = sub_num;
        this.user_num = user_num;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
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

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public int getSub_num() {
        return sub_num;
    }

    public void setSub_num(int sub_num) {
        this.sub_num = sub_num;
    }

    public int getUser_num() {
        return user_num;
    }

    public void setUser_num(int user_num) {
        this.user_num = user_num;
    }
}
