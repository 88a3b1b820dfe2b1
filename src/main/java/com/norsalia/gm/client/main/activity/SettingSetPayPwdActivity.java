/*
 * Lets the user set or change a payment password, picking the mode from whether the launching
 * Intent carried a non-empty "PayPwd" extra. In change mode the old-password row is shown and the
 * title reads as a change; otherwise the row is hidden. A tap on the submit button is validated in
 * onClick, which copies the inputs into the string fields and then calls SetPayPwd or
 * ChangePayPwd. Those methods read the fields to build a request and post it through HttpUtil. The
 * code button requests an SMS code for the stored user name, and a "200" reply to a password
 * request opens ShowResultActivity and closes this screen.
 */
package com.norsalia.gm.client.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.base.BaseActiviyWithTitleBar;
import com.norsalia.gm.client.main.base.BaseResponseEntity;
import com.norsalia.gm.client.main.net.HttpContextEntity;
import com.norsalia.gm.client.main.net.HttpUtil;
import com.norsalia.gm.client.main.net.SimpleListener;
import com.norsalia.gm.client.main.request.ChangePayPwdRequest;
import com.norsalia.gm.client.main.request.GetPhoneCodeRequest;
import com.norsalia.gm.client.main.request.SetPayPwdRequest;
import com.norsalia.gm.client.main.response.GetPhoneCodeResponse;
import com.norsalia.gm.client.main.utils.ApiUrlManage;
import com.norsalia.gm.client.main.utils.DataHelper;
import com.norsalia.gm.client.main.utils.PhoneCodeTimer;
import com.norsalia.gm.client.main.utils.StringManage;
import com.norsalia.gm.client.main.utils.TimeUtils;
import com.norsalia.gm.client.main.utils.ToastUtils;

import java.net.URLEncoder;

import org.apache.commons.lang3.StringUtils;

public class SettingSetPayPwdActivity extends BaseActiviyWithTitleBar
		implements View.OnClickListener {
	/**
	 * Mode flag, where a non-empty value means change mode. It starts as "" and is overwritten
	 * from the Intent; getStringExtra yields null when the extra is absent, and
	 * StringUtils.isEmpty also treats null as set mode.
	 */
	String Pwd = "";
	private TextView tv_get_verify_code, tv_phone;
	private EditText et_old_password, et_new_password, et_ensure_new_password,
			et_verify_code;
	private Button btn_paypwd;
	private Context thisContext;
	private RelativeLayout rl_layout2;
	/**
	 * Snapshots of the form taken by onClick just before a submit. SetPayPwd and ChangePayPwd read
	 * these rather than the EditTexts, so onClick must fill them before calling either method.
	 * iphoneString holds the number read for a code request.
	 */
	private String et_old_passwordString, et_new_passwordString,
			et_ensure_new_passwordString, et_verify_codeString,iphoneString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setpaypwd);
		thisContext = this;
		initView();
	}

	@Override
	public void initTitle() {
		setLeftImg(R.drawable.icon_base_return);
		// The extra is read here as well as in initView, so the title does not depend on which of
		// the two runs first.
		Pwd = getIntent().getStringExtra("PayPwd");
		if (!StringUtils.isEmpty(Pwd)) {
			setTitle("修改支付密码");
		} else {
			setTitle("设置支付密码");
		}
	}

	public void initView() {
		tv_phone = findViewById(R.id.tv_phone);
		et_old_password = findViewById(R.id.et_old_password);
		et_new_password = findViewById(R.id.et_new_password);
		et_ensure_new_password = findViewById(R.id.et_ensure_new_password);
		et_verify_code = findViewById(R.id.et_verify_code);
		btn_paypwd = findViewById(R.id.btn_paypwd);
		tv_get_verify_code = findViewById(R.id.tv_get_verify_code);
		rl_layout2 = findViewById(R.id.rl_layout2);
		// The phone shown here is the saved "UserName" from the "GMZX" store, not something the
		// user types. This same label is later read for the code request.
		tv_phone.setText(DataHelper.GetStringWithKey(thisContext, "GMZX", "UserName"));
		Pwd = getIntent().getStringExtra("PayPwd");
		if (!StringUtils.isEmpty(Pwd)) {
			rl_layout2.setVisibility(View.VISIBLE);
		} else {
			rl_layout2.setVisibility(View.GONE);
		}
		tv_get_verify_code.setOnClickListener(this);
		btn_paypwd.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_paypwd:
			et_old_passwordString = et_old_password.getText().toString();
			et_new_passwordString = et_new_password.getText().toString();
			et_ensure_new_passwordString = et_ensure_new_password.getText()
					.toString();
			et_verify_codeString = et_verify_code.getText().toString();
			// Checks run in order and stop at the first failure, so only one toast appears. In
			// change mode the old password is checked first; for example, an old entry of "12345"
			// is rejected before the new entries are looked at.
			if (!StringUtils.isEmpty(Pwd)) {
				// 修改密码
				if (!StringManage.IsPayPwd(et_old_passwordString)) {
					ToastUtils.showToast(thisContext, "旧密码必须为六位数字");
				} else if (!StringManage.IsPayPwd(et_new_passwordString)) {
					ToastUtils.showToast(thisContext, "新密码必须为六位数字");
				} else if (StringUtils.isEmpty(et_ensure_new_passwordString)) {
					ToastUtils.showToast(thisContext, "请再次输入新密码！");
				} else if (!et_new_passwordString
						.equals(et_ensure_new_passwordString)) {
					ToastUtils.showToast(thisContext, "两次输入的新密码不正确！");
				} else {
					// The code is only checked for being non-empty here, and whether it is correct
					// is decided by the server.
					if (TextUtils.isEmpty(et_verify_codeString)) {
						ToastUtils.showToast(this, "请输入正确的验证码");
					} else {
						ChangePayPwd();
					}
				}
			} else {
				// 设置密码
				if (!StringManage.IsPayPwd(et_new_passwordString)) {
					ToastUtils.showToast(thisContext, "新密码必须为六位数字");
				} else if (StringUtils.isEmpty(et_ensure_new_passwordString)) {
					ToastUtils.showToast(thisContext, "请再次输入新密码！");
				} else if (!et_new_passwordString
						.equals(et_ensure_new_passwordString)) {
					ToastUtils.showToast(thisContext, "两次输入的新密码不正确！");
				} else {
					if (TextUtils.isEmpty(et_verify_codeString)) {
						ToastUtils.showToast(this, "请输入正确的验证码");
					} else {
						SetPayPwd();
					}
				}
			}
			break;
		case R.id.tv_get_verify_code:
			// The number is taken from the read-only label that initView filled from stored data.
			iphoneString = tv_phone.getText().toString();
			if(!StringManage.IsPhoneNumber(iphoneString)){
				ToastUtils.showToast(this, "请输入正确手机号");
				return;
			}
			if (StringUtils.isNotEmpty(iphoneString)) {
				getVerifyCode();
			} else {
				ToastUtils.showToast(thisContext, "手机号不能为空");
			}

			break;
		default:
			break;
		}
	}

	private void getVerifyCode() {
		// The label text is re-read, trimmed and validated again, because this method works from
		// the view rather than from iphoneString.
		final String phone=tv_phone.getText().toString().trim();
		if(!StringManage.IsPhoneNumber(phone)){
			ToastUtils.showToast(this, "请输入正确手机号");
			return;
		}
		final GetPhoneCodeRequest getPhoneCodeRequest = new GetPhoneCodeRequest();
		getPhoneCodeRequest.Name = ApiUrlManage.getName();
		getPhoneCodeRequest.Key = ApiUrlManage.getKey();
		getPhoneCodeRequest.Phone = phone;// 手机号
		// The change-phone screen sends the same "reg" type with its own code request.
		getPhoneCodeRequest.Type = "reg";
		getPhoneCodeRequest.apiUrl = ApiUrlManage
				.getVerifyCodeUrl(getPhoneCodeRequest);

		// The request URL is built from the filled request before the listener is attached. A null
		// context or a null parsed body both show the generic server-error toast.
		SimpleListener listener = new SimpleListener() {

			@Override
			public void onHttpRequestSuccess(HttpContextEntity httpContextEntity) {
				if (httpContextEntity == null) {
					ToastUtils.showToast(thisContext, "服务器异常");
				} else {
					GetPhoneCodeResponse response = (GetPhoneCodeResponse) httpContextEntity.responseEntity;
					if (response == null) {
						ToastUtils.showToast(thisContext, "服务器异常");
					} else {
						String status = response.getStatus();
						String message = response.getMessage();
						// Comparing with the literal first means a null status falls into the else
						// branch and shows the server message instead of throwing.
						if ("200".equals(status)) {
							// The code button is handed to a PhoneCodeTimer with 60000 and 1000
							// only after a "200" reply, so a rejected request leaves the button as
							// it was.
							new PhoneCodeTimer(60000, 1000, tv_get_verify_code)
									.start();
						} else {
							ToastUtils.showToast(thisContext, message);
						}
					}
				}
			}

			@Override
			public void onHttpRequestFailed(HttpContextEntity httpContextEntity) {
			}

		};
		HttpUtil.getInstance().doPostSimple(this, getPhoneCodeRequest,
				GetPhoneCodeResponse.class, listener);
	}

	private void SetPayPwd() {
		SetPayPwdRequest setPayPwdRequest = new SetPayPwdRequest();
		setPayPwdRequest.Name = ApiUrlManage.getName();
		setPayPwdRequest.Key = ApiUrlManage.getKey();
		setPayPwdRequest.PhoneCode = et_verify_codeString;
		setPayPwdRequest.PayPwd = et_new_passwordString;
		// The current time is URL-encoded before it is stored on the request.
		setPayPwdRequest.PostTime = URLEncoder.encode(TimeUtils
				.getCurrentTime());
		setPayPwdRequest.Token = DataHelper.GetStringWithKey(thisContext,
				"GMZX", "token");
		// The URL is built last from the already filled request, so any field it depends on must
		// be set above this line.
		setPayPwdRequest.apiUrl = ApiUrlManage
				.getSetPayPwdUrl(setPayPwdRequest);

		SimpleListener listener = new SimpleListener() {

			@Override
			public void onHttpRequestSuccess(HttpContextEntity httpContextEntity) {
				if (httpContextEntity == null) {
					ToastUtils.showToast(thisContext, "服务器异常");
				} else {
					BaseResponseEntity response = (BaseResponseEntity) httpContextEntity.responseEntity;
					if (response == null) {
						ToastUtils.showToast(thisContext, "服务器异常");
					} else {
						String status = response.getStatus();
						String message = response.getMessage();
						// On "200" the result screen opens with an icon name, a message and a
						// button label. finish() then removes this form, so Back does not return
						// to it.
						if ("200".equals(status)) {
							Intent intent = new Intent();
							intent.putExtra("ImageName", "icon_success");
							intent.putExtra("ShowMessage", "支付密码设置成功！");
							intent.putExtra("BtnWords", "确认");
							intent.setClass(thisContext, ShowResultActivity.class);
							startActivity(intent);
							finish();
						} else {
							ToastUtils.showToast(thisContext, message);
						}
					}
				}
			}

			@Override
			public void onHttpRequestFailed(HttpContextEntity httpContextEntity) {
			}

		};
		// This passes thisContext where getVerifyCode passes this; both refer to this activity.
		HttpUtil.getInstance().doPostSimple(thisContext, setPayPwdRequest,
				BaseResponseEntity.class, listener);
	}

	private void ChangePayPwd() {
		ChangePayPwdRequest changePayPwdRequest = new ChangePayPwdRequest();
		changePayPwdRequest.Name = ApiUrlManage.getName();
		changePayPwdRequest.Key = ApiUrlManage.getKey();
		changePayPwdRequest.PhoneCode = et_verify_codeString;
		changePayPwdRequest.OldPwd = et_old_passwordString;
		changePayPwdRequest.NewPwd = et_new_passwordString;
		changePayPwdRequest.PostTime = URLEncoder.encode(TimeUtils
				.getCurrentTime());
		changePayPwdRequest.Token = DataHelper.GetStringWithKey(thisContext,
				"GMZX", "token");
		changePayPwdRequest.apiUrl = ApiUrlManage
				.getChangePayPwdUrl(changePayPwdRequest);

		SimpleListener listener = new SimpleListener() {

			@Override
			public void onHttpRequestSuccess(HttpContextEntity httpContextEntity) {
				if (httpContextEntity == null) {
					ToastUtils.showToast(thisContext, "服务器异常");
				} else {
					BaseResponseEntity response = (BaseResponseEntity) httpContextEntity.responseEntity;
					if (response == null) {
						ToastUtils.showToast(thisContext, "服务器异常");
					} else {
						String status = response.getStatus();
						String message = response.getMessage();
						// Success is handled the same way as in SetPayPwd, with only the shown
						// message differing.
						if ("200".equals(status)) {
							Intent intent = new Intent();
							intent.putExtra("ImageName", "icon_success");
							intent.putExtra("ShowMessage", "支付密码修改成功！");
							intent.putExtra("BtnWords", "确认");
							intent.setClass(thisContext, ShowResultActivity.class);
							startActivity(intent);
							finish();
						} else {
							ToastUtils.showToast(thisContext, message);
						}
					}
				}
			}

			@Override
			public void onHttpRequestFailed(HttpContextEntity httpContextEntity) {
			}

		};
		HttpUtil.getInstance().doPostSimple(thisContext, changePayPwdRequest,
				BaseResponseEntity.class, listener);
	}
}
