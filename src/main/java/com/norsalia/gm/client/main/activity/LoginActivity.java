/*
 * Signs the user in by one of three routes and sends every successful login into loginOk. Phone
 * and password go out through HttpUtil, phone and SMS code through RequstClient, and WeChat goes
 * through ShareSDK authorization followed by an openid login. The WeChat route takes two hops: the
 * ShareSDK callbacks post messages that handleMessage receives, and handleMessage then starts
 * thiLogin. The mode label flips isCodeLogin, which decides whether the login button runs
 * codeLogin or pwdLogin. loginOk writes the session and consumes the shared G.globalContext
 * target.
 */
package com.norsalia.gm.client.main.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.mob.tools.utils.UIHandler;
import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.api.CustomResponseHandler;
import com.norsalia.gm.client.main.api.RequstClient;
import com.norsalia.gm.client.main.base.BaseActiviyWithTitleBar;
import com.norsalia.gm.client.main.base.G;
import com.norsalia.gm.client.main.base.MyApplication;
import com.norsalia.gm.client.main.bean.LoginInfo;
import com.norsalia.gm.client.main.net.HttpContextEntity;
import com.norsalia.gm.client.main.net.HttpUtil;
import com.norsalia.gm.client.main.net.SimpleListener;
import com.norsalia.gm.client.main.request.LoginRequest;
import com.norsalia.gm.client.main.request.ThiLoginRequest;
import com.norsalia.gm.client.main.response.LoginResponse;
import com.norsalia.gm.client.main.response.ThiLoginResponse;
import com.norsalia.gm.client.main.utils.ApiUrlManage;
import com.norsalia.gm.client.main.utils.DataHelper;
import com.norsalia.gm.client.main.utils.Md5Crypt;
import com.norsalia.gm.client.main.utils.PhoneCodeTimer;
import com.norsalia.gm.client.main.utils.StringManage;
import com.norsalia.gm.client.main.utils.ToastUtils;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页：帐号密码登录、手机验证码登录、微信登录。
 * 登录成功后保存会话（GMZX token/UserId/UserName 与 LoginInfo），设置推送别名，
 * 有 G.globalContext 时打开该页面，然后关闭本页回到来时的页面。
 * 微信号尚未绑定手机时转到 Login_BindUserNameActivity 绑定并登录。
 */
public class LoginActivity extends BaseActiviyWithTitleBar implements View.OnClickListener,
		PlatformActionListener, Handler.Callback {

	/**
	 * Message codes for the three ShareSDK callbacks; handleMessage switches on them, so each
	 * sender and its case must use the same value.
	 */
	private static final int MSG_AUTH_CANCEL = 1;
	private static final int MSG_AUTH_ERROR = 2;
	private static final int MSG_AUTH_COMPLETE = 3;

	private EditText et_phone, et_password, et_verify_code;
	private View ll_login_code;
	private TextView tv_get_verify_code, tv_login_type;

	/** false: 帐号密码登录；true: 手机验证码登录 */
	private boolean isCodeLogin = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		et_phone = findViewById(R.id.et_phone);
		et_password = findViewById(R.id.et_password);
		et_verify_code = findViewById(R.id.et_verify_code);
		ll_login_code = findViewById(R.id.ll_login_code);
		tv_get_verify_code = findViewById(R.id.tv_get_verify_code);
		tv_login_type = findViewById(R.id.tv_login_type);
		tv_get_verify_code.setOnClickListener(this);
		tv_login_type.setOnClickListener(this);
		findViewById(R.id.tv_login).setOnClickListener(this);
		findViewById(R.id.tv_register).setOnClickListener(this);
		findViewById(R.id.tv_forget_pwd).setOnClickListener(this);
		findViewById(R.id.tv_weixin_login).setOnClickListener(this);
		// showPhone is also called from onNewIntent, so a phone number passed on the first launch
		// or on a later return both end up in the phone field.
		showPhone(getIntent());
	}

	@Override
	public void initTitle() {
		setLeftImg(R.drawable.icon_base_return);
		setTitle("登录");
	}

	// 注册成功后带着手机号回到这里
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes any later getIntent return this newer intent instead of the one the
		// activity was created with.
		setIntent(intent);
		showPhone(intent);
	}

	private void showPhone(Intent intent) {
		String phone = intent.getStringExtra(RegisterActivity.PHONE_NUMBER);
		if (StringManage.IsNotNullAndEmty(phone)) {
			et_phone.setText(phone);
		}
	}

	@Override
	public void onClick(View v) {
		// Every button on the page is routed through this one switch by view id; an id missing
		// from it is silently ignored.
		switch (v.getId()) {
		case R.id.tv_login:
			if (isCodeLogin) {
				codeLogin();
			} else {
				pwdLogin();
			}
			break;
		case R.id.tv_get_verify_code:
			getLoginCode();
			break;
		case R.id.tv_login_type:// 切换登录方式
			// Each tap flips the mode. In code mode the code row is shown and the password field
			// hidden, and the label then names the other mode, so it reads "密码登录" while code login
			// is active.
			isCodeLogin = !isCodeLogin;
			ll_login_code.setVisibility(isCodeLogin ? View.VISIBLE : View.GONE);
			et_password.setVisibility(isCodeLogin ? View.GONE : View.VISIBLE);
			tv_login_type.setText(isCodeLogin ? "密码登录" : "验证码登录");
			break;
		case R.id.tv_register:
			startActivity(new Intent(this, RegisterActivity.class));
			break;
		case R.id.tv_forget_pwd:
			startActivity(new Intent(this, ForgetLoginPwd1Activity.class));
			break;
		case R.id.tv_weixin_login:
			// showUser(null) starts authorization; the outcome comes back through onComplete,
			// onError or onCancel because this activity is registered as the listener just above.
			Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
			wechat.setPlatformActionListener(this);
			wechat.SSOSetting(false);
			wechat.showUser(null);
			break;
		}
	}

	/**
	 * 帐号密码登录
	 */
	private void pwdLogin() {
		String phone = et_phone.getText().toString().trim();
		String pwd = et_password.getText().toString();
		// Checks run phone first and then password, and the first one that fails shows a toast and
		// stops, so no request is sent.
		if (!StringManage.IsPhoneNumber(phone)) {
			ToastUtils.showToast(this, "请输入正确手机号");
			return;
		}
		if (!StringManage.IsNotNullAndEmty(pwd)) {
			ToastUtils.showToast(this, "请输入密码");
			return;
		}
		LoginRequest request = new LoginRequest();
		request.Name = ApiUrlManage.getName();
		request.Key = ApiUrlManage.getKey();
		request.UserName = phone;
		// The password and the device model are URL-encoded before they go into the request; the
		// phone number is sent as typed, minus surrounding spaces.
		request.Password = URLEncoder.encode(pwd);
		request.PhoneModel = URLEncoder.encode(Build.MODEL);
		// The timestamp is the local time as 14 digits, year through second. It feeds the sign on
		// the next line, so both must come from the same value.
		request.timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		// The sign is the MD5 of the phone, the timestamp and a fixed suffix, in that order.
		// Changing the order or trimming the phone differently would change the digest.
		request.sign = Md5Crypt.MD5(phone + request.timeStamp + "YOUR_SIGN_SALT");
		// The URL is built from the filled request, so this line must stay after every field has
		// been set.
		request.apiUrl = ApiUrlManage.getLoginUrl(request);
		HttpUtil.getInstance().doPostSimple(this, request, LoginResponse.class, new SimpleListener() {
			@Override
			public void onHttpRequestSuccess(HttpContextEntity object) {
				// A null context or a null entity is treated as a server error and only shows a
				// toast.
				LoginResponse response = object == null ? null : (LoginResponse) object.responseEntity;
				if (response == null) {
					ToastUtils.showToast(LoginActivity.this, "服务器异常");
					return;
				}
				// Only the status "200" counts as success; any other status shows the server's
				// message, and the user stays on this page.
				if ("200".equals(response.getStatus())) {
					LoginInfo info = new LoginInfo();
					info.setUserId(response.getUserId());
					info.setUserName(response.getUsername());
					loginOk(response.getToken(), info);
				} else {
					ToastUtils.showToast(LoginActivity.this, response.getMessage());
				}
			}

			@Override
			public void onHttpRequestFailed(HttpContextEntity object) {
			}
		});
	}

	/**
	 * 获取登录验证码
	 */
	private void getLoginCode() {
		String phone = et_phone.getText().toString().trim();
		if (!StringManage.IsPhoneNumber(phone)) {
			ToastUtils.showToast(this, "请输入正确手机号");
			return;
		}
		// When the server answers "200", a timer counting down 60000 ms in 1000 ms steps takes
		// over the get-code label. Any other status shows the server's message.
		RequstClient.loginCode(phone, new CustomResponseHandler(this) {
			@Override
			public void onRefreshData(String result) {
				super.onRefreshData(result);
				try {
					JSONObject jo = new JSONObject(result);
					if ("200".equals(jo.getString("Status"))) {
						new PhoneCodeTimer(60000, 1000, tv_get_verify_code).start();
					} else {
						ToastUtils.showToast(LoginActivity.this, jo.getString("Message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 手机验证码登录
	 */
	private void codeLogin() {
		String phone = et_phone.getText().toString().trim();
		String code = et_verify_code.getText().toString().trim();
		if (!StringManage.IsPhoneNumber(phone)) {
			ToastUtils.showToast(this, "请输入正确手机号");
			return;
		}
		if (!StringManage.IsNotNullAndEmty(code)) {
			ToastUtils.showToast(this, "请输入手机验证码！");
			return;
		}
		RequstClient.login(phone, code, new CustomResponseHandler(this) {
			@Override
			public void onRefreshData(String result) {
				super.onRefreshData(result);
				// Cuts two characters off each end before parsing. For example, a 10-character
				// reply keeps characters 2 through 7, and that inner text must be a single JSON
				// object.
				String json = result.substring(2, result.length() - 2);
				try {
					JSONObject jo = new JSONObject(json);
					// Success here is s_type "1". The token comes from usersafety, and the same
					// trimmed JSON is mapped by Gson into LoginInfo, so its field names must match
					// the reply's keys.
					if ("1".equals(jo.getString("s_type"))) {
						loginOk(jo.getString("usersafety"), new Gson().fromJson(json, LoginInfo.class));
					} else {
						ToastUtils.showToast(LoginActivity.this, jo.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 微信授权结果在 ShareSDK 的线程回来，转到主线程处理
	 */
	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		// Only the completion message carries the Platform, because handleMessage needs it to read
		// the openid and token; the error and cancel messages carry just their code.
		Message msg = new Message();
		msg.what = MSG_AUTH_COMPLETE;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		Message msg = new Message();
		msg.what = MSG_AUTH_ERROR;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		Message msg = new Message();
		msg.what = MSG_AUTH_CANCEL;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_AUTH_CANCEL:
			ToastUtils.showToast(this, "已取消微信登录");
			break;
		case MSG_AUTH_ERROR:
			ToastUtils.showToast(this, "微信授权失败");
			break;
		case MSG_AUTH_COMPLETE:
			Platform platform = (Platform) msg.obj;
			// The platform's stored user id is used as the WeChat openid and its stored token as
			// the access token for the server login.
			thiLogin(platform.getDb().getUserId(), platform.getDb().getToken());
			break;
		}
		return false;
	}

	/**
	 * 用微信的 openid 登录；尚未绑定手机的微信号先去绑定
	 */
	private void thiLogin(final String openid, final String accessToken) {
		ThiLoginRequest request = new ThiLoginRequest();
		request.Name = ApiUrlManage.getName();
		request.Key = ApiUrlManage.getKey();
		request.thiId = openid;
		// The access token is URL-encoded but the openid is sent as is; thiName "weixin" marks the
		// request as a WeChat login.
		request.thiToken = URLEncoder.encode(accessToken);
		request.thiName = "weixin";
		request.PhoneModel = URLEncoder.encode(Build.MODEL);
		request.apiUrl = ApiUrlManage.getThiLogin(request);
		HttpUtil.getInstance().doPostSimple(this, request, ThiLoginResponse.class, new SimpleListener() {
			@Override
			public void onHttpRequestSuccess(HttpContextEntity object) {
				ThiLoginResponse response = object == null ? null : (ThiLoginResponse) object.responseEntity;
				if (response == null) {
					ToastUtils.showToast(LoginActivity.this, "服务器异常");
					return;
				}
				String status = response.getStatus();
				// Status "2" means the WeChat account has no phone bound yet. The openid, token
				// and thiName are passed on to the bind page, and this page is closed instead of
				// logging in.
				if ("200".equals(status)) {
					LoginInfo info = new LoginInfo();
					info.setUserId(response.getUserId());
					info.setUserName(response.getUsername());
					ToastUtils.showToast(LoginActivity.this, "微信登录成功！");
					loginOk(response.getToken(), info);
				} else if ("2".equals(status)) {// 未绑定手机号
					Intent intent = new Intent(LoginActivity.this, Login_BindUserNameActivity.class);
					intent.putExtra("openid", openid);
					intent.putExtra("access_token", accessToken);
					intent.putExtra("thiName", "weixin");
					startActivity(intent);
					finish();
				} else {
					ToastUtils.showToast(LoginActivity.this, response.getMessage());
				}
			}

			@Override
			public void onHttpRequestFailed(HttpContextEntity object) {
			}
		});
	}

	/**
	 * 保存会话，设置推送别名，回到要去的页面
	 */
	private void loginOk(String token, LoginInfo info) {
		// Steps run in order: set the status-check flag, store the token, UserId and UserName in
		// GMZX, save LoginInfo, set the nickname, set the JPush alias to the user id, then handle
		// the return target.
		MyApplication.getInstance().CanCheckLoginStatusFromApi = true;
		DataHelper.writeStrToSharedPreferences(this, "GMZX", "token", token);
		DataHelper.writeStrToSharedPreferences(this, "GMZX", "UserId", info.getUserId());
		DataHelper.writeStrToSharedPreferences(this, "GMZX", "UserName", info.getUserName());
		MyApplication.saveLoginInfo(this, info);
		// The nickname is only overwritten when the new one is non-empty, so a login reply without
		// a nickname keeps the previous value.
		if (StringManage.IsNotNullAndEmty(info.getNickName())) {
			MyApplication.currentUserNick = info.getNickName();
		}
		MyApplication.setJpushAlia(info.getUserId());
		if (G.globalContext != null) {
			Intent i = new Intent();
			i.setClass(this, G.globalContext);
			startActivity(i);
			// The target is cleared once it has been opened, so a later login from anywhere else
			// does not reopen the same page.
			G.globalContext = null;
		}
		finish();
	}
}
