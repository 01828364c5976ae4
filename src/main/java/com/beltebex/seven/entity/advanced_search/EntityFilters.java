/*
 * Holds the two option lists for search filters: year items and category directory entries. Both
 * are set and read through the accessors below, and each stays null until its setter is called.
 */
package com.beltebex.seven.entity.advanced_search;

import com.beltebex.seven.entity.category.EntityFilterItem;
import com.beltebex.seven.entity.directory.BookDirectoryEntity;

import java.util.ArrayList;

public class EntityFilters {

    private ArrayList<EntityFilterItem> year_list;
    private ArrayList<BookDirectoryEntity> category_list;

    public ArrayList<EntityFilterItem> getYear_list() {
        return year_list;
    }

    public void setYear_list(ArrayList<EntityFilterItem> year_list) {
        this.year_list = year_list;
    }

    public ArrayList<BookDirectoryEntity> getCategory_list() {
        return category_list;
    }

    public void setCategory_list(ArrayList<BookDirectoryEntity> category_list) {
        this.category_list = category_list;
    }
}
