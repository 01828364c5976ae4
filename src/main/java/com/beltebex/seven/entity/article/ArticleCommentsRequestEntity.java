/*
 * Request body for a page of comments under one article: the article ID, page and page size, an
 * order string, and two further ints, sub_num and user_num. The constructor passes all six values
 * in one call, and the getters and setters then read or replace them. Nothing here validates them.
 */
package com.beltebex.seven.entity.article;

import com.beltebex.seven.entity.base.BaseHttpRequestEntity;

public class ArticleCommentsRequestEntity extends BaseHttpRequestEntity {

    private String article_id;
    private int page;
    private int page_size;
    /**
     * order is a free string, and no set of allowed values is enforced here.
     */
    private String order;
    private int sub_num;
    private int user_num;

    /**
     * Argument order matters because the ints sit close together: page and page_size, then order,
     * then sub_num and user_num. Swapping two ints still compiles, but each value silently lands
     * in the wrong field.
     */
    public ArticleCommentsRequestEntity(String article_id, int page, int page_size, String order, int sub_num, int user_num) {
        super();
        this.article_id = article_id;
        this.page = page;
        this.page_size = page_size;
        this.order = order;
        this.sub_num = sub_num;
        this.user_num = user_num;
    }

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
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

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public int getSub_num() {
        return sub_num;
    }

    public void setSub_num(int sub_num) {
        this.sub_num = sub_num;
    }

    public int getUser_num() {
        return user_num;
    }

    public void setUser_num(int user_num) {
        this.user_num = user_num;
    }
}
