/*
 * Groups a discount configuration object, an order info object, an order message and a password
 * level into one holder with plain accessors. Every value is stored as given, and the only logic
 * is in getPwd_level, which turns the stored text into a boolean.
 */
package com.peltania.bean;

import com.peltania.utils.AbStrUtil;

public class EcardDiscountDataBean {

    private EcardDiscountBean service_conf_info;
    private EpayOrderInfoBean order_info;
    private String order_msg;
    private String pwd_level;

    public EcardDiscountBean getService_conf_info() {
        return service_conf_info;
    }

    public void setService_conf_info(EcardDiscountBean service_conf_info) {
        this.service_conf_info = service_conf_info;
    }

    public EpayOrderInfoBean getOrder_info() {
        return order_info;
    }

    public void setOrder_info(EpayOrderInfoBean order_info) {
        this.order_info = order_info;
    }

    @Override
    public String toString() {
        return "EcardDiscountDataBean{" +
                "order_info=" + order_info +
                ", service_conf_info=" + service_conf_info +
                ", order_msg='" + order_msg + '\'' +
                '}';
    }

    // true only when pwd_level is "1"
    public boolean getPwd_level() {
        // The setter takes text but this getter returns a boolean, so the two do not round-trip.
        // The comparison is exact and case-sensitive: "1" yields true, while " 1" or "01" yield
        // false.
        if (AbStrUtil.isEmpty(pwd_level))
            return false;
        return pwd_level.equals("1") ? true : false;
    }

    public void setPwd_level(String pwd_level) {
        this.pwd_level = pwd_level;
    }

    public String getOrder_msg() {
        return order_msg;
    }

    public void setOrder_msg(String order_msg) {
        this.order_msg = order_msg;
    }
}
