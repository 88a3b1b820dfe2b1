package com.norsalia.gm.client.main.utils;

public class ClickUtil {
	private static long lastClickTime;

	public synchronized static boolean isFastClick() {
		long time = System.currentTimeMillis();

		// A rejected click does not move the window, so taps keep failing until 500 ms after the
		// last accepted one.
		if (time - lastClickTime < 500) {

			return true;
		}

		lastClickTime = time;

		return false;
	}
}
