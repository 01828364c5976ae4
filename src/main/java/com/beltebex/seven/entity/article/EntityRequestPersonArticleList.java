package com.beltebex.seven.entity.article;

import com.beltebex.seven.entity.base.BaseHttpRequestEntity;

public class EntityRequestPersonArticleList extends BaseHttpRequestEntity {

    private String uid;
    private int page;
    private int page_size;

    public EntityRequestPersonArticleList(String uid, int page, int page_size) {
        super();
        this.uid = uid;
        this.page = page;
        this.page_size = page_size;
    }

    public String getUid() {
        return uid;
    }

    public int getPage() {
        return page;
    }

    public int getPage_size() {
        return page_size;
    }
}
