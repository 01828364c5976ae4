package com.beltebex.seven.entity.content;

import com.beltebex.seven.entity.base.BaseHttpRequestEntity;

/**
 * Request of chapter/info/: the pictures of one chapter.
 */
public class ChapterContentRequestEntity extends BaseHttpRequestEntity {
    private String chapter_id;

    public ChapterContentRequestEntity(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getChapter_id() {
        return chapter_id;
    }
}
