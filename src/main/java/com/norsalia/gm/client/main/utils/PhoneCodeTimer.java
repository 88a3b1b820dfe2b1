/*
 * Disables the button and shows the remaining seconds from construction to the end, then enables
 * it again and restores the text captured when the timer was built.
 */
package com.norsalia.gm.client.main.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 内容摘要：获取验证码按钮的倒计时，计时中按钮不可点并显示剩余秒数，结束后恢复
 */
public class PhoneCodeTimer extends CountDownTimer {

	private TextView mButton;
	private CharSequence mOriginalText;

	public PhoneCodeTimer(long millisInFuture, long countDownInterval, TextView button) {
		super(millisInFuture, countDownInterval);
		mButton = button;
		mOriginalText = button.getText();
		mButton.setEnabled(false);
		mButton.setText(millisInFuture / 1000 + "秒后重新获取");
	}

	@Override
	public void onTick(long millisUntilFinished) {
		mButton.setEnabled(false);
		// Rounds up, so 59,001 ms left shows 60.
		mButton.setText((millisUntilFinished + 999) / 1000 + "秒后重新获取");
	}

	@Override
	public void onFinish() {
		mButton.setEnabled(true);
		mButton.setText(mOriginalText);
	}
}
