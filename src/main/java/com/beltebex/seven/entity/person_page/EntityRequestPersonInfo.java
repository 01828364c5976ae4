package com.beltebex.seven.entity.person_page;

import com.beltebex.seven.entity.base.BaseHttpRequestEntity;

public class EntityRequestPersonInfo extends BaseHttpRequestEntity {

    private String uid;

    public EntityRequestPersonInfo(String uid) {
        super();
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
