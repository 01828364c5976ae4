/*
 * Request body carrying the following privacy value as a string, given at construction; the setter
 * can replace it before use.
 */
package com.beltebex.seven.entity.setting;

import com.beltebex.seven.entity.base.BaseHttpRequestEntity;

/**
 * 类描述:设置关注权限
 */
public class EntityRequestFollowingPrivacy extends BaseHttpRequestEntity {

    private String following_privacy;

    public EntityRequestFollowingPrivacy(String following_privacy) {
        this.following_privacy = following_privacy;
    }

    public String getFollowing_privacy() {
        return following_privacy;
    }

    public void setFollowing_privacy(String following_privacy) {
        this.following_privacy = following_privacy;
    }
}
