package com.beltebex.seven.entity.login;

import com.beltebex.seven.entity.base.BaseHttpRequestEntity;

/**
 * Google login (oauth/gg_android_login/).
 */
public class GoogleLoginRequestEntity extends BaseHttpRequestEntity {
    private String id_token;

    public GoogleLoginRequestEntity() {
    }

    public GoogleLoginRequestEntity(String id_token) {
        this.id_token = id_token;
    }

    public String getId_token() {
        return id_token;
    }

    public void setId_token(String id_token) {
        this.id_token = id_token;
    }
}
