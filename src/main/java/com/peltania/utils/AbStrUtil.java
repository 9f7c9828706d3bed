package com.peltania.utils;

import android.util.Patterns;

import java.util.regex.Pattern;

/**
 * 字符串校验工具
 */
public class AbStrUtil {

	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	private static final Pattern CARD_NUM = Pattern.compile("^\\d{6,20}$");

	/**
	 * null, "" and text made only of blanks all count as empty.
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 手机号：11 位，以 1 开头，第二位 3-9
	 */
	public static boolean isMobileNo(String str) {
		return !isEmpty(str) && MOBILE.matcher(str.trim()).matches();
	}

	/**
	 * 医家卡号：6 到 20 位数字
	 */
	public static boolean isCardNum(String str) {
		return !isEmpty(str) && CARD_NUM.matcher(str.trim()).matches();
	}

	/**
	 * A web address with or without its scheme, e.g. "www.a.example/x" or "https://a.example".
	 */
	public static boolean isUrl(String str) {
		return !isEmpty(str) && Patterns.WEB_URL.matcher(str.trim()).matches();
	}
}
