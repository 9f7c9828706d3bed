package com.peltania.utils;

/**
 * Same check as AbStrUtil.isEmpty, kept under this name for its callers.
 */
public class StringUtils {

	public static boolean isEmpty(String str) {
		return AbStrUtil.isEmpty(str);
	}
}
