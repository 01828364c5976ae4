/*
 * Request body for a page of replies under one comment: it names the article and the comment, then
 * adds page and page_size. The shared fields come from the base class, whose initializers run
 * inside super() before these four are assigned.
 */
package com.beltebex.seven.entity.article;

import com.beltebex.seven.entity.base.BaseHttpRequestEntity;

public class EntityRequestArticleCommentReply extends BaseHttpRequestEntity {

    private String article_id;
    private String cmt_id;
    private int page;
    private int page_size;

    /**
     * Both IDs are strings and both paging values are ints. For example, a call with (a, c, 1, 20)
     * sets page to 1 and page_size to 20 for comment c of article a.
     */
    public EntityRequestArticleCommentReply(String article_id, String cmt_id, int page, int page_size) {
        super();
        this.article_id = article_id;
        this.cmt_id = cmt_id;
        this.page = page;
        this.page_size = page_size;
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

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPage_size() {
        return page_size;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }
}
