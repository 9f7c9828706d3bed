/*
 * Holds three counts as strings: cards, electronic accounts and a total. Nothing here computes or
 * checks total from the other two, and each must be parsed before arithmetic, for example "2" to
 * 2.
 */
package com.peltania.bean;

import java.io.Serializable;

/*
* cnt_card: 卡总数,
* cnt_epay: 电子账户总数,
* total: 账户总计'
* */
public class CardInfoBean implements Serializable{
	private String  cnt_card;
	private String  cnt_epay;
	private String  total;

	@Override
	public String toString() {
		return "CardInfoBean{" +
				"cnt_card='" + cnt_card + '\'' +
				", cnt_epay='" + cnt_epay + '\'' +
				", total='" + total + '\'' +
				'}';
	}

	public String getCnt_card() {
		return cnt_card;
	}

	public void setCnt_card(String cnt_card) {
		this.cnt_card = cnt_card;
	}

	public String getCnt_epay() {
		return cnt_epay;
	}

	public void setCnt_epay(String cnt_epay) {
		this.cnt_epay = cnt_epay;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}
}
