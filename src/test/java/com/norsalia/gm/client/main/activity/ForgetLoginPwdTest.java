/*
 * Walks the two-step password reset against the test server. The first screen asks for an SMS code
 * and checks it, then hands the phone number to the second screen. That screen sets the new
 * password and opens the result screen. The test ends by logging in twice through the real login
 * screen: the old password must be refused and the new one accepted. A second test shows that an
 * unregistered number gets no code.
 */
package com.norsalia.gm.client.main.activity;

import static com.norsalia.gm.client.main.activity.LoginActivityTest.toast;
import static com.norsalia.gm.client.main.activity.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.norsalia.gm.client.main.AppTest;
import com.norsalia.gm.client.main.R;
import com.norsalia.gm.server.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Job 3: the forgotten password: a code, its check, a new password that logs in where the old one no longer does. */
public class ForgetLoginPwdTest extends AppTest {

	/**
	 * Logs in from a fresh login screen and reports whether it finished. The toast is reset first,
	 * so the wait ends on this attempt's outcome (a finish or a new toast) rather than on a toast
	 * left from earlier.
	 */
	private static boolean logsIn(String phone, String pwd) {
		ShadowToast.reset();
		LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
		type(a, R.id.et_phone, phone);
		type(a, R.id.et_password, pwd);
		a.findViewById(R.id.tv_login).performClick();
		waitFor(() -> a.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
		return a.isFinishing();
	}

	@Test
	public void resetsThePasswordBySmsCode() {
		Store.User u = newUser("oldpwd1");
		ForgetLoginPwd1Activity a = Robolectric.setupActivity(ForgetLoginPwd1Activity.class);
		type(a, R.id.et_phone, u.phone);
		a.findViewById(R.id.tv_get_verify_code).performClick();
		// Waiting for the stored code and then for the disabled button shows the request reached
		// the server and the button was locked afterwards.
		assertTrue(waitFor(() -> server.store.lastCode(u.phone) != null));
		assertTrue(waitFor(() -> !a.findViewById(R.id.tv_get_verify_code).isEnabled()));
		String code = server.store.lastCode(u.phone);
		// Pressing next step with no code typed is refused first.
		a.findViewById(R.id.tv_nextStep).performClick();
		assertTrue(toast("请输入手机验证码！"));
		// Picks a wrong code that surely differs from the real one: 111111 if the real code is
		// 000000, otherwise 000000.
		type(a, R.id.et_verify_code, code.equals("000000") ? "111111" : "000000");
		a.findViewById(R.id.tv_nextStep).performClick();
		assertTrue(toast("验证码错误"));
		type(a, R.id.et_verify_code, code);
		a.findViewById(R.id.tv_nextStep).performClick();
		assertTrue(waitFor(a::isFinishing));
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(ForgetLoginPwd2Activity.class.getName(), i.getComponent().getClassName());

		ForgetLoginPwd2Activity b = Robolectric.buildActivity(ForgetLoginPwd2Activity.class, i).setup().get();
		// The phone number reaches the second screen only through the intent.
		assertEquals(u.phone, ((TextView) b.findViewById(R.id.tv_phone)).getText().toString());
		type(b, R.id.et_newPwd, "newpwd2");
		type(b, R.id.et_surePwd, "newpwd3");
		b.findViewById(R.id.tv_changeBtn).performClick();
		assertTrue(toast("两次输入的密码不一致"));
		type(b, R.id.et_surePwd, "newpwd2");
		b.findViewById(R.id.tv_changeBtn).performClick();
		assertTrue(waitFor(b::isFinishing));
		Intent result = shadowOf(b).getNextStartedActivity();
		assertEquals(ShowResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals("密码已修改，请重新登录", result.getStringExtra("ShowMessage"));

		assertFalse(logsIn(u.phone, "oldpwd1"));
		assertTrue(logsIn(u.phone, "newpwd2"));
	}

	@Test
	public void anUnknownNumberGetsNoCode() {
		String phone = RegisterActivityTest.freshPhone();
		ForgetLoginPwd1Activity a = Robolectric.setupActivity(ForgetLoginPwd1Activity.class);
		type(a, R.id.et_phone, phone);
		a.findViewById(R.id.tv_get_verify_code).performClick();
		assertTrue(toast("请输入正确的号码"));
		// No code was sent, so the button stays enabled for another try.
		assertTrue(a.findViewById(R.id.tv_get_verify_code).isEnabled());
	}
}
