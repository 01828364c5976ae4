/*
 * Holds the parameter for a batch follow request: one string of book ids, sent along with the
 * inherited request fields.
 */
package com.beltebex.seven.entity.book;

import com.beltebex.seven.entity.base.BaseHttpRequestEntity;

/**
 * 批量追书请求去参数
 */
public class BookFollowRequestEntity extends BaseHttpRequestEntity {

    private String book_ids;

    public String getBook_ids() {
        return book_ids;
    }

    public void setBook_ids(String book_ids) {
        this.book_ids = book_ids;
    }
}
