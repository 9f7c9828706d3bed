/*
 * Cancel request body carrying only the order id beside the base fields.
 */
package com.peltania.request;

/**
 * 取消滴滴叫车
 */
public class DidiOrderCancelUploadBean extends BaseUploadBean {
    private String order_id;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }
}
