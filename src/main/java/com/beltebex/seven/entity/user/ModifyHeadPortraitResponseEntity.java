package com.beltebex.seven.entity.user;

import com.beltebex.seven.entity.base.BaseHttpResponseEntity;

public class ModifyHeadPortraitResponseEntity extends BaseHttpResponseEntity {
    private String pic_url;
    private String pic_time;

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getPic_time() {
        return pic_time;
    }

    public void setPic_time(String pic_time) {
        this.pic_time = pic_time;
    }
}
