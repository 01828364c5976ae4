package com.beltebex.seven.entity.search;

import com.beltebex.seven.entity.base.BaseHttpRequestEntity;

/**
 * A page of a keyword search (book/search/).
 */
public class SearchRequestEntity extends BaseHttpRequestEntity {
    private String keyword;
    private int page;
    private int page_size;

    public SearchRequestEntity() {
    }

    public SearchRequestEntity(String keyword, int page, int page_size) {
        this.keyword = keyword;
        this.page = page;
        this.page_size = page_size;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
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
