package com.beltebex.seven.entity.chapter_comment_list;

import com.beltebex.seven.entity.base.BaseHttpRequestEntity;

/**
 * Request of comment_chapter_like/create/ and /destroy/; the path alone tells like from unlike.
 */
public class ChapterCommentLikeRequestEntity extends BaseHttpRequestEntity {
    private String book_id;
    private String chapter_id;
    private String cmt_id;

    public ChapterCommentLikeRequestEntity(String book_id, String chapter_id, String cmt_id) {
        this.book_id = book_id;
        this.chapter_id = chapter_id;
        this.cmt_id = cmt_id;
    }

    public String getBook_id() {
        return book_id;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public String getCmt_id() {
        return cmt_id;
    }
}
