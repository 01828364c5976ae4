/*
 * Request body extending BaseHttpRequestEntity with three strings: fcm_token, old_token and
 * client.
 */
package com.beltebex.seven.entity.launcher;

import com.beltebex.seven.entity.base.BaseHttpRequestEntity;

public class FCMRefreshRequestEntity extends BaseHttpRequestEntity{
    private String fcm_token;
    private String old_token;
    private String client;


    /**
     * Leaves all three fields null, for callers that fill them through setters.
     */
    public FCMRefreshRequestEntity() {
    }

    /**
     * All three parameters are Strings, so passing them in the wrong order compiles and silently
     * stores swapped values.
     */
    public FCMRefreshRequestEntity(String fcm_token, String old_token, String client) {
        this.fcm_token = fcm_token;
        this.old_token = old_token;
        this.client = client;
    }

    public String getFcm_token() {
        return fcm_token;
    }

    public void setFcm_token(String fcm_token) {
        this.fcm_token = fcm_token;
    }

    public String getOld_token() {
        return old_token;
    }

    public void setOld_token(String old_token) {
        this.old_token = old_token;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }
}
