/*
 * Payment request body holding order number and type, bill code, pay password, amount, consumer
 * scenario name and type, platform code, a discount flag and a repeat flag. Only the getters and
 * setters touch the fields, so nothing is validated, formatted or converted here.
 */
package com.peltania.request;

/**
 * e卡支付 / 收款账单支付
 */
public class EpayUploadBean extends BaseUploadBean {
    private String order_sn;
    private String order_type;
    private String bill_code;
    /**
     * The password is stored exactly as the caller gives it and returned unchanged by its getter.
     */
    private String pay_password;
    /**
     * The amount is a decimal string rather than a float, matching the string results of
     * Arithmetic, such as "12.50" from toMoney.
     */
    private String tran_money;
    private String consumer_scenarios_name;
    private String consumer_scenarios_type;
    private String platform_code;
    /**
     * An int flag, so it is 0 when never set, while is_repeat beside it is a String that stays
     * null.
     */
    private int is_discount;
    private String is_repeat;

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

    public String getBill_code() {
        return bill_code;
    }

    public void setBill_code(String bill_code) {
        this.bill_code = bill_code;
    }

    public String getPay_password() {
        return pay_password;
    }

    public void setPay_password(String pay_password) {
        this.pay_password = pay_password;
    }

    public String getTran_money() {
        return tran_money;
    }

    public void setTran_money(String tran_money) {
        this.tran_money = tran_money;
    }

    public String getConsumer_scenarios_name() {
        return consumer_scenarios_name;
    }

    public void setConsumer_scenarios_name(String consumer_scenarios_name) {
        this.consumer_scenarios_name = consumer_scenarios_name;
    }

    public String getConsumer_scenarios_type() {
        return consumer_scenarios_type;
    }

    public void setConsumer_scenarios_type(String consumer_scenarios_type) {
        this.consumer_scenarios_type = consumer_scenarios_type;
    }

    public String getPlatform_code() {
        return platform_code;
    }

    public void setPlatform_code(String platform_code) {
        this.platform_code = platform_code;
    }

    public int getIs_discount() {
        return is_discount;
    }

    public void setIs_discount(int is_discount) {
        this.is_discount = is_discount;
    }

    public String getIs_repeat() {
        return is_repeat;
    }

    public void setIs_repeat(String is_repeat) {
        this.is_repeat = is_repeat;
    }
}
