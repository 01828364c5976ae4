package com.beltebex.seven.entity.user;

import com.beltebex.seven.entity.base.BaseHttpRequestEntity;

public class EditEmailRequestEntity extends BaseHttpRequestEntity {
    private String email;

    public EditEmailRequestEntity(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
