package com.beltebex.seven.view.category_set;

import java.util.ArrayList;

/**
 * Section row of the category settings: a title and its switchable types (today only "include novel").
 */
public class EntityWrapperType {
    private String title;
    private ArrayList<EntityType> list;

    public EntityWrapperType() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<EntityType> getList() {
        return list;
    }

    public void setList(ArrayList<EntityType> list) {
        this.list = list;
    }
}
