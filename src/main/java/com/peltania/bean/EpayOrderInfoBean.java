/*
 * Holds one order's coupon flag, paid money, amount and discount flag, each read and written
 * through plain accessors with no checks. Money values stay text, so this class does no rounding
 * or parsing.
 */
package com.peltania.bean;

import java.io.Serializable;

public class EpayOrderInfoBean implements Serializable {

    private String is_coupon;
    private String money_paid;
    private String amount;
    /**
     * As a primitive int this reads 0 when never set, while the String fields read null.
     */
    private int is_discount;

    @Override
    public String toString() {
        return "EpayOrderInfoBean{" +
                "is_coupon='" + is_coupon + '\'' +
                ", money_paid='" + money_paid + '\'' +
                ", is_discount=" + is_discount +
                ", amount='" + amount + '\'' +
                '}';
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getIs_coupon() {
        return is_coupon;
    }

    public void setIs_coupon(String is_coupon) {
        this.is_coupon = is_coupon;
    }

    public String getMoney_paid() {
        return money_paid;
    }

    public void setMoney_paid(String money_paid) {
        this.money_paid = money_paid;
    }

    public int getIs_discount() {
        return is_discount;
    }

    public void setIs_discount(int is_discount) {
        this.is_discount = is_discount;
    }
}
