/*
 * Blocking page shown when there is no network; the retry button closes it only once the network
 * is available again.
 */
package com.norsalia.gm.client.main.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.net.NetUtil;
import com.norsalia.gm.client.main.utils.ToastUtils;

/**
 * 无网络提示页：网络恢复后点“重新加载”回到原来的页面。
 */
public class LoginNoNetActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_nonet);
		findViewById(R.id.btn_retry).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a working network lets the page close; otherwise the page stays up and the
				// connect-fail string is shown.
				if (NetUtil.checkNetWork(LoginNoNetActivity.this)) {
					finish();
				} else {
					ToastUtils.showToast(LoginNoNetActivity.this, getString(R.string.net_connect_fail));
				}
			}
		});
	}
}
