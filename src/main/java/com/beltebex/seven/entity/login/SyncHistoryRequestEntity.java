/*
 * Carries the chapter ids to sync as a single string, set at construction; the setter can replace
 * it.
 */
package com.beltebex.seven.entity.login;

import com.beltebex.seven.entity.base.BaseHttpRequestEntity;

public class SyncHistoryRequestEntity extends BaseHttpRequestEntity {

    private String chapter_ids;

    public SyncHistoryRequestEntity(String chapter_ids) {
        this.chapter_ids = chapter_ids;
    }


    public String getChapter_ids() {
        return chapter_ids;
    }

    public void setChapter_ids(String chapter_ids) {
        this.chapter_ids = chapter_ids;
    }
}
