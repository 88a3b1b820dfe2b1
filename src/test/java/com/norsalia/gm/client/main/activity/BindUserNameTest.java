/*
 * Drives the two WeChat binding screens with Robolectric against the test server's store, typing
 * into fields, clicking buttons and polling with waitFor until each request lands. The first test
 * binds an existing phone account at login. It then logs in by WeChat alone to show the binding is
 * found. The second test binds a phone that has no account yet.
 */
package com.norsalia.gm.client.main.activity;

import static com.norsalia.gm.client.main.activity.LoginActivityTest.gmzx;
import static com.norsalia.gm.client.main.activity.LoginActivityTest.toast;
import static com.norsalia.gm.client.main.activity.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.sharesdk.framework.Platform;

import com.norsalia.gm.client.main.AppTest;
import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.utils.DataHelper;
import com.norsalia.gm.server.Store;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 4: binding a WeChat id to a phone account, after which WeChat login logs that account in. */
public class BindUserNameTest extends AppTest {

	/**
	 * Every launch carries an openid, an access token containing '/' and '+', and the third-party
	 * name "weixin".
	 */
	private static Intent weixin(Class<?> screen, String openid) {
		return new Intent(app(), screen).putExtra("openid", openid).putExtra("access_token", "tok/en+1")
				.putExtra("thiName", "weixin");
	}

	@After
	public void reset() {
		// Clears the WeChat identity set by the first test so that later tests start without one.
		Platform.setIdentity(null, null);
	}

	@Test
	public void bindingAtLoginSignsInAndLaterWeChatLoginsFindTheAccount() {
		Store.User u = newUser("secret1");
		String openid = "wx-" + System.nanoTime();
		Login_BindUserNameActivity a = Robolectric.buildActivity(Login_BindUserNameActivity.class,
				weixin(Login_BindUserNameActivity.class, openid)).setup().get();
		type(a, R.id.et_phone, u.phone);
		a.findViewById(R.id.btn_safe_pwd_manage_ok).performClick();
		// With only the phone filled in, the screen must refuse to submit.
		assertTrue(toast("信息填写不完整"));
		a.findViewById(R.id.tv_get_verify_code).performClick();
		assertTrue(waitFor(() -> server.store.lastCode(u.phone) != null));
		String code = server.store.lastCode(u.phone);
		// Types a code that is sure to differ from the real one, so the wrong-code toast is
		// certain.
		type(a, R.id.et_verify_code, code.equals("000000") ? "111111" : "000000");
		a.findViewById(R.id.btn_safe_pwd_manage_ok).performClick();
		assertTrue(toast("验证码错误"));
		type(a, R.id.et_verify_code, code);
		a.findViewById(R.id.btn_safe_pwd_manage_ok).performClick();
		assertTrue(waitFor(a::isFinishing));
		assertTrue(toast("微信登录成功！"));
		assertEquals(u.token, gmzx("token"));
		assertEquals(u.phone, gmzx("UserName"));
		assertTrue(u.thirdIds.contains("weixin:" + openid));

		// Blanks the saved token so that the token checked below can only come from the WeChat
		// login.
		DataHelper.writeStrToSharedPreferences(app(), "GMZX", "token", "");
		// Same openid with a different access token: the account must be found by openid.
		Platform.setIdentity(openid, "another-token");
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		login.findViewById(R.id.tv_weixin_login).performClick();
		assertTrue(waitFor(login::isFinishing));
		assertEquals(u.token, gmzx("token"));
		assertEquals(String.valueOf(u.id), gmzx("UserId"));
	}

	@Test
	public void bindUserNameSendsACodeThenBinds() {
		String phone = RegisterActivityTest.freshPhone();
		String openid = "wx-" + System.nanoTime();
		BindUserNameActivity a = Robolectric.buildActivity(BindUserNameActivity.class,
				weixin(BindUserNameActivity.class, openid)).setup().get();
		// A three-digit number fails the phone check, and the screen warns.
		type(a, R.id.et_phone, "123");
		a.findViewById(R.id.tv_get_verify_code).performClick();
		assertTrue(toast("请输入正确手机号"));
		type(a, R.id.et_phone, phone);
		a.findViewById(R.id.tv_get_verify_code).performClick();
		assertTrue(waitFor(() -> server.store.lastCode(phone) != null));
		assertTrue(waitFor(() -> !a.findViewById(R.id.tv_get_verify_code).isEnabled()));
		// Sending a code creates no account. The binding does, as the checks below show.
		assertEquals(null, server.store.byPhone(phone));
		type(a, R.id.et_verify_code, server.store.lastCode(phone));
		a.findViewById(R.id.btn_safe_pwd_manage_ok).performClick();
		assertTrue(waitFor(a::isFinishing));
		assertTrue(toast("绑定成功"));
		assertTrue(server.store.byPhone(phone).thirdIds.contains("weixin:" + openid));
		assertFalse(server.store.byPhone(phone).token.isEmpty());
	}
}
