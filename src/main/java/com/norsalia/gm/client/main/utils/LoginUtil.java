/*
 * Login state is the "token" value in "GMZX", and any non-blank token counts as logged in. Logout
 * clears the token, user id, nickname and stored login info, resets the push alias, shows a notice
 * and then opens the login screen. RedirectToLoginActivity stores its target in G.globalContext
 * before it opens LoginActivity.
 */
package com.norsalia.gm.client.main.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.norsalia.gm.client.main.activity.LoginActivity;
import com.norsalia.gm.client.main.base.G;
import com.norsalia.gm.client.main.base.MyApplication;

/**
 * 内容摘要：登录状态（GMZX 的 "token"）与跳转登录
 */
public class LoginUtil {

	/**
	 * 登录令牌，未登录时为 ""
	 */
	public static String GetToken(Context context) {
		String token = DataHelper.GetStringWithKey(context, "GMZX", "token");
		// null becomes "", so callers get a string they can check without a null test.
		return token == null ? "" : token;
	}

	/**
	 * 有登录令牌即为已登录
	 */
	public static boolean isLogin(Context context) {
		return StringManage.IsNotNullAndEmty(GetToken(context));
	}

	/**
	 * 令牌失效：清除本地登录信息并打开登录界面（loginActivity 为 null 时用 LoginActivity）
	 */
	public static void LoginOutForTokenErr(Context context, Class<?> loginActivity) {
		DataHelper.writeStrToSharedPreferences(context, "GMZX", "token", "");
		DataHelper.writeStrToSharedPreferences(context, "GMZX", "UserId", "");
		MyApplication.currentUserNick = "";
		MyApplication.clearLoginInfo(context);
		MyApplication.setJpushAlia("");
		ToastUtils.showToast(context, "登录已失效，请重新登录");
		startLogin(context, loginActivity != null ? loginActivity : LoginActivity.class);
	}

	/**
	 * 打开登录界面，登录成功后进入 target（G.globalContext），target 为 null 时登录后回到原界面
	 */
	public static void RedirectToLoginActivity(Context context, Class<?> target) {
		G.globalContext = target;
		startLogin(context, LoginActivity.class);
	}

	private static void startLogin(Context context, Class<?> cls) {
		Intent intent = new Intent(context, cls);
		// Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
