package com.peltania.bean;

import java.io.Serializable;

/**
 * 账户信息
 *
 */
public class AccountBean implements Serializable {
	
	/**
	 * Amounts, flags and times are all strings as received. Parse them before doing arithmetic or
	 * comparing them as numbers. Every field except the two balances below starts as null.
	 */
	private String id;
	private String account_no;
	private String card_number;
	private String real_name;
	private String enterprise_third_id;
	private String enterprise_user_id;
	private String make_real_card;
	/**
	 * Starts as "0.00", so a record that never sets this reads as a zero balance instead of null.
	 * Calling the setter with null still replaces the default.
	 */
	private String welfare_balance = "0.00";// 福利账户的余额
	private String end_send_welfare_time;// 福利账户下个周期发放的时间,yyyy-MM-dd hh:MM:ss，格式
	/**
	 * Same "0.00" default as welfare_balance. By contrast, n_welfare_balance, amount and
	 * cash_balance have no default and stay null until set.
	 */
	private String online_balance = "0.00";// 网络账户的余额
	private String mobile;
	private String open_card_time;
	private String freeze_card;
	private String is_delete;
	private String is_active;
	private String card_type;
	private String remark;
	/**
	 * Held as text, so "10.00" sorts before "9.00" unless parsed first.
	 */
	private String amount;//预充值金额,
	private String n_welfare_balance;//非定向福利金额,
	private String cash_balance;  //现金券金额
	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * @return the account_no
	 */
	public String getAccount_no() {
		return account_no;
	}
	/**
	 * @param account_no the account_no to set
	 */
	public void setAccount_no(String account_no) {
		this.account_no = account_no;
	}
	/**
	 * @return the card_number
	 */
	public String getCard_number() {
		return card_number;
	}
	/**
	 * @param card_number the card_number to set
	 */
	public void setCard_number(String card_number) {
		this.card_number = card_number;
	}
	/**
	 * @return the real_name
	 */
	public String getReal_name() {
		return real_name;
	}
	/**
	 * @param real_name the real_name to set
	 */
	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}
	/**
	 * @return the enterprise_third_id
	 */
	public String getEnterprise_third_id() {
		return enterprise_third_id;
	}
	/**
	 * @param enterprise_third_id the enterprise_third_id to set
	 */
	public void setEnterprise_third_id(String enterprise_third_id) {
		this.enterprise_third_id = enterprise_third_id;
	}
	/**
	 * @return the enterprise_user_id
	 */
	public String getEnterprise_user_id() {
		return enterprise_user_id;
	}
	/**
	 * @param enterprise_user_id the enterprise_user_id to set
	 */
	public void setEnterprise_user_id(String enterprise_user_id) {
		this.enterprise_user_id = enterprise_user_id;
	}
	/**
	 * @return the make_real_card
	 */
	public String getMake_real_card() {
		return make_real_card;
	}
	/**
	 * @param make_real_card the make_real_card to set
	 */
	public void setMake_real_card(String make_real_card) {
		this.make_real_card = make_real_card;
	}
	/**
	 * @return the welfare_balance
	 */
	public String getWelfare_balance() {
		return welfare_balance;
	}
	/**
	 * @param welfare_balance the welfare_balance to set
	 */
	public void setWelfare_balance(String welfare_balance) {
		this.welfare_balance = welfare_balance;
	}
	/**
	 * @return the end_send_welfare_time
	 */
	public String getEnd_send_welfare_time() {
		return end_send_welfare_time;
	}
	/**
	 * @param end_send_welfare_time the end_send_welfare_time to set
	 */
	public void setEnd_send_welfare_time(String end_send_welfare_time) {
		this.end_send_welfare_time = end_send_welfare_time;
	}
	/**
	 * @return the online_balance
	 */
	public String getOnline_balance() {
		return online_balance;
	}
	/**
	 * @param online_balance the online_balance to set
	 */
	public void setOnline_balance(String online_balance) {
		this.online_balance = online_balance;
	}
	/**
	 * @return the mobile
	 */
	public String getMobile() {
		return mobile;
	}
	/**
	 * @param mobile the mobile to set
	 */
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	/**
	 * @return the open_card_time
	 */
	public String getOpen_card_time() {
		return open_card_time;
	}
	/**
	 * @param open_card_time the open_card_time to set
	 */
	public void setOpen_card_time(String open_card_time) {
		this.open_card_time = open_card_time;
	}
	/**
	 * @return the freeze_card
	 */
	public String getFreeze_card() {
		return freeze_card;
	}
	/**
	 * @param freeze_card the freeze_card to set
	 */
	public void setFreeze_card(String freeze_card) {
		this.freeze_card = freeze_card;
	}
	/**
	 * @return the is_delete
	 */
	public String getIs_delete() {
		return is_delete;
	}
	/**
	 * @param is_delete the is_delete to set
	 */
	public void setIs_delete(String is_delete) {
		this.is_delete = is_delete;
	}
	/**
	 * @return the is_active
	 */
	public String getIs_active() {
		return is_active;
	}
	/**
	 * @param is_active the is_active to set
	 */
	public void setIs_active(String is_active) {
		this.is_active = is_active;
	}
	/**
	 * @return the card_type
	 */
	public String getCard_type() {
		return card_type;
	}
	/**
	 * @param card_type the card_type to set
	 */
	public void setCard_type(String card_type) {
		this.card_type = card_type;
	}
	/**
	 * @return the remark
	 */
	public String getRemark() {
		return remark;
	}
	/**
	 * @param remark the remark to set
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}
	/**
	 * @return the amount
	 */
	public String getAmount() {
		return amount;
	}
	/**
	 * @param amount the amount to set
	 */
	public void setAmount(String amount) {
		this.amount = amount;
	}
	/**
	 * @return the n_welfare_balance
	 */
	public String getN_welfare_balance() {
		return n_welfare_balance;
	}
	/**
	 * @param n_welfare_balance the n_welfare_balance to set
	 */
	public void setN_welfare_balance(String n_welfare_balance) {
		this.n_welfare_balance = n_welfare_balance;
	}
	
	@Override
	public String toString() {
		// Prints every field, with cash_balance last. A field that was never set prints as null
		// inside the quotes.
		return "AccountBean{" +
				"id='" + id + '\'' +
				", account_no='" + account_no + '\'' +
				", card_number='" + card_number + '\'' +
				", real_name='" + real_name + '\'' +
				", enterprise_third_id='" + enterprise_third_id + '\'' +
				", enterprise_user_id='" + enterprise_user_id + '\'' +
				", make_real_card='" + make_real_card + '\'' +
				", welfare_balance='" + welfare_balance + '\'' +
				", end_send_welfare_time='" + end_send_welfare_time + '\'' +
				", online_balance='" + online_balance + '\'' +
				", mobile='" + mobile + '\'' +
				", open_card_time='" + open_card_time + '\'' +
				", freeze_card='" + freeze_card + '\'' +
				", is_delete='" + is_delete + '\'' +
				", is_active='" + is_active + '\'' +
				", card_type='" + card_type + '\'' +
				", remark='" + remark + '\'' +
				", amount='" + amount + '\'' +
				", n_welfare_balance='" + n_welfare_balance + '\'' +
				", cash_balance='"+cash_balance+'\''+
				'}';
	}
	/**
	 * These accessors sit after toString but are plain ones. getCash_balance returns null until
	 * the setter runs.
	 */
	public String getCash_balance() {
		return cash_balance;
	}
	public void setCash_balance(String cash_balance) {
		this.cash_balance = cash_balance;
	}
}
