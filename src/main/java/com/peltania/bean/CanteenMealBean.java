/*
 * Describes one menu navigation entry with its id, name, type, hospital code, remark, add time and
 * order number, plus the CanteenMealListBean items listed under it.
 */
package com.peltania.bean;

import java.io.Serializable;
import java.util.List;

public class CanteenMealBean implements Serializable{
	private String id;
	private String m_nav_name;//菜单名称
	private String m_nav_type;//菜单类型
	private String hospital_id;//医院代码
	private String rmark;//描述

	private String add_time;//添加时间
	/**
	 * Kept as a String, so sorting entries on it directly compares characters: "10" comes before
	 * "9". Parse it to an int first for numeric order.
	 */
	private String sequence;//序号

	/**
	 * Null until setMenu_list runs, so an entry that was never given items holds null rather than
	 * an empty list.
	 */
	private List<CanteenMealListBean> menu_list;

	@Override
	public String toString() {
		// Prints menu_list through List.toString, which calls toString on every
		// CanteenMealListBean, so the output grows with the number of items.
		return "CanteenMealBean{" +
				"id='" + id + '\'' +
				", m_nav_name='" + m_nav_name + '\'' +
				", m_nav_type='" + m_nav_type + '\'' +
				", hospital_id='" + hospital_id + '\'' +
				", rmark='" + rmark + '\'' +
				", add_time='" + add_time + '\'' +
				", sequence='" + sequence + '\'' +
				", menu_list=" + menu_list +
				'}';
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getM_nav_name() {
		return m_nav_name;
	}

	public void setM_nav_name(String m_nav_name) {
		this.m_nav_name = m_nav_name;
	}

	public String getM_nav_type() {
		return m_nav_type;
	}

	public void setM_nav_type(String m_nav_type) {
		this.m_nav_type = m_nav_type;
	}

	public String getHospital_id() {
		return hospital_id;
	}

	public void setHospital_id(String hospital_id) {
		this.hospital_id = hospital_id;
	}

	public String getRmark() {
		return rmark;
	}

	public void setRmark(String rmark) {
		this.rmark = rmark;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getSequence() {
		return sequence;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	public List<CanteenMealListBean> getMenu_list() {
		return menu_list;
	}

	public void setMenu_list(List<CanteenMealListBean> menu_list) {
		this.menu_list = menu_list;
	}
}
