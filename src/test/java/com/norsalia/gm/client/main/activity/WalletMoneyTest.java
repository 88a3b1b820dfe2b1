/*
 * Drives the wallet screens under Robolectric against the in-process test server and checks two
 * things: what each screen shows or toasts, and the server store's state afterwards (balances,
 * records, orders, withdrawals). Each test creates its users through helpers inherited from
 * WalletCase, types into fields and clicks buttons. When a screen starts another, the test takes
 * that intent with next and starts the next screen with it by hand, because Robolectric only
 * records started activities. Balances live on the Store.User objects, so the tests read them
 * directly once a flow has ended.
 */
package com.norsalia.gm.client.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.fragment.MoneyDetailFragment;
import com.norsalia.gm.client.main.widgets.SwipeRefreshLayout;
import com.norsalia.gm.server.Store;
import com.norsalia.gm.server.WalletRoutes;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.math.BigDecimal;
import java.util.List;

/** Transfer, recharge, withdrawal and the bills they leave. */
public class WalletMoneyTest extends WalletCase {

	/**
	 * Traces a transfer of 30.5 from a balance of 100, leaving 69.50 and 30.50. The balances are
	 * compared after setScale(2) because BigDecimal.equals also compares scale, so 69.5 would not
	 * equal 69.50. Both users' records must carry the same order number, and the sender's record
	 * holds the negative amount.
	 */
	@Test
	public void transferMovesMoneyToTheReceiver() {
		Store.User me = walletUser("100");
		Store.User friend = newUser("pass1234");
		friend.nickName = "小林";
		YQB_TransferAccountsActivity ask = start(YQB_TransferAccountsActivity.class);
		type(ask, R.id.et_num, friend.phone);
		ask.findViewById(R.id.btn_ok).performClick();
		Intent confirmIntent = next(ask);
		assertEquals(friend.phone, confirmIntent.getStringExtra("ReceiverAccount"));
		// Once a valid receiver is given, the ask screen closes itself, so going back does not
		// return to it.
		assertTrue(ask.isFinishing());

		YQB_TransferConfirmActivity confirm = start(YQB_TransferConfirmActivity.class, confirmIntent);
		// The receiver's nickname is filled in after the screen opens, so the test polls for it
		// before reading the other fields.
		assertTrue(waitFor(() -> "小林".equals(text(confirm, R.id.tv_nichen))));
		assertEquals("100.00", text(confirm, R.id.tv_balance));
		assertEquals(friend.phone, text(confirm, R.id.tv_phone));
		type(confirm, R.id.et_money, "30.5");
		confirm.findViewById(R.id.btn_ok).performClick();
		payWith(PAY_PWD);
		Intent result = next(confirm);
		assertEquals(ShowResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals("转账成功", result.getStringExtra("ShowMessage"));
		assertEquals(new BigDecimal("69.50"), me.money.setScale(2));
		assertEquals(new BigDecimal("30.50"), friend.money.setScale(2));
		// Each of these users has moved money only through this transfer, so the first record is
		// the transfer itself.
		WalletRoutes.Record out = wallet().recordsOf(me).get(0), in = wallet().recordsOf(friend).get(0);
		assertEquals(new BigDecimal("-30.5"), out.money);
		assertEquals("转账", in.type);
		assertEquals(out.orderNum, in.orderNum);
	}

	/**
	 * Each refusal is tried in order, and none may move money or leave a record: a malformed
	 * number, an unknown number, the user's own number, an empty amount, an amount over the
	 * balance, an amount over the single-transfer cap, and a wrong pay password.
	 */
	@Test
	public void transferRefusesWhatTheCodeChecks() {
		Store.User me = walletUser("60000");
		Store.User friend = newUser("pass1234");
		YQB_TransferAccountsActivity ask = start(YQB_TransferAccountsActivity.class);
		type(ask, R.id.et_num, "12345");
		ask.findViewById(R.id.btn_ok).performClick();
		assertTrue(toastSays("手机号码格式不正确！"));
		type(ask, R.id.et_num, "13900000000");
		ask.findViewById(R.id.btn_ok).performClick();
		assertTrue(toastSays("收款账户不存在！"));
		type(ask, R.id.et_num, me.phone);
		ask.findViewById(R.id.btn_ok).performClick();
		assertTrue(toastSays("请不要填写自己的账户！"));
		// After every refusal the ask screen stays open.
		assertFalse(ask.isFinishing());

		// Starts the confirm screen with only the ReceiverAccount extra, the same intent the ask
		// screen builds.
		YQB_TransferConfirmActivity confirm = start(YQB_TransferConfirmActivity.class,
				new Intent(app(), YQB_TransferConfirmActivity.class).putExtra("ReceiverAccount", friend.phone));
		assertTrue(waitFor(() -> "60000.00".equals(text(confirm, R.id.tv_balance))));
		assertEquals("单次最多可转账50000.00元", text(confirm, R.id.tv_maxMoney));
		confirm.findViewById(R.id.btn_ok).performClick();
		assertTrue(toastSays("转账金额格式不正确！"));
		// 60000.01 is over both the 60000 balance and the 50000 cap, and the balance toast is
		// expected, so the balance is checked first.
		type(confirm, R.id.et_money, "60000.01");
		confirm.findViewById(R.id.btn_ok).performClick();
		assertTrue(toastSays("余额不足！"));
		// 50000.01 fits within the 60000 balance but goes past the 50000.00 cap shown above, so
		// only the cap toast fits.
		type(confirm, R.id.et_money, "50000.01");
		confirm.findViewById(R.id.btn_ok).performClick();
		assertTrue(toastSays("超过最大提现金额限制！"));
		type(confirm, R.id.et_money, "5");
		confirm.findViewById(R.id.btn_ok).performClick();
		payWith("111111");
		assertTrue(toastSays("支付密码错误"));
		assertEquals(new BigDecimal("60000"), me.money);
		assertEquals(BigDecimal.ZERO, friend.money);
		assertTrue(wallet().recordsOf(me).isEmpty());
	}

	/**
	 * The info route being down only costs the toast, and the screen still accepts an amount. A
	 * payment made while the transfer route is down starts no result screen. The retry after the
	 * route returns succeeds, so the balance drops once: 100 − 5 = 95.
	 */
	@Test
	public void transferSaysWhenTheServerCannotBeReached() {
		Store.User me = walletUser("100");
		Store.User friend = newUser("pass1234");
		whileDown("TransferAccountInfomation.ashx", () -> {
			YQB_TransferConfirmActivity confirm = start(YQB_TransferConfirmActivity.class,
					new Intent(app(), YQB_TransferConfirmActivity.class).putExtra("ReceiverAccount", friend.phone));
			assertTrue(toastSays("服务器异常"));
			type(confirm, R.id.et_money, "5");
			confirm.findViewById(R.id.btn_ok).performClick();
			whileDown("TransferAccounts.ashx", () -> {
				payWith(PAY_PWD);
				assertTrue(toastSays("转账失败"));
			});
			// The failed payment must not have opened the result screen.
			assertNull(shadowOf(confirm).peekNextStartedActivity());
			confirm.findViewById(R.id.btn_ok).performClick();
			payWith(PAY_PWD);
			assertEquals("转账成功", next(confirm).getStringExtra("ShowMessage"));
		});
		assertEquals(new BigDecimal("95"), me.money);
	}

	/**
	 * An empty amount and an amount with three decimals (5.123) are refused. The amount 50 makes
	 * an unpaid order of type "2" owned by the user, and its number goes to the pay screen as
	 * orderNum.
	 */
	@Test
	public void rechargeMakesAnUnpaidOrderAndOpensThePayScreen() {
		Store.User me = walletUser("0");
		YQB_RechargeActivity recharge = start(YQB_RechargeActivity.class);
		recharge.findViewById(R.id.btn_ok).performClick();
		assertTrue(toastSays("充值金额不能为空"));
		type(recharge, R.id.et_money, "5.123");
		recharge.findViewById(R.id.btn_ok).performClick();
		assertTrue(toastSays("金额格式不正确"));
		type(recharge, R.id.et_money, "50");
		recharge.findViewById(R.id.btn_ok).performClick();
		Intent pay = next(recharge);
		assertEquals(YQB_PayOrderActivity.class.getName(), pay.getComponent().getClassName());
		Store.Order o = server.store.order(pay.getStringExtra("orderNum"));
		assertEquals(me.id, o.userId);
		assertEquals("2", o.type);
		assertEquals(new BigDecimal("50"), o.money);
		assertFalse(o.paid);
		assertTrue(recharge.isFinishing());
	}

	/**
	 * Both cards are activated, and the screen first shows the first one masked to its last four
	 * digits (3445). Picking the second row switches it to 6789. A wrong password and a down route
	 * each leave the balance alone, while the successful 40 leaves 100 − 40 = 60 and records the
	 * chosen card's id.
	 */
	@Test
	public void withdrawalGoesToTheActivatedCardChosen() {
		Store.User me = walletUser("100");
		activatedCard(me, "6222020200112233445");
		WalletRoutes.BankCard card = activatedCard(me, "6222020200112236789");
		YQB_CashActivity cash = start(YQB_CashActivity.class, new Intent(app(), YQB_CashActivity.class).putExtra("money", "100.00"));
		assertTrue(waitFor(() -> "**** **** ****3445".equals(text(cash, R.id.tv_card_num))));
		assertEquals("中国工商银行", text(cash, R.id.tv_bank_name));
		assertEquals("100.00", text(cash, R.id.tv_money));

		cash.findViewById(R.id.rl_deposite).performClick();
		Intent pick = next(cash);
		YQB_CashBankListActivity list = start(YQB_CashBankListActivity.class, pick);
		// Row 1 of the two rows is the card bound second, ending in 6789.
		row(rows(list, R.id.lv_mybank, 2), 1).performClick();
		// Robolectric does not deliver a finished screen's result by itself, so the list's result
		// code and intent are handed to the cash screen here.
		shadowOf(cash).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		assertEquals("**** **** ****6789", text(cash, R.id.tv_card_num));

		cash.findViewById(R.id.btn_sure).performClick();
		assertTrue(toastSays("提现金额不能为空"));
		type(cash, R.id.et_money, "40");
		cash.findViewById(R.id.btn_sure).performClick();
		payWith("135790");
		assertTrue(toastSays("支付密码错误"));
		whileDown("TransferAccounts.ashx", () -> {
			cash.findViewById(R.id.btn_sure).performClick();
			payWith(PAY_PWD);
			assertTrue(toastSays("提现失败"));
		});
		cash.findViewById(R.id.btn_sure).performClick();
		payWith(PAY_PWD);
		assertTrue(toastSays("提现申请已提交，将转入中国工商银行尾号6789的银行卡"));
		assertEquals(new BigDecimal("60"), me.money);
		// The newest withdrawal is the last one in the list.
		WalletRoutes.Withdrawal w = wallet().withdrawals.get(wallet().withdrawals.size() - 1);
		assertEquals(card.id, w.cardId);
		assertEquals("提现", wallet().recordsOf(me).get(0).type);
	}

	/**
	 * With no card bound, the screen opens a dialog, and its positive button leads to the
	 * bind-card screen.
	 */
	@Test
	public void withdrawalWithoutACardOffersToAddOne() {
		walletUser("10");
		YQB_CashActivity cash = start(YQB_CashActivity.class);
		assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(YQB_BindBankActivity.class.getName(), next(cash).getComponent().getClassName());
	}

	/**
	 * One unpaid recharge of 25 and twelve movements of 1 to 12 (numbered N1 to N12) are set up.
	 * The deals page lists the order as awaiting payment. The movements page loads 10 rows, newest
	 * first; load-more brings in the other 2, and a refresh returns to 10. Paying the order again
	 * gives a fresh order number that maps to the same unpaid order.
	 */
	@Test
	public void billsListOrdersAndMovementsAndPayAnOrderAgain() {
		Store.User me = walletUser("0");
		Store.Order unpaid = server.store.newOrder(me, new BigDecimal("25"), "余额充值", "2");
		for (int i = 1; i <= 12; i++) wallet().move(me, new BigDecimal(i), "充值", "第" + i + "笔", "N" + i);
		YQB_MoneyDetailActivity bills = start(YQB_MoneyDetailActivity.class);
		ViewGroup pager = (ViewGroup) bills.findViewById(R.id.viewpager);
		ListView deals = rows(bills, R.id.lv_monedetail, 1);
		// Until its tab is clicked, the movements page is not created, so the pager holds only the
		// deals page.
		assertEquals(1, pager.getChildCount());
		View deal = row(deals, 0);
		assertEquals("充值---[待付款]", ((TextView) deal.findViewById(R.id.tv_type)).getText().toString());
		assertEquals("+25.00", ((TextView) deal.findViewById(R.id.tv_detailmoney)).getText().toString());

		bills.findViewById(R.id.detail_tab).performClick();
		assertEquals(2, pager.getChildCount());
		// Switching tabs hides the deals page and keeps it in the pager.
		assertEquals(View.GONE, pager.getChildAt(0).getVisibility());
		ListView movements = (ListView) pager.getChildAt(1).findViewById(R.id.lv_monedetail);
		assertTrue(waitFor(() -> movements.getAdapter().getCount() == 10));
		assertEquals("N12", ((TextView) row(movements, 0).findViewById(R.id.tv_orderNum)).getText().toString());
		assertEquals("+12.00", ((TextView) row(movements, 0).findViewById(R.id.tv_detailmoney)).getText().toString());
		MoneyDetailFragment detail = fragment(bills, 1);
		// 10 + 2 = 12 rows once the second page has arrived.
		detail.onLoadMore();
		afterDelay();
		assertTrue(waitFor(() -> movements.getAdapter().getCount() == 12));
		// A refresh drops the list back to its first page of 10 rows.
		detail.onRefresh();
		afterDelay();
		assertTrue(waitFor(() -> movements.getAdapter().getCount() == 10));
		pagesOutliveAFailureAndARefusal((SwipeRefreshLayout) detail.getView().findViewById(R.id.swipe_ly), detail, movements, "MoneyDetail.ashx", me);

		bills.findViewById(R.id.deal_tab).performClick();
		String old = unpaid.orderNum;
		// Row 0 is the unpaid order of 25 shown above.
		deals.performItemClick(row(deals, 0), 0, 0);
		Intent pay = next(bills);
		assertEquals(YQB_PayOrderActivity.class.getName(), pay.getComponent().getClassName());
		assertNotEquals(old, pay.getStringExtra("orderNum"));
		// The store resolves the new number to the same order object, so paying again reissues the
		// number rather than making a second order.
		assertEquals(unpaid, server.store.order(pay.getStringExtra("orderNum")));
		assertFalse(unpaid.paid);
	}

	/**
	 * Finds a movements page by its "title" argument (1 in the bills test) and fails the test with
	 * AssertionError when no page has that title. Every fragment the manager holds must have
	 * arguments; otherwise getArguments().getInt throws NullPointerException.
	 */
	private static MoneyDetailFragment fragment(YQB_MoneyDetailActivity a, int title) {
		List<Fragment> all = a.getFragmentManager().getFragments();
		for (Fragment f : all) if (f.getArguments().getInt("title") == title) return (MoneyDetailFragment) f;
		throw new AssertionError("no page " + title);
	}

	/** A card bound and activated (its test deposit confirmed) on the server. */
	static WalletRoutes.BankCard activatedCard(Store.User u, String number) {
		WalletRoutes.BankCard c = new WalletRoutes.BankCard();
		c.id = server.store.newId();
		c.userId = u.id;
		c.bankName = "中国工商银行";
		c.bankIcon = "http://img.shopapp.example/bank/bank_icbc.png";
		c.cardNum = number;
		c.holder = "王明";
		c.testDeposit = new BigDecimal("0.12");
		c.activated = true;
		// The card goes straight into the route's list, so no bind or activation screen is run to
		// create it.
		wallet().bankCards.add(c);
		return c;
	}
}
