/*
 * Lets a logged-in user change the login password, confirmed by an SMS code sent to the number
 * stored as "UserName" in the "GMZX" preferences. onCreate binds the views, shows that number and
 * routes both clickable texts to onClick. onClick either requests a code through getVerifyCode or
 * runs ChangePwdMethod. ChangePwdMethod checks the fields locally, builds a ChangePwdRequest with
 * the API name, key, token and URL-encoded values, and posts it through HttpUtil. When the server
 * answers "200", the stored login data is cleared and ShowResultActivity asks the user to log in
 * again.
 */
package com.norsalia.gm.client.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.base.BaseActiviyWithTitleBar;
import com.norsalia.gm.client.main.base.BaseResponseEntity;
import com.norsalia.gm.client.main.net.HttpContextEntity;
import com.norsalia.gm.client.main.net.HttpUtil;
import com.norsalia.gm.client.main.net.SimpleListener;
import com.norsalia.gm.client.main.request.ChangePwdRequest;
import com.norsalia.gm.client.main.request.GetPhoneCodeRequest;
import com.norsalia.gm.client.main.response.GetPhoneCodeResponse;
import com.norsalia.gm.client.main.utils.ApiUrlManage;
import com.norsalia.gm.client.main.utils.DataHelper;
import com.norsalia.gm.client.main.utils.PhoneCodeTimer;
import com.norsalia.gm.client.main.utils.StringManage;
import com.norsalia.gm.client.main.utils.TimeUtils;
import com.norsalia.gm.client.main.utils.ToastUtils;

import java.net.URLEncoder;

/**
 * 修改登录密码界面
 *
 */
public class Setting_ChangePwd_Activity extends BaseActiviyWithTitleBar implements View.OnClickListener {

	/**
	 * Set to this activity in onCreate; the anonymous listeners use it later for toasts,
	 * preference writes and intents.
	 */
	private Context mContext;

	private TextView tv_changeBtn, tv_phone, tv_phone_code;
	private EditText et_oldPwd, et_newPwd, et_surePwd, et_verify_code;

	@Override
	public void initTitle() {
		setLeftImg(R.drawable.icon_base_return);
		setLeftText("返回");
		setTitle("修改登录密码");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_change_pwd);
		mContext = this;
		tv_phone = findViewById(R.id.tv_phone);
		tv_changeBtn = findViewById(R.id.tv_changeBtn);
		tv_phone_code = findViewById(R.id.tv_phone_code);
		et_oldPwd = findViewById(R.id.et_oldPwd);
		et_newPwd = findViewById(R.id.et_newPwd);
		et_surePwd = findViewById(R.id.et_surePwd);
		et_verify_code=findViewById(R.id.et_verify_code);
		// The number shown is the stored UserName, not user input, so getVerifyCode reads the
		// phone from this view.
		tv_phone.setText(DataHelper.GetStringWithKey(mContext, "GMZX", "UserName"));
		tv_changeBtn.setOnClickListener(this);
		tv_phone_code.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_changeBtn:
			ChangePwdMethod();
			break;
		case R.id.tv_phone_code:{
			getVerifyCode();
			break;

		}

		default:
			break;
		}
	}

	/**
	 * 修改密码
	 */
	public void ChangePwdMethod() {
		// The fields are read untrimmed, so leading or trailing spaces count as part of each
		// password.
		String OldPwd = et_oldPwd.getText().toString();
		String NewPwd = et_newPwd.getText().toString();
		String SurePwd = et_surePwd.getText().toString();
		String mEtYzm=et_verify_code.getText().toString();

		// The checks run in order and the first one that fails shows its toast and returns, so a
		// request is sent only when all four pass.
		if (!StringManage.IsPwd(OldPwd)) {
			ToastUtils.showToast(mContext, "旧密码必须以字母开头，并且是6至16位的非空字符");
			return;
		}

		if (!StringManage.IsPwd(NewPwd)) {
			ToastUtils.showToast(mContext, "新密码必须以字母开头，并且是6至16位的非空字符");
			return;
		}

		// An exact, case-sensitive comparison: "Abc123" and "abc123" count as different.
		if (!NewPwd.equals(SurePwd)) {
			ToastUtils.showToast(mContext, "两次输入的新密码不一样！");
			return;
		}

		if (TextUtils.isEmpty(mEtYzm)) {
			ToastUtils.showToast(mContext, "验证码不能为空");
			return;
		}

		ChangePwdRequest request = new ChangePwdRequest();
		request.Name = ApiUrlManage.getName();
		request.Key = ApiUrlManage.getKey();
		request.PhoneCode=mEtYzm;
		// The one-argument URLEncoder.encode uses the platform default charset; for example "a+b
		// c" becomes "a%2Bb+c". PhoneCode is stored as typed.
		request.OldPwd = URLEncoder.encode(OldPwd);
		request.NewPwd = URLEncoder.encode(NewPwd);
		request.PostTime = URLEncoder.encode(TimeUtils.getCurrentTime());
		request.Token = DataHelper.GetStringWithKey(Setting_ChangePwd_Activity.this, "GMZX", "token");

		// apiUrl is built from the request itself, so every field must be set before this call.
		request.apiUrl = ApiUrlManage.getChangePwdUrl(request);

		SimpleListener listener = new SimpleListener() {

			@Override
			public void onHttpRequestSuccess(HttpContextEntity httpContextEntity) {
				if (httpContextEntity == null) {
					ToastUtils.showToast(mContext, "服务器异常");
					return;
				}
				BaseResponseEntity entity = httpContextEntity.responseEntity;
				if (entity == null) {
					ToastUtils.showToast(mContext, "服务器异常");
					return;
				}
				String status = entity.getStatus();
				String message = entity.getMessage();
				// The status is compared as a string, so a null status falls through to the else
				// branch and shows the server message.
				if ("200".equals(status)) {
					// Clearing token, UserId and UserName forces a fresh login; the extras tell
					// ShowResultActivity which icon, message, button text and destination to use.
					DataHelper.writeStrToSharedPreferences(mContext, "GMZX", "token", "");
					DataHelper.writeStrToSharedPreferences(mContext, "GMZX", "UserId", "");
					DataHelper.writeStrToSharedPreferences(mContext, "GMZX", "UserName", "");
					Intent intent = new Intent();
					intent.putExtra("ImageName", "icon_success");
					intent.putExtra("ShowMessage", "密码修改成功，请重新登录");
					intent.putExtra("BtnWords", "重新登录");
					intent.putExtra("GoWhere", "GoMy");
					intent.setClass(mContext, ShowResultActivity.class);
					startActivity(intent);
					// Finishing removes this screen from the back stack, so Back cannot return to
					// the old form.
					finish();
				} else {
					ToastUtils.showToast(mContext, message);
				}
			}
			
			@Override
			public void onHttpRequestFailed(HttpContextEntity httpContextEntity) {
			}
		};

		HttpUtil.getInstance().doPostSimple(this, request, BaseResponseEntity.class, listener);
	}


	/**
	 * 获取验证码
	 */
	private void getVerifyCode() {

		String phone= tv_phone.getText().toString().trim();

		if (!StringManage.IsPhoneNumber(phone)) {
			ToastUtils.showToast(this, "请输入正确手机号");
			return;
		}

		//能走到这里就是都输入正确了

		GetPhoneCodeRequest request=new GetPhoneCodeRequest();
		request.Name= ApiUrlManage.getName();
		request.Key=ApiUrlManage.getKey();
		request.Phone=phone;
		// The code request always sends Type "reg".
		request.Type="reg";
		request.apiUrl=ApiUrlManage.getVerifyCodeUrl(request);

		SimpleListener phoneCodeListener = new SimpleListener() {

			@Override
			public void onHttpRequestSuccess(HttpContextEntity httpContextEntity) {
				if (httpContextEntity == null) {
					ToastUtils.showToast(mContext, "服务器异常");
					return;
				}
				GetPhoneCodeResponse entity = (GetPhoneCodeResponse) httpContextEntity.responseEntity;
				if (entity == null) {
					ToastUtils.showToast(mContext, "服务器异常");
					return;
				}
				String status = entity.getStatus();
				String message = entity.getMessage();
				if ("200".equals(status)) {//获取验证码成功
					//开启倒计时
					PhoneCodeTimer timer=new PhoneCodeTimer(60*1000,1000,tv_phone_code);
					timer.start();


				} else {
					ToastUtils.showToast(mContext, message);
				}
			}
			@Override
			public void onHttpRequestFailed(HttpContextEntity httpContextEntity) {
			}
		};
		HttpUtil.getInstance().doPostSimple(this, request, GetPhoneCodeResponse.class, phoneCodeListener);
	}

}
