/*
 * Lets the user type the amount paid into a bank card and submits it, together with the card id
 * passed in by the card list, to confirm that card. The button handler checks that both the amount
 * and the card id are non-empty before it sends the request. The server's message is shown
 * whatever the status; a "200" status opens the bind-success screen and closes this one.
 */
package com.norsalia.gm.client.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.base.BaseActiviyWithTitleBar;
import com.norsalia.gm.client.main.net.HttpContextEntity;
import com.norsalia.gm.client.main.net.HttpUtil;
import com.norsalia.gm.client.main.net.SimpleListener;
import com.norsalia.gm.client.main.request.SureBankCardRequest;
import com.norsalia.gm.client.main.response.SureBankCardResponse;
import com.norsalia.gm.client.main.utils.ApiUrlManage;
import com.norsalia.gm.client.main.utils.DataHelper;
import com.norsalia.gm.client.main.utils.TimeUtils;
import com.norsalia.gm.client.main.utils.ToastUtils;

import java.net.URLEncoder;

import org.apache.commons.lang3.StringUtils;

/**
 * 确认打款金额
 */
public class YQB_MyBankConfirmActivity extends BaseActiviyWithTitleBar implements View.OnClickListener {
	private EditText et_confirmmoney; 
	private Button btn_ok; 
	/**
	 * Card id taken from the "BankCardId" extra in onCreate; it may be null if the extra is
	 * absent, which the button check treats as empty.
	 */
	private String BankCardIdString;

	@Override
	public void initTitle() {
		setTitle("确认打款金额");
		setLeftText("返回");
		setLeftImg(R.drawable.icon_base_return);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.UseHandPwdLockThisActivity();
		setContentView(R.layout.activity_yqb_mybankconfirm);
		 BankCardIdString = getIntent().getStringExtra("BankCardId");
		System.out.println("BankCardIdString"+BankCardIdString);
       
		initView();

	}
	public void initView() {
		et_confirmmoney=findViewById(R.id.et_confirmmoney);
		btn_ok=findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			// StringUtils.isNotEmpty is false for both null and "", so the request is sent only
			// when an amount is typed and a card id was received.
			if (StringUtils.isNotEmpty(et_confirmmoney.getText().toString()) && StringUtils.isNotEmpty(BankCardIdString)) {
				requestApiData();
			} else {
				ToastUtils.showToast(YQB_MyBankConfirmActivity.this, "请输入完整信息");
			}
			break;

		}

	}
	private void requestApiData() {
		SureBankCardRequest request =new SureBankCardRequest();
		request.Name = ApiUrlManage.getName();
		request.Key = ApiUrlManage.getKey();
		// The amount is sent as typed, with no numeric parsing on this side.
		request.Money = et_confirmmoney.getText().toString();
		request.BankCardId=BankCardIdString;
		request.PostTime = URLEncoder.encode(TimeUtils.getCurrentTime());
		String token = DataHelper.GetStringWithKey(YQB_MyBankConfirmActivity.this,
				"GMZX", "token");
		request.Token = token;
		// The URL is produced from the request only after every field has been filled in.
		request.apiUrl = ApiUrlManage.geSureBankCardUrl(request);
		SimpleListener mListener = new SimpleListener() {

			@Override
			public void onHttpRequestSuccess(HttpContextEntity responseEntity) {
				if (responseEntity == null) {
					ToastUtils.showToast(YQB_MyBankConfirmActivity.this, "服务器异常");
				} else {
					SureBankCardResponse response = (SureBankCardResponse) responseEntity.responseEntity;
					if (response == null) {
						ToastUtils.showToast(YQB_MyBankConfirmActivity.this,
								"服务器异常");
					} else {
						String statusStr = response.getStatus();
						String msg = response.getMessage();
						// The message is shown before the status check, so the user sees the
						// server's text on both success and rejection.
						ToastUtils.showToast(YQB_MyBankConfirmActivity.this, msg);
						if ("200".equals(statusStr)) {
							Intent intent =new Intent(YQB_MyBankConfirmActivity.this,YQB_BindBankSuccessActivity.class);
							startActivity(intent);
							// Finishing removes this screen from the back stack, so Back from the
							// success screen does not return to the amount form.
							finish();
						}
					}

				}

			}

			@Override
			public void onHttpRequestFailed(HttpContextEntity responseEntity) {
			}

		};
		HttpUtil.getInstance().doPostSimple(YQB_MyBankConfirmActivity.this,
				request, SureBankCardResponse.class, mListener);
	
	}
}
