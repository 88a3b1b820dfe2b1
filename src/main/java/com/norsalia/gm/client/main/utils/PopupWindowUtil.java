/*
 * Inflates a layout into a focusable, full-width popup. The background drawable and
 * outside-touchable setting let a tap outside close it, and dismissing it hides dimView. The
 * caller shows the popup and the dim view.
 */
package com.norsalia.gm.client.main.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 内容摘要：下拉弹出框，关闭时隐藏半透明背景
 */
public class PopupWindowUtil {

	public static PopupWindow createPopupWindow(Activity activity, int layoutId, final View dimView) {
		View content = activity.getLayoutInflater().inflate(layoutId, null);
		PopupWindow popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (dimView != null) {
					dimView.setVisibility(View.GONE);
				}
			}
		});
		return popupWindow;
	}
}
