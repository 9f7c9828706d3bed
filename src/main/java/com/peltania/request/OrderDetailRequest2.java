/*
 * Request body naming one order by order_id rather than order_sn.
 */
package com.peltania.request;

/**
 * 滴滴订单详情 / 状态
 */
public class OrderDetailRequest2 extends BaseUploadBean {
    private String order_id;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }
}
