package com.beltebex.seven.entity.category_love;

import com.beltebex.seven.entity.base.BaseHttpRequestEntity;

/**
 * A page of books of the categories the user likes.
 */
public class CategoryLoveBooksRequestEntity extends BaseHttpRequestEntity {
    private String sort;
    private int page;
    private int page_size;

    public CategoryLoveBooksRequestEntity(String sort, int page, int page_size) {
        this.sort = sort;
        this.page = page;
        this.page_size = page_size;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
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
