/*
 * Request body naming an existing order id and the require level to ask for again. Both are
 * strings that default to null.
 */
package com.peltania.request;

/**
 * 滴滴重新下单
 */
public class DidiOrderRequestAgainUploadBean extends BaseUploadBean {
    private String order_id;
    private String require_level;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getRequire_level() {
        return require_level;
    }

    public void setRequire_level(String require_level) {
        this.require_level = require_level;
    }
}
