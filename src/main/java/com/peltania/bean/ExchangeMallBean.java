/*
 * Pairs a flower count held as text with a list of CouponsMallBean entries, both stored and
 * returned as given.
 */
package com.peltania.bean;

import java.io.Serializable;
import java.util.List;

public class ExchangeMallBean implements Serializable {

    private String flower_num;  //对应的鲜花数
    /**
     * The setter keeps the caller's list reference and the getter hands it back, so changes to
     * that list show up here.
     */
    private List<CouponsMallBean> coupon_list;

    @Override
    public String toString() {
        return "ExchangeMallBean{" +
                "flower_num='" + flower_num + '\'' +
                ", coupon_list=" + coupon_list +
                '}';
    }

    public String getFlower_num() {
        return flower_num;
    }

    public void setFlower_num(String flower_num) {
        this.flower_num = flower_num;
    }

    public List<CouponsMallBean> getCoupon_list() {
        return coupon_list;
    }

    public void setCoupon_list(List<CouponsMallBean> coupon_list) {
        this.coupon_list = coupon_list;
    }
}
