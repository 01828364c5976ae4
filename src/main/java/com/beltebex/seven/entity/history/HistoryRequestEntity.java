package com.beltebex.seven.entity.history;

import com.beltebex.seven.entity.base.BaseHttpRequestEntity;

/**
 * Body of `history/show/`: one page of the reading history.
 */
public class HistoryRequestEntity extends BaseHttpRequestEntity {
    private int page;
    private int page_size;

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
