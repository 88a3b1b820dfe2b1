/*
 * Covers the settings hub and every screen it opens, driving each through the UI against the test
 * server and checking both the screens and server.store. Most tests sign in a new user. They tap
 * rows with assertOpens, where the next screen starts at once, or assertOpensAfterServer, where it
 * starts after the server answers. SMS codes are read from the store through requestCode. What the
 * app saves is read back from the "GMZX" preferences with pref. The gesture tests draw on the pad
 * with synthetic touch events placed on a grid of quarter-screen cells.
 */
package com.norsalia.gm.client.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.norsalia.gm.client.main.AppTest;
import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.base.MyApplication;
import com.norsalia.gm.client.main.selfview.SettingView;
import com.norsalia.gm.client.main.utils.DataHelper;
import com.norsalia.gm.client.main.utils.ScreenUtil;
import com.norsalia.gm.server.Store;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The settings hub and the screens it opens: push, gesture, pay and login passwords, phone, result. */
public class SettingsTest extends AppTest {

	@Test
	public void hubOpensEachEntryAndLogsOut() throws Exception {
		Store.User u = signIn(newUser("abc123"));
		// Kept before logout so the test can check afterwards that the server dropped this token.
		String token = u.token;
		SettingActivity a = Robolectric.setupActivity(SettingActivity.class);
		SettingView payRow = a.findViewById(R.id.sv_change_safe_pwd);
		// The pay row's label appears only once the hub has loaded the user's info, so tapping
		// waits for it.
		assertTrue(waitFor(() -> "设置支付密码".equals(leftText(payRow))));

		assertOpens(a, R.id.sv_change_shoushi, SettingSetHandPwdActivity.class);
		assertOpens(a, R.id.sv_change_pwd, Setting_ChangePwd_Activity.class);
		assertOpens(a, R.id.sv_change_phone, Setting_ValidateOldPhoneActivity.class);
		assertOpens(a, R.id.sv_change_safe_pwd, SettingSetPayPwdActivity.class);
		// From here the taps follow one another within the 500 ms guard, so each waits it out
		// first.
		sleepForClickGuard();
		assertOpens(a, R.id.sv_push_setting, SettingJPush.class);
		// The three web rows open local pages under the app's files directory.
		String files = "file://" + app().getFilesDir().getAbsolutePath();
		sleepForClickGuard();
		assertEquals(files + "/center_userinfo.html", assertOpens(a, R.id.sv_userinfo, WebViewActivity.class).getStringExtra("WebViewURL"));
		sleepForClickGuard();
		assertEquals(files + "/center_delivery.html", assertOpens(a, R.id.sv_quhuo_shop, WebViewActivity.class).getStringExtra("WebViewURL"));
		sleepForClickGuard();
		assertEquals(files + "/center_myaddress.html", assertOpens(a, R.id.sv_wuliu_address, WebViewActivity.class).getStringExtra("WebViewURL"));

		sleepForClickGuard();
		// Logout needs the server's answer before the login screen starts.
		assertOpensAfterServer(a, R.id.tv_loginOut, LoginActivity.class);
		assertTrue(a.isFinishing());
		// Logout clears the saved token and name, and the server no longer knows the old token.
		assertEquals("", pref("token"));
		assertEquals("", pref("UserName"));
		assertNull(server.store.byToken(token));
	}

	@Test
	public void pushSwitchStopsAndResumesPush() {
		SettingJPush a = Robolectric.setupActivity(SettingJPush.class);
		ToggleButton toggle = a.findViewById(R.id.tlb_push);
		TextView state = a.findViewById(R.id.tv_pushisopen);
		// Starts from on, so the click turns push off and JPush is stopped.
		toggle.setChecked(true);
		toggle.performClick();
		assertTrue(JPushInterface.isPushStopped(app()));
		assertFalse(MyApplication.pushIsOpen);
		assertEquals("关闭", state.getText().toString());

		// A new screen reads the saved off state, so its toggle starts unchecked; clicking resumes
		// push.
		SettingJPush again = Robolectric.setupActivity(SettingJPush.class);
		ToggleButton toggle2 = again.findViewById(R.id.tlb_push);
		assertFalse(toggle2.isChecked());
		toggle2.performClick();
		assertFalse(JPushInterface.isPushStopped(app()));
		assertTrue(MyApplication.pushIsOpen);
		assertEquals("开启", ((TextView) again.findViewById(R.id.tv_pushisopen)).getText().toString());
	}

	@Test
	public void gestureIsSetByDrawingTwiceAndChangedAfterTheOldOne() {
		// An empty saved gesture puts the screen in set-new mode.
		DataHelper.writeStrToSharedPreferences(app(), "GMZX", "key_handPwd", "");
		SettingSetHandPwdActivity a = Robolectric.setupActivity(SettingSetHandPwdActivity.class);
		TextView tip = a.findViewById(R.id.tv_setting_tip);
		assertEquals("请滑动设置新密码！", tip.getText().toString());
		// Two different drawings don't match, so nothing is saved and the user is asked again.
		draw(a, 1, 2, 3);
		draw(a, 4, 5, 6);
		assertEquals("您两次输入的密码不正确！请重新输入", tip.getText().toString());
		assertEquals("", pref("key_handPwd"));
		// Drawing 1-2-3-5 twice saves the dots as the string "1235" and closes the screen.
		draw(a, 1, 2, 3, 5);
		draw(a, 1, 2, 3, 5);
		assertEquals("1235", pref("key_handPwd"));
		assertTrue(a.isFinishing());

		// With a gesture saved, the screen first asks for the old one.
		SettingSetHandPwdActivity b = Robolectric.setupActivity(SettingSetHandPwdActivity.class);
		TextView tip2 = b.findViewById(R.id.tv_setting_tip);
		assertEquals("请滑动输入旧手势", tip2.getText().toString());
		// A wrong old gesture is rejected with an error tip.
		draw(b, 7, 8, 9);
		assertEquals("手势密码错误!", tip2.getText().toString());
		draw(b, 1, 2, 3, 5);
		assertEquals("旧密码输入正确！请输入新密码吧！", tip2.getText().toString());
		// the old gesture stays saved until the new one replaces it (leaving now keeps the lock)
		assertEquals("1235", pref("key_handPwd"));
		// Only after 3-5-7 is drawn twice does it replace the saved 1235.
		draw(b, 3, 5, 7);
		draw(b, 3, 5, 7);
		assertEquals("357", pref("key_handPwd"));
		assertTrue(b.isFinishing());
		// the pad now checks against the gesture just saved
		draw(b, 3, 5, 7);
		assertEquals("旧密码输入正确！请输入新密码吧！", tip2.getText().toString());
	}

	@Test
	@Config(qualifiers = "w1200dp-h2000dp")
	public void theGestureTraceReachesTheBottomRowOnAWideScreen() {
		// Clears the saved gesture so the pad opens in set-new mode.
		DataHelper.writeStrToSharedPreferences(app(), "GMZX", "key_handPwd", "");
		SettingSetHandPwdActivity a = Robolectric.setupActivity(SettingSetHandPwdActivity.class);
		View pad = ((ViewGroup) a.findViewById(R.id.body_layout)).getChildAt(0);
		// One dot cell is a quarter of the screen width, as in draw.
		int cell = ScreenUtil.getScreenDispaly(a)[0] / 4;
		long t = SystemClock.uptimeMillis();
		// Touches down on dot 4 (first column, middle row) and drags straight down to the bottom
		// row, without lifting.
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cell, 2 * cell, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, cell, 3 * cell, 0));
		// Renders the pad into a bitmap four cells square, large enough for all three rows.
		Bitmap shot = Bitmap.createBitmap(4 * cell, 4 * cell, Bitmap.Config.ARGB_8888);
		pad.draw(new Canvas(shot));
		// the line from dot 4 to dot 7 runs below 854 px
		assertTrue(3 * cell - 10 > 854);
		// A non-transparent pixel just above the bottom-row dot's centre means the trace line was
		// drawn that far.
		assertTrue(Color.alpha(shot.getPixel(cell, 3 * cell - 10)) > 0);
	}

	@Test
	public void theSettingsDialogGoesAwayWithoutATokenAndWhenTheRequestFails() {
		// With no token the hub must not be left showing its loading dialog.
		DataHelper.writeStrToSharedPreferences(app(), "GMZX", "token", "");
		SettingActivity out = Robolectric.setupActivity(SettingActivity.class);
		assertFalse(out.dialog != null && out.dialog.isShowing());

		signIn(newUser("abc123"));
		// whileDown makes UserInfo.ashx fail while the block runs; the hub should toast 服务器异常 and
		// close its dialog.
		whileDown("UserInfo.ashx", () -> {
			// Clears earlier toasts so the wait sees only this screen's.
			ShadowToast.reset();
			SettingActivity a = Robolectric.setupActivity(SettingActivity.class);
			assertTrue(waitFor(() -> "服务器异常".equals(ShadowToast.getTextOfLatestToast())));
			assertFalse(a.dialog.isShowing());
		});
	}

	@Test
	public void payPasswordIsSetThenChangedWithSmsCodes() {
		Store.User u = signIn(newUser("abc123"));
		SettingActivity hub = Robolectric.setupActivity(SettingActivity.class);
		// The label 设置支付密码 means the user has no pay password yet.
		assertTrue(waitFor(() -> "设置支付密码".equals(leftText(hub.findViewById(R.id.sv_change_safe_pwd)))));
		Intent open = assertOpens(hub, R.id.sv_change_safe_pwd, SettingSetPayPwdActivity.class);
		SettingSetPayPwdActivity a = Robolectric.buildActivity(SettingSetPayPwdActivity.class, open).setup().get();
		assertEquals(u.phone, text(a, R.id.tv_phone));
		// With no pay password there is no old one to ask for, so the old-password row is hidden.
		assertEquals(View.GONE, a.findViewById(R.id.rl_layout2).getVisibility());

		type(a, R.id.et_new_password, "123456");
		type(a, R.id.et_ensure_new_password, "123457");
		type(a, R.id.et_verify_code, "000000");
		// Mismatched new passwords are refused on the screen; the toast is read at once, without a
		// wait.
		click(a, R.id.btn_paypwd);
		assertEquals("两次输入的新密码不正确！", ShadowToast.getTextOfLatestToast());

		type(a, R.id.et_ensure_new_password, "123456");
		click(a, R.id.btn_paypwd);
		// An unrequested code is refused by the server, and the stored hash stays empty.
		assertTrue(waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("", u.payPwdHash);

		// requestCode taps get-code and returns the newly sent code from the store.
		type(a, R.id.et_verify_code, requestCode(a, R.id.tv_get_verify_code, u.phone));
		Intent result = assertOpensAfterServer(a, R.id.btn_paypwd, ShowResultActivity.class);
		assertEquals("支付密码设置成功！", result.getStringExtra("ShowMessage"));
		// The store keeps only a hash of the pay password.
		assertEquals(Store.hash("123456"), u.payPwdHash);

		SettingActivity hub2 = Robolectric.setupActivity(SettingActivity.class);
		// Now that a pay password exists, the label reads 修改支付密码 and the old-password row shows.
		assertTrue(waitFor(() -> "修改支付密码".equals(leftText(hub2.findViewById(R.id.sv_change_safe_pwd)))));
		Intent open2 = assertOpens(hub2, R.id.sv_change_safe_pwd, SettingSetPayPwdActivity.class);
		SettingSetPayPwdActivity b = Robolectric.buildActivity(SettingSetPayPwdActivity.class, open2).setup().get();
		assertEquals(View.VISIBLE, b.findViewById(R.id.rl_layout2).getVisibility());
		type(b, R.id.et_old_password, "654321");
		type(b, R.id.et_new_password, "888888");
		type(b, R.id.et_ensure_new_password, "888888");
		type(b, R.id.et_verify_code, requestCode(b, R.id.tv_get_verify_code, u.phone));
		click(b, R.id.btn_paypwd);
		// A wrong old password is refused by the server even with a valid code.
		assertTrue(waitFor(() -> "原支付密码错误".equals(ShadowToast.getTextOfLatestToast())));
		type(b, R.id.et_old_password, "123456");
		assertEquals("支付密码修改成功！",
				assertOpensAfterServer(b, R.id.btn_paypwd, ShowResultActivity.class).getStringExtra("ShowMessage"));
		// The store now holds the hash of the new password.
		assertEquals(Store.hash("888888"), u.payPwdHash);
	}

	@Test
	public void loginPasswordChangesWithCodeAndOldPassword() {
		Store.User u = signIn(newUser("abc123"));
		Setting_ChangePwd_Activity a = Robolectric.setupActivity(Setting_ChangePwd_Activity.class);
		assertEquals(u.phone, text(a, R.id.tv_phone));
		type(a, R.id.et_oldPwd, "abc123");
		// A password with symbols; it is checked later by logging in with it.
		type(a, R.id.et_newPwd, "Sea+Sky&9");
		type(a, R.id.et_surePwd, "xyz788");
		click(a, R.id.tv_changeBtn);
		assertEquals("两次输入的新密码不一样！", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_surePwd, "Sea+Sky&9");
		click(a, R.id.tv_changeBtn);
		// With the passwords matching, an empty code is refused at once on the screen.
		assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());

		type(a, R.id.et_verify_code, requestCode(a, R.id.tv_phone_code, u.phone));
		type(a, R.id.et_oldPwd, "abc124");
		click(a, R.id.tv_changeBtn);
		// A wrong old password is refused by the server, and the login password stays the same.
		assertTrue(waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(server.store.checkPassword(u, "abc123"));

		type(a, R.id.et_oldPwd, "abc123");
		Intent result = assertOpensAfterServer(a, R.id.tv_changeBtn, ShowResultActivity.class);
		// Success leads the result screen back to the my page and clears the saved token, so the
		// user must log in again.
		assertEquals("GoMy", result.getStringExtra("GoWhere"));
		assertEquals("", pref("token"));
		// Only the new password logs in now.
		assertFalse(logsIn(u.phone, "abc123"));
		assertTrue(logsIn(u.phone, "Sea+Sky&9"));
	}

	@Test
	public void phoneChangesAfterTheOldNumberIsProved() {
		Store.User u = signIn(newUser("abc123"));
		// Built the same way as RegisterActivityTest.freshPhone, so it is an unused number.
		String newPhone = String.format("137%08d", System.nanoTime() / 1000 % 100000000L);
		// A second account whose phone the change below must refuse.
		Store.User other = newUser("abc123");

		// Opening the change screen directly, without proving the old number, is refused by the
		// server.
		Setting_ChangePhoneActivity early = Robolectric.setupActivity(Setting_ChangePhoneActivity.class);
		type(early, R.id.et_newPhone, newPhone);
		type(early, R.id.et_verify_code, requestCode(early, R.id.tv_getPhoneCode, newPhone));
		click(early, R.id.tv_changePhoneBtn);
		assertTrue(waitFor(() -> "请先验证原手机号".equals(ShadowToast.getTextOfLatestToast())));

		Setting_ValidateOldPhoneActivity a = Robolectric.setupActivity(Setting_ValidateOldPhoneActivity.class);
		assertEquals(u.phone, text(a, R.id.tv_oldPhoneNum));
		String code = requestCode(a, R.id.tv_reg_get_verify_code, u.phone);
		// A code that surely differs from the one sent.
		type(a, R.id.et_verify_code, code.equals("000000") ? "000001" : "000000");
		click(a, R.id.tv_validatePhoneBtn);
		assertTrue(waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
		type(a, R.id.et_verify_code, code);
		// Proving the old number opens the change-phone screen for the next step.
		Intent next = assertOpensAfterServer(a, R.id.tv_validatePhoneBtn, Setting_ChangePhoneActivity.class);

		Setting_ChangePhoneActivity b = Robolectric.buildActivity(Setting_ChangePhoneActivity.class, next).setup().get();
		// A number already held by another account is refused as taken, even with an unrequested
		// code.
		type(b, R.id.et_newPhone, other.phone);
		type(b, R.id.et_verify_code, "123456");
		click(b, R.id.tv_changePhoneBtn);
		assertTrue(waitFor(() -> "该手机号已被使用".equals(ShadowToast.getTextOfLatestToast())));
		type(b, R.id.et_newPhone, newPhone);
		type(b, R.id.et_verify_code, requestCode(b, R.id.tv_getPhoneCode, newPhone));
		assertOpensAfterServer(b, R.id.tv_changePhoneBtn, ShowResultActivity.class);
		// The same user is now found by the new number and logs in with it.
		assertEquals(u, server.store.byPhone(newPhone));
		assertTrue(logsIn(newPhone, "abc123"));
	}

	@Test
	public void resultScreenShowsItsExtrasAndGoesWhereItSays() {
		// ImageName names a drawable resource that the screen shows.
		Intent i = new Intent(app(), ShowResultActivity.class).putExtra("ImageName", "icon_unhappy")
				.putExtra("ShowMessage", "转账失败").putExtra("BtnWords", "知道了");
		ShowResultActivity a = Robolectric.buildActivity(ShowResultActivity.class, i).setup().get();
		assertEquals("转账失败", text(a, R.id.tv_result));
		assertEquals("知道了", text(a, R.id.btn_goback));
		// The image is the drawable named by ImageName.
		assertEquals(R.drawable.icon_unhappy, shadowOf(((android.widget.ImageView) a.findViewById(R.id.iv_result)).getDrawable()).getCreatedFromResId());
		// With no GoWhere, the button just finishes the screen.
		click(a, R.id.btn_goback);
		assertTrue(a.isFinishing());

		// GoWhere=GoMy makes the button open HomeActivity and save "5" under gomy before
		// finishing.
		i.putExtra("ImageName", "icon_success").putExtra("GoWhere", "GoMy");
		ShowResultActivity b = Robolectric.buildActivity(ShowResultActivity.class, i).setup().get();
		click(b, R.id.btn_goback);
		assertEquals(HomeActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
		assertEquals("5", pref("gomy"));
		assertTrue(b.isFinishing());
	}

	// ---- helpers: the user's part on the screens ----

	static String pref(String key) {
		// Reads a string from the GMZX preferences, where the app keeps token, UserName and the
		// gesture.
		return DataHelper.GetStringWithKey(app(), "GMZX", key);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String leftText(SettingView v) {
		return ((TextView) v.findViewById(R.id.tv_left)).getText().toString();
	}

	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Some rows ignore a tap within 500 ms of the last one (ClickUtil). */
	static void sleepForClickGuard() {
		try {
			// 520 ms, just past the 500 ms guard.
			Thread.sleep(520);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Taps the row and returns the screen it started. */
	static Intent assertOpens(Activity a, int id, Class<?> target) {
		click(a, id);
		// getNextStartedActivity removes the intent from the queue, so the next assertOpens sees
		// only its own.
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(target.getName(), next.getComponent().getClassName());
		return next;
	}

	/** Taps and waits for the server's answer to start the next screen. */
	static Intent assertOpensAfterServer(Activity a, int id, Class<?> target) {
		click(a, id);
		// peek waits without consuming; get then takes the intent off the queue.
		assertTrue(waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(target.getName(), next.getComponent().getClassName());
		return next;
	}

	/** Taps "get code" and reads the code the server sent to the phone (the phone's inbox). */
	static String requestCode(Activity a, int id, String phone) {
		// The earlier code is kept so the wait ends only on a newly sent one, not an old code for
		// the same phone.
		String before = server.store.lastCode(phone);
		click(a, id);
		assertTrue(waitFor(() -> server.store.lastCode(phone) != null && !server.store.lastCode(phone).equals(before)));
		return server.store.lastCode(phone);
	}

	/** Logs in on the login screen; true when it lets the user in. */
	static boolean logsIn(String phone, String password) {
		LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
		type(a, R.id.et_phone, phone);
		type(a, R.id.et_password, password);
		// Clears toasts so an old error message can't end the wait early.
		ShadowToast.reset();
		click(a, R.id.tv_login);
		// The wait ends on either outcome; only a finished screen counts as logged in, and a
		// timeout gives false.
		return waitFor(() -> a.isFinishing() || "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast())) && a.isFinishing();
	}

	/** Draws a gesture through the numbered dots (1-9, row by row) on the gesture pad. */
	static void draw(Activity a, int... dots) {
		ViewGroup body = a.findViewById(R.id.body_layout);
		View pad = body.getChildAt(0);
		// Each cell is a quarter of the screen width, and dot n (from 0) is placed at its column ×
		// cell + cell, and likewise by row. With cell 100, dot 5 (n=4) lands at (200, 200).
		int cell = ScreenUtil.getScreenDispaly(a)[0] / 4;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < dots.length; i++) {
			int n = dots[i] - 1;
			float x = (n % 3) * cell + cell / 2 + cell / 2;
			float y = (n / 3) * cell + cell / 2 + cell / 2;
			// The first dot sends ACTION_DOWN and the rest ACTION_MOVE, all with the same
			// timestamp.
			pad.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
		}
		// ACTION_UP ends the gesture, so the pad checks what was drawn.
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
	}
}
