package com.beltebex.seven.entity.forget;

import com.beltebex.seven.entity.base.BaseHttpRequestEntity;

public class ForgetPasswordRequestEntity extends BaseHttpRequestEntity {
    private String email;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
