package com.beltebex.seven.entity.person_page;

import com.beltebex.seven.entity.base.BaseHttpRequestEntity;

public class EntityRequestPersonComments extends BaseHttpRequestEntity {

    private String uid;
    private int cmt_type;
    private int page;

    public EntityRequestPersonComments(String uid, int cmt_type, int page) {
        super();
        this.uid = uid;
        this.cmt_type = cmt_type;
        this.page = page;
    }

    public String getUid() {
        return uid;
    }

    public int getCmt_type() {
        return cmt_type;
    }

    public int getPage() {
        return page;
    }
}
