/*
 * Robolectric tests that drive the app through broadcasts and activities against the test backend
 * from AppTest. Push intents are delivered with push(), and results are read back from ShadowLog
 * entries, from broadcasts recorded by the shadow application and from started activity intents.
 * The update test publishes a newer version on the backend, runs Splash then Home and compares the
 * downloaded file byte for byte. The last test checks the WeChat refresh broadcast and the file
 * that the open SDK log writes.
 */
package com.norsalia.gm.client.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.norsalia.gm.client.main.activity.HomeActivity;
import com.norsalia.gm.client.main.activity.WebViewActivity;
import com.norsalia.gm.client.main.base.MyApplication;
import com.norsalia.gm.client.main.simcpux.Constants;
import com.norsalia.gm.client.main.start.SplashActivity;
import com.norsalia.gm.server.StartRoutes;
import com.norsalia.gm.server.WebRoutes;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/** Push (the JPush receiver and the alias), the app update download, and the remaining first-commit pieces. */
public class PushUpdateTest extends AppTest {

	private static void push(Intent intent) {
		// setPackage limits delivery to this app's receivers; idling the main looper runs their
		// work before the caller asserts.
		app().sendBroadcast(intent.setPackage(app().getPackageName()));
		ShadowLooper.idleMainLooper();
	}

	private static boolean logged(String tag, String text) {
		// Matches by substring against every log entry under the tag from the whole test.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.contains(text)) return true;
		}
		return false;
	}

	private static int relayed() {
		// The shadow keeps every broadcast sent so far, so callers compare counts before and after
		// rather than an absolute number.
		int n = 0;
		for (Intent i : shadowOf((Application) app()).getBroadcastIntents()) {
			if (HomeActivity.MESSAGE_RECEIVED_ACTION.equals(i.getAction())) n++;
		}
		return n;
	}

	@Test
	public void pushRegistersRelaysCustomMessagesToHomeAndOpensTappedPages() {
		push(new Intent(JPushInterface.ACTION_REGISTRATION_ID).putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "1a0018970a8d"));
		assertTrue(logged("dtgmzx", "接收Registration Id : 1a0018970a8d"));

		// a custom message reaches Home while it is in front
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		push(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_MESSAGE, "今晚八点秒杀")
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"sale\"}"));
		ShadowLooper.idleMainLooper();
		assertTrue(logged("dtgmzx", "[极光推送]message : 今晚八点秒杀\nextras : {\"type\":\"sale\"}"));
		// not while Home is away
		int before = relayed();
		// With Home paused, the next custom message must add no relayed broadcast.
		home.pause();
		push(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_MESSAGE, "明天见"));
		assertEquals(before, relayed());

		// a tapped notification that names a page opens it
		push(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_MSG_ID, "42")
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"Act\":\"OpenWeb\",\"Url\":\"http%3A%2F%2Fm.shop.example%2Fsale.html\"}"));
		// getNextStartedActivity consumes the intent, so the later assertNull sees only activities
		// started after this one.
		Intent open = shadowOf((Application) app()).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), open.getComponent().getClassName());
		// The Url extra arrives percent-encoded and is expected decoded here.
		assertEquals("http://m.shop.example/sale.html", open.getStringExtra("WebViewURL"));
		assertEquals("42", open.getStringExtra(JPushInterface.EXTRA_MSG_ID));
		// Starting an activity from a receiver's context requires NEW_TASK; CLEAR_TOP is expected
		// as well.
		assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0 && (open.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, open).create().get();
		// The page is expected to load the URL with from and app_para query parameters added.
		assertTrue(shadowOf(WebPagesTest.page(page)).getLastLoadedUrl().startsWith("http://m.shop.example/sale.html?from=android&app_para="));

		// a later notification that names no page opens nothing
		push(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_MSG_ID, "43")
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"Act\":\"OrderShipped\"}"));
		assertNull(shadowOf((Application) app()).getNextStartedActivity());

		// a value with a % that is no escape is taken as it is, and the page still opens
		push(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_MSG_ID, "44")
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"Act\":\"OpenWeb\",\"Title\":\"满100减50%\",\"Url\":\"http%3A%2F%2Fm.shop.example%2Fsale.html\"}"));
		assertEquals("http://m.shop.example/sale.html", shadowOf((Application) app()).getNextStartedActivity().getStringExtra("WebViewURL"));
		// The title with its bare % is expected in the log unchanged.
		assertTrue(logged("dtgmzx", "Title - 满100减50%]"));
	}

	@Test
	public void theAliasIsSetAndRetriedAfterATimeout() {
		String alias = "gmzx_" + System.nanoTime();
		// The next alias call is answered with code 6002, so the first attempt must not store the
		// alias.
		JPushInterface.answerNext(6002);
		MyApplication.setJpushAlia(alias);
		ShadowLooper.idleMainLooper();
		String stored = app().getSharedPreferences("jpush_state", Context.MODE_PRIVATE).getString("alias", null);
		assertFalse(alias.equals(stored));

		// Idling 61 s of main-looper time lets a scheduled retry run; the alias is then expected
		// to be stored.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals(alias, app().getSharedPreferences("jpush_state", Context.MODE_PRIVATE).getString("alias", null));
	}

	@Test
	public void aNewerAppVersionIsDownloadedIntoTheCacheFolder() throws Exception {
		byte[] apk = WebRoutes.get().publishApp("5.5.0");
		try {
			SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			// peek leaves the intent in place; the next line consumes and checks it.
			assertTrue(waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null));
			assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
			Robolectric.buildActivity(HomeActivity.class).setup();
			// After Home is set up, the published version is expected in the cache folder under
			// this name.
			File downloaded = new File(app().getCacheDir(), "gmzx_5.5.0.apk");
			assertTrue(waitFor(downloaded::exists));
			assertArrayEquals(apk, Files.readAllBytes(downloaded.toPath()));
		} finally {
			// Restored in finally so that a failing assertion does not leave a newer version for
			// the rest of the test or for later tests.
			StartRoutes.get().appVersion = "5.4.2";
		}

		// the app's own version: nothing is fetched
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertTrue(waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null));
		Robolectric.buildActivity(HomeActivity.class).setup();
		ShadowLooper.idleMainLooper();
		assertFalse(new File(app().getCacheDir(), "gmzx_5.4.2.apk").exists());
	}

	@Test
	public void weChatRefreshRegistersTheAppAndTheOpenSdkLoggerWritesItsFile() throws Exception {
		// Cleared first so the assertion sees only this broadcast's registration.
		WXAPIFactory.lastRegisteredAppId = null;
		app().sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP").setPackage(app().getPackageName()));
		ShadowLooper.idleMainLooper();
		assertEquals(Constants.APP_ID, WXAPIFactory.lastRegisteredAppId);

		com.tencent.open.a.f.c("openSDK_LOG.QQShare", "share to qq start");
		com.tencent.open.a.f.a("openSDK_LOG.QQShare", "verbose detail");
		com.tencent.open.a.f.b();
		assertTrue(logged("openSDK_LOG.QQShare", "share to qq start"));
		assertTrue(logged("openSDK_LOG.QQShare", "verbose detail"));
		File[] logs = new File(app().getFilesDir(), "tencent/openSDK_LOG").listFiles();
		assertNotNull(logs);
		// Exactly one log file is expected: a header line ending in the package name and SDK
		// version, then the first message; the second message is expected in logcat but not in the
		// file.
		assertEquals(1, logs.length);
		List<String> lines = Files.readAllLines(logs[0].toPath(), StandardCharsets.UTF_8);
		assertTrue(lines.get(0), lines.get(0).endsWith("com.norsalia.gm.client.main SDK_VERSION:2.9.3.lite"));
		assertTrue(lines.get(1).endsWith("share to qq start"));
		assertEquals(2, lines.size());
	}
}
