/*
 * Parameters for a batch unfollow request: one string of book ids, sent along with the inherited
 * request fields.
 */
package com.beltebex.seven.entity.bookshelf;

import com.beltebex.seven.entity.base.BaseHttpRequestEntity;

/**
 *  批量取消追书请求参数
 */
public class BookshelfUnFollowRequestEntity extends BaseHttpRequestEntity {

    private String book_ids ;

    public String getBook_ids() {
        return book_ids;
    }

    public void setBook_ids(String book_ids) {
        this.book_ids = book_ids;
    }
}
