/*
 * Request fields for changing a password: old_pw holds the current one and user_pw the new one.
 * Both stay null until set.
 */
package com.beltebex.seven.entity.setting;

import com.beltebex.seven.entity.base.BaseHttpRequestEntity;

public class ModifyPasswordRequestEntity extends BaseHttpRequestEntity {
    private String old_pw ;
    private String user_pw;

    public String getOld_pw() {
        return old_pw;
    }

    public void setOld_pw(String old_pw) {
        this.old_pw = old_pw;
    }

    public String getUser_pw() {
        return user_pw;
    }

    public void setUser_pw(String user_pw) {
        this.user_pw = user_pw;
    }
}
