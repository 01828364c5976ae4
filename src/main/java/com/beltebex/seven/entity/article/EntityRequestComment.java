package com.beltebex.seven.entity.article;

import com.beltebex.seven.entity.base.BaseHttpRequestEntity;

/**
 * A page of popular comments (comments/hot/); type is the order the caller asks for.
 */
public class EntityRequestComment extends BaseHttpRequestEntity {
    private int page;
    private int page_size;
    private int type;

    public EntityRequestComment(int page, int page_size, int type) {
        this.page = page;
        this.page_size = page_size;
        this.type = type;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
