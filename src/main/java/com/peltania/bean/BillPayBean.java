/*
 * Holds one scan-to-pay bill: its code, the amount typed in and the amount paid, kept as strings
 * with no arithmetic here, plus a pay type code.
 */
package com.peltania.bean;

import java.io.Serializable;

/**
 * 扫码支付生成的账单
 */
public class BillPayBean implements Serializable {

    private String bill_code;//账单号
    private String amount;//输入的金额
    private String money_paid;//实际支付的金额
    /**
     * An int that is never set reads 0, which matches none of the listed codes.
     */
    private int pay_type;//1 支付宝 2 微信 4 一卡通

    public String getBill_code() {
        return bill_code;
    }

    public void setBill_code(String bill_code) {
        this.bill_code = bill_code;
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

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }
}
