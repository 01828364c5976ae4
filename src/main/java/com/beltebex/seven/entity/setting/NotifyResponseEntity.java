/*
 * Response wrapping a single notify entity in info, which stays null until setInfo is called.
 */
package com.beltebex.seven.entity.setting;

import com.beltebex.seven.entity.base.BaseHttpResponseEntity;

public class NotifyResponseEntity extends BaseHttpResponseEntity {

    private NotifyEntity info;

    public NotifyEntity getInfo() {
        return info;
    }

    public void setInfo(NotifyEntity info) {
        this.info = info;
    }
}
