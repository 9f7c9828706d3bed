/*
 * Request body naming one coupon by its id, added to the base upload fields. The id is not
 * checked.
 */
package com.peltania.request;

/**
 * 领取 / 兑换优惠券
 */
public class CouponExchangeRequest extends BaseUploadBean {
    private String coupon_id;

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }
}
