package com.beltebex.seven.entity.register;

import com.beltebex.seven.entity.base.BaseHttpRequestEntity;

/**
 * Is this email free (register/check_email/).
 */
public class RegisterCheckEmailRequestEntity extends BaseHttpRequestEntity {
    private String email;

    public RegisterCheckEmailRequestEntity(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
