package com.beltebex.seven.entity.article;

import com.beltebex.seven.entity.person_page.EntityRequestPersonUploadList;

/**
 * The same request as a person's upload list: uid, page, page_size.
 */
public class EntityRequestPersonArticleList extends EntityRequestPersonUploadList {

    public EntityRequestPersonArticleList(String uid, int page, int page_size) {
        super(uid, page, page_size);
    }
}
