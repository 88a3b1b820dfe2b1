/*
 * Returns the application's latitude and longitude as strings, or "0" for both when there is no
 * application instance.
 */
package com.norsalia.gm.client.main.utils;

import com.norsalia.gm.client.main.base.MyApplication;

/**
 * 内容摘要：最近一次定位得到的位置
 */
public class LocationUtil {

	/**
	 * [0] 纬度，[1] 经度；还没有定位时为 "0"
	 */
	public static String[] getLocation() {
		MyApplication app = MyApplication.getInstance();
		if (app == null) {
			return new String[] { "0", "0" };
		}
		return new String[] { String.valueOf(app.lat), String.valueOf(app.lng) };
	}
}
