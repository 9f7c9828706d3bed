/*
 * Combines a list of CouponsBean entries with one FlowersBean, each stored and returned by
 * reference.
 */
package com.peltania.bean;

import java.io.Serializable;
import java.util.List;

public class FlowerCounponsBean implements Serializable {


    /**
     * Java serialization of this bean succeeds only if this list, its elements and flower_info are
     * serializable as well.
     */
    private List<CouponsBean> coupon_info;
    private FlowersBean flower_info;

    public List<CouponsBean> getCoupon_info() {
        return coupon_info;
    }

    public void setCoupon_info(List<CouponsBean> coupon_info) {
        this.coupon_info = coupon_info;
    }

    public FlowersBean getFlower_info() {
        return flower_info;
    }

    public void setFlower_info(FlowersBean flower_info) {
        this.flower_info = flower_info;
    }

    @Override
    public String toString() {
        return "FlowerCounponsBean{" +
                "coupon_info=" + coupon_info +
                ", flower_info=" + flower_info +
                '}';
    }
}
