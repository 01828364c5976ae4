package com.beltebex.seven.entity.register;

import com.beltebex.seven.entity.base.BaseHttpRequestEntity;

/**
 * Is this user name free (register/check_user_name/).
 */
public class RegisterCheckUsernameRequestEntity extends BaseHttpRequestEntity {
    private String username;

    public RegisterCheckUsernameRequestEntity(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
