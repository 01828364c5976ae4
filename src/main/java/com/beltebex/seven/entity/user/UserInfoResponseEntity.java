/*
 * Response wrapping one user info object. Its accessors are named getUserInfo and setUserInfo,
 * while the field itself is named info.
 */
package com.beltebex.seven.entity.user;

import com.beltebex.seven.entity.base.BaseHttpResponseEntity;
import com.beltebex.seven.entity.common.UserInfo;

public class UserInfoResponseEntity extends BaseHttpResponseEntity {

    private UserInfo info;

    public UserInfo getUserInfo() {
        return info;
    }

    public void setUserInfo(UserInfo info) {
        this.info = info;
    }
}
