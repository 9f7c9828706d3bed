/*
 * Wraps a list of CouponsBean under coupon_info; a null list stays null and an empty list stays
 * empty, since nothing replaces or copies it.
 */
package com.peltania.bean;

import java.io.Serializable;
import java.util.List;

public class CouponsDataBean implements Serializable {

    private List<CouponsBean> coupon_info;

    public CouponsDataBean() {
    }

    @Override
    public String toString() {
        // The list's own toString output is printed inside single quotes.
        return "CouponsDataBean{" +
                "coupon_info='" + coupon_info + '\'' +
                '}';
    }

    public List<CouponsBean> getCoupon_info() {
        return coupon_info;
    }

    public void setCoupon_info(List<CouponsBean> coupon_info) {
        this.coupon_info = coupon_info;
    }
}
