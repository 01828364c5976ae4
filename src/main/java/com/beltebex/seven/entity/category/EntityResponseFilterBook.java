/*
 * Response shape for a searched novel list: the BaseHttpResponseEntity base plus a list of
 * EntityFilterBookInfo items, which stays null until it is set.
 */
package com.beltebex.seven.entity.category;

import com.beltebex.seven.entity.base.BaseHttpResponseEntity;

import java.util.ArrayList;

/**
 * 搜索到的小说列表
 */
public class EntityResponseFilterBook extends BaseHttpResponseEntity {

    private ArrayList<EntityFilterBookInfo> list;

    public ArrayList<EntityFilterBookInfo> getList() {
        return list;
    }

    public void setList(ArrayList<EntityFilterBookInfo> list) {
        this.list = list;
    }
}
