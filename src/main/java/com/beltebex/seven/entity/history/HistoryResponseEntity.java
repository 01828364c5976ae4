package com.beltebex.seven.entity.history;

import com.beltebex.seven.entity.base.BaseHttpResponseEntity;

import java.util.ArrayList;

/**
 * Answer of `history/show/` (and `history/clear/`): chapters read, newest first.
 */
public class HistoryResponseEntity extends BaseHttpResponseEntity {
    private ArrayList<HistoryEntity> list;

    public ArrayList<HistoryEntity> getList() {
        return list;
    }

    public void setList(ArrayList<HistoryEntity> list) {
        this.list = list;
    }
}
