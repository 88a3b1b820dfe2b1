/*
 * Runs the countdown for a splash ad. The constructor shows the ad and the button, hides the guide
 * pager and indicator, and sets the first label; each tick updates the remaining seconds. A button
 * click ends the ad early. onFinish runs its work only once and then either shows the guide pager,
 * with the indicator only for more than one page, or opens HomeActivity and closes the current
 * activity.
 */
package com.norsalia.gm.client.main.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.norsalia.gm.client.main.activity.HomeActivity;
import com.norsalia.gm.client.main.start.IndictorView;

/**
 * 内容摘要：开机广告倒计时。按钮显示剩余秒数和 text，点按钮或计时结束时关闭广告：
 * 有引导页时显示引导页，没有时进入主界面
 */
public class MyCountTimer extends CountDownTimer {

	private Button btn;
	private String text;
	private ImageView adView;
	private ViewPager pager;
	private IndictorView indictor;
	private int pageCount;
	private Context mContext;
	private boolean finished = false;

	public MyCountTimer(long millisInFuture, long countDownInterval, Button btn, String text, ImageView adView,
			ViewPager pager, IndictorView indictor, int pageCount, Context context) {
		super(millisInFuture, countDownInterval);
		this.btn = btn;
		this.text = text;
		this.adView = adView;
		this.pager = pager;
		this.indictor = indictor;
		this.pageCount = pageCount;
		this.mContext = context;
		btn.setVisibility(View.VISIBLE);
		adView.setVisibility(View.VISIBLE);
		pager.setVisibility(View.GONE);
		indictor.setVisibility(View.GONE);
		// Whole seconds are truncated here, so 5,000 ms shows "5s".
		btn.setText(millisInFuture / 1000 + "s " + text);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The timer is cancelled first so its own onFinish does not also fire; the
				// finished flag guards against a repeat either way.
				cancel();
				onFinish();
			}
		});
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Rounds up, so 4,200 ms left gives (4200 + 999) / 1000 = 5, shown as "5s".
		btn.setText((millisUntilFinished + 999) / 1000 + "s " + text);
	}

	@Override
	public void onFinish() {
		if (finished) {
			return;
		}
		finished = true;
		btn.setVisibility(View.GONE);
		adView.setVisibility(View.GONE);
		if (pageCount > 0) {
			pager.setVisibility(View.VISIBLE);
			indictor.setVisibility(pageCount > 1 ? View.VISIBLE : View.GONE);
		} else {
			mContext.startActivity(new Intent(mContext, HomeActivity.class));
			if (mContext instanceof Activity) {
				((Activity) mContext).finish();
			}
		}
	}
}
