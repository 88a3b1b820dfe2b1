/*
 * Passes toasts on to ToastUtils and keeps at most one loading dialog in a static field, closing
 * the old one before it shows another.
 */
package com.norsalia.gm.client.main.utils;

import android.content.Context;

/**
 * 内容摘要：提示与加载框
 */
public class Tip {

	private static CommonLoadingProgressDialog loadDialog;

	public static void showToast(Context context, String msg) {
		ToastUtils.showToast(context, msg);
	}

	/**
	 * 显示加载框，同一时间只保留一个
	 */
	public static void showLoadDialog(Context context, String msg) {
		colesLoadDialog();
		loadDialog = CommonLoadingProgressDialog.show(context, msg, true, null);
	}

	/**
	 * 关闭加载框
	 */
	public static void colesLoadDialog() {
		if (loadDialog != null) {
			try {
				loadDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Cleared even when dismiss threw, so the next show starts from an empty slot.
			loadDialog = null;
		}
	}
}
