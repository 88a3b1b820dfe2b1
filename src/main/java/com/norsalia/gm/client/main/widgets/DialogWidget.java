/*
 * Dialog in the WalletDialog style that shows the given view pinned to the bottom at full width
 * and at its own height; touches outside do not close it.
 */
package com.norsalia.gm.client.main.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.norsalia.gm.client.main.R;

/**
 * 底部弹出的对话框：整屏宽，承载传入的视图（如支付密码键盘 PayPasswordView）
 */
public class DialogWidget extends Dialog {

	public DialogWidget(Activity activity, View contentView) {
		super(activity, R.style.WalletDialog);
		setContentView(contentView);
		setCanceledOnTouchOutside(false);
		Window window = getWindow();
		if (window != null) {
			window.setGravity(Gravity.BOTTOM);
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}
}
