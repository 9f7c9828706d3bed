/*
 * Bundles four nested beans (config, coupon, address and serve info) into one Serializable object
 * and does nothing beyond storing and returning them.
 */
package com.peltania.bean;

import java.io.Serializable;

/**
 * No constructor is declared, so every field stays null until its setter runs, and callers must
 * check each getter's result before use.
 */
public class CanteenConfigBean implements Serializable {
	private YijiaEnterBean config_info;
	private CouponCountBean coupon_info;
	private AddressInfoBean address_info;
	private ServeInfoBean serve_info;

	public YijiaEnterBean getConfig_info() {
		return config_info;
	}

	public void setConfig_info(YijiaEnterBean config_info) {
		this.config_info = config_info;
	}

	public CouponCountBean getCoupon_info() {
		return coupon_info;
	}

	public void setCoupon_info(CouponCountBean coupon_info) {
		this.coupon_info = coupon_info;
	}

	public AddressInfoBean getAddress_info() {
		return address_info;
	}

	public void setAddress_info(AddressInfoBean address_info) {
		this.address_info = address_info;
	}

	public ServeInfoBean getServe_info() {
		return serve_info;
	}

	public void setServe_info(ServeInfoBean serve_info) {
		this.serve_info = serve_info;
	}

	@Override
	public String toString() {
		// Each nested bean appears through its own toString, or as "null" when unset.
		return "CanteenConfigBean{" +
				"config_info=" + config_info +
				", coupon_info=" + coupon_info +
				", address_info=" + address_info +
				", serve_info=" + serve_info +
				'}';
	}
}
