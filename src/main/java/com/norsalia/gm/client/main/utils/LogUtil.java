/*
 * Logs at error level only while isDebug is true; a null message prints as "null".
 */
package com.norsalia.gm.client.main.utils;

import android.util.Log;

/**
 * 内容摘要：日志
 */
public class LogUtil {

	public static boolean isDebug = true;

	public static void e(String tag, String msg) {
		if (isDebug) {
			Log.e(tag, String.valueOf(msg));
		}
	}
}
