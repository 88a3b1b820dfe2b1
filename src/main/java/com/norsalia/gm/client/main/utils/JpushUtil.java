/*
 * Uses trim, so null, empty or whitespace-only strings count as empty.
 */
package com.norsalia.gm.client.main.utils;

/**
 * 内容摘要：推送相关工具
 */
public class JpushUtil {

	/**
	 * null、空串或只有空白字符时为 true
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
