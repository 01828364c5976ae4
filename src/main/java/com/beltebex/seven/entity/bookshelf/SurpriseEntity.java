package com.beltebex.seven.entity.bookshelf;

import com.beltebex.seven.entity.base.BaseHttpResponseEntity;
import com.beltebex.seven.entity.common.BookInfo;

/**
 * Answer of `elite/random/`: one book picked at random ("surprise").
 */
public class SurpriseEntity extends BaseHttpResponseEntity {
    private BookInfo info;

    public BookInfo getInfo() {
        return info;
    }

    public void setInfo(BookInfo info) {
        this.info = info;
    }
}
