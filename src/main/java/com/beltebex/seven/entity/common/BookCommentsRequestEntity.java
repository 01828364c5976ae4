package com.beltebex.seven.entity.common;

import com.beltebex.seven.entity.base.BaseHttpRequestEntity;

/**
 * A page of a book's comments; same keys as ChapterCommentsRequestEntity.
 */
public class BookCommentsRequestEntity extends BaseHttpRequestEntity {
    private String book_id;
    private int page;
    private int page_size;
    private String order;
    private int sub_num;
    private int user_num;

    public BookCommentsRequestEntity(String book_id, int page, int page_size, String order, int sub_num, int user_num) {
        this.book_id = book_id;
        this.page = page;
        this.page_size = page_size;
        this.order = order;
        this.sub_num = sub_num;
        this.user_num = user_num;
    }

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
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
