package com.beltebex.seven.entity.newest;

import com.beltebex.seven.entity.base.BaseHttpRequestEntity;

/**
 * A page of the latest books (elite/latest/).
 */
public class NewestRequestEntity extends BaseHttpRequestEntity {
    private int page;
    private int page_size;

    public NewestRequestEntity() {
    }

    public NewestRequestEntity(int page, int page_size) {
        this.page = page;
        this.page_size = page_size;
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
