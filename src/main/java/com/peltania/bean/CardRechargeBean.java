/*
 * Holds one card recharge record as six string fields that are only stored and read back through
 * plain accessors. Amounts and flags stay as whatever text was stored. Being Serializable, an
 * instance can be passed or persisted whole.
 */
package com.peltania.bean;

import java.io.Serializable;

public class CardRechargeBean implements Serializable{
    private String bill_number;
    private String real_name;
    private String account_no;
    /**
     * Kept as text, so any arithmetic on the charge needs the caller to parse it first.
     */
    private String charge_amount;
    private String welfare;
    private String online;

    public CardRechargeBean() {
    }

    public String getBill_number() {
        return bill_number;
    }

    public void setBill_number(String bill_number) {
        this.bill_number = bill_number;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getAccount_no() {
        return account_no;
    }

    public void setAccount_no(String account_no) {
        this.account_no = account_no;
    }

    public String getCharge_amount() {
        return charge_amount;
    }

    public void setCharge_amount(String charge_amount) {
        this.charge_amount = charge_amount;
    }

    public String getWelfare() {
        return welfare;
    }

    public void setWelfare(String welfare) {
        this.welfare = welfare;
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    /**
     * Returns the same fixed text for every instance, so printing or logging a bean never shows
     * its field values.
     */
    @Override
    public String toString() {
        return "CardRechargeBean{}";
    }

}
