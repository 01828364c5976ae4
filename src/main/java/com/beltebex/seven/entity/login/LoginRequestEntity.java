package com.beltebex.seven.entity.login;

import com.beltebex.seven.entity.base.BaseHttpRequestEntity;

/**
 * Email login (oauth/login/); password is MD5-hashed.
 */
public class LoginRequestEntity extends BaseHttpRequestEntity {
    private String email;
    private String password;

    public LoginRequestEntity() {
    }

    public LoginRequestEntity(String email, String password) {
        this.email = email;
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
