/*
 * Drives a six-slot password keypad built from R.layout.view_pay_password: every key, delete,
 * cancel and confirm click lands in onClick, which edits mPassword and then redraws the dots.
 * Confirm hands the text to the listener only when six characters are entered; otherwise it shows
 * a toast.
 */
package com.norsalia.gm.client.main.widgets;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.utils.ToastUtils;

/**
 * 支付密码键盘：输入6位数字密码，点“确定”交给 OnPayListener.onSurePay，点“取消”调 onCancelPay。
 * 用 getView() 取得视图，放进 DialogWidget 显示。
 */
public class PayPasswordView implements View.OnClickListener {

	public interface OnPayListener {
		void onSurePay(String password);

		void onCancelPay();
	}

	private static final int LENGTH = 6;
	private static final int[] KEYS = { R.id.pay_keyboard_0, R.id.pay_keyboard_1, R.id.pay_keyboard_2,
			R.id.pay_keyboard_3, R.id.pay_keyboard_4, R.id.pay_keyboard_5, R.id.pay_keyboard_6,
			R.id.pay_keyboard_7, R.id.pay_keyboard_8, R.id.pay_keyboard_9 };

	private final Activity mActivity;
	private final OnPayListener mListener;
	private final View mView;
	private final TextView tv_pay_dots;
	private final StringBuilder mPassword = new StringBuilder();

	public static PayPasswordView getInstance(String money, Activity activity, OnPayListener listener) {
		return new PayPasswordView(money, activity, listener);
	}

	private PayPasswordView(String money, Activity activity, OnPayListener listener) {
		mActivity = activity;
		mListener = listener;
		mView = LayoutInflater.from(activity).inflate(R.layout.view_pay_password, null);
		tv_pay_dots = mView.findViewById(R.id.tv_pay_dots);
		// 有金额时显示要支付的金额
		if (money != null && money.length() > 0) {
			TextView tv_pay_money = mView.findViewById(R.id.tv_pay_money);
			// The amount is prefixed with the yuan sign; a null or empty money leaves the field as
			// the layout sets it.
			tv_pay_money.setText("￥" + money);
			tv_pay_money.setVisibility(View.VISIBLE);
		}
		for (int id : KEYS) {
			mView.findViewById(id).setOnClickListener(this);
		}
		mView.findViewById(R.id.pay_keyboard_del).setOnClickListener(this);
		mView.findViewById(R.id.tv_pay_cancel).setOnClickListener(this);
		mView.findViewById(R.id.tv_pay_sure).setOnClickListener(this);
	}

	public View getView() {
		return mView;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_pay_cancel) {
			mListener.onCancelPay();
		} else if (id == R.id.tv_pay_sure) {
			if (mPassword.length() == LENGTH) {
				// mPassword is left as typed after confirm or cancel; this class never clears it.
				mListener.onSurePay(mPassword.toString());
			} else {
				ToastUtils.showToast(mActivity, "请输入6位支付密码");
			}
		} else if (id == R.id.pay_keyboard_del) {
			// Delete on an empty entry does nothing.
			if (mPassword.length() > 0) {
				mPassword.deleteCharAt(mPassword.length() - 1);
			}
		} else if (mPassword.length() < LENGTH) {
			mPassword.append(((TextView) v).getText());
		}
		// Redrawn after every click: with 4 characters entered the row reads ●●●●○○.
		StringBuilder dots = new StringBuilder();
		for (int i = 0; i < LENGTH; i++) {
			dots.append(i < mPassword.length() ? "●" : "○");
		}
		tv_pay_dots.setText(dots);
	}
}
