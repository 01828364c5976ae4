package com.beltebex.seven.entity.user;

import com.beltebex.seven.entity.base.BaseHttpRequestEntity;

public class ModifyUserNameRequestEntity extends BaseHttpRequestEntity {
    private String user_name;

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
