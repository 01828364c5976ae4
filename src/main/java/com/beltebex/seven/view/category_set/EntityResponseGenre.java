/*
 * Reply to the directory request, filled by Gson through its field names. include_novel is 1 when
 * novels are included, category_love is a comma-separated list of liked genre ids, and
 * all_category, read through getList, holds every genre to show.
 */
package com.beltebex.seven.view.category_set;

import com.beltebex.seven.entity.base.BaseHttpResponseEntity;

import java.util.ArrayList;

public class EntityResponseGenre extends BaseHttpResponseEntity {
    private int include_novel;
    private String category_love;
    private ArrayList<EntityGenre> all_category;

    public int getInclude_novel() {
        return include_novel;
    }

    public void setInclude_novel(int include_novel) {
        this.include_novel = include_novel;
    }

    public String getCategory_love() {
        return category_love;
    }

    public void setCategory_love(String category_love) {
        this.category_love = category_love;
    }

    public ArrayList<EntityGenre> getList() {
        return all_category;
    }

    public void setList(ArrayList<EntityGenre> all_category) {
        this.all_category = all_category;
    }
}
