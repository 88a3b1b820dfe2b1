/*
 * Passes the network check on to NetUtil.checkNetWork with the given context.
 */
package com.norsalia.gm.client.main.utils;

import android.content.Context;

/**
 * 内容摘要：推送用的网络判断
 */
public class ExampleUtil {

	public static boolean isConnected(Context context) {
		return com.norsalia.gm.client.main.net.NetUtil.checkNetWork(context);
	}
}
