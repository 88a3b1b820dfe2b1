/*
 * Formats the current time with SimpleDateFormat and counts whole 24-hour spans between two dates.
 */
package com.norsalia.gm.client.main.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 内容摘要：时间工具
 */
public class TimeUtils {

	public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 当前时间，格式 yyyy-MM-dd HH:mm:ss
	 */
	public static String getCurrentTime() {
		return getCurrentTime(DEFAULT_PATTERN);
	}

	public static String getCurrentTime(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/**
	 * 两个时间相差的天数（date1 - date2）
	 */
	public static long getDifferTime(Date date1, Date date2) {
		// Integer division truncates toward zero: 36 hours apart gives 1, and date1 36 hours
		// earlier than date2 gives -1.
		return (date1.getTime() - date2.getTime()) / (24L * 60 * 60 * 1000);
	}
}
