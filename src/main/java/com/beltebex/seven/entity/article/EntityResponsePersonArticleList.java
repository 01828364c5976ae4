/*
 * Response for a person's article list. Its items are EntityArticleForPerson from the person_page
 * package, not the EntityArticleForList type that the home response uses.
 */
package com.beltebex.seven.entity.article;

import com.beltebex.seven.entity.base.BaseHttpResponseEntity;
import com.beltebex.seven.entity.person_page.EntityArticleForPerson;

import java.util.ArrayList;

public class EntityResponsePersonArticleList extends BaseHttpResponseEntity {//个人主页的帖子列表

    private ArrayList<EntityArticleForPerson> list;

    public ArrayList<EntityArticleForPerson> getList() {
        return list;
    }

    public void setList(ArrayList<EntityArticleForPerson> list) {
        this.list = list;
    }
}
