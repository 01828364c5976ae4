package com.beltebex.seven.entity.person_page;

import com.beltebex.seven.entity.base.BaseHttpResponseEntity;
import com.beltebex.seven.entity.common.CommentEntity;

import java.util.ArrayList;

/**
 * comments/user/ answer: one page of the comments a user wrote on books, each with its book.
 */
public class EntityResponsePersonComments extends BaseHttpResponseEntity {

    private ArrayList<CommentEntity> list;

    public ArrayList<CommentEntity> getList() {
        return list;
    }

    public void setList(ArrayList<CommentEntity> list) {
        this.list = list;
    }
}
