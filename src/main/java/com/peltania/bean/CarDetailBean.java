/*
 * Holds one vehicle's province, plate, brand, colour and colour name, and extends TableBaseBean.
 * The class carries annotation e with the string "carmsg", and each of the six fields carries
 * annotation a with a string equal to its own field name.
 */
package com.peltania.bean;

import com.a.a.a.b.a.a;
import com.a.a.a.b.a.e;

import java.io.Serializable;

/**
 * 车辆信息表car_sn车牌号，car_brand车标id，car_color车辆颜色
 */
@e(a = "carmsg")
public class CarDetailBean extends TableBaseBean implements Serializable {

	@a(a="province")
	private String province; //车牌号省份简称
	@a(a="paizao")
	private String paizao;   //牌照
	@a(a="car_sn")
	private String car_sn;   //车牌号
	@a(a="car_brand")
	private String car_brand;  //车标
	@a(a="car_color")
	private String car_color;   //车颜色
	@a(a="color_name")
	private String color_name;

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getPaizao() {
		return paizao;
	}

	public void setPaizao(String paizao) {
		this.paizao = paizao;
	}

	public String getCar_sn() {
		return car_sn;
	}

	public void setCar_sn(String car_sn) {
		this.car_sn = car_sn;
	}

	public String getCar_brand() {
		return car_brand;
	}

	public void setCar_brand(String car_brand) {
		this.car_brand = car_brand;
	}

	public String getCar_color() {
		return car_color;
	}

	public void setCar_color(String car_color) {
		this.car_color = car_color;
	}

	@Override
	public String toString() {
		// Prints the three constructor fields first, then province, paizao and color_name.
		return "CarDetailBean{" +
				"car_sn='" + car_sn + '\'' +
				", car_brand='" + car_brand + '\'' +
				", car_color='" + car_color + '\'' +
				", province='" + province + '\'' +
				", paizao='" + paizao + '\'' +
				", color_name='" + color_name + '\'' +
				'}';
	}

	public String getColor_name() {
		return color_name;
	}

	public void setColor_name(String color_name) {
		this.color_name = color_name;
	}

	/**
	 * The no-argument constructor leaves all six fields null.
	 */
	public CarDetailBean(){

	}

	/**
	 * Sets only plate, brand and colour. Province, paizao and color_name stay null until their
	 * setters run.
	 */
	public CarDetailBean(String car_sn, String car_brand, String car_color) {
		this.car_sn = car_sn;
		this.car_brand = car_brand;
		this.car_color = car_color;
	}
}
