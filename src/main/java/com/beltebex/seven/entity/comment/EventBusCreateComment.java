package com.beltebex.seven.entity.comment;

/**
 * 用来通知发布评论成功的eventbus
 */
public class EventBusCreateComment {
}
