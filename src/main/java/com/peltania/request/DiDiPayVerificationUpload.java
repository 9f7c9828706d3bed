/*
 * Request bean naming an order by order_sn, together with amount, money_paid, flower_num,
 * coupon_id and is_sub. All six are strings with no defaults and no checks, and toString prints
 * all of them.
 */
package com.peltania.request;

public class DiDiPayVerificationUpload extends BaseUploadBean {
    private String order_sn;
    /**
     * No method here ties amount to money_paid, flower_num or coupon_id, so the caller must supply
     * consistent values.
     */
    private String amount;
    private String money_paid;
    private String flower_num;
    private String coupon_id;
    /**
     * Has no default, so it stays null until set and prints as 'null'.
     */
    private String is_sub;

    public String getIs_sub() {
        return is_sub;
    }

    public void setIs_sub(String is_sub) {
        this.is_sub = is_sub;
    }

    @Override
    public String toString() {
        return "DiDiPayVerificationUpload{" +
                "order_sn='" + order_sn + '\'' +
                ", amount='" + amount + '\'' +
                ", money_paid='" + money_paid + '\'' +
                ", flower_num='" + flower_num + '\'' +
                ", coupon_id='" + coupon_id + '\'' +
                ", is_sub='" + is_sub + '\'' +
                '}';
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getMoney_paid() {
        return money_paid;
    }

    public void setMoney_paid(String money_paid) {
        this.money_paid = money_paid;
    }

    public String getFlower_num() {
        return flower_num;
    }

    public void setFlower_num(String flower_num) {
        this.flower_num = flower_num;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }
}
