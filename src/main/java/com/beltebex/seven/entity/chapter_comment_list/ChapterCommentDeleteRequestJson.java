/*
 * Request body for deleting one chapter comment, naming the chapter and the comment by their
 * string ids; both are set by the constructor and can be replaced through setters.
 */
package com.beltebex.seven.entity.chapter_comment_list;

import com.beltebex.seven.entity.base.BaseHttpRequestEntity;

public class ChapterCommentDeleteRequestJson extends BaseHttpRequestEntity {
// ------------------------- 成员变量 BEGIN -------------------------

    // 章节id
    private String chapter_id;

    // 评论id
    private String cmt_id;

// ------------------------- setter/getter BEGIN -------------------------

    public ChapterCommentDeleteRequestJson(String chapter_id, String cmt_id) {
        // Neither id is checked, so null or empty strings are stored as given.
        this.chapter_id = chapter_id;
        this.cmt_id = cmt_id;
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
}
