/*
 * Groups a list of CarBrandBean entries under one name string. Both fields are null until set.
 */
package com.peltania.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 车标bean
 */
public class CarBrandListBean implements Serializable {
	private String name; //r字母
	private List<CarBrandBean> brand;

	/**
	 * Brand entries print through CarBrandBean's own toString by way of List.toString.
	 */
	@Override
	public String toString() {
		return "CarBrandListBean{" +
				"name='" + name + '\'' +
				", brand=" + brand +
				'}';
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<CarBrandBean> getBrand() {
		return brand;
	}

	public void setBrand(List<CarBrandBean> brand) {
		this.brand = brand;
	}
}
