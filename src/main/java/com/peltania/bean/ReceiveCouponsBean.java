/*
 * Serializable pair of a coupon list and a bill count, with the count kept as a string.
 */
package com.peltania.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Package: com.peltania.bean
 * FileName: ReceiveCouponsBean
 **/
public class ReceiveCouponsBean implements Serializable {
    private List<CouponsBean> coupon_list;
    /**
     * bill_count is text, so callers parse it before doing arithmetic.
     */
    private String bill_count;

    public List<CouponsBean> getCoupon_list() {
        return coupon_list;
    }

    public void setCoupon_list(List<CouponsBean> coupon_list) {
        this.coupon_list = coupon_list;
    }

    public String getBill_count() {
        return bill_count;
    }

    public void setBill_count(String bill_count) {
        this.bill_count = bill_count;
    }

    @Override
    public String toString() {
        // Prints the list through its elements' own toString, so each CouponsBean shows in
        // whatever form that class gives.
        return "ReceiveCouponsBean{" +
                "coupon_list=" + coupon_list +
                ", bill_count=" + bill_count +
                '}';
    }
}
