package com.beltebex.seven.entity.banner;

import com.beltebex.seven.entity.common.UserInfo;

/**
 * A home banner: type "0" url, "1" article, "2" book, "3" user (Constants.BANNER_TYPE_*); go_id is the target id.
 */
public class EntityTopBanner {
    private String type;
    private String url;
    private String go_id;
    private String cover;
    private UserInfo user;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getGo_id() {
        return go_id;
    }

    public void setGo_id(String go_id) {
        this.go_id = go_id;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }
}
