/*
 * Holds card discount settings as text: an is_epay flag, a discount value with its remark, and a
 * list of payment method strings.
 */
package com.peltania.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 一卡通优惠配置
 */
public class EcardDiscountBean implements Serializable {

    /**
     * Kept as a String rather than a boolean, so any test on it compares text, and a null value
     * must be handled before calling equals on it.
     */
    private String is_epay;
    private String epay_discount;
    private String epay_discount_rmark;
    private List<String> pay_list;

    public String getIs_epay() {
        return is_epay;
    }

    public void setIs_epay(String is_epay) {
        this.is_epay = is_epay;
    }

    public String getEpay_discount() {
        return epay_discount;
    }

    public void setEpay_discount(String epay_discount) {
        this.epay_discount = epay_discount;
    }

    public String getEpay_discount_rmark() {
        return epay_discount_rmark;
    }

    public void setEpay_discount_rmark(String epay_discount_rmark) {
        this.epay_discount_rmark = epay_discount_rmark;
    }

    public List<String> getPay_list() {
        return pay_list;
    }

    public void setPay_list(List<String> pay_list) {
        this.pay_list = pay_list;
    }
}
