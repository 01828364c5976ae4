package com.beltebex.seven.entity.feedback;

import com.beltebex.seven.entity.base.BaseHttpRequestEntity;

/**
 * Body of user_report/create/: the report style (Constants.FEEDBACK_STYLE_*), what it is about
 * (ids left null when not given), the text, and the ids of the pictures uploaded before it
 * (comma separated, empty when none).
 */
public class FeedbackRequestEntity extends BaseHttpRequestEntity {
    private int style;
    private String book_id;
    private String chapter_id;
    private String cmt_id;
    private String content;
    private String pic_ids;

    public FeedbackRequestEntity(int style, String book_id, String chapter_id, String cmt_id, String content, String pic_ids) {
        this.style = style;
        this.book_id = book_id;
        this.chapter_id = chapter_id;
        this.cmt_id = cmt_id;
        this.content = content;
        this.pic_ids = pic_ids;
    }

    public int getStyle() {
        return style;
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

    public String getContent() {
        return content;
    }

    public String getPic_ids() {
        return pic_ids;
    }
}
