/*
 * Walks registration end to end against the test server. The image captcha must be shown and
 * answered correctly before an SMS code is sent. The SMS code must be right before an account
 * exists. The finished screen then hands the phone number to the login screen, where the new
 * password logs in. A second test checks the phone and password format rules on the register tap.
 */
package com.norsalia.gm.client.main.activity;

import static com.norsalia.gm.client.main.activity.LoginActivityTest.toast;
import static com.norsalia.gm.client.main.activity.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import com.norsalia.gm.client.main.AppTest;
import com.norsalia.gm.client.main.R;
import com.norsalia.gm.server.AccountRoutes;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 2: registering with the captcha and an SMS code, then logging in from the login screen it opens. */
public class RegisterActivityTest extends AppTest {

	/**
	 * Builds an 11-digit number: 137 plus the clock's microseconds mod 10^8, zero-padded to eight
	 * digits. For example, 1234567890 µs gives 13734567890, so repeated runs rarely clash.
	 */
	static String freshPhone() {
		return String.format("137%08d", System.nanoTime() / 1000 % 100000000L);
	}

	private static boolean captchaShown(RegisterActivity a) {
		// A BitmapDrawable in the captcha view means the image has been fetched and decoded.
		return waitFor(() -> ((ImageView) a.findViewById(R.id.iv_reg_get_pic_code)).getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void registersWithCaptchaAndCodeThenLogsIn() {
		String phone = freshPhone();
		RegisterActivity a = Robolectric.setupActivity(RegisterActivity.class);
		assertTrue(captchaShown(a));
		type(a, R.id.et_phone, phone);
		a.findViewById(R.id.tv_reg_get_verify_code).performClick();
		// Asking for a code with the captcha empty is refused.
		assertTrue(toast("请输入图形验证码"));
		type(a, R.id.et_img_code, "abcd");
		a.findViewById(R.id.tv_reg_get_verify_code).performClick();
		// A wrong captcha is refused, clears the field, sends no SMS and loads a new captcha.
		assertTrue(toast("图形验证码错误"));
		assertEquals("", ((EditText) a.findViewById(R.id.et_img_code)).getText().toString());
		assertNull(server.store.lastCode(phone));
		assertTrue(captchaShown(a));
		// The text of the captcha the server last issued.
		type(a, R.id.et_img_code, AccountRoutes.lastCaptcha());
		a.findViewById(R.id.tv_reg_get_verify_code).performClick();
		assertTrue(toast("验证码已发送"));
		String code = server.store.lastCode(phone);

		type(a, R.id.et_password, "secret1");
		// A six-digit code that surely differs from the real one.
		type(a, R.id.et_verify_code, code.equals("000000") ? "111111" : "000000");
		a.findViewById(R.id.tv_reg).performClick();
		assertTrue(toast("验证码错误"));
		// A wrong SMS code creates no account.
		assertNull(server.store.byPhone(phone));
		type(a, R.id.et_verify_code, code);
		a.findViewById(R.id.tv_reg).performClick();
		// Success finishes the screen and stores the chosen password.
		assertTrue(waitFor(a::isFinishing));
		assertTrue(server.store.checkPassword(server.store.byPhone(phone), "secret1"));

		// Registration opens the login screen with the phone already filled in.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), i.getComponent().getClassName());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, i).setup().get();
		assertEquals(phone, ((EditText) login.findViewById(R.id.et_phone)).getText().toString());
		type(login, R.id.et_password, "secret1");
		login.findViewById(R.id.tv_login).performClick();
		assertTrue(waitFor(login::isFinishing));
		// Logging in saves the server's token for this user under the token key.
		assertEquals(server.store.byPhone(phone).token, LoginActivityTest.gmzx("token"));
	}

	@Test
	public void registrationChecksPhoneAndPasswordFirst() {
		RegisterActivity a = Robolectric.setupActivity(RegisterActivity.class);
		// Too short for a phone number, so the phone check fires first.
		type(a, R.id.et_phone, "12345");
		a.findViewById(R.id.tv_reg).performClick();
		assertTrue(toast("请输入正确手机号"));
		type(a, R.id.et_phone, freshPhone());
		// A valid phone but a three-character password, so the password check fires next.
		type(a, R.id.et_password, "123");
		a.findViewById(R.id.tv_reg).performClick();
		assertTrue(toast("请输入正确的密码"));
	}
}
