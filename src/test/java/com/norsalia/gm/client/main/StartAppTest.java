/*
 * Checks the app's start path against the test backend reached through StartRoutes.get(). This
 * covers the services MyApplication sets up, the splash unpacking and updating its web pages, the
 * start ad, and HomeActivity with its tabs. The tests share the application, the GMZX preference
 * group read through gmzx and the backend singleton, so tests that switch backend flags reset them
 * in finally. splashMovesOn is the common step: it runs a splash and returns the intent of the
 * screen that followed. page reads the files the splash leaves in the files folder.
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
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norsalia.gm.client.main.activity.Find_UserDynamicActivity;
import com.norsalia.gm.client.main.activity.HomeActivity;
import com.norsalia.gm.client.main.activity.LoginActivity;
import com.norsalia.gm.client.main.activity.Mer_HomeActivity;
import com.norsalia.gm.client.main.activity.MyPersonInfoActivity;
import com.norsalia.gm.client.main.activity.SetPhotoActivity;
import com.norsalia.gm.client.main.activity.SettingActivity;
import com.norsalia.gm.client.main.activity.WebViewActivity;
import com.norsalia.gm.client.main.base.MyApplication;
import com.norsalia.gm.client.main.fragment.MyFragment;
import com.norsalia.gm.client.main.selfview.ImageAutoPlayView;
import com.norsalia.gm.client.main.selfview.SettingView;
import com.norsalia.gm.client.main.start.SplashActivity;
import com.norsalia.gm.client.main.start.StartPageActivity;
import com.norsalia.gm.client.main.utils.DataHelper;
import com.norsalia.gm.client.main.utils.SharedPreferencesUtil;
import com.norsalia.gm.server.StartRoutes;
import com.norsalia.gm.server.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

/** The app's start: MyApplication, the splash with its page update, the start ad, Home and its tabs. */
public class StartAppTest extends AppTest {

	/**
	 * Reads from the GMZX preference group, where the tests below find KeyErr, the page version
	 * and the tab flags.
	 */
	private static String gmzx(String key) {
		return DataHelper.GetStringWithKey(app(), "GMZX", key);
	}

	/** Starts the splash and returns the intent of the screen it moves on to. */
	private static Intent splashMovesOn() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Fails the test if waitFor gives up before the splash starts another screen.
		assertTrue("the splash moves on", waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null));
		// Takes the intent off the shadow's queue, so a later call sees only newer starts.
		return shadowOf(splash).getNextStartedActivity();
	}

	private static String page(String name) throws Exception {
		// Reads from the app's files folder, where the splash puts the unpacked and downloaded
		// pages.
		return new String(Files.readAllBytes(new File(app().getFilesDir(), name).toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void appStartSetsUpServicesAndTheNextSplashReportsTheLastCrash() {
		MyApplication a = MyApplication.getInstance();
		// The application Robolectric built from the manifest is the same object MyApplication
		// keeps as its instance.
		assertSame(app(), a);
		assertTrue(a.mLocationClient.isStarted());
		assertTrue(ImageLoader.getInstance().isInited());
		// pushIsOpen must mirror the push library's own stopped state.
		assertEquals(!JPushInterface.isPushStopped(app()), MyApplication.pushIsOpen);
		a.saveValue("lastCity", "扬州");
		assertEquals("扬州", a.getStrValue("lastCity"));

		// Calls the process's default uncaught-exception handler directly, as a crash would; the
		// message then sits under KeyErr.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
				new IllegalStateException("cart page crashed"));
		assertTrue(gmzx("KeyErr").contains("cart page crashed"));

		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertTrue(a.allActivity.contains(splash));
		// The next splash sends the saved crash to the backend, and afterwards KeyErr is empty.
		assertTrue(waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null));
		assertTrue(StartRoutes.get().crashReports.stream().anyMatch(r -> r.contains("cart page crashed")));
		assertEquals("", gmzx("KeyErr"));
	}

	@Test
	public void splashUnpacksThePagesDownloadsAChangedPageAndSavesTheVersion() throws Exception {
		// nanoTime makes the text unique, so finding it in the file proves this run's download and
		// not a page left by an earlier test.
		String stamp = "新版钱包 " + System.nanoTime();
		// publishPage returns the new version the splash is expected to store.
		String version = StartRoutes.get().publishPage("center_wallet.html", "我的钱包", stamp);

		Intent next = splashMovesOn();

		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(page("index.html").contains("<title>首页</title>"));
		assertTrue(page("center_wallet.html").contains(stamp));
		assertEquals(version, gmzx("KeyHtmlZipVersion"));
		assertTrue(gmzx("localFileStr").contains("center_wallet.html"));
	}

	@Test
	public void aFailedUnpackIsTriedAgainOnTheNextStart() throws Exception {
		File zip = new File(app().getFilesDir(), "html.zip");
		// Replacing html.zip with a directory makes the unpack fail, with the unzip flag starting
		// at "0".
		zip.delete();
		assertTrue(zip.mkdir());
		SharedPreferencesUtil.putValue(app(), "unzip", "0");
		try {
			splashMovesOn();
			// After the failed unpack the flag stays "0", so the next start tries again.
			assertEquals("0", SharedPreferencesUtil.getValue(app(), "unzip", "0"));
		} finally {
			// The directory is removed even when an assertion fails, so the second start can
			// unpack.
			zip.delete();
		}
		splashMovesOn();
		// A successful unpack records "5.4.2" and puts index.html in place.
		assertEquals("5.4.2", SharedPreferencesUtil.getValue(app(), "unzip", "0"));
		assertTrue(page("index.html").contains("<title>首页</title>"));
	}

	@Test
	public void anAdStripMadeInCodeShowsItsImages() {
		// Built with the context-only constructor, not inflated from a layout.
		ImageAutoPlayView strip = new ImageAutoPlayView(app());
		strip.setUrls(java.util.Arrays.asList("http://api.shop.example/ApiFiles/ZipFiles/ad/a.png", "http://api.shop.example/ApiFiles/ZipFiles/ad/b.png"));
		strip.notifyDataSetChanged();
		// With two images the pager is expected to sit on item 10.
		assertEquals(10, ((ViewPager) strip.findViewById(R.id.adv_pager)).getCurrentItem());
	}

	@Test
	public void aFailedCheckOrFileListStillOpensHome() {
		StartRoutes start = StartRoutes.get();
		start.publishPage("news.html", "消息", "新消息页");
		try {
			// While maintenance is on, the splash still opens Home, and the stored version stays
			// "71" although news.html was published.
			start.maintenance = true;
			assertEquals(HomeActivity.class.getName(), splashMovesOn().getComponent().getClassName());
			assertEquals("71", gmzx("KeyHtmlZipVersion"));
			start.maintenance = false;

			// A failing file list gives the same result.
			start.publishing = true;
			assertEquals(HomeActivity.class.getName(), splashMovesOn().getComponent().getClassName());
			assertEquals("71", gmzx("KeyHtmlZipVersion"));
		} finally {
			start.maintenance = false;
			// Both flags are reset even on failure, so later tests see a working backend.
			start.publishing = false;
		}
	}

	@Test
	public void anAdReplyShowsTheAdThenTheGuidePageThenHome() {
		StartRoutes start = StartRoutes.get();
		// The ad and guide images are real PNGs, so the screen can decode them.
		start.publish("ad/home_ad.png", png(0xffcc0000));
		start.publish("ad/guide_1.png", png(0xff0066cc));
		start.showAd(3, "ad/home_ad.png", "ad/guide_1.png", "http://m.shop.example/index.html");
		try {
			Intent next = splashMovesOn();
			assertEquals(StartPageActivity.class.getName(), next.getComponent().getClassName());
			// DownloadTask's counters are static: a batch still running from an earlier test in this JVM
			// can make the splash move on while its own last file is still arriving.
			assertTrue(waitFor(() -> new File(app().getFilesDir(), "ad/home_ad.png").exists()
					&& new File(app().getFilesDir(), "ad/guide_1.png").exists()));

			// The ad screen is built with the splash's own intent.
			StartPageActivity ad = Robolectric.buildActivity(StartPageActivity.class, next).setup().get();
			Button skip = ad.findViewById(R.id.btn_sec);
			assertTrue(skip.getText().toString().contains("关闭广告"));
			assertEquals(View.VISIBLE, ad.findViewById(R.id.iv_homeAd).getVisibility());

			// Advances four seconds of main-looper time without real waiting. After that, the ad
			// image gives way to the guide pager and its enter button.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
			assertEquals(View.GONE, ad.findViewById(R.id.iv_homeAd).getVisibility());
			assertEquals(View.VISIBLE, ad.findViewById(R.id.adv_pager).getVisibility());
			View enter = ad.findViewById(R.id.iv_enter);
			assertEquals(View.VISIBLE, enter.getVisibility());
			enter.performClick();
			assertEquals(HomeActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
		} finally {
			// The ad is turned off even on failure, so later splashes go straight to Home.
			start.stopAd();
		}
	}

	/**
	 * A 32 by 48 PNG filled with one colour, so any pixel shows that colour.
	 */
	private static byte[] png(int color) {
		Bitmap b = Bitmap.createBitmap(32, 48, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	private static int tabColor(Activity home, int tab) {
		return ((TextView) home.findViewById(tab).findViewById(R.id.tv_custom_drawable_text)).getCurrentTextColor();
	}

	/**
	 * The colour that a selected tab's label and icon take.
	 */
	private static final int SELECTED = 0xffcc0000;

	/** The centre pixel of a footer tab's icon, a PNG placeholder. */
	private static int tabIcon(Activity home, int tab) {
		Bitmap b = ((BitmapDrawable) ((ImageView) home.findViewById(tab).findViewById(R.id.iv_custom_drawable_text_img)).getDrawable()).getBitmap();
		// A single-colour icon is identified by its middle pixel.
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	@Test
	public void homeShowsTheTabsSwitchesThemAndFollowsTheFlagsOnReturn() throws Exception {
		ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = c.get();
		waitFor(() -> home.f_home.isVisible());
		// f_cs points at the fragment currently shown, here the home tab.
		assertSame(home.f_home, home.f_cs);
		assertEquals(SELECTED, tabColor(home, R.id.btn_home));
		assertEquals(SELECTED, tabIcon(home, R.id.btn_home));
		// An unselected tab's icon is grey, 0xff999999.
		assertEquals(0xff999999, tabIcon(home, R.id.btn_type));
		assertEquals("分类", ((TextView) home.findViewById(R.id.btn_type).findViewById(R.id.tv_custom_drawable_text)).getText());

		home.findViewById(R.id.btn_type).performClick();
		// Switching hides the home tab and moves the selected colour to the type tab.
		assertTrue(waitFor(() -> tabColor(home, R.id.btn_type) == SELECTED && home.f_type.isVisible()));
		assertFalse(home.f_home.isVisible());
		assertTrue(tabColor(home, R.id.btn_home) != SELECTED);

		// A second tap on the tab already shown sends AppFunction, with the app's parameters, to
		// that tab's page.
		home.findViewById(R.id.btn_type).performClick();
		android.webkit.WebView typePage = (android.webkit.WebView) ((ViewGroup) home.f_type.getView().findViewById(R.id.wv_type)).getChildAt(0);
		assertTrue(shadowOf(typePage).getLastLoadedUrl().startsWith("javascript:AppFunction('GMZX,12345678,"));

		// a page's GoCart starts Home, which brings back this one (singleTask) and restarts it
		WebViewActivity w = WebPagesTest.open(WebPagesTest.filesUrl("goods.html"));
		WebPagesTest.call(WebPagesTest.page(w), "Act=GoCart");
		Intent back = shadowOf(w).getNextStartedActivity();
		// HomeActivity is singleTask, so this intent returns to the existing Home; the test plays
		// that return as a restart of the controller.
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app().getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode);
		c.pause().stop().restart().start().resume();
		// The gocart flag written by GoCart makes Home show the cart tab, and the flag is emptied
		// once used.
		assertTrue(waitFor(() -> home.f_cs == home.f_shoppingCart && tabColor(home, R.id.btn_shopping_card) == SELECTED));
		assertEquals("", gmzx("gocart"));
		// Writing gomy "5" directly has the same effect for the my tab on the next return.
		DataHelper.writeStrToSharedPreferences(app(), "GMZX", "gomy", "5");
		c.pause().stop().restart().start().resume();
		assertTrue(waitFor(() -> home.f_cs == home.f_my && tabColor(home, R.id.btn_my) == SELECTED));

		// The Wechat AppId comes from the backend and reaches both ShareSDK and MyApplication.
		assertTrue(waitFor(() -> StartRoutes.get().wechatAppId.equals(ShareSDK.getPlatform(Wechat.NAME).getDevinfo("AppId"))));
		assertEquals(StartRoutes.get().wechatAppId, MyApplication.getInstance().appid);
		// Home must have registered a receiver for its message broadcast.
		assertFalse(shadowOf((android.app.Application) app()).getReceiversForIntent(new Intent(HomeActivity.MESSAGE_RECEIVED_ACTION)).isEmpty());
	}

	@Test
	public void homeIsRebuiltAfterRecreateAndSwitchesTabsOnReturnAfterItsStateIsSaved() {
		ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
		// My is chosen before recreate, yet the rebuilt Home starts on the home tab.
		c.get().findViewById(R.id.btn_my).performClick();
		ShadowLooper.idleMainLooper();
		c.recreate();
		HomeActivity home = c.get();
		assertTrue(waitFor(() -> home.f_cs == home.f_home && home.f_home.isVisible()));
		home.findViewById(R.id.btn_type).performClick();
		assertTrue(waitFor(() -> home.f_type.isVisible() && !home.f_home.isVisible()));

		// back from a page that asked for the cart, after the system saved Home's state
		DataHelper.writeStrToSharedPreferences(app(), "GMZX", "gocart", "4");
		// saveInstanceState runs before restart, so the switch to the cart happens after the state
		// was saved and must still take effect.
		c.pause().stop().saveInstanceState(new Bundle()).restart().start().resume();
		assertTrue(waitFor(() -> home.f_cs == home.f_shoppingCart && home.f_shoppingCart.isVisible()));
	}

	@Test
	public void signedInHomeShowsTheCartDotFromUserInfo() {
		Store.User u = signIn(newUser("abc123"));
		// Two items go into the backend cart, which Home learns of through the user info.
		StartRoutes.get().putInCart(u, 2);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		View dot = home.findViewById(R.id.btn_shopping_card).findViewById(R.id.iv_dot_show);
		assertTrue(waitFor(() -> dot.getVisibility() == View.VISIBLE));
	}

	@Test
	public void theFindTabOpensTheFeedBehindLogin() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.btn_find).performClick();
		assertTrue(waitFor(() -> home.f_find.isVisible()));
		View feed = home.f_find.getView().findViewById(R.id.ll_find_dynamic);

		feed.performClick();
		// Signed out, the feed row opens login; after signIn the same tap opens the feed.
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		signIn(newUser("abc123"));
		feed.performClick();
		assertEquals(Find_UserDynamicActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theMyTabShowsTheUserAndOpensTheNativeScreens() {
		Store.User u = signIn(newUser("abc123"));
		// 12.5 on the backend shows with two decimals, as "12.50".
		u.money = new java.math.BigDecimal("12.5");
		// With isMerchant set to "2", the seller row opens Mer_HomeActivity.
		u.isMerchant = "2";
		ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = c.get();
		home.findViewById(R.id.btn_my).performClick();
		assertTrue(waitFor(() -> home.f_my.isVisible() && u.nickName.equals(myText(home, R.id.tv_nicheng))));
		assertEquals("12.50", myText(home, R.id.tv_yue));

		assertEquals(SettingActivity.class.getName(), myTap(home, R.id.tv_setting).getComponent().getClassName());
		assertEquals(Mer_HomeActivity.class.getName(), myTap(home, R.id.sv_i_am_seller).getComponent().getClassName());
		Intent info = myTap(home, R.id.tv_nicheng);
		MyPersonInfoActivity p = Robolectric.buildActivity(MyPersonInfoActivity.class, info).setup().get();
		assertEquals(u.nickName, ((SettingView) p.findViewById(R.id.sv_nichen)).getRightText());
		p.findViewById(R.id.sv_qrcode).performClick();
		// The QR row passes the user's id, as a string, under MyPersonInfoActivity.UserId.
		assertEquals(String.valueOf(u.id), shadowOf(p).getNextStartedActivity().getStringExtra(MyPersonInfoActivity.UserId));

		u.nickName = "小红";
		// Returning to Home reloads the profile, so the new nickname appears.
		c.pause().stop().restart().start().resume();
		assertTrue(waitFor(() -> "小红".equals(myText(home, R.id.tv_nicheng))));
	}

	@Test
	public void theSellerRowAsksForTheUsersStateWhenItIsNotKnownYet() {
		Store.User u = signIn(newUser("abc123"));
		u.isMerchant = "2";
		// A one-element array carries the activity out of the lambda, which cannot assign a local.
		HomeActivity[] home = new HomeActivity[1];
		// While UserInfo.ashx is down, the user's state stays unknown and the seller row starts
		// nothing.
		whileDown("UserInfo.ashx", () -> {
			home[0] = Robolectric.buildActivity(HomeActivity.class).setup().get();
			home[0].findViewById(R.id.btn_my).performClick();
			assertTrue(waitFor(() -> home[0].f_my.isVisible()));
			assertNull(myTap(home[0], R.id.sv_i_am_seller));
		});
		// With the route back, this tap makes the tab fetch the profile; once it arrives, the next
		// tap opens the seller screen.
		myTap(home[0], R.id.sv_i_am_seller);
		assertTrue(waitFor(() -> u.nickName.equals(myText(home[0], R.id.tv_nicheng))));
		assertEquals(Mer_HomeActivity.class.getName(), myTap(home[0], R.id.sv_i_am_seller).getComponent().getClassName());
	}

	/** MyFragment, the older my tab that Home no longer shows, on a screen of its own. */
	@Test
	public void theOlderMyTabOpensTheAvatarAfterALoginAndWaitsForTheMerchantState() throws Exception {
		// Starts signed out.
		DataHelper.writeStrToSharedPreferences(app(), "GMZX", "token", "");
		Activity host = Robolectric.setupActivity(Activity.class);
		MyFragment my = new MyFragment();
		// commitNow attaches the fragment at once, so its view exists for the taps below.
		host.getFragmentManager().beginTransaction().add(android.R.id.content, my).commitNow();
		signIn(newUser("abc123"));
		my.getView().findViewById(R.id.iv_vip_photo).performClick();
		assertEquals(SetPhotoActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

		Thread.sleep(520);
		// This tap starts nothing while the merchant state has not arrived.
		my.getView().findViewById(R.id.ll_mymerchant).performClick();
		assertNull(shadowOf(host).getNextStartedActivity());

		// an error page in place of the profile leaves the tab as it is
		server.on("get_order_status", r -> "<html><body>系统维护中，请稍后再试</body></html>");
		try {
			ShadowLog.clear();
			my.RefreshMyFragmentData(host);
			// Waits only for the response to be logged under the tag "Requst Response"; the tab is
			// expected to stay as it was.
			assertTrue(waitFor(() -> !ShadowLog.getLogsForTag("Requst Response").isEmpty()));
		} finally {
			server.on("get_order_status", r -> null);
		}
	}

	private static String myText(HomeActivity home, int id) {
		return ((TextView) home.f_my.getView().findViewById(id)).getText().toString();
	}

	private static Intent myTap(HomeActivity home, int id) {
		home.f_my.getView().findViewById(id).performClick();
		// Returns the intent the tap started, or null when it started none.
		return shadowOf(home).getNextStartedActivity();
	}

	@Test
	public void aWebTabLoadErrorShowsTheReloadViewAndReloadTriesAgain() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		waitFor(() -> home.f_home.isVisible());
		View tab = home.f_home.getView();
		android.webkit.WebView page = (android.webkit.WebView) ((ViewGroup) tab.findViewById(R.id.wv_home)).getChildAt(0);
		ShadowWebView web = shadowOf(page);
		assertTrue(web.getLastLoadedUrl().startsWith("http://m.shop.example/index.html"));

		// -2 is WebViewClient.ERROR_HOST_LOOKUP. The error shows the reload view and leaves the
		// loading view hidden.
		web.getWebViewClient().onReceivedError(page, -2, "net::ERR_NAME_NOT_RESOLVED", web.getLastLoadedUrl());
		View reload = tab.findViewById(R.id.rl_reload);
		assertEquals(View.VISIBLE, reload.getVisibility());
		assertEquals(View.GONE, tab.findViewById(R.id.ll_home_no_net).getVisibility());

		reload.performClick();
		// The tap reloads the page once, hides itself and shows the loading view until progress
		// reaches 100.
		assertEquals(1, web.getReloadInvocations());
		assertEquals(View.GONE, reload.getVisibility());
		View loading = tab.findViewById(R.id.ll_home_no_net);
		assertEquals(View.VISIBLE, loading.getVisibility());
		web.getWebChromeClient().onProgressChanged(page, 100);
		assertEquals(View.GONE, loading.getVisibility());
	}
}
