/*
 * Holds one pending payment's order number, amount, type and extra flag, all as strings with no
 * parsing or checks. The getters and setters only store and return values, so any format rule lies
 * with the code that fills and reads the object.
 */
package com.peltania.bean;

import java.io.Serializable;

/**
 * 待支付订单, handed to PayAct/DiDiPayAct under "car"
 */
public class PayBean implements Serializable {

    private String order_sn;
    /**
     * The amount is text; nothing here rounds it or checks that it is a number.
     */
    private String order_money;
    private String order_type;
    private String other;//is_points of the order: "1" offers coupons

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getOrder_money() {
        return order_money;
    }

    public void setOrder_money(String order_money) {
        this.order_money = order_money;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }
}
