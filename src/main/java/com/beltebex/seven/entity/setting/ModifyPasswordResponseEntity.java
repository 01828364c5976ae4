package com.beltebex.seven.entity.setting;

import com.beltebex.seven.entity.base.BaseHttpResponseEntity;

public class ModifyPasswordResponseEntity extends BaseHttpResponseEntity {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
