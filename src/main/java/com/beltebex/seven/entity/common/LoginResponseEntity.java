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
     * The signed-in account and its session token.
     */
    public static class LoginInfo {
        private String token;
        private String user_id;
        private String user_name;
        private String head_pic;
        private String pic_time;
        private String type;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getHead_pic() {
            return head_pic;
        }

        public void setHead_pic(String head_pic) {
            this.head_pic = head_pic;
        }

        public String getPic_time() {
            return pic_time;
        }

        public void setPic_time(String pic_time) {
            this.pic_time = pic_time;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
