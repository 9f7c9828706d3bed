/*
 * Builds an MD5 hex string that changes with the day of the month. toMd5 reshapes a fixed
 * 32-character key by index and day, then hashes the result through MD5.
 */
package com.peltania.md5;

import java.security.MessageDigest;
import java.util.Calendar;

public class AmD5 {

	public static String toMd5() {
		String key = "REPLACE_WITH_32_CHAR_SECRET_KEY!";
		int[] md5Code_intOne = new int[32]; // 转密码数组
		int[] md5Code_intTwo = new int[32]; // 转密码数组
		int[] md5Code_intThree = new int[32]; // 转密码数组

		/**
		 * key转换为ASCII码并存于数组md5Code_intOne
		 */
		for (int i = 0; i < 32; i++) {
			md5Code_intOne[i] = (int) key.charAt(i);
		}

		// Calendar.DATE is the day of month, 1 to 31, so the same day number in any month gives
		// the same result.
		int day = Calendar.getInstance().get(Calendar.DATE);

		for (int i = 0; i < 32; i++) {
			if (i % 2 != 0) {
				// Odd indices shift by the day minus twice the index: at i = 3 on day 10, a code c
				// becomes c + 4.
				md5Code_intTwo[i] = md5Code_intOne[i] - i * 2 + day;
			} else {
				md5Code_intTwo[i] = md5Code_intOne[i];
			}
		}

		for (int i = 0; i < 32; i++) {
			int key_intTwo_value = md5Code_intTwo[i];
			// At indices divisible by 3, the code is shifted right by 3 and then left by 2, so 97
			// becomes 48.
			int value = i % 3;
			key_intTwo_value = key_intTwo_value ^ value;
			key_intTwo_value = key_intTwo_value >> 3;
			if (value == 0) {
				key_intTwo_value = key_intTwo_value << 2;
			} else {
				key_intTwo_value = key_intTwo_value ^ md5Code_intTwo[i];
			}

			md5Code_intThree[i] = key_intTwo_value;

		}
		StringBuffer sb = new StringBuffer("");
		for (int i = 0; i < md5Code_intThree.length; i++) {
			// Numbers are joined with no separator.
			sb.append("" + md5Code_intThree[i]);
		}
		return	MD5(sb.toString());
	}

	public final static String MD5(String input) {
		char[] hexDigits = {'0', '1', '2', '3', '4','5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
		try {
			byte[] strTemp = input.getBytes();
			MessageDigest mdTemp = MessageDigest.getInstance("MD5");
			mdTemp.update(strTemp);
			byte[] md = mdTemp.digest();
			int j = md.length;
			char[] str = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) { // 每个字节转为两位十六进制字符
				byte byte0 = md[i];
				// The mask keeps the high nibble even for negative bytes. The 16-byte digest gives
				// 32 hex characters.
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}
			return new String(str).toLowerCase();
		} catch (Exception e) {
			// Any failure returns null instead of throwing.
			return null;
		}
	}

}
