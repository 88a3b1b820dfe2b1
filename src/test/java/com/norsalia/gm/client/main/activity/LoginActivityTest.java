/*
 * Exercises the login screen against the test server by password, by SMS code and by WeChat
 * identity. It also checks what a login leaves behind: the session in the GMZX preferences, the
 * app's login info, the push alias and which screen opens next. The static helpers type, gmzx,
 * toast and next are also used by other tests in this package. The After hook clears the two
 * static values the tests set, so one test's target screen or WeChat identity cannot leak into the
 * next.
 */
package com.norsalia.gm.client.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import cn.sharesdk.framework.Platform;

import com.norsalia.gm.client.main.AppTest;
import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.base.G;
import com.norsalia.gm.client.main.base.MyApplication;
import com.norsalia.gm.client.main.utils.DataHelper;
import com.norsalia.gm.server.Store;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Job 1: logging in by password, by SMS code and by WeChat, from the login screen. */
public class LoginActivityTest extends AppTest {

	/**
	 * Sets an EditText's text directly, with no key events.
	 */
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Reads a value the app saved in the GMZX store; the failure tests expect an empty string for
	 * token here.
	 */
	static String gmzx(String key) {
		return DataHelper.GetStringWithKey(app(), "GMZX", key);
	}

	/**
	 * Polls until the latest toast has exactly this text and returns the wait's result.
	 */
	static boolean toast(String text) {
		return waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Returns the class name of the next started screen, or null if none. Each call consumes that
	 * intent, so two calls see two separate launches.
	 */
	static String next(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	@After
	public void reset() {
		G.globalContext = null;
		Platform.setIdentity(null, null);
	}

	@Test
	public void passwordLoginStoresTheSessionAndOpensTheScreenAskedFor() {
		Store.User u = newUser("secret1");
		// Set before login; the test expects this screen to open after login and the value to be
		// cleared to null.
		G.globalContext = ForgetLoginPwd1Activity.class;
		LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
		type(a, R.id.et_phone, u.phone);
		type(a, R.id.et_password, "secret1");
		a.findViewById(R.id.tv_login).performClick();
		assertTrue(waitFor(a::isFinishing));
		assertEquals(u.token, gmzx("token"));
		assertEquals(String.valueOf(u.id), gmzx("UserId"));
		assertEquals(u.phone, gmzx("UserName"));
		assertEquals(String.valueOf(u.id), MyApplication.getLoginInfo(app()).getUserId());
		// Polled because the alias may be written after the screen has finished.
		assertTrue(waitFor(() -> String.valueOf(u.id).equals(
				app().getSharedPreferences("jpush_state", 0).getString("alias", null))));
		assertEquals(ForgetLoginPwd1Activity.class.getName(), next(a));
		assertNull(G.globalContext);
	}

	@Test
	public void passwordLoginRefusesEmptyFieldsAndAWrongPassword() {
		Store.User u = newUser("secret1");
		LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
		a.findViewById(R.id.tv_login).performClick();
		assertTrue(toast("请输入正确手机号"));
		type(a, R.id.et_phone, u.phone);
		a.findViewById(R.id.tv_login).performClick();
		assertTrue(toast("请输入密码"));
		type(a, R.id.et_password, "secret2");
		a.findViewById(R.id.tv_login).performClick();
		assertTrue(toast("用户名或密码错误"));
		assertFalse(a.isFinishing());
		// A refused login leaves both the server user's token and the saved token empty.
		assertEquals("", u.token);
		assertEquals("", gmzx("token"));
	}

	@Test
	public void codeLoginSendsACodeAndLogsTheNumberIn() {
		String phone = newUser("secret1").phone;
		LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
		// Switches the screen to code login before the number is typed.
		a.findViewById(R.id.tv_login_type).performClick();
		type(a, R.id.et_phone, phone);
		a.findViewById(R.id.tv_get_verify_code).performClick();
		assertTrue(waitFor(() -> server.store.lastCode(phone) != null));
		assertTrue(waitFor(() -> !a.findViewById(R.id.tv_get_verify_code).isEnabled()));
		// Picks a wrong code that differs from the sent one, whichever it is.
		type(a, R.id.et_verify_code, "000000".equals(server.store.lastCode(phone)) ? "111111" : "000000");
		a.findViewById(R.id.tv_login).performClick();
		assertTrue(toast("验证码错误"));
		type(a, R.id.et_verify_code, server.store.lastCode(phone));
		a.findViewById(R.id.tv_login).performClick();
		assertTrue(waitFor(a::isFinishing));
		Store.User u = server.store.byPhone(phone);
		assertEquals(u.token, gmzx("token"));
		assertEquals(phone, MyApplication.getLoginInfo(app()).getUserName());
	}

	@Test
	public void linksOpenRegistrationAndTheForgottenPassword() {
		LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
		a.findViewById(R.id.tv_register).performClick();
		assertEquals(RegisterActivity.class.getName(), next(a));
		a.findViewById(R.id.tv_forget_pwd).performClick();
		assertEquals(ForgetLoginPwd1Activity.class.getName(), next(a));
	}

	@Test
	public void weChatLoginOfAnUnboundAccountOpensBinding() {
		LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
		a.findViewById(R.id.tv_weixin_login).performClick();
		assertTrue(toast("微信授权失败"));
		// The openid is unique per run, so no account is bound to it and the binding screen opens.
		Platform.setIdentity("wx-open-" + System.nanoTime(), "wx-token");
		a.findViewById(R.id.tv_weixin_login).performClick();
		assertTrue(waitFor(a::isFinishing));
		Intent i = shadowOf(a).getNextStartedActivity();
		assertNotNull(i);
		assertEquals(Login_BindUserNameActivity.class.getName(), i.getComponent().getClassName());
		assertTrue(i.getStringExtra("openid").startsWith("wx-open-"));
		assertEquals("wx-token", i.getStringExtra("access_token"));
		assertEquals("weixin", i.getStringExtra("thiName"));
		// No session is saved until binding is done.
		assertEquals("", gmzx("token"));
	}
}
