/*
 * Response for the article detail call, holding a single EntityArticleInfo in info, which stays
 * null until setInfo is called.
 */
package com.beltebex.seven.entity.article;

import com.beltebex.seven.entity.base.BaseHttpResponseEntity;

/**
 * 帖子详情接口返回对象
 */
public class EntityResponseArticleInfo extends BaseHttpResponseEntity {

    private EntityArticleInfo info;

    public EntityArticleInfo getInfo() {
        return info;
    }

    public void setInfo(EntityArticleInfo info) {
        this.info = info;
    }
}
