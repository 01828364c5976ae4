package com.beltebex.seven.base;

/**
 * 业务逻辑接口基类
 */
public interface BasePresenterInterface {
}
