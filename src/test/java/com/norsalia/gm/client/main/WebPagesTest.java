/*
 * Tests WebViewActivity and BaseWebView by driving the page's WebView clients and JavaScript
 * interfaces by hand through Robolectric's shadow, as a loaded page and its scripts would. The
 * static helpers build screens from a page URL and reach the platform WebView inside the X5 frame.
 * They also report a finished load and call AppCall.GoBack, and StartAppTest uses them as well.
 * Each check reads its result from the last URL the WebView loaded, the next started activity or
 * the GMZX preferences.
 */
package com.norsalia.gm.client.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.huanxin.activity.ChatActivity;
import com.norsalia.gm.client.main.activity.FindShakeActivity;
import com.norsalia.gm.client.main.activity.Find_UserDynamicActivity;
import com.norsalia.gm.client.main.activity.HomeActivity;
import com.norsalia.gm.client.main.activity.LoginActivity;
import com.norsalia.gm.client.main.activity.MessageTypeActivity;
import com.norsalia.gm.client.main.activity.WebViewActivity;
import com.norsalia.gm.client.main.base.BaseWebView;
import com.norsalia.gm.client.main.base.MyApplication;
import com.norsalia.gm.client.main.utils.DataHelper;
import com.norsalia.gm.server.Store;
import com.zbar.lib.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The web page screen: BaseWebView's load rules, the title, AppFunction, the AppCall bridge and LocalStorage. */
public class WebPagesTest extends AppTest {

	static String gmzx(String key) {
		return DataHelper.GetStringWithKey(app(), "GMZX", key);
	}

	static String filesUrl(String page) {
		return "file://" + app().getFilesDir().getAbsolutePath() + "/" + page;
	}

	static void localPage(String name) throws Exception {
		// Writes a minimal page whose title is its own name, so the page exists locally.
		Files.write(new File(app().getFilesDir(), name).toPath(), ("<title>" + name + "</title>").getBytes(StandardCharsets.UTF_8));
	}

	static ActivityController<WebViewActivity> screen(String url) {
		// The page URL travels in the WebViewURL extra. The controller comes back unstarted, so
		// tests can look at the state after create alone.
		return Robolectric.buildActivity(WebViewActivity.class, new Intent(app(), WebViewActivity.class).putExtra("WebViewURL", url));
	}

	static WebViewActivity open(String url) {
		return screen(url).setup().get();
	}

	/** The platform WebView inside the X5 frame of a screen's page. */
	static android.webkit.WebView page(com.tencent.smtt.sdk.WebView x5) {
		// The X5 view holds the platform WebView as its first child.
		return (android.webkit.WebView) x5.getChildAt(0);
	}

	static android.webkit.WebView page(WebViewActivity w) {
		return page(w.mWebView);
	}

	/** The page finished loading (what the WebView reports once the page is in). */
	static void finished(android.webkit.WebView page, String url) {
		shadowOf(page).getWebViewClient().onPageFinished(page, url);
		// Idling runs whatever the client posted to the main thread, so its loads show up in last.
		ShadowLooper.idleMainLooper();
	}

	/** The page calls AppCall.GoBack(queryString), as its script would. */
	static void call(android.webkit.WebView page, String queryString) {
		((BaseWebView.WebAppInterface) shadowOf(page).getJavascriptInterface("AppCall")).GoBack(queryString);
		// Idling lets the bridge's posted work, such as starting screens, finish before the test
		// checks.
		ShadowLooper.idleMainLooper();
	}

	static String last(android.webkit.WebView page) {
		// JavaScript sent to the page also counts as a load, which is how AppFunction calls are
		// seen.
		return shadowOf(page).getLastLoadedUrl();
	}

	static String started(Activity a) {
		Intent next = shadowOf(a).getNextStartedActivity();
		// Null when nothing was started; otherwise the intent is taken off the queue.
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void pageLoadsByTheRulesFollowsItsTitleAndGetsAppFunction() throws Exception {
		Store.User u = signIn(newUser("abc123"));
		String token = u.token;
		String para = "app_para=GMZX,12345678," + token + ",android,1";

		// a local page missing from the files folder comes from the page host, with the app's parameters
		ActivityController<WebViewActivity> c = screen(filesUrl("center_more.html")).create();
		// center_more.html is not in the files folder, so after create alone the page host's copy
		// loads with from=android and the parameters appended.
		assertEquals("http://m.shop.example/center_more.html?from=android&" + para, last(page(c.get())));
		c.start().resume().visible();
		// Before the page reports a finish, AppFunction gets 0 as its last field; after
		// onPageFinished it gets 1.
		assertEquals("javascript:AppFunction('GMZX,12345678," + token + ",android,0','')", last(page(c.get())));
		WebViewActivity w = c.get();
		// Without hideNav the title bar stays hidden.
		assertEquals(View.GONE, w.findViewById(R.id.rl_title).getVisibility());

		// a local page that is there stays local; hideNav shows the title bar, which follows the page title
		localPage("center_share.html");
		ActivityController<WebViewActivity> c2 = screen(filesUrl("center_share.html?hideNav=1")).create();
		String loaded = last(page(c2.get()));
		// A local file keeps its file URL and gets only app_para, without from=android.
		assertEquals(filesUrl("center_share.html?hideNav=1&" + para), loaded);
		WebViewActivity local = c2.start().resume().visible().get();
		assertEquals(View.VISIBLE, local.findViewById(R.id.rl_title).getVisibility());
		android.webkit.WebView p = page(local);
		shadowOf(p).getWebChromeClient().onReceivedTitle(p, "分享返利：邀请好友一起购物，好友下单后您可获得返利奖励");
		// This 27-character title comes back as its first 26 characters.
		assertEquals("分享返利：邀请好友一起购物，好友下单后您可获得返利奖", local.tv_base_title.getText().toString());
		// The loading panel shows until progress reaches 100.
		assertEquals(View.VISIBLE, local.findViewById(R.id.a_ll_home_no_net).getVisibility());
		shadowOf(p).getWebChromeClient().onProgressChanged(p, 100);
		assertEquals(View.GONE, local.findViewById(R.id.a_ll_home_no_net).getVisibility());
		finished(p, loaded);
		assertEquals("javascript:AppFunction('GMZX,12345678," + token + ",android,1','')", last(p));
		assertEquals(loaded, local.bwv.getLoadedUrl());

		// the server's filter: a local page it does not name is taken from the page host
		DataHelper.writeStrToSharedPreferences(app(), "GMZX", "UrlFilter", "index.html,news.html");
		android.webkit.WebView fp = page(screen(filesUrl("center_share.html")).create().get());
		assertEquals("http://m.shop.example/center_share.html?from=android&" + para, last(fp));
		// a bundled asset page that a page opens in place stays in place
		assertTrue(shadowOf(fp).getWebViewClient().shouldOverrideUrlLoading(fp, "file:///android_asset/html/about.html?openNewWindow=0"));
		// An asset URL, like a local file, gets only app_para appended.
		assertEquals("file:///android_asset/html/about.html?openNewWindow=0&" + para, last(fp));
		// Emptied so later screens load local pages again.
		DataHelper.writeStrToSharedPreferences(app(), "GMZX", "UrlFilter", "");

		// links: same-site pages open a new window; openNewWindow=0 loads in place; outside links stay
		assertTrue(shadowOf(p).getWebViewClient().shouldOverrideUrlLoading(p, "http://m.shop.example/goods.html?id=5"));
		// A same-site link starts a new WebViewActivity with the URL unchanged.
		Intent next = shadowOf(local).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("http://m.shop.example/goods.html?id=5", next.getStringExtra("WebViewURL"));
		assertTrue(shadowOf(p).getWebViewClient().shouldOverrideUrlLoading(p, "http://m.shop.example/cart.html?openNewWindow=0"));
		assertNull(shadowOf(local).getNextStartedActivity());
		// Loaded in place, a host URL gets from=android and the parameters, as on the first load.
		assertEquals("http://m.shop.example/cart.html?openNewWindow=0&from=android&" + para, last(p));
		// Returning false hands an outside link back to the WebView and starts nothing.
		assertFalse(shadowOf(p).getWebViewClient().shouldOverrideUrlLoading(p, "https://www.mall.example/item/1"));
		assertNull(shadowOf(local).getNextStartedActivity());

		// a load error shows the reload panel
		shadowOf(p).getWebViewClient().onReceivedError(p, -2, "net::ERR_NAME_NOT_RESOLVED", loaded);
		assertEquals(View.VISIBLE, local.findViewById(R.id.a_rl_reload).getVisibility());
	}

	@Test
	public void navigationActsOpenTheirScreens() {
		Store.User u = signIn(newUser("abc123"));
		// Each row holds the Act, the GMZX key it sets and the value it writes there.
		String[][] tabs = {{"GoHome", "gohome", "1"}, {"GoSort", "gotype", "2"}, {"GoCart", "gocart", "4"}, {"GoMy", "gomy", "5"}};
		for (String[] tab : tabs) {
			WebViewActivity w = open(filesUrl("goods.html"));
			call(page(w), "Act=" + tab[0]);
			assertEquals(HomeActivity.class.getName(), started(w));
			assertEquals(tab[2], gmzx(tab[1]));
			// Outside Home, each tab Act opens Home and closes the page screen.
			assertTrue(w.isFinishing());
		}

		WebViewActivity w = open(filesUrl("goods.html"));
		android.webkit.WebView p = page(w);
		call(p, "Act=GetMessage");
		assertEquals(MessageTypeActivity.class.getName(), started(w));
		call(p, "Act=OpenQR");
		assertEquals(CaptureActivity.class.getName(), started(w));
		call(p, "Act=Shake");
		assertEquals(FindShakeActivity.class.getName(), started(w));
		call(p, "Act=PostDynamic");
		Intent post = shadowOf(w).getNextStartedActivity();
		assertEquals(Find_UserDynamicActivity.class.getName(), post.getComponent().getClassName());
		assertEquals("1", post.getStringExtra("PostDynamic"));

		// Login waits until the page has loaded
		call(p, "Act=Login");
		// Before the page has finished, Login starts nothing; the same call after finished opens
		// LoginActivity.
		assertNull(started(w));
		finished(p, filesUrl("goods.html"));
		call(p, "Act=Login");
		assertEquals(LoginActivity.class.getName(), started(w));

		call(p, "Act=GoBack");
		assertTrue(w.isFinishing());

		// LoginOut drops the token, goes home and asks for a login
		WebViewActivity out = open(filesUrl("center_more.html"));
		call(page(out), "Act=LoginOut");
		assertEquals("", gmzx("token"));
		// LoginOut starts two screens, compared as a set so their order does not matter.
		assertEquals(new java.util.HashSet<>(java.util.Arrays.asList(HomeActivity.class.getName(), LoginActivity.class.getName())),
				new java.util.HashSet<>(java.util.Arrays.asList(started(out), started(out))));
		assertTrue(out.isFinishing());

		// inside Home the tab Acts switch the tab
		signIn(u);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertTrue(waitFor(() -> home.f_home.isVisible()));
		android.webkit.WebView homePage = page((com.tencent.smtt.sdk.WebView) home.f_home.getView().findViewById(R.id.wv_home));
		// Inside Home the same Acts switch tabs without starting Home again, and Home keeps
		// running.
		call(homePage, "Act=GoCart");
		assertTrue(waitFor(() -> home.f_cs == home.f_shoppingCart && home.f_shoppingCart.isVisible()));
		call(homePage, "Act=GoMy");
		assertTrue(waitFor(() -> home.f_cs == home.f_my));
		assertFalse(home.isFinishing());
	}

	@Test
	public void anOutsidePageTheUserFollowsGetsNeitherTheBridgeNorTheTokenNorTheStoredItems() {
		Store.User u = signIn(newUser("abc123"));
		WebViewActivity w = open(filesUrl("goods.html"));
		android.webkit.WebView p = page(w);
		BaseWebView.LocalStorageJavaScriptInterface store =
				(BaseWebView.LocalStorageJavaScriptInterface) shadowOf(p).getJavascriptInterface("LocalStorage");
		// Stored while the app's own page is current.
		store.setItem("cartCount", "2");

		String outside = "https://www.mall.example/item/1";
		assertFalse(shadowOf(p).getWebViewClient().shouldOverrideUrlLoading(p, outside));
		// Once an outside page starts loading, the bridge ignores calls. LoginOut keeps the token
		// and starts nothing, stored items read as null, and a finish sends no AppFunction.
		shadowOf(p).getWebViewClient().onPageStarted(p, outside, null);
		call(p, "Act=LoginOut");
		assertEquals(u.token, gmzx("token"));
		assertNull(started(w));
		assertNull(store.getItem("cartCount"));
		String before = last(p);
		finished(p, outside);
		assertEquals(before, last(p));

		// back on the app's own page the bridge answers again
		shadowOf(p).getWebViewClient().onPageStarted(p, filesUrl("goods.html"), null);
		assertEquals("2", store.getItem("cartCount"));
		call(p, "Act=GetMessage");
		assertEquals(MessageTypeActivity.class.getName(), started(w));
		// Emptied so the items do not reach other tests.
		store.clear();
	}

	@Test
	public void talkToOpensTheChatWithThatUser() {
		signIn(newUser("abc123"));
		Store.User friend = newUser("abc123");
		friend.nickName = "小红";
		WebViewActivity w = open(filesUrl("friend.html"));
		call(page(w), "Act=TalkTo&UserId=" + friend.id);
		assertTrue(waitFor(() -> shadowOf(w).peekNextStartedActivity() != null));
		Intent chat = shadowOf(w).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("小红", chat.getStringExtra("friendName"));
		// The chat account is "hx_" followed by the friend's phone.
		assertEquals("hx_" + friend.phone, chat.getStringExtra("friendHxCount"));
		assertEquals(String.valueOf(friend.id), chat.getStringExtra("friendId"));

		// An id no user has gives a toast and no chat.
		call(page(w), "Act=TalkTo&UserId=999999999");
		assertTrue(waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast())));
		assertNull(shadowOf(w).getNextStartedActivity());
	}

	@Test
	public void getLocationAnswersThePageWithThePlace() {
		WebViewActivity w = open(filesUrl("stores.html"));
		android.webkit.WebView p = page(w);
		call(p, "Act=GetLocation&SuccessType=showPlace");
		// With no fix yet, the page gets no answer at once.
		assertFalse(last(p).startsWith("javascript:showPlace("));

		// the device's fix comes in
		LocationManager lm = (LocationManager) app().getSystemService(android.content.Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(32.295341);
		here.setLongitude(119.41031);
		here.setTime(System.currentTimeMillis());
		// The shadow LocationManager delivers this fix to its listeners.
		shadowOf(lm).simulateLocation(here);
		assertTrue(waitFor(() -> last(p).startsWith("javascript:showPlace(")));
		// The answer is a JSON text, with lat and lng as strings and an address, passed to the
		// function the page named.
		assertTrue(last(p), last(p).startsWith("javascript:showPlace('{\"lat\":\"32.295341\",\"lng\":\"119.41031\",\"address\":"));
		assertEquals(32.295341, MyApplication.getInstance().lat, 1e-9);

		// the client stopped after that fix: a later page still gets its answer
		call(p, "Act=GetLocation&SuccessType=showAgain");
		assertTrue(waitFor(() -> last(p).startsWith("javascript:showAgain('{\"lat\":\"32.295341\"")));
	}

	@Test
	public void lightHighBrightensTheScreenAndLightLowGivesItBack() {
		// The system brightness is set to 60. LightHigh sets the window to full brightness, 1.0,
		// and LightLow returns it to BRIGHTNESS_OVERRIDE_NONE, so the system value applies again.
		Settings.System.putInt(app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 60);
		WebViewActivity w = open(filesUrl("my_qrcode.html"));
		call(page(w), "Act=LightHigh");
		assertEquals(1.0f, w.getWindow().getAttributes().screenBrightness, 0.001f);
		call(page(w), "Act=LightLow");
		assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, w.getWindow().getAttributes().screenBrightness, 0.001f);
	}

	@Test
	public void localStorageKeepsItsItemsAcrossScreensAndRestarts() {
		ActivityController<WebViewActivity> c = screen(filesUrl("cart.html")).setup();
		android.webkit.WebView p = page(c.get());
		BaseWebView.LocalStorageJavaScriptInterface store =
				(BaseWebView.LocalStorageJavaScriptInterface) shadowOf(p).getJavascriptInterface("LocalStorage");
		// Items outlive screens and tests, so the store is emptied first.
		store.clear();
		assertNull(store.getItem("cartCount"));
		store.setItem("cartCount", "3");
		// The second setItem replaces the first.
		store.setItem("cartCount", "4");
		store.setItem("city", "扬州");
		// Neither an empty key nor a blank value is stored: the JSON at the next finish lists only
		// cartCount and city.
		store.setItem("", "x");
		store.setItem("empty", " ");
		assertEquals("4", store.getItem("cartCount"));
		assertNull(store.getItem("empty"));
		// The screen is destroyed, but the items remain for the next one.
		c.pause().stop().destroy();

		// a new screen hands the stored items to the page with AppFunction
		WebViewActivity again = open(filesUrl("cart.html"));
		android.webkit.WebView p2 = page(again);
		finished(p2, filesUrl("cart.html"));
		String appFunction = last(p2);
		// The stored items reach the page as a JSON object, the second argument of AppFunction.
		assertTrue(appFunction, appFunction.endsWith(",1','{\"cartCount\":\"4\",\"city\":\"扬州\"}')"));
		BaseWebView.LocalStorageJavaScriptInterface store2 =
				(BaseWebView.LocalStorageJavaScriptInterface) shadowOf(p2).getJavascriptInterface("LocalStorage");
		store2.removeItem("city");
		assertNull(store2.getItem("city"));
		assertEquals("4", store2.getItem("cartCount"));
		store2.clear();
		assertNull(store2.getItem("cartCount"));
		finished(p2, filesUrl("cart.html"));
		// With nothing stored, the second argument is an empty string.
		assertTrue(last(p2).endsWith(",1','')"));

		// quotes, a backslash and % reach the page as they were stored: a JSON text in a JS string
		store2.setItem("note", "他说\"好\" it's 100%\\");
		finished(p2, filesUrl("cart.html"));
		assertTrue(last(p2), last(p2).endsWith(",1','{\"note\":\"他说\\\\\"好\\\\\" it\\'s 100\\u0025\\\\\\\\\"}')"));
		store2.clear();
	}
}
