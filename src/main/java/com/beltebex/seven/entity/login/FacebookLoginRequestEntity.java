package com.beltebex.seven.entity.login;

import com.beltebex.seven.entity.base.BaseHttpRequestEntity;

/**
 * Facebook login (oauth/fb_login/).
 */
public class FacebookLoginRequestEntity extends BaseHttpRequestEntity {
    private String access_token;

    public FacebookLoginRequestEntity() {
    }

    public FacebookLoginRequestEntity(String access_token) {
        this.access_token = access_token;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }
}
