/*
 * Fieldless marker event for the write-comment action; its type is the whole message.
 */
package com.beltebex.seven.entity.book;

/**
 * 书籍评论页面-写评论
 */
public class EventBusWriteCommentClick {

    public EventBusWriteCommentClick() {
    }
}
