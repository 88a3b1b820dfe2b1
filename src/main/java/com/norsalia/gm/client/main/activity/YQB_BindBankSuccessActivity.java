/*
 * Shown after the bank card is activated; its only action is the OK button, which closes the page
 * just like the back arrow.
 */
package com.norsalia.gm.client.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.base.BaseActiviyWithTitleBar;

/**
 * 银行卡已激活：确认打款金额成功后的说明页，该卡可以用于提现
 */
public class YQB_BindBankSuccessActivity extends BaseActiviyWithTitleBar implements View.OnClickListener {
	private Button btn_ok;

	@Override
	public void initTitle() {
		setTitle("绑定成功");
		setLeftText("返回");
		setLeftImg(R.drawable.icon_base_return);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yqb_bindbank_success);
		btn_ok = findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only btn_ok is registered with this listener, so this single case handles every click it
		// receives.
		switch (v.getId()) {
		case R.id.btn_ok:
			finish();
			break;
		}
	}
}
