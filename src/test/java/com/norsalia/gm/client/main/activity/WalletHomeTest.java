/*
 * Checks the wallet home screen and the screens it leads to, against the in-process server. The
 * home tests read the balance, tap each grid cell and record which screen each one starts. They
 * also cover the failing balance fetch and the redirect taken when no gesture password is stored.
 * The pay-code test decodes the drawn QR image with ZXing and parses its JSON. The coupon test
 * seeds the store with coupons, then pages, refreshes and hands the screen to the shared
 * failure-and-refusal check.
 */
package com.norsalia.gm.client.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.selfview.GridItemView;
import com.norsalia.gm.client.main.utils.DataHelper;
import com.norsalia.gm.server.Store;
import com.zbar.lib.CaptureActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Wallet home with its grid, the receive code, and the coupons. */
public class WalletHomeTest extends WalletCase {

	@Test
	public void homeShowsTheBalanceAndOpensEveryEntry() {
		walletUser("88.5");
		YQB_HomeActivity home = start(YQB_HomeActivity.class);
		// The balance of 88.5 is shown with two decimals as "88.50".
		assertTrue(waitFor(() -> "88.50".equals(text(home, R.id.tv_charge_cash))));

		List<GridItemView> cells = new ArrayList<>();
		// Collects the grid's cells depth-first, so their order follows the layout and matches the
		// title list below.
		collect((ViewGroup) home.findViewById(R.id.tl_grid_item_layout), cells);
		List<String> titles = new ArrayList<>();
		List<Class<?>> opened = new ArrayList<>();
		for (GridItemView cell : cells) {
			titles.add(((TextView) cell.findViewById(R.id.tv_item_title)).getText().toString());
			cell.performClick();
			Intent i = next(home);
			// An intent without a component is recorded as null, which the expected list cannot
			// match.
			opened.add(i.getComponent() == null ? null : classOf(i));
			// The first cell (the membership entry) opens a web view whose URL must end with the
			// card-type page.
			if (opened.size() == 1) assertTrue(i.getStringExtra("WebViewURL").endsWith("/vip_rise_change.html?cardtype=1"));
			// The sixth cell, the withdraw entry, passes the balance along as the "money" extra.
			if (opened.size() == 6) assertEquals("88.50", i.getStringExtra("money"));
		}
		assertEquals(Arrays.asList("我的会员", "转账", "收款", "账单", "充值", "提现", "我的银行卡", "我的优惠券"), titles);
		assertEquals(Arrays.asList(WebViewActivity.class, YQB_TransferAccountsActivity.class, YQB_PayCodeActivity.class,
				YQB_MoneyDetailActivity.class, YQB_RechargeActivity.class, YQB_CashActivity.class, YQB_MyBankActivity.class,
				MyCouponActivity.class), opened);

		home.findViewById(R.id.tv_scan).performClick();
		assertEquals(CaptureActivity.class, classOf(next(home)));
	}

	@Test
	public void homeClosesItsLoadingDialogWhenTheBalanceCannotBeFetched() {
		walletUser("5");
		// Starts the home screen while the account-info route is down; the error toast shows, and
		// the loading dialog must be closed.
		whileDown("UserInfo.ashx", () -> {
			start(YQB_HomeActivity.class);
			assertTrue(toastSays("服务器异常"));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		});
	}

	@Test
	public void homeAsksForAGesturePasswordFirst() {
		walletUser("1");
		// Clearing the stored gesture password makes the home screen start the set-password screen
		// first.
		DataHelper.writeStrToSharedPreferences(app(), "GMZX", "key_handPwd", "");
		YQB_HomeActivity home = start(YQB_HomeActivity.class);
		assertEquals(SettingSetHandPwdActivity.class, classOf(next(home)));
	}

	@Test
	public void payCodeCarriesTheAccountAndAnAmount() throws Exception {
		Store.User u = walletUser("0");
		YQB_PayCodeActivity code = start(YQB_PayCodeActivity.class);
		// Without an amount, the code carries the no-money action and the account's phone.
		JsonObject plain = qr(code);
		assertEquals("PayMoneyToUserNoMoney", plain.get("Act").getAsString());
		assertEquals(u.phone, plain.get("Username").getAsString());

		code.findViewById(R.id.tv_inputmoney).performClick();
		Intent ask = next(code);
		YQB_PayCodeNewActivity amount = start(YQB_PayCodeNewActivity.class, ask);
		// An empty amount is refused; 12.50 finishes the amount screen, whose result is then
		// handed back by hand.
		amount.findViewById(R.id.btn_ok).performClick();
		assertTrue(toastSays("金额不能为空"));
		type(amount, R.id.tv_inputmoney, "12.50");
		amount.findViewById(R.id.btn_ok).performClick();
		assertTrue(amount.isFinishing());
		shadowOf(code).receiveResult(ask, shadowOf(amount).getResultCode(), shadowOf(amount).getResultIntent());

		JsonObject withMoney = qr(code);
		assertEquals("PayMoneyToUser", withMoney.get("Act").getAsString());
		assertEquals(u.phone, withMoney.get("Username").getAsString());
		assertEquals("12.50", withMoney.get("Money").getAsString());
		// Once an amount is set, the code carries it as Money, and the entry link is hidden.
		assertEquals(View.GONE, code.findViewById(R.id.tv_inputmoney).getVisibility());
	}

	@Test
	public void couponsListTheUsersOwnPageByPage() {
		Store.User u = walletUser("0");
		Store.User other = newUser("pass1234");
		// Twelve coupons worth 1 to 12 for this user, plus one for another user that must not be
		// listed.
		for (int i = 1; i <= 12; i++) give(u, "满减券" + i, i);
		give(other, "别人的券", 5);
		MyCouponActivity coupons = start(MyCouponActivity.class);
		ListView lv = rows(coupons, R.id.lv_my_coupon, 10);
		View first = row(lv, 0);
		// The last one given comes first, and its amounts are shown with two decimals: 12 becomes
		// "12.00 元" and the 50 minimum becomes "满50.00 元可用".
		assertEquals("满减券12", ((TextView) first.findViewById(R.id.tv_coupon_tt)).getText().toString());
		assertEquals("12.00 元", ((TextView) first.findViewById(R.id.tv_coupon_money)).getText().toString());
		assertEquals("满50.00 元可用", ((TextView) first.findViewById(R.id.tv_coupon_lowmoney)).getText().toString());

		// The first page holds 10 rows; loading more brings in the last 2, ending with the first
		// coupon given.
		coupons.onLoadMore();
		afterDelay();
		rows(coupons, R.id.lv_my_coupon, 12);
		assertEquals("满减券1", ((TextView) row(lv, 11).findViewById(R.id.tv_coupon_tt)).getText().toString());

		// A refresh starts again from page 1, so the list shrinks back to 10.
		coupons.onRefresh();
		afterDelay();
		rows(coupons, R.id.lv_my_coupon, 10);

		// A fresh screen, so the shared check starts from a first page of 10.
		coupons = start(MyCouponActivity.class);
		pagesOutliveAFailureAndARefusal(coupons.findViewById(R.id.swipe_ly), coupons, rows(coupons, R.id.lv_my_coupon, 10), "MyCoupon.ashx", u);
	}

	private static void give(Store.User u, String title, int money) {
		// Creates a coupon in the server store and links it to the user through a UserCoupon, both
		// with ids from the store.
		Store.Coupon c = new Store.Coupon();
		c.id = server.store.newId();
		c.title = title;
		c.descr = "全场通用";
		c.money = BigDecimal.valueOf(money);
		c.lowMoney = BigDecimal.valueOf(50);
		c.startTime = "2024-01-01";
		c.endTime = "2099-12-31";
		c.sentMerName = c.resMerName = "云端小店";
		server.store.coupons.add(c);
		Store.UserCoupon uc = new Store.UserCoupon();
		uc.id = server.store.newId();
		uc.couponId = c.id;
		uc.getTime = Store.now();
		u.coupons.add(uc);
	}

	private static Class<?> classOf(Intent i) {
		try {
			return Class.forName(i.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			// A started class that cannot be loaded fails the test.
			throw new AssertionError(e);
		}
	}

	private static void collect(ViewGroup g, List<GridItemView> out) {
		for (int i = 0; i < g.getChildCount(); i++) {
			View v = g.getChildAt(i);
			// Nested groups are searched recursively, but a GridItemView's own children are not.
			if (v instanceof GridItemView) out.add((GridItemView) v);
			else if (v instanceof ViewGroup) collect((ViewGroup) v, out);
		}
	}

	/** Reads the QR code drawn over the background on the pay-code screen. */
	private static JsonObject qr(YQB_PayCodeActivity code) throws Exception {
		// Layer 1 of the image holds the QR bitmap.
		LayerDrawable layers = (LayerDrawable) ((ImageView) code.findViewById(R.id.iv_user_qr_code)).getDrawable();
		Bitmap b = ((BitmapDrawable) layers.getDrawable(1)).getBitmap();
		int[] px = new int[b.getWidth() * b.getHeight()];
		// Copies the pixels row by row, with the width as the stride, into the ARGB array that
		// ZXing's luminance source takes.
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		// PURE_BARCODE tells the reader that the image holds only the code, so it skips locating
		// it within a larger picture.
		String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(b.getWidth(), b.getHeight(), px))), Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
		// The decoded text is a JSON object with the Act, Username and Money fields.
		return JsonParser.parseString(text).getAsJsonObject();
	}
}
