/*
 * Wraps a single order id, kept as text and null until set.
 */
package com.peltania.bean;


/**
 * 滴滴下单返回
 */
public class DidiIDBean {

    private String order_id;//滴滴订单号

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }
}
