/*
 * Event asking for the comment list to refresh, carrying one comment. The constructor stores the
 * value unchecked, so receivers should allow for null.
 */
package com.beltebex.seven.entity.book;

import com.beltebex.seven.entity.common.CommentNoBookEntity;

/**
 * 刷新评论列表
 */
public class EventBusRefreshComments {

    private CommentNoBookEntity commentEntity ;

    public EventBusRefreshComments(CommentNoBookEntity commentEntity) {
        this.commentEntity = commentEntity;
    }

    public CommentNoBookEntity getCommentEntity() {
        return commentEntity;
    }

    public void setCommentEntity(CommentNoBookEntity commentEntity) {
        this.commentEntity = commentEntity;
    }
}
