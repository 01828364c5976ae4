/*
 * Response holding a list of message entities; the list stays null until setList is called.
 */
package com.beltebex.seven.entity.message;

import com.beltebex.seven.entity.base.BaseHttpResponseEntity;

import java.util.ArrayList;

public class MessageResponseEntity extends BaseHttpResponseEntity {
    private ArrayList<MessageEntity> list;

    public ArrayList<MessageEntity> getList() {
        return list;
    }

    public void setList(ArrayList<MessageEntity> list) {
        this.list = list;
    }
}
