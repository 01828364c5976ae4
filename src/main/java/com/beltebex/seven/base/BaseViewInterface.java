package com.beltebex.seven.base;

/**
 * view接口基类
 */
public interface BaseViewInterface<T> {
    /**
     * 设置业务逻辑原型
     *
     * @param presenter 业务逻辑原型
     */
    void setPresenter(T presenter);
}
