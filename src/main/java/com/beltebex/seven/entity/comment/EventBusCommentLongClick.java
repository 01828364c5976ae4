/*
 * Event object pairing the long-pressed View with the long-pressed comment, so a listener gets
 * both in one object; both values come from the constructor.
 */
package com.beltebex.seven.entity.comment;

import android.view.View;

import com.beltebex.seven.entity.common.CommentNoBookEntity;

public class EventBusCommentLongClick {
// ------------------------- 成员变量 BEGIN -------------------------

    // 长按的view
    private View view;

    // 长按的评论
    private CommentNoBookEntity commentEntity;

// ------------------------- setter/getter BEGIN -------------------------

    public EventBusCommentLongClick(View view, CommentNoBookEntity commentEntity) {
        // The View is held by reference, so it stays reachable for as long as this event object
        // lives.
        this.view = view;
        this.commentEntity = commentEntity;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public CommentNoBookEntity getCommentEntity() {
        return commentEntity;
    }

    public void setCommentEntity(CommentNoBookEntity commentEntity) {
        this.commentEntity = commentEntity;
    }
}
