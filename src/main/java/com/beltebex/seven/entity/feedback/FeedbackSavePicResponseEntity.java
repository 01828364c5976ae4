/*
 * Extends BaseHttpResponseEntity with one list of FeedbackPicEntity items, stored and returned by
 * reference.
 */
package com.beltebex.seven.entity.feedback;

import com.beltebex.seven.entity.base.BaseHttpResponseEntity;

import java.util.ArrayList;

public class FeedbackSavePicResponseEntity extends BaseHttpResponseEntity {


    /**
     * Null until setList runs; no copy is made.
     */
    private ArrayList<FeedbackPicEntity> list;


    public ArrayList<FeedbackPicEntity> getList() {
        return list;
    }

    public void setList(ArrayList<FeedbackPicEntity> list) {
        this.list = list;
    }
}
