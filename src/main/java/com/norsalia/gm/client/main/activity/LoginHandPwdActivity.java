/*
 * Gesture unlock screen. It loads the stored gesture from GMZX key_handPwd and hands it to
 * ContentView together with a callback. A correct drawing closes the page, and a wrong one turns
 * the tip red and asks for another try. The back key sends the whole task to the background
 * instead of closing the page.
 */
package com.norsalia.gm.client.main.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.selfview.ContentView;
import com.norsalia.gm.client.main.selfview.Drawl;
import com.norsalia.gm.client.main.utils.DataHelper;

/**
 * 手势密码解锁：锁屏后回到要求上锁的页面时打开，画对 GMZX key_handPwd 中的手势才关闭本页。
 */
public class LoginHandPwdActivity extends Activity {
	private Context mContext;
	private TextView tv_setting_tip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_handpwd);
		mContext = this;
		String handPwd = DataHelper.GetStringWithKey(this, "GMZX", "key_handPwd");
		FrameLayout body_layout = findViewById(R.id.body_layout);
		tv_setting_tip = findViewById(R.id.tv_setting_tip);
		tv_setting_tip.setText("请绘制手势密码解锁");
		// ContentView receives the stored gesture and compares each drawing against it, then
		// reports the result through this callback; it only starts working once setParentView
		// attaches it to body_layout below.
		ContentView content = new ContentView(this, handPwd, tv_setting_tip, new Drawl.GestureCallBack() {
			@Override
			public void checkedSuccess() {
				finish();
			}

			@Override
			public void checkedFail() {
				tv_setting_tip.setText("手势密码错误，请重新绘制");
				// The tip stays red after a failure, because nothing resets its colour before the
				// next attempt.
				tv_setting_tip.setTextColor(mContext.getResources().getColor(android.R.color.holo_red_light));
			}

			@Override
			public void handPwdSettingOk() {
			}
		});
		content.setParentView(body_layout);
	}

	// 未解锁不能返回被锁的页面
	@Override
	public void onBackPressed() {
		moveTaskToBack(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The JPush onResume and onPause calls are kept as a matching pair, one in each lifecycle
		// method.
		JPushInterface.onResume(mContext);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(mContext);
	}
}
