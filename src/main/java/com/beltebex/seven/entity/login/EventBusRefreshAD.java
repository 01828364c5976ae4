package com.beltebex.seven.entity.login;

/**
 * 类描述:刷新标签广告的事件
 */
public class EventBusRefreshAD {

}
