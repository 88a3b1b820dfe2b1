/*
 * Uses trim, so null, empty or whitespace-only strings count as blank.
 */
package com.norsalia.gm.client.main.utils;

/**
 * 内容摘要：字符串判断
 */
public class StringUtils {

	/**
	 * null、空串或只有空白字符时为 true
	 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}
}
