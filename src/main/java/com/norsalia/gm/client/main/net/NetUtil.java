/*
 * Reports whether the device's active network is connected, treating any failed lookup as offline.
 */
package com.norsalia.gm.client.main.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 内容摘要：网络状态
 */
public class NetUtil {

	/**
	 * 有可用的网络连接时为 true
	 */
	public static boolean checkNetWork(Context context) {
		// A null context or a missing service returns false instead of throwing.
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
