package com.beltebex.seven.entity.article;

import com.beltebex.seven.entity.base.BaseHttpRequestEntity;

/**
 * Page request of article/latest/ (page, page_size) and article/hot/ (page, page_size, is_new).
 */
public class EntityRequestArticleList extends BaseHttpRequestEntity {

    private int page;
    private int page_size;
    private int is_new;

    public EntityRequestArticleList(int page, int page_size) {
        super();
        this.page = page;
        this.page_size = page_size;
    }

    public EntityRequestArticleList(int page, int page_size, int is_new) {
        this(page, page_size);
        this.is_new = is_new;
    }

    public int getPage() {
        return page;
    }

    public int getPage_size() {
        return page_size;
    }

    public int getIs_new() {
        return is_new;
    }
}
