package com.beltebex.seven.entity.article;

import com.beltebex.seven.entity.base.BaseHttpRequestEntity;

public class EntityRequestArticleInfo extends BaseHttpRequestEntity {

    private String article_id;

    public EntityRequestArticleInfo(String article_id) {
        super();
        this.article_id = article_id;
    }

    public String getArticle_id() {
        return article_id;
    }
}
