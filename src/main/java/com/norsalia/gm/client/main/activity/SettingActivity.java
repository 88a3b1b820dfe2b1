/*
 * Settings screen that sends each row tap to another screen and refreshes the pay-password row
 * label from the server. onCreate binds the rows, labels the gesture row from the stored gesture
 * value and calls CheckPayPwd. CheckPayPwd posts a user-info request with the saved token; its
 * reply sets PayPwd and the label, and a status of "1" sends the user to the login screen. PayPwd
 * is later handed to the pay-password screen, so it stays null until that reply arrives. Logging
 * out posts a logout request and, on status "200" or "1", clears the stored session before opening
 * login.
 */
package com.norsalia.gm.client.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.base.BaseActiviyWithTitleBar;
import com.norsalia.gm.client.main.base.BaseResponseEntity;
import com.norsalia.gm.client.main.base.G;
import com.norsalia.gm.client.main.base.MyApplication;
import com.norsalia.gm.client.main.net.HttpContextEntity;
import com.norsalia.gm.client.main.net.HttpUtil;
import com.norsalia.gm.client.main.net.SimpleListener;
import com.norsalia.gm.client.main.request.LogoutRequest;
import com.norsalia.gm.client.main.request.UserInfoRequest;
import com.norsalia.gm.client.main.response.UserInfoResponse;
import com.norsalia.gm.client.main.selfview.SettingView;
import com.norsalia.gm.client.main.utils.ApiUrlManage;
import com.norsalia.gm.client.main.utils.ClickUtil;
import com.norsalia.gm.client.main.utils.DataHelper;
import com.norsalia.gm.client.main.utils.LoginUtil;
import com.norsalia.gm.client.main.utils.TimeUtils;
import com.norsalia.gm.client.main.utils.ToastUtils;

import org.apache.commons.lang3.StringUtils;

public class SettingActivity extends BaseActiviyWithTitleBar implements OnClickListener {
	Context mContext;
	/**
	 * Each row is bound in onCreate, and all of them send clicks to onClick, which picks the
	 * target by view id.
	 */
	SettingView sv_change_pwd,sv_change_safe_pwd,sv_change_phone,sv_push_setting,
	sv_userinfo,qh_shop,wl_address,sv_change_shoushi;
	private TextView tv_loginOut;

	//跳转地址
	String loadUrl = "";
	String unZipPath = "";
	public String HandPwd;

	/**
	 * Filled only by a successful user-info reply, so a tap on the pay-password row before that
	 * reply passes null as the "PayPwd" extra.
	 */
	public String PayPwd;
	@Override
	public void initTitle() {
		setLeftImg(R.drawable.icon_base_return);
		setLeftText("返回");
		setTitle("设置");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		G.mustLoginPage=true;
		mContext=this;
		setContentView(R.layout.activity_setting);
		unZipPath=mContext.getFilesDir().getAbsolutePath();

		sv_change_shoushi=findViewById(R.id.sv_change_shoushi);
		sv_change_pwd = this.findViewById(R.id.sv_change_pwd);
		sv_change_safe_pwd = this.findViewById(R.id.sv_change_safe_pwd);
		sv_change_phone = this.findViewById(R.id.sv_change_phone);
		sv_push_setting = this.findViewById(R.id.sv_push_setting);
		sv_userinfo = this.findViewById(R.id.sv_userinfo);
		qh_shop = this.findViewById(R.id.sv_quhuo_shop);
		wl_address=this.findViewById(R.id.sv_wuliu_address);
		tv_loginOut = this.findViewById(R.id.tv_loginOut);

		// The gesture row keeps its layout text unless a non-empty value is stored under
		// "key_handPwd" in the "GMZX" preferences.
		HandPwd = DataHelper.GetStringWithKey(this, "GMZX", "key_handPwd");
		if(StringUtils.isNotEmpty(HandPwd)) {
			sv_change_shoushi.setLeftText("修改手势密码");
		}

		// Blanks the pay-password label first; when no token is stored, CheckPayPwd sends nothing
		// and the label stays blank.
		sv_change_safe_pwd.setLeftText("");
		sv_change_shoushi.setOnClickListener(this);
		sv_change_pwd.setOnClickListener(this);
		sv_push_setting.setOnClickListener(this);
		sv_change_phone.setOnClickListener(this);
		tv_loginOut.setOnClickListener(this);
		qh_shop.setOnClickListener(this);
		wl_address.setOnClickListener(this);
		sv_change_safe_pwd.setOnClickListener(this);
		
		sv_userinfo.setOnClickListener(this);

		CheckPayPwd();
	}

	//获取支付密码
	public void CheckPayPwd() {
		// The dialog is shown only while a request is out; both callbacks hide it.
		String token = DataHelper.GetStringWithKey(this, "GMZX", "token");
		if(!TextUtils.isEmpty(token)) {
			ShowDialog("",false);
			//如果支付密码为空，则将"修改支付密码"改为"设置支付密码"
			if (StringUtils.isEmpty(MyApplication.getLoginInfo(mContext).getPayPwd())) {
				sv_change_safe_pwd.setLeftText("设置支付密码");
			} else {
				sv_change_safe_pwd.setLeftText("修改支付密码");
			}
			UserInfoRequest request = new UserInfoRequest();
			request.setToken(token);
			request.setName(ApiUrlManage.getName());
			request.setKey(ApiUrlManage.getKey());
			// The pattern has no separator between the day and the hour.
			request.setPostTime(TimeUtils.getCurrentTime("yyyy/MM/ddHH:mm:ss"));
			// UserInfoUrl is given the filled request, so name, key, token and time are all set
			// before this line.
			request.apiUrl = ApiUrlManage.UserInfoUrl(request);
			SimpleListener listener = new SimpleListener() {
				@Override
				public void onHttpRequestSuccess(HttpContextEntity httpContextEntity) {
					HideDialog();
					if (null == httpContextEntity) {
						ToastUtils.showToast(mContext, "服务器异常");
						return;
					}
					// The cast holds because UserInfoResponse.class is passed to doPostSimple
					// below.
					UserInfoResponse response = (UserInfoResponse) httpContextEntity.responseEntity;
					if (null == response) {
						ToastUtils.showToast(mContext, "服务器异常");
						return;
					}
					String status = response.getStatus();
					String errMsg = response.getMessage();
					if ("200".equals(status)) {
						PayPwd = response.getPayPwd();
						if (StringUtils.isEmpty(PayPwd)) {
							sv_change_safe_pwd.setLeftText("设置支付密码");
						} else {
							sv_change_safe_pwd.setLeftText("修改支付密码");
						}
					} else {
						// Status "1" is treated as a bad token: the user is logged out and sent to
						// LoginActivity. Any other non-200 status shows the server's message.
						if ("1".equals(status)) {
							LoginUtil.LoginOutForTokenErr(mContext,LoginActivity.class);
						} else {
							ToastUtils.showToast(mContext, errMsg);
						}
					}
				}

				@Override
				public void onHttpRequestFailed(HttpContextEntity httpContextEntity) {
					HideDialog();
					ToastUtils.showToast(mContext, "服务器异常");
				}
			};
			HttpUtil.getInstance().doPostSimple(mContext, request, UserInfoResponse.class, listener);
		}
	}

	private void LoginOut() {
		// Clears the shared global context before the logout request is sent, whatever the reply
		// turns out to be.
		G.globalContext=null;
		LogoutRequest request = new LogoutRequest();
		request.setName(ApiUrlManage.getName());
		request.setKey(ApiUrlManage.getKey());
		request.setToken( DataHelper.GetStringWithKey(this, "GMZX", "token"));

		request.apiUrl = ApiUrlManage.GetLoginOutApiUrl(request);

		SimpleListener listener = new SimpleListener() {
			@Override
			public void onHttpRequestSuccess(HttpContextEntity httpContextEntity) {
				if (null == httpContextEntity) {
					ToastUtils.showToast(mContext,"服务器异常");
					return;
				}
				BaseResponseEntity response = httpContextEntity.responseEntity;
				if (null == response) {
					ToastUtils.showToast(mContext,"服务器异常");
					return;
				}

				String status = response.getStatus();
				String errMsg = response.getMessage();
				// Status "1" counts as done here as well, so a rejected token still lets the local
				// logout finish.
				if ("200".equals(status)  || "1".equals(status)) {
					// 退出登录
					DataHelper.writeStrToSharedPreferences(SettingActivity.this,
							"GMZX",
							"token", "");
					DataHelper.writeStrToSharedPreferences(SettingActivity.this,
							"GMZX",
							"UserId", "");
					DataHelper.writeStrToSharedPreferences(SettingActivity.this,
							"GMZX",
							"UserName", "");
					// Empties the nickname, login info and push alias after the three preference
					// values. Then it opens login and finishes this screen, so Back does not
					// return to settings.
					MyApplication.currentUserNick = "";
					MyApplication.clearLoginInfo(SettingActivity.this);
					MyApplication.setJpushAlia("");
					Intent intent = new Intent();
					intent.setClass(SettingActivity.this, LoginActivity.class);
					startActivity(intent);
					finish();
				} else {
					ToastUtils.showToast(mContext,errMsg);
				}
			}

			@Override
			public void onHttpRequestFailed(HttpContextEntity httpContextEntity) {
				
			}
		};
		HttpUtil.getInstance().doPostSimple(this, request, BaseResponseEntity.class, listener);
	}

	@Override
	public void onClick(View v) {
		// One Intent serves every case; each branch sets its own target class.
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.sv_change_shoushi:
				intent.setClass(mContext,SettingSetHandPwdActivity.class);
				startActivity(intent);
				break;
			case R.id.sv_change_pwd://跳转到修改密码界面
				intent.setClass(this, Setting_ChangePwd_Activity.class);
				startActivity(intent);
				break;
			case R.id.sv_change_phone://跳转到验证原手机号界面
				intent.setClass(this, Setting_ValidateOldPhoneActivity.class);
				startActivity(intent);
				break;
			case R.id.sv_change_safe_pwd:
					intent.setClass(this, SettingSetPayPwdActivity.class);
					intent.putExtra("PayPwd",PayPwd);
					startActivity(intent);

				break;
			case R.id.sv_push_setting://跳转推送页面
				// A rapid repeat tap returns early, so no second screen opens. The first four
				// cases have no such guard.
				if (ClickUtil.isFastClick()) {
					return;
				}
				intent.setClass(this, SettingJPush.class);
				startActivity(intent);
				break;
			case R.id.tv_loginOut://退出本应用
				if (ClickUtil.isFastClick()) {
					return;
				}
				LoginOut();
				break;
			case R.id.sv_quhuo_shop://进入取货地址
				if (ClickUtil.isFastClick()) {
					return;
				}
				intent.setClass(mContext,WebViewActivity.class);
				// loadUrl is overwritten on each web-row tap, and only the extra carries it to
				// WebViewActivity.
				loadUrl = "file://"+unZipPath+"/center_delivery.html";
				intent.putExtra("WebViewURL",loadUrl);
				startActivity(intent);
				break;
			case R.id.sv_userinfo://进入个人信息
				if (ClickUtil.isFastClick()) {
					return;
				}
				intent.setClass(mContext,WebViewActivity.class);
				loadUrl = "file://"+unZipPath+"/center_userinfo.html";
				intent.putExtra("WebViewURL",loadUrl);
				startActivity(intent);
				break;
			case R.id.sv_wuliu_address:
				if (ClickUtil.isFastClick()) {
					return;
				}
				intent.setClass(mContext,WebViewActivity.class);
				loadUrl = "file://"+unZipPath+"/center_myaddress.html";
				intent.putExtra("WebViewURL",loadUrl);
				startActivity(intent);
				break;
		}
	}
}
