/*
 * Response shape for an article list, marked Serializable, holding EntityArticleForList items in a
 * list that stays null until set.
 */
package com.beltebex.seven.entity.common;

import com.beltebex.seven.entity.article.EntityArticleForList;
import com.beltebex.seven.entity.base.BaseHttpResponseEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class ArticleListEntity extends BaseHttpResponseEntity implements Serializable {

    private ArrayList<EntityArticleForList> list;

    /**
     * Returns the stored list itself, not a copy.
     */
    public ArrayList<EntityArticleForList> getEntityArticleList() {
        return list;
    }

    public void setEntityArticleList(ArrayList<EntityArticleForList> list) {
        this.list = list;
    }
}
