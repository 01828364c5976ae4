/*
 * Request body for the home data call. It holds two ints, article_num and cmt_num, which the
 * constructor sets together on top of the shared base fields.
 */
package com.beltebex.seven.entity.article;

import com.beltebex.seven.entity.base.BaseHttpRequestEntity;

/**
 * 首页接口请求对象
 */
public class EntityRequestHomeData extends BaseHttpRequestEntity {

    private int article_num;
    private int cmt_num;

    /**
     * Both counts are stored as given, and zero or negative values are not rejected here.
     */
    public EntityRequestHomeData(int article_num, int cmt_num) {
        super();
        this.article_num = article_num;
        this.cmt_num = cmt_num;
    }

    public int getArticle_num() {
        return article_num;
    }

    public void setArticle_num(int article_num) {
        this.article_num = article_num;
    }

    public int getCmt_num() {
        return cmt_num;
    }

    public void setCmt_num(int cmt_num) {
        this.cmt_num = cmt_num;
    }
}
