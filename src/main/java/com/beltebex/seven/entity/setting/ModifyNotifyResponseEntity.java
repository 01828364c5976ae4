package com.beltebex.seven.entity.setting;

import com.beltebex.seven.entity.base.BaseHttpResponseEntity;

public class ModifyNotifyResponseEntity extends BaseHttpResponseEntity {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
