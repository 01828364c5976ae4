/*
 * Parameters for pinning or unpinning one book on the shelf, given by its book id. Both values are
 * sent as text, not as a number or a boolean.
 */
package com.beltebex.seven.entity.bookshelf;

import com.beltebex.seven.entity.base.BaseHttpRequestEntity;

/**
 * 置顶请求参数
 */
public class TopRequestEntity extends BaseHttpRequestEntity {

    private String book_id;
    private String set_top ;// 0非置顶，1设置置顶

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public String getSet_top() {
        return set_top;
    }

    public void setSet_top(String set_top) {
        this.set_top = set_top;
    }
}
