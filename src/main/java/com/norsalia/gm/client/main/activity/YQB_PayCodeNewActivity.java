/*
 * Lets the user enter an amount for the payment code and returns it to YQB_PayCodeActivity. On
 * confirm, non-empty text is written into the launching intent as "money" and sent back with
 * result code 0, which the caller treats as the signal to regenerate its QR code. Empty input
 * shows a toast and keeps the screen open.
 */
package com.norsalia.gm.client.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.base.BaseActiviyWithTitleBar;
import com.norsalia.gm.client.main.utils.ToastUtils;

import org.apache.commons.lang3.StringUtils;

public class YQB_PayCodeNewActivity extends BaseActiviyWithTitleBar implements OnClickListener{
	private Button btn_ok;
	private TextView tv_inputmoney;
	Intent intent;
	private Context mContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.UseHandPwdLockThisActivity();
		setContentView(R.layout.activity_yqb_paycodenew);
		// The launching intent is reused as the result intent, so any extras it already carries go
		// back to the caller along with "money".
		intent=getIntent();
		mContext=this;
		initView();
	}
	@Override
	public void initTitle() {
		setTitle("请输入金额");
		setLeftImg(R.drawable.icon_base_return);
	}
	
	public void initView(){
		btn_ok=findViewById(R.id.btn_ok);
		tv_inputmoney=findViewById(R.id.tv_inputmoney);
		btn_ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			// isNotEmpty rejects only zero-length text; blanks or non-numeric text pass and reach
			// the QR payload as they are.
			if (StringUtils.isNotEmpty(tv_inputmoney.getText().toString())) {
				
				intent.putExtra("money", tv_inputmoney.getText().toString());
				setResult(0, intent);
				finish();
			}
			else {
				ToastUtils.showToast(mContext, "金额不能为空");
			}
			break;

		default:
			break;
		}
	}
}
