package com.beltebex.seven.entity.article;

import com.beltebex.seven.entity.base.BaseHttpRequestEntity;

public class EntityRequestArticleElite extends BaseHttpRequestEntity {

    private int num;

    public EntityRequestArticleElite(int num) {
        super();
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}
