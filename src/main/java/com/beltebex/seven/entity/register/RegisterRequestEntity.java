package com.beltebex.seven.entity.register;

import com.beltebex.seven.entity.base.BaseHttpRequestEntity;

/**
 * Sign-up (register/); both passwords MD5-hashed.
 */
public class RegisterRequestEntity extends BaseHttpRequestEntity {
    private String email;
    private String user_name;
    private String password;
    private String retry_password;

    public RegisterRequestEntity(String email, String user_name, String password, String retry_password) {
        this.email = email;
        this.user_name = user_name;
        this.password = password;
        this.retry_password = retry_password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRetry_password() {
        return retry_password;
    }

    public void setRetry_password(String retry_password) {
        this.retry_password = retry_password;
    }
}
