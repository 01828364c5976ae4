/*
 * Request body that points at one comment of one article through a pair of string IDs. Its shape
 * is the same as the comment delete request, so only the type tells the two apart; neither ID is
 * checked here.
 */
package com.beltebex.seven.entity.article;

import com.beltebex.seven.entity.base.BaseHttpRequestEntity;

public class ArticleCommentLikeRequestEntity extends BaseHttpRequestEntity {

    private String article_id;
    private String cmt_id;

    public ArticleCommentLikeRequestEntity(String article_id, String cmt_id) {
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
