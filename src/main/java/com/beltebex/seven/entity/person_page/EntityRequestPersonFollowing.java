package com.beltebex.seven.entity.person_page;

import com.beltebex.seven.entity.base.BaseHttpRequestEntity;

/**
 * follow/open/ request: whose shelf (uid, not the base user_id), which status ("1"), and the page.
 * The status is kept in its own field so it never clashes with the base token.
 */
public class EntityRequestPersonFollowing extends BaseHttpRequestEntity {

    private String uid;
    private String status;
    private int page;
    private int page_size;

    public EntityRequestPersonFollowing(String uid, String status, int page, int page_size) {
        super();
        this.uid = uid;
        this.status = status;
        this.page = page;
        this.page_size = page_size;
    }

    public String getUid() {
        return uid;
    }

    public String getStatus() {
        return status;
    }

    public int getPage() {
        return page;
    }

    public int getPage_size() {
        return page_size;
    }
}
