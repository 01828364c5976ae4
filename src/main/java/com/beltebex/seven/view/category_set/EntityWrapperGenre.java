package com.beltebex.seven.view.category_set;

import java.util.ArrayList;

/**
 * Section row of the category settings: a title and the genre chips.
 */
public class EntityWrapperGenre {
    private String title;
    private ArrayList<EntityGenre> list;

    public EntityWrapperGenre() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<EntityGenre> getList() {
        return list;
    }

    public void setList(ArrayList<EntityGenre> list) {
        this.list = list;
    }
}
