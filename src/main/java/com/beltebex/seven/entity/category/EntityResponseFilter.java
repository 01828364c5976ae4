/*
 * Response shape for the search page: the BaseHttpResponseEntity base plus a list of
 * EntityFilterType items, which stays null until it is set.
 */
package com.beltebex.seven.entity.category;

import com.beltebex.seven.entity.base.BaseHttpResponseEntity;

import java.util.ArrayList;

/**
 * 搜索页返回的数据格式
 */
public class EntityResponseFilter extends BaseHttpResponseEntity {
    /**
     * 搜索到的内容列表
     */
    private ArrayList<EntityFilterType> list;

    public ArrayList<EntityFilterType> getList() {
        return list;
    }

    public void setList(ArrayList<EntityFilterType> list) {
        this.list = list;
    }
}
