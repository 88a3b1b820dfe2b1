/*
 * Stores string values in the private preference file "config". commit writes synchronously and
 * blocks until the value is saved. getValue returns defValue when the key is missing.
 */
package com.norsalia.gm.client.main.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 内容摘要：应用配置的存取（文件 "config"）
 */
public class SharedPreferencesUtil {

	private static final String FILE_NAME = "config";

	public static void putValue(Context context, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		sp.edit().putString(key, value).commit();
	}

	public static String getValue(Context context, String key, String defValue) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		return sp.getString(key, defValue);
	}
}
