/*
 * Holds two account numbers and six amounts: main and electronic balances, non-targeted welfare,
 * online, prepaid and cash-coupon. Every value is a String left null until set, and nothing here
 * parses, totals or checks them.
 */
package com.peltania.bean;

import java.io.Serializable;

/*
  "e_card":	电子卡账户号,
	        "balance": 实体卡主账户金额,
			"e_balance": 电子卡账户金额,
			"account_no": 电子卡账户号,
			"n_welfare": 非定向福利,
			"online": 网络金额,
 */
public class CardBoundSuccessBean implements Serializable{
	private String  e_card;
	private String  balance;
	private String  e_balance;
	private String  account_no;
	private String  n_welfare; //非定向福利
	private String  online;   //网络金额

	@Override
	public String toString() {
		// Lists all eight fields, including amount and cash, which are declared further down next
		// to their accessors.
		return "CardBoundSuccessBean{" +
				"e_card='" + e_card + '\'' +
				", balance='" + balance + '\'' +
				", e_balance='" + e_balance + '\'' +
				", account_no='" + account_no + '\'' +
				", n_welfare='" + n_welfare + '\'' +
				", online='" + online + '\'' +
				", amount='" + amount + '\'' +
				", cash='" + cash + '\'' +
				'}';
	}

	public String getE_card() {
		return e_card;
	}

	public void setE_card(String e_card) {
		this.e_card = e_card;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getE_balance() {
		return e_balance;
	}

	public void setE_balance(String e_balance) {
		this.e_balance = e_balance;
	}

	public String getAccount_no() {
		return account_no;
	}

	public void setAccount_no(String account_no) {
		this.account_no = account_no;
	}

	public String getN_welfare() {
		return n_welfare;
	}

	public void setN_welfare(String n_welfare) {
		this.n_welfare = n_welfare;
	}

	public String getOnline() {
		return online;
	}

	public void setOnline(String online) {
		this.online = online;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	/**
	 * Declared after its getter and setter. Java allows this, and the field still starts null like
	 * the others.
	 */
	private String  amount;//预充值金额

	public String getCash() {
		return cash;
	}

	public void setCash(String cash) {
		this.cash = cash;
	}

	/**
	 * Also declared last, yet it is printed by toString and reached through getCash and setCash.
	 */
	private String  cash;//现金券金额
}
