package com.beltebex.seven.entity.category_set;

/**
 * 用来通知首页刷新分类的eventbus
 */
public class EventBusRefreshHomeCategory {
}
