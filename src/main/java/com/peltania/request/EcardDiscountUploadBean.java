/*
 * Request body asking for discount settings of one order by order number, service type and user
 * type. All three are strings passed through unchanged.
 */
package com.peltania.request;

/**
 * 获得e卡折扣的配置信息
 */
public class EcardDiscountUploadBean extends BaseUploadBean {
    private String order_sn;
    private String service_type;
    /**
     * Null until set, like the other two fields; no default is filled in.
     */
    private String user_type;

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

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }
}
