/*
 * Carries the content, timestamp and paid mark of a payment notification request as plain strings,
 * on top of what the BaseHttpRequestEntity base holds.
 */
package com.beltebex.seven.entity.buy;

import com.beltebex.seven.entity.base.BaseHttpRequestEntity;

/**
 * 支付通知接口参数
 */
public class SendOrderToServiceEntity extends BaseHttpRequestEntity {

    /**
     * Like the other two fields, this starts null and is stored exactly as passed to its setter,
     * with no check.
     */
    private String content;

    // 时间戳
    private String exp_time;

    private String paid_mark;

    public String getPaid_mark() {
        return paid_mark;
    }

    public void setPaid_mark(String paid_mark) {
        this.paid_mark = paid_mark;
    }

    public String getExp_time() {
        return exp_time;
    }

    public void setExp_time(String exp_time) {
        this.exp_time = exp_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
