/*
 * Holds two lists of strings and a separate int count. Nothing links count to the size of either
 * list.
 */
package com.peltania.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 洗车相关信息
 */
public class CarInfoBean implements Serializable{
		private List<String> washing_list;
		private List<String> didi_list;
		private int count; // 洗车服务数量

		public int getCount() {
			return count;
		}

		public void setCount(int count) {
		this.count = count;
	}

		/**
		 * Returns List<?>, so elements read through this getter come back as Object and need a
		 * cast to String.
		 */
		public List<?> getWashing_list() {
			return washing_list;
		}

		public void setWashing_list(List<String> washing_list) {
			this.washing_list = washing_list;
		}

	public List<String> getDidi_list() {
		return didi_list;
	}

	public void setDidi_list(List<String> didi_list) {
		this.didi_list = didi_list;
	}
}
