package com.beltebex.seven.entity.common;

import com.beltebex.seven.entity.base.BaseHttpResponseEntity;

/**
 * Answer of register/ and the oauth/ logins.
 */
public class LoginResponseEntity extends BaseHttpResponseEntity {
    private LoginInfo info;

    public LoginInfo getInfo() {
        return info;
    }

    public void setInfo(LoginInfo info) {
        this.info = info;
    }

    /**
     * The signed-in account (a UserInfo) and its session token.
     */
    public static class LoginInfo extends UserInfo {
        private String token;
        private String type;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
