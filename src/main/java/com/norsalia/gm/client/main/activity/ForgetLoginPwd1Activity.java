/*
 * First step of resetting a forgotten login password: the user asks for a code sent to a phone
 * number, then submits the number and code for checking. Both calls go through RequstClient with a
 * CustomResponseHandler. The handler cuts two characters from each end of the raw reply, parses
 * the rest as JSON and reads its s_type. When the check returns s_type 1, the number and code go
 * to ForgetLoginPwd2Activity and this screen finishes.
 */
package com.norsalia.gm.client.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.api.CustomResponseHandler;
import com.norsalia.gm.client.main.api.RequstClient;
import com.norsalia.gm.client.main.base.BaseActiviyWithTitleBar;
import com.norsalia.gm.client.main.net.HttpContextEntity;
import com.norsalia.gm.client.main.net.HttpUtil;
import com.norsalia.gm.client.main.net.SimpleListener;
import com.norsalia.gm.client.main.request.GetPhoneCodeRequest;
import com.norsalia.gm.client.main.response.GetPhoneCodeResponse;
import com.norsalia.gm.client.main.utils.ApiUrlManage;
import com.norsalia.gm.client.main.utils.PhoneCodeTimer;
import com.norsalia.gm.client.main.utils.StringManage;
import com.norsalia.gm.client.main.utils.Tip;
import com.norsalia.gm.client.main.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetLoginPwd1Activity extends BaseActiviyWithTitleBar implements View.OnClickListener {
	
	/**
	 * Holds the typed code so the check callback can forward the same value to the next screen.
	 */
	private String PhoneCode="";

	private Context mContext;

	private TextView tv_get_verify_code;
	private TextView tv_nextStep;

	private EditText et_phone;
	private EditText et_verify_code;
	
	@Override
	public void initTitle() {
		setLeftImg(R.drawable.icon_base_return);
		setLeftText("返回");
		setTitle("找回登录密码");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_loginpwd1);
		mContext = this;
		tv_get_verify_code = findViewById(R.id.tv_get_verify_code);
		tv_nextStep = findViewById(R.id.tv_nextStep);
		et_phone = findViewById(R.id.et_phone);
		et_verify_code = findViewById(R.id.et_verify_code);
		tv_get_verify_code.setOnClickListener(this);
		tv_nextStep.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_get_verify_code:
			sendCode();
			break;
		case R.id.tv_nextStep:
			// Final so the anonymous handler can capture it; unlike sendCode, the number is not
			// trimmed, so it is checked and forwarded exactly as typed.
			final String phone = et_phone.getText().toString();
			if(!StringManage.IsPhoneNumber(phone)){
				ToastUtils.showToast(this, "请输入正确手机号");
				return ;
			}
			
			PhoneCode = et_verify_code.getText().toString();
			// Only presence is checked here; whether the code is right is left to resetCheckCode.
			if(!StringManage.IsNotNullAndEmty(PhoneCode)){
				ToastUtils.showToast(mContext, "请输入手机验证码！");
				return ;
			}
			RequstClient.resetCheckCode(phone, PhoneCode, new CustomResponseHandler(this){
				@Override
				public void onRefreshData(String data) {
					super.onRefreshData(data);
					// Cuts two characters from each end: a 20-character reply keeps indices 2 to
					// 17, 16 characters; a reply shorter than four characters makes substring
					// throw.
					String resp = data.substring(2, data.length()-2);
					try {
						JSONObject jsonObject = new JSONObject(resp);
						String s_type = jsonObject.getString("s_type");
						String msg = jsonObject.getString("msg");
						if("1".equals(s_type)){
							Intent intent = new Intent();
							intent.putExtra("Phone", phone);
							intent.putExtra("PhoneCode", PhoneCode);
							intent.setClass(mContext, ForgetLoginPwd2Activity.class);
							startActivity(intent);
							finish();
						}else{
							Tip.showToast(mContext, msg);
						}
					} catch (JSONException e) {
						// A body that doesn't parse, or lacks s_type or msg, is only printed; the
						// user sees no message and stays on this screen.
						e.printStackTrace();
					}
				}
			});
			break;
		}
	}
	/**
	 * 重置密码发送验证码
	 */
	private void sendCode(){
		// Trimmed before the format check, so surrounding spaces don't reject a number.
		String phone = et_phone.getText().toString().trim();
		if (!StringManage.IsPhoneNumber(phone)) {
			ToastUtils.showToast(this, "请输入正确手机号");
			return;
		}
		RequstClient.resetSendCode(phone, new CustomResponseHandler(this) {
			@Override
			public void onRefreshData(String data) {
				super.onRefreshData(data);
				// Same two-character trim as the check response, with the same four-character
				// minimum.
				String resp = data.substring(2, data.length()-2);
				try {
					JSONObject jsonObject = new JSONObject(resp);
					String s_type = jsonObject.getString("s_type");
					// s_type 1 or 2 both count as sent and start the PhoneCodeTimer on the
					// get-code button; 0 means the number was rejected; any other value is shown
					// as a server error.
					if("1".equals(s_type)||"2".equals(s_type)){
						new PhoneCodeTimer(60000, 1000,tv_get_verify_code).start();
					}else if("0".equals(s_type)){
						Tip.showToast(mContext, "请输入正确的号码");
					}else{
						Tip.showToast(mContext, "服务器异常");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * 获取验证码
	 */
	private void getVerifyCode() {
		String phone = et_phone.getText().toString().trim();
		if (!StringManage.IsPhoneNumber(phone)) {
			ToastUtils.showToast(this, "请输入正确手机号");
			return;
		}
		GetPhoneCodeRequest request = new GetPhoneCodeRequest();
		request.Name = ApiUrlManage.getName();
		request.Key = ApiUrlManage.getKey();
		request.Phone = phone;
		request.Type = "reg";
		request.apiUrl = ApiUrlManage.getVerifyCodeUrl(request);
		SimpleListener listener = new SimpleListener() {
			@Override
			public void onHttpRequestSuccess(HttpContextEntity entity) {
				if (entity == null) {
					ToastUtils.showToast(mContext, "服务器异常");
					return;
				}
				GetPhoneCodeResponse responseEntity = (GetPhoneCodeResponse) entity.responseEntity;
				if (responseEntity == null) {
					ToastUtils.showToast(mContext, "服务器异常");
					return;
				}
				String status = responseEntity.getStatus();
				String message = responseEntity.getMessage();
				if ("200".equals(status)) {
					new PhoneCodeTimer(60000, 1000,
							tv_get_verify_code).start();
				}else {
					ToastUtils.showToast(mContext, message);
				}
			}
			@Override
			public void onHttpRequestFailed(HttpContextEntity entity) {
			}
		};
		HttpUtil.getInstance().doPostSimple(this, request,
				GetPhoneCodeResponse.class, listener);
	}
}
