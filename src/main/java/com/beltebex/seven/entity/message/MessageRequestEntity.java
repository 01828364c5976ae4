/*
 * Request fields for fetching messages a page at a time. pre_id stays null and page_size stays 0
 * until their setters are called.
 */
package com.beltebex.seven.entity.message;

import com.beltebex.seven.entity.base.BaseHttpRequestEntity;

public class MessageRequestEntity extends BaseHttpRequestEntity {
    private String pre_id ;
    private int page_size;

    public String getPre_id() {
        return pre_id;
    }

    public void setPre_id(String pre_id) {
        this.pre_id = pre_id;
    }

    public int getPage_size() {
        return page_size;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }
}
