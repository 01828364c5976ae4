package com.beltebex.seven.entity.og_book_list;

import com.beltebex.seven.entity.base.BaseHttpRequestEntity;

/**
 * Body of `book/original/`: sort ("update", "hot", "rate", "new") and page.
 */
public class OgBooksRequestEntity extends BaseHttpRequestEntity {
    private String sort;
    private int page;
    private int page_size;

    public OgBooksRequestEntity(String sort, int page, int page_size) {
        this.sort = sort;
        this.page = page;
        this.page_size = page_size;
    }

    public String getSort() {
        return sort;
    }

    public int getPage() {
        return page;
    }

    public int getPage_size() {
        return page_size;
    }
}
