/*
 * Reads the width and height in pixels from the current display metrics, which follow the current
 * orientation.
 */
package com.norsalia.gm.client.main.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 内容摘要：屏幕尺寸
 */
public class ScreenUtil {

	/**
	 * [0] 屏幕宽度 px，[1] 屏幕高度 px
	 */
	public static int[] getScreenDispaly(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}
}
