package com.beltebex.seven.entity.setting;

import com.beltebex.seven.entity.base.BaseHttpRequestEntity;

public class FCMTokenDestroyRequestEntity extends BaseHttpRequestEntity {
    private String fcm_token;
    private String client;

    public String getFcm_token() {
        return fcm_token;
    }

    public void setFcm_token(String fcm_token) {
        this.fcm_token = fcm_token;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }
}
