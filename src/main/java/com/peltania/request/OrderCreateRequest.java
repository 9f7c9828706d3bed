/*
 * Request body pairing an order number with a service type. Both are strings, null until set, and
 * sent as given.
 */
package com.peltania.request;

/**
 * 检查订单状态
 */
public class OrderCreateRequest extends BaseUploadBean {
    private String order_sn;
    private String service_type;

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getService_type() {
        return service_type;
    }

    public void setService_type(String service_type) {
        this.service_type = service_type;
    }
}
