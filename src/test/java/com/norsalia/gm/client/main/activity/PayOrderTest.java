/*
 * Drives the order-payment screens against the in-process test server. Each test seeds a user,
 * coupons and orders in server.store and opens YQB_PayOrderActivity, OrderPayActivity or the web
 * page's AppCall bridge. It then taps through the UI and checks both the screen and the store.
 * Balance payments go through payWith with the pay password. WeChat and Alipay calls are read back
 * from WXAPIFactory.lastPayReq and PayTask.lastOrder. update skips the UI and posts
 * UpdateOrder.ashx directly, so backend refusals can be checked on their own.
 */
package com.norsalia.gm.client.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.alipay.sdk.app.PayTask;
import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.base.BaseResponseEntity;
import com.norsalia.gm.client.main.base.BaseWebView;
import com.norsalia.gm.client.main.base.G;
import com.norsalia.gm.client.main.request.UpdateOrderRequest;
import com.norsalia.gm.client.main.simcpux.MD5;
import com.norsalia.gm.client.main.utils.ApiUrlManage;
import com.norsalia.gm.server.PayRoutes;
import com.norsalia.gm.server.Store;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;

import java.math.BigDecimal;
import java.net.URLEncoder;

/** Paying an order: the wallet's pay screen and the web page's, with the balance, a coupon, WeChat and Alipay. */
public class PayOrderTest extends WalletCase {

	/**
	 * Creates an order of type "1" for u; the recharge test builds a type "2" order by hand
	 * instead. The title here is the text open waits for, so the two must stay in step.
	 */
	private static Store.Order order(Store.User u, String money) {
		return server.store.newOrder(u, new BigDecimal(money), "测试商品", "1");
	}

	/**
	 * Puts the order number on the given intent and starts the screen. It then blocks until the
	 * order title shows, meaning the screen has loaded the order from the server. Asserting here
	 * makes a failed load fail at open rather than at a later, less clear check.
	 */
	private static YQB_PayOrderActivity open(Class<? extends YQB_PayOrderActivity> screen, Intent intent, Store.Order o) {
		intent.putExtra("orderNum", o.orderNum);
		YQB_PayOrderActivity a = start(screen, intent);
		assertTrue(waitFor(() -> "测试商品".equals(text(a, R.id.tv_order_title))));
		return a;
	}

	/**
	 * Opens the wallet's own pay screen with a plain intent.
	 */
	private static YQB_PayOrderActivity open(Store.Order o) {
		return open(YQB_PayOrderActivity.class, new Intent(app(), YQB_PayOrderActivity.class), o);
	}

	/** A coupon of this much off an order of at least low, given to the user. */
	private static Store.UserCoupon coupon(Store.User u, String title, String money, String low) {
		// The coupon definition goes into the store's shared list, with a validity range wide
		// enough to cover any test run.
		Store.Coupon c = new Store.Coupon();
		c.id = server.store.newId();
		c.title = title;
		c.money = new BigDecimal(money);
		c.lowMoney = new BigDecimal(low);
		c.startTime = "2020-01-01";
		c.endTime = "2099-12-31";
		server.store.coupons.add(c);
		// The user holds a separate UserCoupon with its own id, pointing to the coupon by
		// couponId. update and the picker use this id, and a paid order's number is written onto
		// it.
		Store.UserCoupon uc = new Store.UserCoupon();
		uc.id = server.store.newId();
		uc.couponId = c.id;
		u.coupons.add(uc);
		return uc;
	}

	/** UpdateOrder.ashx as the pay screen sends it; returns the status. */
	private static String update(Store.User u, Store.Order o, String couponId, String useLeftMoney) {
		// Fills the request as the pay screen does, with the app name and key and the user's
		// token.
		UpdateOrderRequest r = new UpdateOrderRequest();
		r.setName(ApiUrlManage.getName());
		r.setKey(ApiUrlManage.getKey());
		r.setToken(u.token);
		r.setPostTime("2026/01/0112:00:00");
		r.setOrderNum(o.orderNum);
		r.setCouponId(couponId);
		r.setUseLeftMoney(useLeftMoney);
		r.setPayType("0");
		// The correct test pay password, so any refusal comes from the coupon or balance flags,
		// not the password.
		r.PayPwd = PAY_PWD;
		// Computed from the filled request, so it comes after all the setters.
		r.apiUrl = ApiUrlManage.UpdateOrderUrl(r);
		// Only the status string is returned; the recharge test compares it with "7" and "3".
		return MerchantTest.call(r, BaseResponseEntity.class).getStatus();
	}

	@Test
	public void walletOrderTakesACouponAndIsPaidFromTheBalance() {
		// Balance 100, a coupon of 5 off orders of at least 20, and an order of 30: paying costs
		// 30 - 5 = 25 and leaves 75.
		Store.User u = walletUser("100.00");
		Store.UserCoupon uc = coupon(u, "满20减5", "5", "20");
		Store.Order o = order(u, "30");
		// Where the pay screen goes after success; the test checks that the next screen is this
		// class.
		G.PayOkGoBackActivity = YQB_MoneyDetailActivity.class;

		YQB_PayOrderActivity a = open(o);
		assertEquals("30.00", text(a, R.id.tv_order_money));
		// The coupon row starts the picker for a result. The test starts that picker itself from
		// the same intent and feeds its result back by hand with receiveResult.
		a.findViewById(R.id.ll_coupon).performClick();
		Intent pick = next(a);
		assertEquals(YQB_CouponListActivity.class.getName(), pick.getComponent().getClassName());
		YQB_CouponListActivity picker = start(YQB_CouponListActivity.class, pick);
		// Waits for exactly one listed coupon: the user's only coupon, and 30 meets its floor of
		// 20.
		ListView lv = rows(picker, R.id.lv_my_coupon, 1);
		lv.performItemClick(row(lv, 0), 0, 0);
		shadowOf(a).receiveResult(pick, 0, shadowOf(picker).getResultIntent());
		// 30.00 - 5 = 25.00 once the coupon is applied.
		assertEquals("25.00", text(a, R.id.tv_order_money));

		a.findViewById(R.id.btn_pay).performClick();
		payWith(PAY_PWD);
		assertEquals(YQB_MoneyDetailActivity.class.getName(), next(a).getComponent().getClassName());
		assertTrue(o.paid);
		// The used coupon is bound to this order.
		assertEquals(o.orderNum, uc.orderNum);
		// Balance 100 - 25 = 75. compareTo ignores scale, so 75 and 75.00 compare equal.
		assertEquals(0, new BigDecimal("75.00").compareTo(u.money));
		// The wallet record for this order carries -25, the amount after the coupon.
		assertTrue(wallet().recordsOf(u).stream().anyMatch(r -> o.orderNum.equals(r.orderNum) && r.money.compareTo(new BigDecimal("-25")) == 0));
	}

	@Test
	public void aRechargeOffersNeitherTheBalanceNorACouponAndTheBackendRefusesBoth() {
		Store.User u = walletUser("100.00");
		Store.UserCoupon uc = coupon(u, "满50减10", "10", "50");
		// Order type "2"; for this type the screen hides the balance and coupon choices.
		Store.Order o = server.store.newOrder(u, new BigDecimal("50"), "测试商品", "2");
		YQB_PayOrderActivity a = open(o);
		assertEquals("50.00", text(a, R.id.tv_order_money));
		// All three controls must be GONE, not merely invisible.
		for (int id : new int[] {R.id.rb_balance, R.id.tv_left_money, R.id.ll_coupon}) assertEquals(View.GONE, a.findViewById(id).getVisibility());
		// With the balance hidden, WeChat is the choice already made.
		assertTrue(((RadioButton) a.findViewById(R.id.rb_wechat)).isChecked());

		// Posting straight to the backend: using the balance is refused with "7" and a coupon with
		// "3". Neither attempt pays the order or touches the balance.
		assertEquals("7", update(u, o, "", "1"));
		assertEquals("3", update(u, o, uc.id, "0"));
		assertFalse(o.paid);
		assertEquals(0, new BigDecimal("100.00").compareTo(u.money));
	}

	@Test
	public void balanceTooSmallOrWrongPayPasswordLeavesTheOrderUnpaid() {
		// Balance 10 is below the order's 30, so the screen refuses before asking for the
		// password.
		Store.User u = walletUser("10.00");
		Store.Order o = order(u, "30");
		YQB_PayOrderActivity a = open(o);
		a.findViewById(R.id.btn_pay).performClick();
		assertTrue(toastSays("余额不足，请选择其他支付方式"));

		// Raises the balance in the store and reopens the screen so it loads the new balance.
		u.money = new BigDecimal("100.00");
		a = open(o);
		a.findViewById(R.id.btn_pay).performClick();
		// Any password other than PAY_PWD; the order stays unpaid and the balance stays at 100.
		payWith("135790");
		assertTrue(toastSays("支付密码错误"));
		assertFalse(o.paid);
		assertEquals(0, new BigDecimal("100.00").compareTo(u.money));
	}

	@Test
	public void weChatAndAlipayAnswerUnpaidSoTheOrderWaits() {
		// Zero balance, so only WeChat and Alipay are tried.
		Store.User u = walletUser("0.00");
		Store.Order o = order(u, "30");
		YQB_PayOrderActivity a = open(o);
		((RadioButton) a.findViewById(R.id.rb_wechat)).setChecked(true);
		a.findViewById(R.id.btn_pay).performClick();
		assertTrue(toastSays("微信支付未完成，订单仍待支付"));
		// The WeChat request carries the prepay id the server's pay routes issued for this order.
		assertEquals(PayRoutes.current.prepayIds.get(o.orderNum), WXAPIFactory.lastPayReq.prepayId);

		((RadioButton) a.findViewById(R.id.rb_alipay)).setChecked(true);
		a.findViewById(R.id.btn_pay).performClick();
		assertTrue(toastSays("支付宝支付未完成，订单仍待支付"));
		// The Alipay order string names this order as out_trade_no and carries a sign field.
		assertTrue(PayTask.lastOrder.contains("out_trade_no=\"" + o.orderNum + "\"") && PayTask.lastOrder.contains("&sign=\""));
		// Both SDK calls answered not-paid, so the order stays unpaid.
		assertFalse(o.paid);
	}

	@Test
	public void webOrderOpensTheSuccessOrTheFalsePage() throws Exception {
		Store.User u = walletUser("100.00");
		Intent intent = new Intent(app(), OrderPayActivity.class);
		// The result URLs are passed URL-encoded; the next intent carries them decoded.
		intent.putExtra("SuccessUrl", URLEncoder.encode("http://m.shop.example/pay_ok.html", "UTF-8"));
		intent.putExtra("FalseUrl", URLEncoder.encode("http://m.shop.example/pay_fail.html", "UTF-8"));
		Store.Order paid = order(u, "30");
		// Each open gets a copy of the intent, because open writes orderNum onto whatever intent
		// it is given.
		YQB_PayOrderActivity a = open(OrderPayActivity.class, new Intent(intent), paid);
		a.findViewById(R.id.btn_pay).performClick();
		payWith(PAY_PWD);
		// A successful balance payment opens the success page in a web view.
		assertEquals("http://m.shop.example/pay_ok.html", next(a).getStringExtra("WebViewURL"));
		assertTrue(paid.paid);

		// A second order, paid by Alipay, which answers not-paid, so the failure page opens.
		a = open(OrderPayActivity.class, new Intent(intent), order(u, "30"));
		((RadioButton) a.findViewById(R.id.rb_alipay)).setChecked(true);
		a.findViewById(R.id.btn_pay).performClick();
		assertEquals("http://m.shop.example/pay_fail.html", next(a).getStringExtra("WebViewURL"));
	}

	/** The page's Paywxali call: WeChat gets a signed prepay request, Alipay a signed order; the answer picks the page. */
	@Test
	public void webBridgePaysThroughWeChatAndAlipay() throws Exception {
		Store.User u = walletUser("0.00");
		Store.Order o = order(u, "30");
		// The query the page sends: order number, encoded result URLs, amount and order type.
		String qs = "OrderNum=" + o.orderNum + "&SuccessUrl=" + URLEncoder.encode("http://m.shop.example/pay_ok.html", "UTF-8")
				+ "&FalseUrl=" + URLEncoder.encode("http://m.shop.example/pay_fail.html", "UTF-8") + "&PayMoney=30.00&OrderType=1";
		WebViewActivity w = start(WebViewActivity.class, new Intent(app(), WebViewActivity.class).putExtra("WebViewURL", "http://m.shop.example/order.html"));
		// Fetches the JavaScript interface the web view registered as AppCall, so the test can
		// call it as the page would.
		BaseWebView.WebAppInterface bridge = (BaseWebView.WebAppInterface) shadowOf((android.webkit.WebView) w.mWebView.getChildAt(0)).getJavascriptInterface("AppCall");

		// PayType=1 takes the WeChat branch.
		bridge.GoBack("Act=Paywxali&PayType=1&" + qs);
		// Waits until the WeChat request is sent and its prepay id matches the server's record for
		// this order.
		assertTrue(waitFor(() -> WXAPIFactory.lastPayReq != null && PayRoutes.current.prepayIds.get(o.orderNum) != null
				&& PayRoutes.current.prepayIds.get(o.orderNum).equals(WXAPIFactory.lastPayReq.prepayId)));
		PayReq req = WXAPIFactory.lastPayReq;
		// Recomputes the signature as an MD5 of the request fields in key order with the API key
		// appended, and expects it to equal req.sign.
		assertEquals(MD5.getMessageDigest(("appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=Sign=WXPay&partnerid=" + req.partnerId
				+ "&prepayid=" + req.prepayId + "&timestamp=" + req.timeStamp + "&key=gmzxwechatapikey0000000000000001").getBytes()), req.sign);

		// PayType=2 takes Alipay, whose default answer is not-paid, so the failure page opens.
		bridge.GoBack("Act=Paywxali&PayType=2&" + qs);
		assertEquals("http://m.shop.example/pay_fail.html", next(w).getStringExtra("WebViewURL"));
		// The order string names this order and the page's amount, 30.00.
		assertTrue(PayTask.lastOrder.contains("out_trade_no=\"" + o.orderNum + "\"") && PayTask.lastOrder.contains("total_fee=\"30.00\""));
		// Sets the next Alipay answer to status 9000, which the bridge routes to the success page.
		PayTask.setAnswer("resultStatus={9000};memo={};result={}");
		try {
			bridge.GoBack("Act=Paywxali&PayType=2&" + qs);
			assertEquals("http://m.shop.example/pay_ok.html", next(w).getStringExtra("WebViewURL"));
		} finally {
			// Clears the set answer even if the assertion fails, so later calls get the default
			// answer again.
			PayTask.setAnswer(null);
		}
		// The bridge only picks a page; the store's order stays unpaid even after the success
		// answer.
		assertFalse(o.paid);
	}
}
