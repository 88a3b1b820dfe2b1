/*
 * Binds a third-party login (the openid, access_token and name passed in as Intent extras) to a
 * phone number confirmed by an SMS code. Tapping the code button validates the phone and posts a
 * code request. On status "200" that request starts a 60-second countdown on the button. The
 * confirm button needs both fields filled, then posts the bind request. On success it stores the
 * returned token, UserId and UserName under the "GMZX" preferences, opens any class left in
 * G.globalContext, and finishes. A separate helper logs in to the chat SDK and, on success, loads
 * groups and conversations and seeds placeholder contacts.
 */
package com.norsalia.gm.client.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.applib.controller.User;
import com.easemob.applib.controller.UserDao;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.base.BaseActiviyWithTitleBar;
import com.norsalia.gm.client.main.base.G;
import com.norsalia.gm.client.main.base.MyApplication;
import com.norsalia.gm.client.main.net.HttpContextEntity;
import com.norsalia.gm.client.main.net.HttpUtil;
import com.norsalia.gm.client.main.net.SimpleListener;
import com.norsalia.gm.client.main.request.GetPhoneCodeRequest;
import com.norsalia.gm.client.main.request.ThiBindCountRequest;
import com.norsalia.gm.client.main.response.GetPhoneCodeResponse;
import com.norsalia.gm.client.main.response.ThiBindCountResponse;
import com.norsalia.gm.client.main.utils.ApiUrlManage;
import com.norsalia.gm.client.main.utils.DataHelper;
import com.norsalia.gm.client.main.utils.PhoneCodeTimer;
import com.norsalia.gm.client.main.utils.StringManage;
import com.norsalia.gm.client.main.utils.ToastUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class Login_BindUserNameActivity extends BaseActiviyWithTitleBar implements View.OnClickListener {
	private String et_old_passwordString;
	private String et_new_passwordString;
	private String et_ensure_new_passwordString;
	private EditText et_phone;
	private EditText et_verify_code;
	private Button btn_safe_pwd_manage_ok;
	private TextView tv_get_verify_code;
	private String et_verify_codeString;
	private String iphoneString;
	private Context thisContext;
	// 参数
	private String thiIdString;
	private String thiTokenString;
	private String thiNameString;
	private Boolean isSetNewPayPwd = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bindusername);
		thisContext = this;
		Intent intent = getIntent();
		// The caller must supply these three extras; a missing extra leaves its field null, and a
		// null access token makes URLEncoder.encode throw a NullPointerException when the bind
		// request is built.
		thiIdString = intent.getStringExtra("openid");
		thiTokenString = intent.getStringExtra("access_token");
		thiNameString = intent.getStringExtra("thiName");
		initView();
	}

	@Override
	public void initTitle() {
		setLeftImg(R.drawable.icon_base_return);
		setTitle("帐号绑定");
	}

	public void initView() {
		et_phone = findViewById(R.id.et_phone);
		et_verify_code = findViewById(R.id.et_verify_code);
		btn_safe_pwd_manage_ok = findViewById(R.id.btn_safe_pwd_manage_ok);
		tv_get_verify_code = findViewById(R.id.tv_get_verify_code);
		tv_get_verify_code.setOnClickListener(this);
		btn_safe_pwd_manage_ok.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		int resId = view.getId();
		switch (resId) {
		case R.id.btn_safe_pwd_manage_ok:
			et_verify_codeString = et_verify_code.getText().toString();
			iphoneString = et_phone.getText().toString();
			// StringUtils.isNotEmpty rejects null and "" only, so a field of just spaces passes.
			// The phone format is not checked here, unlike in getVerifyCode.
			if (StringUtils.isNotEmpty(iphoneString)
					&& StringUtils.isNotEmpty(et_verify_codeString)) {
				requestCodeApiData();
			} else {
				ToastUtils.showToast(thisContext, "信息填写不完整");
			}
			break;
		case R.id.tv_get_verify_code:
			getVerifyCode();
			break;
		default:
			break;
		}

	}

	private void getVerifyCode() {
		final String phone = et_phone.getText().toString();
		// The format check runs before any request is built, so a bad number never reaches the
		// server and the countdown never starts.
		if (!StringManage.IsPhoneNumber(phone)) {
			ToastUtils.showToast(this, "请输入正确手机号");
			return;
		}
		GetPhoneCodeRequest getPhoneCodeRequest = new GetPhoneCodeRequest();
		getPhoneCodeRequest.Name = ApiUrlManage.getName();
		getPhoneCodeRequest.Key = ApiUrlManage.getKey();
		getPhoneCodeRequest.Phone = phone;
		getPhoneCodeRequest.Type = "reg";
		// The URL is built from the already filled request, so Name, Key, Phone and Type must be
		// set before this call.
		getPhoneCodeRequest.apiUrl = ApiUrlManage
				.getVerifyCodeUrl(getPhoneCodeRequest);

		SimpleListener listener = new SimpleListener() {
			@Override
			public void onHttpRequestSuccess(HttpContextEntity object) {
				if (object == null) {
					ToastUtils.showToast(thisContext, "服务器异常");
					return;
				}
				GetPhoneCodeResponse response = (GetPhoneCodeResponse) object.responseEntity;
				if (response == null) {
					ToastUtils.showToast(thisContext, "服务器异常");
					return;
				}

				String status = response.getStatus();
				String message = response.getMessage();
				// Only the exact string "200" counts as success; any other status shows the
				// server's message and leaves the button usable for another try.
				if ("200".equals(status)) {
					// 开始倒计时
					PhoneCodeTimer timer = new PhoneCodeTimer(60 * 1000, 1000,
							tv_get_verify_code);
					timer.start();
				} else {
					ToastUtils.showToast(thisContext, message);
				}
			}

			@Override
			public void onHttpRequestFailed(HttpContextEntity object) {

			}
		};
		HttpUtil.getInstance().doPostSimple(this, getPhoneCodeRequest,
				GetPhoneCodeResponse.class, listener);
	}

	private void requestCodeApiData() {
		ThiBindCountRequest thiBindCountRequest = new ThiBindCountRequest();
		thiBindCountRequest.Name = ApiUrlManage.getName();
		thiBindCountRequest.Key = ApiUrlManage.getKey();
		thiBindCountRequest.UserName = et_phone.getText().toString();
		thiBindCountRequest.thiId = thiIdString;
		// The token and device model are URL-encoded because they are placed in the request URL.
		// The single-argument encode uses the platform default charset. The phone, code, id and
		// name are passed as typed.
		thiBindCountRequest.thiToken = URLEncoder.encode(thiTokenString);
		thiBindCountRequest.thiName = thiNameString;
		thiBindCountRequest.PhoneCode = et_verify_code.getText().toString();
		thiBindCountRequest.PhoneModel = URLEncoder.encode(Build.MODEL);
		// As with the code request, the URL is derived from the filled fields, so this assignment
		// must stay after them.
		thiBindCountRequest.apiUrl = ApiUrlManage
				.getThiBindCount(thiBindCountRequest);
		SimpleListener simplelistener = new SimpleListener() {
			@Override
			public void onHttpRequestSuccess(HttpContextEntity object) {
				if (object == null) {
					ToastUtils.showToast(thisContext, "服务器异常");
					return;
				}
				ThiBindCountResponse response = (ThiBindCountResponse) object.responseEntity;
				if (response == null) {
					ToastUtils.showToast(thisContext, "服务器异常");
					return;
				}
				String status = response.getStatus();
				String message = response.getMessage();
				if ("200".equals(status)) {
					String token = response.getToken();
					String UserId = response.getUserId();
					response.getHxCount();
					response.getHxPwd();
					String UserName = response.getUsername();
					// This flag is set before the credentials are written, so any later
					// login-status check finds the token, UserId and UserName stored below.
					MyApplication.getInstance().CanCheckLoginStatusFromApi = true;
					// All three values go into the same "GMZX" preference file, under the keys
					// "token", "UserId" and "UserName".
					DataHelper.writeStrToSharedPreferences(thisContext, "GMZX",
							"token", token);
					DataHelper.writeStrToSharedPreferences(thisContext, "GMZX",
							"UserId", UserId);
					DataHelper.writeStrToSharedPreferences(thisContext, "GMZX",
							"UserName", UserName);
					DataHelper.GetStringWithKey(thisContext, "GMZX", "UserId");
					// When G.globalContext is set, it is used as the target class of an explicit
					// Intent and then cleared, so that redirect happens once only.
					if (G.globalContext != null) {
						Intent i = new Intent();
						i.setClass(thisContext, G.globalContext);
						startActivity(i);
						G.globalContext = null;
					}
					ToastUtils.showToast(thisContext, "微信登录成功！");
					// The toast is shown with this activity's context just before finish closes
					// the bind screen.
					finish();
				} else {
					ToastUtils.showToast(thisContext, message);
					return;
				}
			}

			@Override
			public void onHttpRequestFailed(HttpContextEntity object) {

			}
		};
		HttpUtil.getInstance().doPostSimple(thisContext, thiBindCountRequest,
				ThiBindCountResponse.class, simplelistener);
	}

	/**
	 * Logs in to the chat SDK with the given credentials. On success it stores them in
	 * MyApplication, pushes the current nickname, and loads groups, conversations and the
	 * placeholder contacts.
	 */
	private void LoginHuanxin(final String currentUsername,
			final String currentPassword) {
		EMChatManager.getInstance().login(currentUsername, currentPassword,
				new EMCallBack() {

					@Override
					public void onSuccess() {
						MyApplication.getInstance().setUserName(
								currentUsername);
						MyApplication.getInstance().setPassword(
								currentPassword);

						// 更新currentUserNick
						String newNick = MyApplication.currentUserNick;
						// The nickname is sent only when non-empty, and a rejected update is only
						// logged, so it does not fail the login.
						if (StringManage.IsNotNullAndEmty(newNick)) {
							// 更新环信昵称
							if (!EMChatManager.getInstance()
									.updateCurrentUserNick(newNick)) {
								Log.d("dtgmzx", "更新环信昵称失败！");
							}
						}
						// Any exception while loading groups, conversations or contacts logs the
						// user out and shows a failure toast. The toast is posted through
						// runOnUiThread because Toast must be shown on the UI thread.
						try {
							EMGroupManager.getInstance().loadAllGroups();
							EMChatManager.getInstance()
									.loadAllConversations();
							initializeContacts();
						} catch (Exception e) {
							e.printStackTrace();
							runOnUiThread(new Runnable() {
								public void run() {
									MyApplication.getInstance().logout(null);
									Toast.makeText(getApplicationContext(),
											R.string.login_failure_failed, Toast.LENGTH_LONG)
											.show();
								}
							});
						}
					}

					@Override
					public void onProgress(int progress, String status) {

					}

					@Override
					public void onError(int code, final String message) {
						Log.i("main", message);
					}
				});
	}

	// 初始化好友信息
	private void initializeContacts() {
		// Builds three pseudo-contacts for the notification, group chat and robot entries. Each
		// map key equals that user's username, so lookups by username find the entry. The map
		// replaces the in-memory contact list and is also saved through UserDao.
		Map<String, User> userlist = new HashMap<String, User>();
		// 添加user"申请与通知"
		User newFriends = new User();
		newFriends.setUsername("item_new_friends");
		String strChat = getResources().getString(
				R.string.Application_and_notify);
		newFriends.setNick(strChat);

		userlist.put("item_new_friends", newFriends);
		// 添加"群聊"
		User groupUser = new User();
		String strGroup = getResources().getString(R.string.group_chat);
		groupUser.setUsername("item_groups");
		groupUser.setNick(strGroup);
		groupUser.setHeader("");
		userlist.put("item_groups", groupUser);

		// 添加"机器人"
		User robotUser = new User();
		String strRobot = getResources().getString(R.string.robot_chat);
		robotUser.setUsername("item_robots");
		robotUser.setNick(strRobot);
		robotUser.setHeader("");
		userlist.put("item_robots", robotUser);

		// 存入内存
		MyApplication.getInstance().setContactList(userlist);
		// 存入db
		UserDao dao = new UserDao(thisContext);
		// The DAO takes a List, so the map's values are copied into a new ArrayList.
		List<User> users = new ArrayList<User>(userlist.values());
		dao.saveContactList(users);
	}

}
