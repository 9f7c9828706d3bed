/*
 * Describes a single dish or package on a canteen menu: its prices, images, name, types, time
 * window, count and package details. Every field except type_id is a String that starts null. The
 * class only stores values and never parses, splits or checks them.
 */
package com.peltania.bean;

import java.io.Serializable;

public class CanteenMealListBean implements Serializable {
	private String id;
	private String menu_price;//	菜单价格
	private String menu_img;//	菜单图片地址
	private String menu_thumb;//	菜单图片缩略图地址
	private String menu_name;//	菜单名称
	private String menu_type;//	菜单类型
	/**
	 * No method here splits the ';'-joined values in this field or in start_time, end_time and
	 * number. Callers split them, and a value without ';' yields a single piece.
	 */
	private String meal_id;//	套餐类型id 如果是套餐属性，非套餐为;连接
	private String m_nav_id;//	导航菜单id
	private String start_time;//	开始时间(非套餐属性，套餐时间为;连接)
	private String end_time;//	结束时间(非套餐属性，套餐时间为;连接)
	private String number;//	数量(是否套餐，套餐菜式数量为;连接)
	private String rmark;//	描述
	private String scenes_type;//	场景类型(是否突然情况多餐),

	/**
	 * This amount, menu_price and menu_original are all text. Any sum or comparison needs them
	 * parsed to numbers first, and a null or empty value will not parse.
	 */
	private String amount;//		价格
	private String menu_items;//		套餐内容
	/**
	 * Nothing here rejects values other than the two listed codes, including null, so code that
	 * branches on this field sees whatever was stored.
	 */
	private String pkg_type;//	1 单品 2 固定组合

	/**
	 * Being an int, this defaults to 0 rather than null when never set, so a stored 0 cannot be
	 * told apart from an unset value.
	 */
	private int type_id;
	private String menu_original;//	菜单原价

	private String pkg_code;//套餐编号

	public String getPkg_code() {
		return pkg_code;
	}

	public void setPkg_code(String pkg_code) {
		this.pkg_code = pkg_code;
	}

	public String getMenu_original() {
		return menu_original;
	}

	public void setMenu_original(String menu_original) {
		this.menu_original = menu_original;
	}

	public int getType_id() {
		return type_id;
	}

	public void setType_id(int type_id) {
		this.type_id = type_id;
	}

	public String getPkg_type() {
		return pkg_type;
	}

	public void setPkg_type(String pkg_type) {
		this.pkg_type = pkg_type;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getMenu_items() {
		return menu_items;
	}

	public void setMenu_items(String menu_items) {
		this.menu_items = menu_items;
	}

	public String getRmark() {
		return rmark;
	}

	public void setRmark(String rmark) {
		this.rmark = rmark;
	}

	@Override
	public String toString() {
		// Prints all 19 fields, but in a different order from the declarations: the fields
		// declared last come first.
		return "CanteenMealListBean{" +
				"pkg_code='" + pkg_code + '\'' +
				", menu_original='" + menu_original + '\'' +
				", type_id=" + type_id +
				", pkg_type='" + pkg_type + '\'' +
				", amount='" + amount + '\'' +
				", menu_items='" + menu_items + '\'' +
				", id='" + id + '\'' +
				", menu_price='" + menu_price + '\'' +
				", menu_img='" + menu_img + '\'' +
				", menu_thumb='" + menu_thumb + '\'' +
				", menu_name='" + menu_name + '\'' +
				", menu_type='" + menu_type + '\'' +
				", meal_id='" + meal_id + '\'' +
				", m_nav_id='" + m_nav_id + '\'' +
				", start_time='" + start_time + '\'' +
				", end_time='" + end_time + '\'' +
				", number='" + number + '\'' +
				", rmark='" + rmark + '\'' +
				", scenes_type='" + scenes_type + '\'' +
				'}';
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMenu_price() {
		return menu_price;
	}

	public void setMenu_price(String menu_price) {
		this.menu_price = menu_price;
	}

	public String getMenu_img() {
		return menu_img;
	}

	public void setMenu_img(String menu_img) {
		this.menu_img = menu_img;
	}

	public String getMenu_thumb() {
		return menu_thumb;
	}

	public void setMenu_thumb(String menu_thumb) {
		this.menu_thumb = menu_thumb;
	}

	public String getMenu_name() {
		return menu_name;
	}

	public void setMenu_name(String menu_name) {
		this.menu_name = menu_name;
	}

	public String getMenu_type() {
		return menu_type;
	}

	public void setMenu_type(String menu_type) {
		this.menu_type = menu_type;
	}

	public String getMeal_id() {
		return meal_id;
	}

	public void setMeal_id(String meal_id) {
		this.meal_id = meal_id;
	}

	public String getM_nav_id() {
		return m_nav_id;
	}

	public void setM_nav_id(String m_nav_id) {
		this.m_nav_id = m_nav_id;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getScenes_type() {
		return scenes_type;
	}

	public void setScenes_type(String scenes_type) {
		this.scenes_type = scenes_type;
	}
}
