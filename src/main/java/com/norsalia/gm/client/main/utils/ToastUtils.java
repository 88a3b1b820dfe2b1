/*
 * Shows a short toast from any thread, directly on the main thread and otherwise posted to it; a
 * null context is ignored.
 */
package com.norsalia.gm.client.main.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 内容摘要：短时提示，可在任意线程调用
 */
public class ToastUtils {

	public static void showToast(final Context context, final String msg) {
		if (context == null) {
			return;
		}
		// A thread without a looper gets null from myLooper, so it takes the posting branch.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
