/*
 * Drives the wallet's bank-card and score-card screens against the in-process wallet server, and
 * checks the server's records directly (wallet() and server.store). Screens are built one at a
 * time with the WalletCase helpers. Each started intent is taken with next() and used to build the
 * following screen. Picker results are handed back by hand through receiveResult, because
 * separately built Robolectric activities do not pass results to one another. Card numbers carry a
 * nanoTime suffix so that cards added to the shared store by other runs do not collide.
 */
package com.norsalia.gm.client.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.base.BaseResponseEntity;
import com.norsalia.gm.client.main.request.BindScoreCardRequest;
import com.norsalia.gm.client.main.response.SearchScoreCardNumResponse;
import com.norsalia.gm.client.main.utils.ApiUrlManage;
import com.norsalia.gm.server.Store;
import com.norsalia.gm.server.WalletRoutes;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Bank cards (bind, test deposit, delete) and score cards (types, bind by phone code, exchange). */
public class WalletCardsTest extends WalletCase {

	@Test
	public void bankCardIsBoundActivatedByItsTestDepositAndDeleted() {
		Store.User me = walletUser("0");
		// A long deposit delay keeps the new card in its waiting state until the test sets
		// depositAt itself.
		wallet().depositDelayMillis = 60000;
		YQB_BindBankActivity bind = start(YQB_BindBankActivity.class);
		type(bind, R.id.et_cardnum, "6217000011112222333");
		type(bind, R.id.et_cardname, "王明");
		// No bank has been picked yet, so confirming is refused with the empty-content toast.
		bind.findViewById(R.id.btn_sure).performClick();
		assertTrue(toastSays("内容不能为空"));
		bind.findViewById(R.id.rl_bank).performClick();
		Intent pick = next(bind);
		YQB_BankListActivity banks = start(YQB_BankListActivity.class, pick);
		// rows waits until the bank list holds 6 entries; then the second one is tapped.
		row(rows(banks, R.id.lv_banklist, 6), 1).performClick();
		// The picker's result is returned to the bind screen manually; the bank name then appears
		// on it.
		shadowOf(bind).receiveResult(pick, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
		assertEquals("中国建设银行", text(bind, R.id.tv_bank_name));
		bind.findViewById(R.id.btn_sure).performClick();
		// Binding goes to the waiting screen, and the server now holds the card, read back as the
		// first card of this user.
		assertEquals(YQB_BindBankWaitActivity.class.getName(), next(bind).getComponent().getClassName());
		WalletRoutes.BankCard card = wallet().cardsOf(me, false).get(0);
		assertEquals("中国建设银行", card.bankName);

		ActivityController<YQB_MyBankActivity> c = Robolectric.buildActivity(YQB_MyBankActivity.class).setup();
		YQB_MyBankActivity mine = c.get();
		View row = row(rows(mine, R.id.lv_mybank, 1), 0);
		assertEquals("待打款", ((TextView) row.findViewById(R.id.tv_card2)).getText().toString());
		// Only the last four digits are shown: card number 6217000011112222333 becomes "**** ****
		// **** 2333".
		assertEquals("**** **** **** 2333", ((TextView) row.findViewById(R.id.tv_bank_num)).getText().toString());

		card.depositAt = 0; // the bank's transfer of the test deposit has arrived
		// Pause and resume: the test relies on the resume making the list fetch the card's new
		// state.
		c.pause().resume();
		mine.findViewById(R.id.lv_mybank).layout(0, 0, 480, 700); // a layout pass while the reload is pending
		row = row(rows(mine, R.id.lv_mybank, 1), 0);
		assertEquals("已打款", ((TextView) row.findViewById(R.id.tv_card2)).getText().toString());
		row.performClick();
		// Tapping a card whose deposit has arrived opens the confirm screen with the card id as
		// BankCardId.
		Intent confirmIntent = next(mine);
		assertEquals(card.id, confirmIntent.getStringExtra("BankCardId"));
		YQB_MyBankConfirmActivity confirm = start(YQB_MyBankConfirmActivity.class, confirmIntent);
		// One cent more than the server's test deposit must be rejected.
		type(confirm, R.id.et_confirmmoney, card.testDeposit.add(new java.math.BigDecimal("0.01")).toPlainString());
		confirm.findViewById(R.id.btn_ok).performClick();
		assertTrue(toastSays("金额不正确"));
		type(confirm, R.id.et_confirmmoney, card.testDeposit.toPlainString());
		confirm.findViewById(R.id.btn_ok).performClick();
		assertEquals(YQB_BindBankSuccessActivity.class.getName(), next(confirm).getComponent().getClassName());
		// A correct amount activates the card; the server's state for it becomes "2".
		assertEquals("2", card.state());

		c.pause().resume();
		row = row(rows(mine, R.id.lv_mybank, 1), 0);
		assertEquals("已激活", ((TextView) row.findViewById(R.id.tv_card1)).getText().toString());
		row.performClick();
		// Confirming the dialog deletes the card; the list then waits for zero rows, and the
		// server holds no card for this user.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		rows(mine, R.id.lv_mybank, 0);
		assertTrue(wallet().cardsOf(me, false).isEmpty());
	}

	@Test
	public void scoreCardIsFoundAndBoundWithTheCodeSentToItsPhone() {
		Store.User me = walletUser("0");
		// nanoTime modulo 100000000 gives up to eight digits, so for example 123456789012 becomes
		// "8156789012".
		String no = "81" + (System.nanoTime() % 100000000L);
		// The card has 500 points and the account's phone, but no owner yet; binding must set the
		// owner.
		WalletRoutes.ScoreCard card = wallet().addScoreCard("1", no, "王明", me.phone, 500);
		YQB_BindScoreCard1Activity find = start(YQB_BindScoreCard1Activity.class);
		pickType(find, 0);
		type(find, R.id.et_score_card_num, no);
		find.findViewById(R.id.btn_check).performClick();
		Intent found = next(find);
		// The first type in the list is the one with id "1", matching the card added above.
		assertEquals("1", found.getStringExtra("CsScoreCardTypeId"));
		YQB_BindScoreCard2Activity choose = start(YQB_BindScoreCard2Activity.class, found);
		ListView cards = rows(choose, R.id.lv_score_card, 1);
		cards.performItemClick(row(cards, 0), 0, 0);
		YQB_BindScoreCard3Activity bind = start(YQB_BindScoreCard3Activity.class, next(choose));
		assertEquals(me.phone, text(bind, R.id.tv_PhoneNum));
		bind.findViewById(R.id.tv_reg_get_verify_code).performClick();
		assertTrue(waitFor(() -> server.store.lastCode(me.phone) != null));
		// Guarantees a wrong code: "000000" is used unless it happens to be the real code, in
		// which case "111111" is used.
		type(bind, R.id.et_verify_code, "000000".equals(server.store.lastCode(me.phone)) ? "111111" : "000000");
		bind.findViewById(R.id.btn_bind_card).performClick();
		assertTrue(toastSays("验证码错误"));
		// The code the server stored for this phone is typed, so the bind succeeds and the card's
		// owner becomes this user.
		type(bind, R.id.et_verify_code, server.store.lastCode(me.phone));
		bind.findViewById(R.id.btn_bind_card).performClick();
		Intent done = next(bind);
		assertEquals("积分卡绑定成功！卡号：" + no, done.getStringExtra("ShowMessage"));
		assertEquals(me.id, card.ownerId);

		find = start(YQB_BindScoreCard1Activity.class);
		pickType(find, 1);
		// With the second type picked, the create button makes the server add a card of type "2"
		// owned by this user.
		find.findViewById(R.id.btn_create).performClick();
		assertTrue(waitFor(() -> wallet().scoreCards.stream().anyMatch(x -> x.ownerId == me.id && x.typeId.equals("2"))));

		// A number the server does not know still leads to the list screen, which shows its
		// no-result view.
		type(find, R.id.et_score_card_num, "no-such-card");
		find.findViewById(R.id.btn_check).performClick();
		YQB_BindScoreCard2Activity none = start(YQB_BindScoreCard2Activity.class, next(find));
		assertEquals(View.VISIBLE, none.findViewById(R.id.tv_noResult).getVisibility());
	}

	@Test
	public void scoreCardPointsTurnIntoTheAccountsPoints() {
		Store.User me = walletUser("0");
		String no = "82" + (System.nanoTime() % 100000000L);
		WalletRoutes.ScoreCard card = wallet().addScoreCard("1", no, "王明", me.phone, 300);
		// Ownership is set directly, skipping the bind flow, so the card shows up under the
		// account's own cards.
		card.ownerId = me.id;
		YQB_MyScoreCardActivity mine = start(YQB_MyScoreCardActivity.class);
		ListView cards = rows(mine, R.id.lv_score_card, 1);
		cards.performItemClick(row(cards, 0), 0, 0);
		YQB_TurnScoreCardActivity turn = start(YQB_TurnScoreCardActivity.class, next(mine));
		assertTrue(waitFor(() -> "300".equals(text(turn, R.id.tv_score))));
		// 301 is one more than the card's 300 points and is refused with a toast.
		type(turn, R.id.et_turnScore, "301");
		turn.findViewById(R.id.btn_turn).performClick();
		assertTrue(toastSays("兑换积分不能大于总积分！"));
		type(turn, R.id.et_turnScore, "120");
		turn.findViewById(R.id.btn_turn).performClick();
		assertEquals(ShowResultActivity.class.getName(), next(turn).getComponent().getClassName());
		// Exchanging 120 leaves 300 - 120 = 180 on the card and puts 120 on the account.
		assertEquals(180, card.score);
		assertEquals(120, me.score);

		// the exchange screen also opens from a card found by its number
		YQB_BindScoreCard1Activity find = start(YQB_BindScoreCard1Activity.class,
				new Intent(app(), YQB_BindScoreCard1Activity.class).putExtra("TurnScore", true));
		pickType(find, 0);
		type(find, R.id.et_score_card_num, no);
		find.findViewById(R.id.btn_check).performClick();
		YQB_BindScoreCard2Activity choose = start(YQB_BindScoreCard2Activity.class, next(find));
		ListView found = rows(choose, R.id.lv_score_card, 1);
		found.performItemClick(row(found, 0), 0, 0);
		YQB_TurnScoreCardActivity again = start(YQB_TurnScoreCardActivity.class, next(choose));
		// The exchange screen shows the 180 left after the earlier exchange.
		assertTrue(waitFor(() -> "180".equals(text(again, R.id.tv_score))));
		assertEquals(no, text(again, R.id.tv_card_num));
	}

	@Test
	public void theScoreCardAddressesOfApiUrlManageFindAndBindACard() {
		Store.User me = walletUser("0");
		String no = "83" + (System.nanoTime() % 100000000L);
		WalletRoutes.ScoreCard card = wallet().addScoreCard("1", no, "王明", me.phone, 0);
		BindScoreCardRequest r = new BindScoreCardRequest();
		r.ScoreCardTypeId = "1";
		r.ScoreCardNum = no;
		// The request's fields feed the address builders, so both calls go through the same
		// ApiUrlManage routes the screens use.
		r.apiUrl = ApiUrlManage.CheckBindScoreCardUrl(r);
		SearchScoreCardNumResponse found = (SearchScoreCardNumResponse) MerchantTest.call(r, SearchScoreCardNumResponse.class);
		assertEquals("200", found.Status);
		assertEquals(no, found.Data.card_list.get(0).card_no);

		r.UserId = me.token;
		r.UserMobile = me.phone;
		// sendCode returns the code it stores for the phone, so the bind call carries a valid code
		// without reading it back.
		r.PhoneCode = server.store.sendCode(me.phone);
		r.AddOrDel = "1";
		r.apiUrl = ApiUrlManage.BindScoreCardUrl(r);
		// With AddOrDel set to "1", the call binds the card, as the owner check that follows
		// shows.
		assertEquals("200", MerchantTest.call(r, BaseResponseEntity.class).Status);
		assertEquals(me.id, card.ownerId);
	}

	/** Picks a card type from the list the first step loaded. */
	private static void pickType(YQB_BindScoreCard1Activity find, int position) {
		// The first step loads the type list asynchronously; picking before both types arrive
		// would find an empty list.
		assertTrue(waitFor(() -> find.ScoreCardTypeItemList.size() == 2));
		find.findViewById(R.id.tv_score_card_type).performClick();
		Intent pick = next(find);
		YQB_ScoreCardTypeActivity types = start(YQB_ScoreCardTypeActivity.class, pick);
		ListView lv = rows(types, R.id.lv_score_card_type_list, 2);
		lv.performItemClick(row(lv, position), position, 0);
		// Hands the type screen's result back to the find screen, as Robolectric does not deliver
		// it.
		shadowOf(find).receiveResult(pick, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
	}
}
