/*
 * Cancel request body holding just the order number beside the base fields.
 */
package com.peltania.request;

/**
 * 订单取消
 */
public class OrderCancelRequest extends BaseUploadBean {
    private String order_sn;

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }
}
