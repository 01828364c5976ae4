package com.beltebex.seven.entity.person_page;

import com.beltebex.seven.entity.base.BaseHttpResponseEntity;
import com.beltebex.seven.entity.common.UserInfo;

/**
 * users/show/ answer: the shown user's info.
 */
public class EntityResponsePersonInfo extends BaseHttpResponseEntity {

    private UserInfo info;

    public UserInfo getInfo() {
        return info;
    }

    public void setInfo(UserInfo info) {
        this.info = info;
    }
}
