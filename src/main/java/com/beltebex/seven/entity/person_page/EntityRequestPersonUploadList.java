package com.beltebex.seven.entity.person_page;

import com.beltebex.seven.entity.base.BaseHttpRequestEntity;

public class EntityRequestPersonUploadList extends BaseHttpRequestEntity {

    private String uid;
    private int page;
    private int page_size;

    public EntityRequestPersonUploadList(String uid, int page, int page_size) {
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
