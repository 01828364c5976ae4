/*
 * Adds one string, chapter_ids, to the inherited BaseHttpRequestEntity fields; nothing here checks
 * or splits its contents.
 */
package com.beltebex.seven.entity.history;

import com.beltebex.seven.entity.base.BaseHttpRequestEntity;

public class HistoryDestroyRequestEntity extends BaseHttpRequestEntity{
    private String chapter_ids;

    public String getChapter_ids() {
        return chapter_ids;
    }

    public void setChapter_ids(String chapter_ids) {
        this.chapter_ids = chapter_ids;
    }

}
