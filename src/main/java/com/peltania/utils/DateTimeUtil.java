package com.peltania.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期时间工具。服务器时间戳（PHP）以秒为单位，Java 以毫秒为单位。
 */
public class DateTimeUtil {

	private static final String DATE_PATTERN = "yyyy-MM-dd";
	private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
	private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

	/**
	 * Formats a PHP timestamp (seconds, as text) with pattern. Empty or non-numeric text gives "".
	 */
	public static String toTimePhpToJava(String phpTime, String pattern) {
		if (AbStrUtil.isEmpty(phpTime)) {
			return "";
		}
		try {
			long seconds = Long.parseLong(phpTime.trim());
			return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000L));
		} catch (NumberFormatException e) {
			return "";
		}
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss" to a PHP timestamp (seconds, as text); "" when the text does not parse.
	 */
	public static String date2TimeStamp(String dateTime) {
		if (AbStrUtil.isEmpty(dateTime)) {
			return "";
		}
		try {
			Date date = new SimpleDateFormat(DATE_TIME_PATTERN, Locale.CHINA).parse(dateTime.trim());
			return String.valueOf(date.getTime() / 1000L);
		} catch (ParseException e) {
			return "";
		}
	}

	public static Date getCurrDate() {
		return new Date();
	}

	/**
	 * 今天是星期几，如 "星期一"
	 */
	public static String getCurrWeek() {
		Calendar calendar = Calendar.getInstance();
		return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/**
	 * First day of the current month as "yyyy-MM-dd".
	 */
	public static String getFirstDayOfMonth() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		return getFormatDate(calendar.getTime());
	}

	/**
	 * "yyyy-MM-dd"
	 */
	public static String getFormatDate(Date date) {
		return getFormatDate(date, DATE_PATTERN);
	}

	public static String getFormatDate(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/**
	 * Time of day "HH:mm" of a PHP timestamp (seconds, as text).
	 */
	public static String getFormatOnlyTime(String phpTime) {
		return toTimePhpToJava(phpTime, "HH:mm");
	}

	/**
	 * Formats a duration in milliseconds, e.g. 65000 with "mm:ss" gives "01:05". An empty pattern
	 * means "mm:ss".
	 */
	public static String getTimeFormat(long millis, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(AbStrUtil.isEmpty(pattern) ? "mm:ss" : pattern, Locale.CHINA);
		// A duration, not a moment: no time zone offset.
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		return format.format(new Date(millis));
	}

	/**
	 * Current time as "yyyyMMddHHmmss", comparable as a number with toTimePhpToJava(.., "yyyyMMddHHmmss").
	 */
	public static String getTimeYMDHMS() {
		return getFormatDate(new Date(), "yyyyMMddHHmmss");
	}

	/**
	 * Whether two millisecond times fall on the same calendar day.
	 */
	public static boolean isTheSameDate(long time1, long time2) {
		Calendar c1 = Calendar.getInstance();
		c1.setTimeInMillis(time1);
		Calendar c2 = Calendar.getInstance();
		c2.setTimeInMillis(time2);
		return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
				&& c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
	}
}
