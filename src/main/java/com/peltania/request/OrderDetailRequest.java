/*
 * Order detail request body holding an order number and an order type. Both are plain strings
 * stored without checks.
 */
package com.peltania.request;

/**
 * 洗车 / 餐厅订单详情
 */
public class OrderDetailRequest extends BaseUploadBean {
    private String order_sn;
    private String order_type;

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }
}
