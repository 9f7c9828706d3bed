package com.peltania.utils;

import java.math.BigDecimal;
import java.security.SecureRandom;

/**
 * 金额运算：操作数与结果都是十进制字符串，用 BigDecimal 计算，避免浮点误差。
 * An empty or non-numeric operand counts as 0.
 */
public class Arithmetic {

	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * 加
	 */
	public static String jia(String a, String b) {
		return toDecimal(a).add(toDecimal(b)).toPlainString();
	}

	/**
	 * 减
	 */
	public static String jian(String a, String b) {
		return toDecimal(a).subtract(toDecimal(b)).toPlainString();
	}

	/**
	 * 乘，结果保留两位小数（四舍五入）
	 */
	public static String cheng(String a, String b) {
		return toDecimal(a).multiply(toDecimal(b)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/**
	 * -1, 0 or 1 as a is less than, equal to or greater than b.
	 */
	public static int compareTo(String a, String b) {
		return toDecimal(a).compareTo(toDecimal(b));
	}

	/**
	 * Two decimals, e.g. "12.5" gives "12.50". Empty or non-numeric text gives "".
	 */
	public static String toMoney(String money) {
		if (!isNumber(money)) {
			return "";
		}
		return new BigDecimal(money.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/**
	 * Two decimals for display; empty or non-numeric text shows as "0.00".
	 */
	public static String toCommonMoney(String money) {
		return toDecimal(money).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/**
	 * A string of length random decimal digits.
	 */
	public static String getRandom(int length) {
		StringBuilder builder = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			builder.append(RANDOM.nextInt(10));
		}
		return builder.toString();
	}

	private static BigDecimal toDecimal(String value) {
		return isNumber(value) ? new BigDecimal(value.trim()) : BigDecimal.ZERO;
	}

	private static boolean isNumber(String value) {
		if (AbStrUtil.isEmpty(value)) {
			return false;
		}
		try {
			new BigDecimal(value.trim());
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
