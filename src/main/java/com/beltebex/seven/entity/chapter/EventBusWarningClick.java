package com.beltebex.seven.entity.chapter;

/**
 * 提示阅读者章节下载情况的点击事件
 */
public class EventBusWarningClick {

}
