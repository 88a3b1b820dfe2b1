/*
 * Robolectric tests drive the merchant screens against the test server, reading and editing its
 * MerchantRoutes.current state (back()) and server.store directly, both to set the scene and to
 * check results. The helpers fall into three groups. The first seeds the back office with
 * merchants, branches, payees and paid orders. The second sends requests as a customer's scan
 * would, through the app's own HttpUtil. The third clicks, types, follows started intents and
 * waits on screens. signIn decides which account the screens act as, so tests call it after
 * seeding other users. Lists load asynchronously, so checks poll with waitFor before reading
 * adapters.
 */
package com.norsalia.gm.client.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.ViewGroup;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.norsalia.gm.client.main.base.BaseWebView;
import com.norsalia.gm.client.main.widgets.OpenMapDialog;
import com.norsalia.gm.client.main.widgets.SwipeRefreshLayout;
import java.lang.reflect.Field;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.norsalia.gm.client.main.AppTest;
import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.adapter.MerResManAdapter;
import com.norsalia.gm.client.main.adapter.MerShopAdapter;
import com.norsalia.gm.client.main.base.BaseRequestEntity;
import com.norsalia.gm.client.main.base.BaseResponseEntity;
import com.norsalia.gm.client.main.net.HttpContextEntity;
import com.norsalia.gm.client.main.net.HttpUtil;
import com.norsalia.gm.client.main.net.SimpleListener;
import com.norsalia.gm.client.main.request.GetCouponRequest;
import com.norsalia.gm.client.main.request.MakeOrderRequest;
import com.norsalia.gm.client.main.response.MakeOrderResponse;
import com.norsalia.gm.client.main.utils.ApiUrlManage;
import com.norsalia.gm.client.main.utils.DataHelper;
import com.norsalia.gm.server.MerchantRoutes;
import com.norsalia.gm.server.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The merchant area: applying, the console, shops, payees, collection codes, transactions, coupons. */
public class MerchantTest extends AppTest {

	/**
	 * Checks the application form's order of field checks, the result screen on success, and the
	 * isMerchant value moving from "0" to "1" on applying and to "2" on approval.
	 */
	@Test
	public void applyingMakesTheAccountWaitForApproval() {
		Store.User u = signIn(newUser("abc123"));
		MerchantRequestActivity a = Robolectric.setupActivity(MerchantRequestActivity.class);
		click(a, R.id.btn_request);
		// An empty form is refused on the merchant name first, and nothing is sent.
		assertEquals("商家名称不能为空", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_merchantName, "好运来超市");
		// The address holds a space, "&" and "+", and the check further down expects the server to
		// store it unchanged, so these characters must survive the request.
		type(a, R.id.et_merchantAddress, "和平路27号 2楼&+1");
		type(a, R.id.et_bossName, "王五");
		click(a, R.id.btn_request);
		assertEquals("商家联系电话不能为空", ShadowToast.getTextOfLatestToast());
		// A refused form never reaches the server, so the account is still "0".
		assertEquals("0", u.isMerchant);

		type(a, R.id.et_merchantPhone, "13800000001");
		click(a, R.id.btn_request);
		assertTrue(waitFor(a::isFinishing));
		Intent result = next(a, ShowResultActivity.class);
		assertEquals("icon_success", result.getStringExtra("ImageName"));
		assertEquals("1", u.isMerchant);
		// The last application in the back office is the one just sent.
		assertEquals("和平路27号 2楼&+1", back().applications.get(back().applications.size() - 1).merchantAddress);

		// while it waits, a second application is refused and its message shown
		MerchantRequestActivity again = Robolectric.setupActivity(MerchantRequestActivity.class);
		// Every field holds the same text, so only the server's refusal can stop this second
		// application.
		for (int id : new int[] {R.id.et_merchantName, R.id.et_merchantAddress, R.id.et_bossName, R.id.et_merchantPhone})
			type(again, id, "再次申请");
		// Counts the shown dialogs first. The click must add two: the request's loading dialog and
		// the one that shows the refusal.
		int shown = ShadowDialog.getShownDialogs().size();
		click(again, R.id.btn_request);
		assertTrue(waitFor(() -> ShadowDialog.getShownDialogs().size() == shown + 2));
		assertFalse(again.isFinishing());

		// Approval is done on the back office directly. It returns the new main shop, which takes
		// the applied name.
		MerchantRoutes.Shop main = back().approve(u);
		assertEquals("2", u.isMerchant);
		assertEquals("好运来超市", main.name);
	}

	@Test
	public void consoleLoadsThePayeeAndOpensItsScreens() {
		// merchant() applies with the boss name "王老板", which the console shows.
		Store.User u = merchant("好运来超市");
		String main = mainShop(u).id;
		Mer_HomeActivity h = Robolectric.setupActivity(Mer_HomeActivity.class);
		// The console saves the main shop id under "KeyZhuDianId" once its request answers, so the
		// test waits for that before reading anything else.
		assertTrue(waitFor(() -> main.equals(pref("KeyZhuDianId"))));
		assertEquals("王老板", h.Name);
		assertEquals(String.valueOf(u.id), h.UserId);
		// Each console entry hands the main shop id to its screen as "ZhuDianId".
		assertEquals(main, next(h, R.id.sv_mer_tran_detail, Mer_TranDetailActivity.class).getStringExtra("ZhuDianId"));
		assertEquals(main, next(h, R.id.sv_mer_coupon, Mer_CouponActivity.class).getStringExtra("ZhuDianId"));
		assertEquals(main, next(h, R.id.sv_mer_shop_manage, Mer_ShopManageActivity.class).getStringExtra("ZhuDianId"));
		assertEquals(main, next(h, R.id.sv_mer_res_man_manage, Mer_ResManManageActivity.class).getStringExtra("ZhuDianId"));
		next(h, R.id.sv_mer_qrcode, Mer_MakePayQRCodeActivity.class);

		// an account that is no merchant's payee gets no main shop, and the guarded entries stay shut
		signIn(newUser("abc123"));
		// The newly signed-in account owns no shop and is nobody's payee, so the console's lookup
		// fails with a toast.
		Mer_HomeActivity none = Robolectric.setupActivity(Mer_HomeActivity.class);
		assertTrue(waitFor(() -> "您还不是商家收款人".equals(ShadowToast.getTextOfLatestToast())));
		click(none, R.id.sv_mer_tran_detail);
		// A guarded entry starts nothing when no main shop was loaded.
		assertEquals(null, shadowOf(none).getNextStartedActivity());
	}

	/**
	 * Follows a branch through add, change and delete. It then checks that the main shop keeps no
	 * delete button and that the server refuses to delete it when asked directly.
	 */
	@Test
	public void shopsAreListedAddedChangedAndDeletedButNotTheMainShop() {
		Store.User u = merchant("好运来超市");
		MerchantRoutes.Shop main = mainShop(u);
		ActivityController<Mer_ShopManageActivity> c = Robolectric.buildActivity(Mer_ShopManageActivity.class,
				new Intent(app(), Mer_ShopManageActivity.class).putExtra("ZhuDianId", main.id)).setup();
		Mer_ShopManageActivity m = c.get();
		ListView lv = (ListView) m.findViewById(R.id.lv_mer_shop);
		// The list fills after a request, so the test waits for the adapter before checking the
		// single main-shop row.
		assertTrue(waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1));
		View mainRow = row(lv, 0);
		assertEquals("好运来超市", text(mainRow, R.id.tv_shop_name));
		assertEquals(View.GONE, mainRow.findViewById(R.id.tv_del_shop).getVisibility());

		// add: the title's right button opens the form, which refuses an empty field
		Mer_AddShopActivity add = start(next(m, R.id.ll_right_container, Mer_AddShopActivity.class));
		type(add, R.id.et_shopName, "好运来二店");
		click(add, R.id.tv_addShopBtn);
		// The name is typed but the address is empty, so the address check is the one that fires.
		assertEquals("分店地址不能为空", ShadowToast.getTextOfLatestToast());
		type(add, R.id.et_shopAddress, "解放路8号");
		type(add, R.id.et_contactMan, "赵六");
		type(add, R.id.et_contactPhone, "13800000002");
		click(add, R.id.tv_addShopBtn);
		assertTrue(waitFor(add::isFinishing));
		// Pausing and resuming reloads the list, and only then does the new branch appear.
		c.pause().resume();
		assertTrue(waitFor(() -> lv.getAdapter().getCount() == 2));
		View branchRow = row(lv, 1);
		assertEquals("好运来二店", text(branchRow, R.id.tv_shop_name));
		assertEquals(View.VISIBLE, branchRow.findViewById(R.id.tv_del_shop).getVisibility());

		// change
		click(branchRow, R.id.tv_changeshop);
		// The row's change link starts the edit screen from the list activity, filled in from that
		// row.
		Mer_ChangeShopActivity change = start(next(m, Mer_ChangeShopActivity.class));
		assertEquals("解放路8号", text(change, R.id.et_shopAddress));
		type(change, R.id.et_shopAddress, "解放路10号");
		click(change, R.id.tv_changeShopBtn);
		assertTrue(waitFor(change::isFinishing));
		// The branch is the back-office shop whose mainId points at the main shop.
		MerchantRoutes.Shop branch = back().shops.stream().filter(s -> main.id.equals(s.mainId)).findFirst().get();
		assertEquals("解放路10号", branch.address);

		// delete the branch after confirming
		click(branchRow, R.id.tv_del_shop);
		// Deleting asks first in an AlertDialog. Its "btn_sure" view confirms.
		AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
		sure.getWindow().findViewById(R.id.btn_sure).performClick();
		assertTrue(waitFor(() -> lv.getAdapter().getCount() == 1));
		assertFalse(back().shops.contains(branch));

		// the main shop shows no delete button, and the server refuses to delete it anyway
		((MerShopAdapter) lv.getAdapter()).DelShop(main.id, 0);
		// The adapter's DelShop is called with the main shop's id, which no row button offers, so
		// the refusal seen here comes from the server.
		assertTrue(waitFor(() -> "主店不能删除".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(back().shops.contains(main));
	}

	/**
	 * Adds a payee by the account's phone, with the shop chosen from a picker, then changes and
	 * deletes that payee. The merchant's own payee row, made by approval, has no delete button,
	 * and the server refuses to delete it.
	 */
	@Test
	public void payeesAreAddedToAShopByPhoneChangedAndDeletedButNotOnesOwnRow() {
		Store.User u = merchant("好运来超市");
		MerchantRoutes.Shop main = mainShop(u);
		Store.User clerk = newUser("abc123");
		ActivityController<Mer_ResManManageActivity> c = Robolectric.buildActivity(Mer_ResManManageActivity.class,
				new Intent(app(), Mer_ResManManageActivity.class).putExtra("ZhuDianId", main.id)).setup();
		Mer_ResManManageActivity m = c.get();
		ListView lv = (ListView) m.findViewById(R.id.lv_mer_shop);
		assertTrue(waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1));
		// Row 0 is the merchant's own payee row, so its delete button is hidden.
		assertEquals(View.GONE, row(lv, 0).findViewById(R.id.tv_del_resman).getVisibility());

		Mer_AddResManActivity add = start(next(m, R.id.ll_right_container, Mer_AddResManActivity.class));
		click(add, R.id.tv_addResMan);
		assertEquals("收款人账号不能为空", ShadowToast.getTextOfLatestToast());
		// The account field takes the phone of an existing user, here the clerk.
		type(add, R.id.et_resManAccount, clerk.phone);
		type(add, R.id.et_resManName, "小李");
		type(add, R.id.et_resManPhone, "13900000002");
		click(add, R.id.tv_addResMan);
		// With all text fields filled, the remaining check is the shop, which only the picker
		// sets.
		assertEquals("请选择收款人所属店面", ShadowToast.getTextOfLatestToast());

		// the shop comes from the picker
		click(add, R.id.ll_shopName);
		// The picker is started for a result, so it is found among activities started for result.
		ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
		assertEquals(Mer_ShopList.class.getName(), pick.intent.getComponent().getClassName());
		Mer_ShopList picker = start(pick.intent);
		ListView shops = (ListView) picker.findViewById(R.id.lv_mer_shop);
		assertTrue(waitFor(() -> shops.getAdapter() != null && shops.getAdapter().getCount() == 1));
		// Picking row 0, the main shop, finishes the picker straight away.
		shops.performItemClick(null, 0, 0);
		assertTrue(picker.isFinishing());
		// Robolectric does not pass results back on its own, so the picker's result intent is
		// handed to the form by hand.
		shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		assertEquals("好运来超市", text(add, R.id.tv_shopName));
		click(add, R.id.tv_addResMan);
		assertTrue(waitFor(add::isFinishing));
		// The new payee is found by the clerk's user id and must belong to the chosen shop.
		MerchantRoutes.ResMan added = back().resMen.stream().filter(r -> r.userId == clerk.id).findFirst().get();
		assertEquals(main.id, added.shopId);

		c.pause().resume();
		assertTrue(waitFor(() -> lv.getAdapter().getCount() == 2));
		View clerkRow = row(lv, 1);
		assertEquals("小李", text(clerkRow, R.id.tv_res_name));
		assertEquals(View.VISIBLE, clerkRow.findViewById(R.id.tv_del_resman).getVisibility());

		click(clerkRow, R.id.tv_change_resman);
		Mer_ChangeResManActivity change = start(next(m, Mer_ChangeResManActivity.class));
		assertEquals(clerk.phone, text(change, R.id.tv_resManAccount));
		type(change, R.id.et_resManName, "李四");
		click(change, R.id.tv_changeResMan);
		assertTrue(waitFor(change::isFinishing));
		// The record found earlier is the back office's own object, so the change shows on it.
		assertEquals("李四", added.name);

		click(clerkRow, R.id.tv_del_resman);
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.btn_sure).performClick();
		assertTrue(waitFor(() -> lv.getAdapter().getCount() == 1));
		assertFalse(back().resMen.contains(added));

		// one's own row: no delete button, and the server refuses it too
		String own = back().resMen.stream().filter(r -> r.userId == u.id).findFirst().get().id;
		((MerResManAdapter) lv.getAdapter()).DelResMan(own, 0);
		// The adapter is called directly with the merchant's own row id. The refusal toast comes
		// from the server.
		assertTrue(waitFor(() -> "不能删除自己".equals(ShadowToast.getTextOfLatestToast())));
	}

	/**
	 * Turns an amount into a collection QR code and reads it back. A customer's order made from
	 * that code's fields is then checked.
	 */
	@Test
	public void anAmountGivesACollectionCodeThatACustomerPaysTo() throws Exception {
		Store.User u = merchant("好运来超市");
		Mer_MakePayQRCodeActivity form = Robolectric.setupActivity(Mer_MakePayQRCodeActivity.class);
		click(form, R.id.btn_ok);
		assertEquals("金额不能为空", ShadowToast.getTextOfLatestToast());
		type(form, R.id.tv_inputmoney, "12.50");
		Intent show = next(form, R.id.btn_ok, Mer_QRCodeActivity.class);
		// The amount passes to the code screen as the typed string.
		assertEquals("12.50", show.getStringExtra("Money"));

		Mer_QRCodeActivity q = start(show);
		ImageView iv = (ImageView) q.findViewById(R.id.iv_mer_qr_code);
		// The image becomes a LayerDrawable only once the code info request answers; readQr
		// decodes its second layer.
		assertTrue(waitFor(() -> iv.getDrawable() instanceof LayerDrawable));
		JsonObject code = new Gson().fromJson(readQr(iv.getDrawable()), JsonObject.class);
		// The code's JSON names the main shop as merchant and the signed-in boss as payee.
		assertEquals(mainShop(u).id, code.get("MerchantId").getAsString());
		assertEquals(String.valueOf(u.id), code.get("ResManUserId").getAsString());
		assertEquals("12.50", code.get("Money").getAsString());

		// a customer's scan makes an unpaid order for the merchant from the code
		Store.User customer = newUser("abc123");
		Store.Order o = makeOrder(customer, code.get("MerchantId").getAsString(), code.get("ResManUserId").getAsString(),
				code.get("Money").getAsString());
		// Uses compareTo because BigDecimal.equals counts scale, so 12.5 and 12.50 would differ.
		assertEquals(0, new BigDecimal("12.50").compareTo(o.money));
		assertEquals(u.id, o.payeeUserId);
		assertFalse(o.paid);
	}

	/**
	 * Four orders are made at the main shop. The boss is paid 30 this month, the clerk 20 this
	 * month, the boss 10 a month back, and the clerk's 5 is left unpaid. The test then checks the
	 * shop, month and payee filters against them.
	 */
	@Test
	public void paidOrdersShowAsTransactionsByShopPayeeAndMonth() {
		Store.User boss = merchant("好运来超市");
		MerchantRoutes.Shop main = mainShop(boss);
		Store.User clerk = newUser("abc123");
		// The clerk pays into a branch, while every order below names the main shop as merchant.
		payee(clerk, branch(main, "好运来二店"), "小李");
		Store.User customer = newUser("abc123");
		Store.Order atMain = paid(makeOrder(customer, main.id, String.valueOf(boss.id), "30"), 0);
		paid(makeOrder(customer, main.id, String.valueOf(clerk.id), "20"), 0);
		paid(makeOrder(customer, main.id, String.valueOf(boss.id), "10"), -1);
		makeOrder(customer, main.id, String.valueOf(clerk.id), "5");

		// Signs the boss in again so the transaction screen's requests go out as the boss.
		signIn(boss);
		Mer_TranDetailActivity t = start(new Intent(app(), Mer_TranDetailActivity.class).putExtra("ZhuDianId", main.id));
		ListView lv = (ListView) t.findViewById(R.id.lv_mer_tran);
		// Only the three paid orders are listed; the unpaid 5 is not.
		assertTrue(waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3));
		// The filter lists come from a separate request, so the test waits for them before opening
		// any drop-down.
		assertTrue(waitFor(() -> t.ShopItemList != null && t.MonthList != null));

		// Shop position 2 leaves only the clerk's 20. It filters by the payee's shop, since every
		// order names the main shop.
		pick(t, R.id.btn_shopList, 2);
		assertTrue(waitFor(() -> lv.getAdapter().getCount() == 1));
		assertEquals("收款人：小李", text(row(lv, 0), R.id.tv_tran_res_man));
		assertEquals("20.00", text(row(lv, 0), R.id.tv_tran_money));

		pick(t, R.id.btn_shopList, 1);
		// Shop position 1 leaves the boss's 30 and 10.
		assertTrue(waitFor(() -> lv.getAdapter().getCount() == 2));
		pick(t, R.id.btn_monthList, 1);
		// Month position 1, labelled "本月", leaves only this month's 30.
		assertTrue(waitFor(() -> lv.getAdapter().getCount() == 1));
		assertEquals("本月", text(t, R.id.btn_monthList));
		pick(t, R.id.btn_monthList, 2);
		// Month position 2, the month before, leaves the 10 paid a month back.
		assertTrue(waitFor(() -> lv.getAdapter().getCount() == 1 && "10.00".equals(text(row(lv, 0), R.id.tv_tran_money))));
		// Month position 0 clears the month filter again. Payee position 1, the boss, then leaves
		// the boss's two orders.
		pick(t, R.id.btn_monthList, 0);
		pick(t, R.id.btn_resManList, 1);
		assertTrue(waitFor(() -> lv.getAdapter().getCount() == 2));
		assertEquals("王老板", text(t, R.id.btn_resManList));

		lv.performItemClick(null, 0, 0);
		// Row 0 is the 30 order. Its detail screen shows the values that paid() and makeOrder set.
		Mer_TranOrderDetailActivity d = start(next(t, Mer_TranOrderDetailActivity.class));
		assertEquals(atMain.orderNum, text(d, R.id.tv_OrderNum));
		assertEquals("好运来超市", text(d, R.id.tv_ShopName));
		assertEquals("30.00", text(d, R.id.tv_RelMoney));
		assertEquals("余额支付", text(d, R.id.tv_pay_type));
		assertEquals(customer.phone, text(d, R.id.tv_phone));
		assertEquals(atMain.payTime, text(d, R.id.tv_paytime));
	}

	/**
	 * Checks the coupon list, a coupon's QR code and the one-copy-per-customer rule, then a coupon
	 * detail with one use split by the coupon's share.
	 */
	@Test
	public void couponsAreHandedOutByQrCodeAndTheirUsesListed() throws Exception {
		Store.User neighbour = merchant("隔壁面馆");
		Store.User boss = merchant("好运来超市");
		MerchantRoutes.Shop main = mainShop(boss);
		// With 30 in place of the -1 below, this coupon is listed as valid and the second as
		// expired. The 60 is the issuer's share shown in the row.
		Store.Coupon coupon = back().issueCoupon(main.id, mainShop(neighbour).id, "满50减10", "10", "50", 30, 60);
		back().issueCoupon(main.id, main.id, "昨日券", "5", "20", -1, 50);

		Mer_CouponActivity list = start(new Intent(app(), Mer_CouponActivity.class).putExtra("ZhuDianId", main.id));
		ListView lv = (ListView) list.findViewById(R.id.lv_mer_coupon);
		assertTrue(waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2));
		// The expired coupon is row 0 and the valid one row 1.
		View expired = row(lv, 0), valid = row(lv, 1);
		assertEquals("已过期", text(expired, R.id.tv_coupon_staus));
		assertEquals(View.GONE, expired.findViewById(R.id.tv_sent_coupon).getVisibility());
		assertEquals("满50减10", text(valid, R.id.tv_coupon_tt));
		assertEquals("分摊比例：60%(发券方)/40%(收券方)", text(valid, R.id.tv_coupon_fentan));
		// a row recycled from the expired coupon shows the valid one as valid
		View reused = lv.getAdapter().getView(1, row(lv, 0), lv);
		assertEquals(View.VISIBLE, reused.findViewById(R.id.tv_sent_coupon).getVisibility());
		assertEquals(0xFFFFFFFF, ((ColorDrawable) reused.findViewById(R.id.ll_status_box).getBackground()).getColor());

		click(valid, R.id.tv_sent_coupon);
		Mer_CouponQRCodeActivity qr = start(next(list, Mer_CouponQRCodeActivity.class));
		JsonObject code = new Gson().fromJson(readQr(((ImageView) qr.findViewById(R.id.iv_mer_qr_coupon_code)).getDrawable()),
				JsonObject.class);
		assertEquals("GetCoupon", code.get("Act").getAsString());

		// a customer scans it: one copy per customer
		Store.User customer = newUser("abc123");
		customer.nickName = "小张";
		// The first scan gets "200". A second scan by the same customer gets "3" and no second
		// copy.
		assertEquals("200", getCoupon(customer, code));
		assertEquals("3", getCoupon(customer, code));
		Store.UserCoupon held = customer.coupons.get(0);
		assertEquals(coupon.id, held.couponId);
		assertEquals(String.valueOf(boss.id), held.sentUserId);

		// the pay screens' part, done here by the test: an order at the neighbour paid with the coupon
		Store.Order o = paid(makeOrder(customer, mainShop(neighbour).id, String.valueOf(neighbour.id), "60"), 0);
		o.couponMoney = coupon.money;
		o.userCouponId = held.id;
		held.orderNum = o.orderNum;
		held.useTime = o.payTime;

		click(valid, R.id.tv_coupon_detail);
		Mer_CouponDetailActivity d = start(next(list, Mer_CouponDetailActivity.class));
		// The detail loads after a request. Its sums follow from one 10.00 use at a 60% share: the
		// issuer bears 10 × 0.6 = 6.00 and the receiver 10 − 6 = 4.00.
		assertTrue(waitFor(() -> "1".equals(text(d, R.id.tv_couponUsedNum))));
		assertEquals("10.00", text(d, R.id.tv_couponAllMoney));
		assertEquals("6.00", text(d, R.id.tv_fenTanMoney));
		assertEquals("4.00", text(d, R.id.tv_chenDanMoney));
		ListView uses = (ListView) d.findViewById(R.id.lv_mer_coupon_detail_list);
		assertEquals("持券人：：小张", text(row(uses, 0), R.id.tv_user_nickName));
		assertEquals("订单号：" + o.orderNum, text(row(uses, 0), R.id.tv_orderNum));
	}

	@Test
	public void aPageOpensTheShopOnTheMapWithTheUsersPlaceAndHandsOffToANavigationApp() throws Exception {
		signIn(newUser("abc123"));
		WebViewActivity page = start(new Intent(app(), WebViewActivity.class).putExtra("WebViewURL", "http://m.shop.example/stores.html"));
		android.webkit.WebView web = (android.webkit.WebView) ((ViewGroup) page.findViewById(R.id.MyWebView)).getChildAt(0);
		BaseWebView.WebAppInterface bridge = (BaseWebView.WebAppInterface) shadowOf(web).getJavascriptInterface("AppCall");
		// The page's OpenMap call carries the shop's place and name in the query-style argument.
		bridge.GoBack("Act=OpenMap&lat=31.2304&lng=121.4737&shopname=好运来超市");
		Intent open = next(page, ShopMapLocation.class);
		assertEquals("好运来超市", open.getStringExtra("shopname"));

		// the device's place, as the platform knows it
		LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		// A GPS fix near the shop, given to Robolectric's LocationManager so the map screen can
		// read it.
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(31.2200);
		here.setLongitude(121.4800);
		here.setTime(System.currentTimeMillis());
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).simulateLocation(here);

		ShopMapLocation map = start(open);
		BaiduMap baidu = ((MapView) map.findViewById(R.id.mv_shopmap)).getMap();
		// The map's centre and its location data both sit at the shop's coordinates, while the
		// single marker sits at the device's place.
		assertEquals(31.2304, baidu.getMapStatus().target.latitude, 1e-9);
		assertEquals(121.4737, baidu.getMapStatus().target.longitude, 1e-9);
		assertEquals(31.2304, baidu.getLocationData().latitude, 1e-9);
		assertTrue(waitFor(() -> baidu.getMarkers().size() == 1));
		assertEquals(31.2200, baidu.getMarkers().get(0).getPosition().latitude, 1e-9);

		// no navigation app on the device
		click(map, R.id.btn_open_map);
		// Both the Baidu and Gaode flags are false, so a toast shows instead of a dialog.
		assertEquals("请先安装百度地图或高德地图", ShadowToast.getTextOfLatestToast());
		// with the Baidu map app there (the screen's own flag, as its /data/data check sets it)
		Field installed = ShopMapLocation.class.getDeclaredField("bdInstalled");
		installed.setAccessible(true);
		installed.set(map, true);
		click(map, R.id.btn_open_map);
		Dialog choose = ShadowDialog.getLatestDialog();
		assertTrue(choose instanceof OpenMapDialog && choose.isShowing());
		// Only the Baidu flag is true, so the Gaode choice is hidden.
		assertEquals(View.GONE, choose.findViewById(R.id.btn_gaode_map).getVisibility());
		choose.findViewById(R.id.btn_baidu_map).performClick();
		assertFalse(choose.isShowing());
		Intent navigate = shadowOf(map).getNextStartedActivity();
		// The intent targets the Baidu map package, with a destination of the page's latitude,
		// longitude and shop name.
		assertEquals("com.baidu.BaiduMap", navigate.getPackage());
		assertTrue(navigate.getDataString(), navigate.getDataString().contains("destination=latlng:31.2304,121.4737|name:好运来超市"));
	}

	/**
	 * Each merchant request is sent once while its route is down. The test checks that the loading
	 * dialog closes and the failure toast shows.
	 */
	@Test
	public void aFailedRequestClosesItsLoadingDialogAndSaysSo() {
		signIn(newUser("abc123"));
		MerchantRequestActivity apply = Robolectric.setupActivity(MerchantRequestActivity.class);
		for (int id : new int[] {R.id.et_merchantName, R.id.et_merchantAddress, R.id.et_bossName, R.id.et_merchantPhone})
			type(apply, id, "好运来");
		// Every field holds text, so the click reaches the request instead of a field check.
		failed("MerchantRequest.ashx", () -> click(apply, R.id.btn_request));

		// merchant() signs in a new account, so the screens below act as that merchant.
		Store.User u = merchant("好运来超市");
		MerchantRoutes.Shop main = mainShop(u);
		MerchantRoutes.Shop branch = branch(main, "好运来二店");
		Store.User clerk = newUser("abc123");
		payee(clerk, main, "小李");
		// Opening the code screen is what sends the code info request.
		failed("GetMerResMoneyCodeInfo.ashx", () -> start(new Intent(app(), Mer_QRCodeActivity.class).putExtra("Money", "12.50")));

		Mer_AddShopActivity addShop = Robolectric.setupActivity(Mer_AddShopActivity.class);
		for (int id : new int[] {R.id.et_shopName, R.id.et_shopAddress, R.id.et_contactMan, R.id.et_contactPhone})
			type(addShop, id, "好运来三店");
		failed("AddMerShop.ashx", () -> click(addShop, R.id.tv_addShopBtn));
		Mer_ShopManageActivity shops = start(new Intent(app(), Mer_ShopManageActivity.class).putExtra("ZhuDianId", main.id));
		ListView sl = (ListView) shops.findViewById(R.id.lv_mer_shop);
		assertTrue(waitFor(() -> sl.getAdapter().getCount() == 2));
		click(row(sl, 1), R.id.tv_changeshop);
		Mer_ChangeShopActivity changeShop = start(next(shops, Mer_ChangeShopActivity.class));
		failed("ChangeMerShop.ashx", () -> click(changeShop, R.id.tv_changeShopBtn));
		// Position 1 is the branch's row in the two-row list loaded above.
		failed("DelMerShop.ashx", () -> ((MerShopAdapter) sl.getAdapter()).DelShop(branch.id, 1));

		Mer_AddResManActivity addPayee = Robolectric.setupActivity(Mer_AddResManActivity.class);
		type(addPayee, R.id.et_resManAccount, newUser("abc123").phone);
		type(addPayee, R.id.et_resManName, "小王");
		type(addPayee, R.id.et_resManPhone, "13900000003");
		// Sets the picked shop by calling onActivityResult directly, with the extras the picker
		// returns, instead of opening the picker.
		addPayee.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("ShopName", "好运来超市").putExtra("ShopId", main.id));
		failed("AddMerResMan.ashx", () -> click(addPayee, R.id.tv_addResMan));
		Mer_ResManManageActivity payees = start(new Intent(app(), Mer_ResManManageActivity.class).putExtra("ZhuDianId", main.id));
		ListView pl = (ListView) payees.findViewById(R.id.lv_mer_shop);
		assertTrue(waitFor(() -> pl.getAdapter().getCount() == 2));
		click(row(pl, 1), R.id.tv_change_resman);
		Mer_ChangeResManActivity changePayee = start(next(payees, Mer_ChangeResManActivity.class));
		failed("ChangeMerResMan.ashx", () -> click(changePayee, R.id.tv_changeResMan));
		String clerkRow = back().resMen.stream().filter(r -> r.userId == clerk.id).findFirst().get().id;
		failed("DelMerResMan.ashx", () -> ((MerResManAdapter) pl.getAdapter()).DelResMan(clerkRow, 1));

		// the transactions' filter lists, beside the list itself, tell the user all the same
		told("GetMerListAndResManListAndMonthList.ashx", new Intent(app(), Mer_TranDetailActivity.class).putExtra("ZhuDianId", main.id));
	}

	/**
	 * For each paged list, a load-more and a refresh made while its route is down must stop their
	 * indicators, leave the page at 1 and show the failure toast. The same must hold once the
	 * server refuses the session.
	 */
	@Test
	public void aListThatGetsNoPageStopsItsIndicatorAndAsksForThatPageAgain() {
		MerchantRoutes.Shop main = mainShop(merchant("好运来超市"));
		Store.Coupon coupon = back().issueCoupon(main.id, main.id, "满50减10", "10", "50", 30, 60);
		List<Activity> lists = Arrays.asList(
				start(new Intent(app(), Mer_ShopManageActivity.class).putExtra("ZhuDianId", main.id)),
				start(new Intent(app(), Mer_ResManManageActivity.class).putExtra("ZhuDianId", main.id)),
				start(new Intent(app(), Mer_CouponActivity.class).putExtra("ZhuDianId", main.id)),
				start(new Intent(app(), Mer_CouponDetailActivity.class).putExtra("CouponId", coupon.id)),
				start(new Intent(app(), Mer_TranDetailActivity.class).putExtra("ZhuDianId", main.id)));
		// Route names line up by index with the screens in the list above.
		String[] routes = {"MerShopList.ashx", "MerResManList.ashx", "MerCoupon.ashx", "MerCouponDetail.ashx", "MerTranDetail.ashx"};
		for (int i = 0; i < routes.length; i++) {
			Activity a = lists.get(i);
			whileDown(routes[i], () -> noPage(a));
			assertEquals("请求失败！", ShadowToast.getTextOfLatestToast());
		}
		// the server answers, but refuses: the session has ended
		DataHelper.writeStrToSharedPreferences(app(), "GMZX", "token", "ended");
		// The token was replaced with "ended" in the "GMZX" preferences, so the server answers but
		// refuses, and no toast is checked here.
		for (Activity a : lists) noPage(a);
	}

	/**
	 * The shop and payee lists, each with 11 rows (ten seeded plus the merchant's own), are paged
	 * ten at a time. A second load-more finds nothing and leaves the page at 2; resuming goes back
	 * to the first ten. The transaction list drops back to ten when a month is picked.
	 */
	@Test
	public void returningToAListOrPickingAFilterStartsAgainFromTheFirstPage() {
		Store.User boss = merchant("好运来超市");
		MerchantRoutes.Shop main = mainShop(boss);
		Store.User customer = newUser("abc123");
		for (int i = 0; i < 10; i++) {
			branch(main, "分店" + i);
			payee(newUser("abc123"), main, "收款人" + i);
		}
		// Runs for i from 0 to 10 inclusive: 11 paid orders, one more than a page.
		for (int i = 0; i <= 10; i++) paid(makeOrder(customer, main.id, String.valueOf(boss.id), "1"), 0);
		signIn(boss);
		for (Class<?> type : Arrays.asList(Mer_ShopManageActivity.class, Mer_ResManManageActivity.class)) {
			ActivityController<? extends Activity> c = Robolectric.buildActivity(type.asSubclass(Activity.class),
					new Intent(app(), type).putExtra("ZhuDianId", main.id)).setup();
			ListView lv = (ListView) c.get().findViewById(R.id.lv_mer_shop);
			assertTrue(waitFor(() -> lv.getAdapter().getCount() == 10));
			loadMore(c.get());
			assertEquals(11, lv.getAdapter().getCount());
			loadMore(c.get());
			// Page 2 already held the last row, so the empty third load does not move the page
			// counter.
			assertEquals(2, field(c.get(), "page"));
			c.pause().resume();
			assertTrue(waitFor(() -> lv.getAdapter().getCount() == 10));
		}
		Mer_TranDetailActivity t = start(new Intent(app(), Mer_TranDetailActivity.class).putExtra("ZhuDianId", main.id));
		ListView lv = (ListView) t.findViewById(R.id.lv_mer_tran);
		assertTrue(waitFor(() -> lv.getAdapter().getCount() == 10 && t.MonthList != null));
		loadMore(t);
		assertEquals(11, lv.getAdapter().getCount());
		// Picking a month reloads from page 1, so the list holds ten rows again.
		pick(t, R.id.btn_monthList, 1);
		assertTrue(waitFor(() -> lv.getAdapter().getCount() == 10));
	}

	// ---- the back office's and the customer's part ----

	private static MerchantRoutes back() {
		// The test server's current merchant state, which tests read and edit directly.
		return MerchantRoutes.current;
	}

	/** A signed-in account whose application the back office approved (applying has its own test). */
	private static Store.User merchant(String name) {
		// Applying and approving through the back office gives a main shop, with no mainId, and a
		// payee row for the user's own account.
		Store.User u = signIn(newUser("abc123"));
		back().apply(u, name, "中山路1号", "王老板", "13800000001");
		back().approve(u);
		return u;
	}

	private static MerchantRoutes.Shop mainShop(Store.User u) {
		// The main shop is the one owned by the user with an empty mainId. get() throws if the
		// user has none.
		return back().shops.stream().filter(s -> s.ownerUserId == u.id && s.mainId.isEmpty()).findFirst().get();
	}

	private static MerchantRoutes.Shop branch(MerchantRoutes.Shop main, String name) {
		MerchantRoutes.Shop s = new MerchantRoutes.Shop();
		// Added to the back office directly. Its text fields are set to "-" because no test reads
		// them.
		s.id = server.store.newId();
		s.mainId = main.id;
		s.name = name;
		s.address = s.contactMan = s.phone = "-";
		s.ownerUserId = main.ownerUserId;
		back().shops.add(s);
		return s;
	}

	private static void payee(Store.User u, MerchantRoutes.Shop shop, String name) {
		MerchantRoutes.ResMan rm = new MerchantRoutes.ResMan();
		rm.id = server.store.newId();
		rm.shopId = shop.id;
		rm.userId = u.id;
		// The payee's account and phone are both the user's phone, which is how the add form finds
		// an account.
		rm.account = rm.phone = u.phone;
		rm.name = name;
		back().resMen.add(rm);
	}

	/** MakeOrder.ashx as the customer's scan of a collection code calls it, through the app's request. */
	private static Store.Order makeOrder(Store.User customer, String merchantId, String resManUserId, String money) {
		// Builds the request the way the app does, with a token issued for the customer, so the
		// order belongs to that customer.
		MakeOrderRequest r = new MakeOrderRequest();
		r.setName(ApiUrlManage.getName());
		r.setKey(ApiUrlManage.getKey());
		r.setToken(server.store.issueToken(customer));
		r.setPostTime("2026/01/0112:00:00");
		r.setMoney(money);
		r.setMerchantId(merchantId);
		r.setResManUserId(resManUserId);
		r.apiUrl = ApiUrlManage.MakeOrderUrl(r);
		MakeOrderResponse answer = (MakeOrderResponse) call(r, MakeOrderResponse.class);
		// The server's message is the assertion text, so a refused order shows why.
		assertEquals(answer.getMessage(), "200", answer.getStatus());
		return server.store.order(answer.OrderNum);
	}

	/** GetCoupon.ashx as the customer's scan of a coupon code calls it; returns the status. */
	private static String getCoupon(Store.User customer, JsonObject code) {
		GetCouponRequest r = new GetCouponRequest();
		r.setName(ApiUrlManage.getName());
		r.setKey(ApiUrlManage.getKey());
		// Reuses the customer's token once it has one, so a second scan comes from the same
		// session.
		r.setToken(customer.token.isEmpty() ? server.store.issueToken(customer) : customer.token);
		r.setPostTime("2026/01/0112:00:00");
		r.CouponId = code.get("CouponId").getAsString();
		r.SentUserId = code.get("SentUserId").getAsString();
		r.apiUrl = ApiUrlManage.GetCouponUrl(r);
		return call(r, BaseResponseEntity.class).getStatus();
	}

	/**
	 * Posts the request through the app's HttpUtil and waits for the success callback. The failure
	 * callback does nothing, so a failed request ends in the waitFor assertion instead.
	 */
	static BaseResponseEntity call(BaseRequestEntity r, Class<? extends BaseResponseEntity> type) {
		AtomicReference<BaseResponseEntity> got = new AtomicReference<>();
		HttpUtil.getInstance().doPostSimple(app(), r, type, new SimpleListener() {
			@Override
			public void onHttpRequestSuccess(HttpContextEntity e) {
				got.set(e.responseEntity);
			}

			@Override
			public void onHttpRequestFailed(HttpContextEntity e) {
			}
		});
		assertTrue(waitFor(() -> got.get() != null));
		return got.get();
	}

	/** The pay screens' part, done by the test: the order paid from the balance, months back. */
	private static Store.Order paid(Store.Order o, int months) {
		// A months value of 0 is now and -1 is a month back; payTime uses the format the detail
		// screen shows.
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.MONTH, months);
		o.paid = true;
		o.payType = "余额支付";
		o.payTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(cal.getTime());
		return o;
	}

	// ---- screens ----

	/** The steps send a request while its route is down: the loading dialog closes and the user is told. */
	private static void failed(String route, Runnable steps) {
		// The dialog taken right after the steps is the loading dialog their request opened.
		whileDown(route, () -> {
			steps.run();
			Dialog loading = ShadowDialog.getLatestDialog();
			assertTrue(route, waitFor(() -> !loading.isShowing()));
			assertEquals("请求失败！", ShadowToast.getTextOfLatestToast());
		});
	}

	/**
	 * Screens opened from an intent with no loading dialog to check. The toast is reset first, so
	 * an older failure toast cannot satisfy the wait.
	 */
	private static void told(String route, Intent screen) {
		whileDown(route, () -> {
			ShadowToast.reset();
			start(screen);
			assertTrue(route, waitFor(() -> "请求失败！".equals(ShadowToast.getTextOfLatestToast())));
		});
	}

	/** A pull-up on a list, the way the list's layout starts it, until its reply has come. */
	private static void loadMore(Activity a) {
		((SwipeRefreshLayout.OnLoadListener) a).onLoadMore();
		// Runs the main looper for a second so the posted request and its reply handling can
		// happen, then waits for the layout's private "loading" flag to clear.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(waitFor(() -> !(boolean) field(a.findViewById(R.id.swipe_ly), "loading")));
	}

	/** A load-more and a refresh that get no page: both indicators stop and the page is back at 1. */
	private static void noPage(Activity a) {
		// A load-more that gets no page leaves the activity's "page" field at 1.
		loadMore(a);
		assertEquals(1, field(a, "page"));
		((SwipeRefreshLayout.OnRefreshListener) a).onRefresh();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(waitFor(() -> !(boolean) field(a.findViewById(R.id.swipe_ly), "refreshing")));
	}

	/**
	 * Reads a private field declared on the object's own class, not an inherited one. A missing
	 * field fails the test as an AssertionError.
	 */
	private static Object field(Object o, String name) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Builds and sets up whatever activity the intent's component names.
	 */
	private static <T extends Activity> T start(Intent intent) {
		@SuppressWarnings("unchecked")
		Class<T> type = (Class<T>) classOf(intent);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static Class<?> classOf(Intent intent) {
		try {
			return Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Takes the next started intent from the shadow, so each call consumes one.
	 */
	private static Intent next(Activity a, Class<?> expected) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertNotNull("nothing started", i);
		assertEquals(expected.getName(), i.getComponent().getClassName());
		return i;
	}

	private static Intent next(Activity a, int clicked, Class<?> expected) {
		click(a, clicked);
		return next(a, expected);
	}

	/** Opens a filter's drop-down and picks a row. */
	private static void pick(Activity a, int button, int position) {
		// The popup before the click is kept so the check can tell that a new drop-down opened;
		// picking a row must close it.
		PopupWindow before = shadowOf((Application) app()).getLatestPopupWindow();
		click(a, button);
		PopupWindow p = shadowOf((Application) app()).getLatestPopupWindow();
		assertTrue(p != before && p.isShowing());
		((ListView) p.getContentView().findViewById(R.id.lv_id_name)).performItemClick(null, position, 0);
		assertFalse(p.isShowing());
	}

	/**
	 * A null convertView makes the adapter build a fresh row that is not attached to the list;
	 * clicks on it still reach the adapter's handlers.
	 */
	private static View row(ListView lv, int position) {
		return lv.getAdapter().getView(position, null, lv);
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private static void click(View row, int id) {
		row.findViewById(id).performClick();
	}

	private static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Reads a value from the app's "GMZX" shared preferences.
	 */
	private static String pref(String key) {
		return DataHelper.GetStringWithKey(app(), "GMZX", key);
	}

	/** The text of the QR code drawn over the background (the second layer). */
	static String readQr(Drawable d) throws Exception {
		// Copies the code layer's pixels into ZXing's luminance source and binarizer for decoding;
		// decode throws if no code is found.
		Bitmap code = ((BitmapDrawable) ((LayerDrawable) d).getDrawable(1)).getBitmap();
		int[] pixels = new int[code.getWidth() * code.getHeight()];
		code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
	}
}
