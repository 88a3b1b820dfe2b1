package com.norsalia.gm.client.main.base;

/**
 * 内容摘要：全局状态
 */
public class G {
	/**
	 * 当前界面需要登录
	 */
	public static boolean mustLoginPage = false;
	/**
	 * 登录成功后要回到的界面
	 */
	public static Class<?> globalContext = null;
	/**
	 * 支付完成后要回到的界面
	 */
	public static Class<?> PayOkGoBackActivity = null;
}
