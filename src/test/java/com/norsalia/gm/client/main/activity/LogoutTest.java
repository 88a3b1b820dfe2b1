/*
 * Two tests check that a session ends and the login screen opens, once when the server refuses
 * this device's token and once when a web page asks for logout through its JavaScript bridge. Each
 * test signs a user in through the shared AppTest setup first.
 */
package com.norsalia.gm.client.main.activity;

import static com.norsalia.gm.client.main.activity.LoginActivityTest.gmzx;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.norsalia.gm.client.main.AppTest;
import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.base.BaseWebView;
import com.norsalia.gm.client.main.base.MyApplication;
import com.norsalia.gm.client.main.bean.LoginInfo;
import com.norsalia.gm.server.Store;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 5: a refused token, and the page's LoginOut call, end the session and open login. */
public class LogoutTest extends AppTest {

	@Test
	public void aRefusedTokenClearsTheSessionAndOpensLogin() {
		// A fresh user signed in on this device, with the user id also saved as login info so the
		// test can see it cleared.
		Store.User u = signIn(newUser("secret1"));
		LoginInfo info = new LoginInfo();
		info.setUserId(String.valueOf(u.id));
		MyApplication.saveLoginInfo(app(), info);
		server.store.issueToken(u); // signed in elsewhere: this device's token is refused now
		SettingActivity a = Robolectric.setupActivity(SettingActivity.class);
		// Polls rather than asserting at once, because the refusal comes back from a request that
		// SettingActivity sends while it opens.
		assertTrue(waitFor(() -> gmzx("token").isEmpty()));
		assertEquals("", gmzx("UserId"));
		// The stored LoginInfo is emptied too, not only the "token" and "UserId" values.
		assertEquals("", MyApplication.getLoginInfo(app()).getUserId());
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), i.getComponent().getClassName());
	}

	@Test
	public void thePagesLoginOutCallLogsOutAndOpensLogin() {
		signIn(newUser("secret1"));
		WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class,
				new Intent(app(), WebViewActivity.class).putExtra("WebViewURL", "http://m.shop.example/center_more.html")).setup().get();
		// The WebView is the first child of the MyWebView container, not the container itself.
		android.webkit.WebView web = (android.webkit.WebView) ((ViewGroup) a.findViewById(R.id.MyWebView)).getChildAt(0);
		// Robolectric records each JavaScript interface by name, so the test takes the "AppCall"
		// bridge and calls it as the page's script would.
		BaseWebView.WebAppInterface page = (BaseWebView.WebAppInterface) shadowOf(web).getJavascriptInterface("AppCall");
		// The bridge takes a query-style string; the Act value picks the action, here logout.
		page.GoBack("Act=LoginOut");
		assertEquals("", gmzx("token"));
		// the last started first
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// Logout starts both the home and the login screens, and closes the web page.
		assertEquals(HomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}
}
