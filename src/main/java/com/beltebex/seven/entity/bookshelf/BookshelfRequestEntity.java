/*
 * Request parameters for fetching the bookshelf, adding a check_time string to the inherited
 * request fields.
 */
package com.beltebex.seven.entity.bookshelf;

import com.beltebex.seven.entity.base.BaseHttpRequestEntity;

public class BookshelfRequestEntity extends BaseHttpRequestEntity {

    private String check_time ;

    public String getCheck_time() {
        return check_time;
    }

    public void setCheck_time(String check_time) {
        this.check_time = check_time;
    }
}
