/*
 * Request body that names one comment on one article by a pair of string IDs. The constructor
 * assigns both IDs only after super() has filled in the session and device fields inherited from
 * the base request.
 */
package com.beltebex.seven.entity.article;

import com.beltebex.seven.entity.base.BaseHttpRequestEntity;

public class ArticleCommentDeleteRequestJson extends BaseHttpRequestEntity {

    private String article_id;
    private String cmt_id;

    public ArticleCommentDeleteRequestJson(String article_id, String cmt_id) {
        super();
        this.article_id = article_id;
        this.cmt_id = cmt_id;
    }

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public String getCmt_id() {
        return cmt_id;
    }

    public void setCmt_id(String cmt_id) {
        this.cmt_id = cmt_id;
    }
}
