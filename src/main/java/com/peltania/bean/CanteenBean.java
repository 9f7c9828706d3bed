/*
 * Carries canteen data: a list of CanteenMealBean navigation entries, a notice text and a
 * ReservationNoticeBean. All three start null and are filled only through setters.
 */
package com.peltania.bean;

import java.io.Serializable;
import java.util.List;

public class CanteenBean implements Serializable{
	
	private List<CanteenMealBean> nav_info;
	private String canteen_notice; //餐饮部通告
	private ReservationNoticeBean reservation_notice;

	public List<CanteenMealBean> getNav_info() {
		return nav_info;
	}
	public void setNav_info(List<CanteenMealBean> nav_info) {
		this.nav_info = nav_info;
	}
	public String getCanteen_notice() {
		return canteen_notice;
	}
	public ReservationNoticeBean getReservation_notice() {
		return reservation_notice;
	}
	public void setReservation_notice(ReservationNoticeBean reservation_notice) {
		this.reservation_notice = reservation_notice;
	}
	public void setCanteen_notice(String canteen_notice) {
		this.canteen_notice = canteen_notice;
	}
	@Override
	public String toString() {
		// The list and the reservation notice print through their own toString methods, so the
		// output nests every meal entry and its menu items.
		return "CanteenBean{" +
				"nav_info=" + nav_info +
				", canteen_notice='" + canteen_notice + '\'' +
				", reservation_notice=" + reservation_notice +
				'}';
	}
}
