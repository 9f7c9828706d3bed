/*
 * Request fields for a bill payment: a code, an amount kept as a string and an int pay_type, over
 * BaseUploadBean's common fields.
 */
package com.peltania.request;

/**
 * 获得需要支付的账单
 */
public class BillPayRequest extends BaseUploadBean {
    private String code;
    private String amount;
    /**
     * Left unset, pay_type is 0, which is none of the listed values.
     */
    private int pay_type;//1 支付宝 2 微信 4 e卡

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }
}
