package com.beltebex.seven.entity.common;

import com.beltebex.seven.entity.base.BaseHttpResponseEntity;
import java.util.ArrayList;

/**
 * A page of popular comments.
 */
public class CommentListEntity extends BaseHttpResponseEntity {
    private ArrayList<CommentEntity> list;

    public ArrayList<CommentEntity> getList() {
        return list;
    }

    public void setList(ArrayList<CommentEntity> list) {
        this.list = list;
    }
}
