/*
 * Each check returns false for null, and Pattern.matches must match the whole string.
 */
package com.norsalia.gm.client.main.utils;

import java.util.regex.Pattern;

/**
 * 内容摘要：输入格式校验与字符串处理
 */
public class StringManage {

	/**
	 * 非 null 且去掉空白后不为空
	 */
	public static boolean IsNotNullAndEmty(String str) {
		return str != null && str.trim().length() > 0;
	}

	/**
	 * 11位手机号码
	 */
	public static boolean IsPhoneNumber(String str) {
		// 13812345678 passes; 12812345678 fails on its second digit.
		return str != null && Pattern.matches("^1[3-9]\\d{9}$", str);
	}

	/**
	 * 登录密码：以字母开头，6至16位的非空字符
	 */
	public static boolean IsPwd(String str) {
		// One letter plus 5 to 15 non-whitespace characters makes 6 to 16 in total, so "a12345"
		// passes and "123456a" fails.
		return str != null && Pattern.matches("^[A-Za-z]\\S{5,15}$", str);
	}

	/**
	 * 支付密码：六位数字
	 */
	public static boolean IsPayPwd(String str) {
		return str != null && Pattern.matches("^\\d{6}$", str);
	}

	/**
	 * 昵称：1至16位的汉字、字母、数字或下划线
	 */
	public static boolean IsNiChen(String str) {
		return str != null && Pattern.matches("^[\\u4e00-\\u9fa5A-Za-z0-9_]{1,16}$", str);
	}

	/**
	 * 纯数字
	 */
	public static boolean IsNumber(String str) {
		return str != null && Pattern.matches("^\\d+$", str);
	}

	/**
	 * 金额：整数或最多两位小数
	 */
	public static boolean IsMoney(String str) {
		// "12.5" and "12.50" pass; "12." and ".5" fail.
		return str != null && Pattern.matches("^\\d+(\\.\\d{1,2})?$", str);
	}

	/**
	 * http 或 https 网址
	 */
	public static boolean IsWeb(String str) {
		// The string is trimmed first, and the scheme is matched without regard to case.
		return str != null && Pattern.matches("^(?i)https?://\\S+$", str.trim());
	}

	/**
	 * 超过 maxLength 个字符时截断，addDots 为 true 时在末尾加 "..."
	 */
	public static String cutStr(String str, int maxLength, boolean addDots) {
		if (str == null || str.length() <= maxLength) {
			return str;
		}
		// "abcdef" with maxLength 3 and addDots true gives "abc...".
		return str.substring(0, maxLength) + (addDots ? "..." : "");
	}
}
