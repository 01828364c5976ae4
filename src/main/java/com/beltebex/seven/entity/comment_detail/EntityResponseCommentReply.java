/*
 * Response shape for a page of comment replies: the BaseHttpResponseEntity base plus a list of
 * CommentReplyEntity items, which stays null until set.
 */
package com.beltebex.seven.entity.comment_detail;

import com.beltebex.seven.entity.base.BaseHttpResponseEntity;
import com.beltebex.seven.entity.common.CommentReplyEntity;

import java.util.ArrayList;

public class EntityResponseCommentReply extends BaseHttpResponseEntity {
// ------------------------- 成员变量 BEGIN -------------------------

    // 回复列表
    private ArrayList<CommentReplyEntity> list;

// ------------------------- setter/getter BEGIN -------------------------

    public ArrayList<CommentReplyEntity> getList() {
        // Returns the stored list itself, so any changes the caller makes show up in this object.
        return list;
    }

    public void setList(ArrayList<CommentReplyEntity> list) {
        this.list = list;
    }
}
