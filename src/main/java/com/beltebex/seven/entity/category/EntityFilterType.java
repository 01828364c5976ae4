package com.beltebex.seven.entity.category;

import java.util.ArrayList;

/**
 * One filter row ("alphabetic", "year", "status", "sort") and its choices.
 */
public class EntityFilterType {
    private String type;
    private ArrayList<EntityFilterItem> data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ArrayList<EntityFilterItem> getData() {
        return data;
    }

    public void setData(ArrayList<EntityFilterItem> data) {
        this.data = data;
    }
}
