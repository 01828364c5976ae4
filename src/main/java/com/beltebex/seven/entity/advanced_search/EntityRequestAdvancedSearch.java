/*
 * Carries the criteria of a paged book search as a request body: name and author text, two
 * category ID strings, release, rating and completion filters, and page and page_size. Every
 * filter is a string, so any value passes through unchanged with no parsing or range check. The
 * constructor sets all nine values in one call, and the setters can replace any of them
 * afterwards.
 */
package com.beltebex.seven.entity.advanced_search;

import com.beltebex.seven.entity.base.BaseHttpRequestEntity;

public class EntityRequestAdvancedSearch extends BaseHttpRequestEntity {
    private String name;
    private String author;
    /**
     * category_id and out_category_id are independent strings, so either one can be null or empty
     * while the other is set.
     */
    private String category_id;
    private String out_category_id;
    private String released;
    private String rate_star;
    private String completed;
    /**
     * page and page_size are plain ints with no check, so zero or negative values are kept as
     * given.
     */
    private int page;
    private int page_size;

    /**
     * super() runs first, and the base class field initializers read the stored user, location and
     * device values at that moment. Those values are therefore fixed when this object is built,
     * and only then are the nine search fields assigned.
     */
    public EntityRequestAdvancedSearch(String name, String author, String category_id, String out_category_id, String released, String rate_star, String completed, int page, int page_size) {
        super();
        this.name = name;
        this.author = author;
        this.category_id = category_id;
        this.out_category_id = out_category_id;
        this.released = released;
        this.rate_star = rate_star;
        this.completed = completed;
        this.page = page;
        this.page_size = page_size;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCompleted() {
        return completed;
    }

    public void setCompleted(String completed) {
        this.completed = completed;
    }

    public String getReleased() {
        return released;
    }

    public void setReleased(String released) {
        this.released = released;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getOut_category_id() {
        return out_category_id;
    }

    public void setOut_category_id(String out_category_id) {
        this.out_category_id = out_category_id;
    }

    public String getRate_star() {
        return rate_star;
    }

    public void setRate_star(String rate_star) {
        this.rate_star = rate_star;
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
