/*
 * Covers the friend screens against the test server: matching and adding phone-book contacts, the
 * two friend-detail screens with their message, transfer and delete buttons, and the sorted,
 * filterable friend list. It also covers how each screen behaves when its server route is down.
 * Device contacts are seeded first, then screens are opened from the find tab or built from
 * hand-made intents. Outcomes are read back from the server's friend store and user balances. The
 * transfer helper runs a full pay flow, and the says helper waits for a failure toast, then checks
 * that no loading dialog stays up.
 */
package com.norsalia.gm.client.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.huanxin.activity.ChatActivity;
import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.adapter.MyFriendAdapter;
import com.norsalia.gm.client.main.selfview.ClearEditText;
import com.norsalia.gm.client.main.selfview.SideBar;
import com.norsalia.gm.server.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Phone-book friends, friend details (message, transfer, delete) and the sorted friend list. */
public class FriendsTest extends SocialTest {

	/** Transfers this amount from a friend's details: 转账, the amount, the pay password. */
	private static void transfer(android.app.Activity details, Store.User friend, String money) {
		// The confirm screen is built from the intent the details screen started; waiting for the
		// nickname shows the receiver has loaded before the amount is typed.
		details.findViewById(R.id.tv_transfer_accounts).performClick();
		YQB_TransferConfirmActivity confirm = WalletCase.start(YQB_TransferConfirmActivity.class, WalletCase.next(details));
		assertTrue(waitFor(() -> friend.nickName.equals(WalletCase.text(confirm, R.id.tv_nichen))));
		WalletCase.type(confirm, R.id.et_money, money);
		confirm.findViewById(R.id.btn_ok).performClick();
		// Paying with the pay password completes the transfer, and the result screen it opens
		// carries the message checked below.
		WalletCase.payWith(WalletCase.PAY_PWD);
		assertEquals("转账成功", WalletCase.next(confirm).getStringExtra("ShowMessage"));
	}

	@Test
	public void phoneBookContactsWhoUseTheAppCanBeAddedAndPaid() {
		// The payer starts with 100; after 20 and 12.5 go out, 67.50 is left, as checked at the
		// end.
		Store.User me = WalletCase.walletUser("100");
		Store.User zhang = named("张三");
		Store.User li = named("李四");
		// The same users' numbers are stored in two other formats, one with a dash and one with
		// +86. The third number belongs to no user, so only two rows are expected.
		DeviceContent.contacts(new String[] { "老张", zhang.phone.substring(0, 3) + "-" + zhang.phone.substring(3) },
				new String[] { "小李", "+86" + li.phone }, new String[] { "没装的", "13000000000" });
		FindPhoneBookFriendActivity a = fromFindTab(R.id.ll_find_phonebook, FindPhoneBookFriendActivity.class).get();
		ListView lv = a.findViewById(R.id.lv_find_phoneBook);
		assertTrue(waitFor(() -> lv.getAdapter().getCount() == 2));
		// A matched contact's row shows the phone-book name with the number in brackets; 李四's row
		// is only looked up by number.
		assertNotNull(row(lv, "老张(" + zhang.phone + ")"));
		assertNotNull(row(lv, li.phone));

		// "好友信息" adds the friend and opens the friend's details
		row(lv, zhang.phone).findViewById(R.id.tv_addFriendBtn).performClick();
		// The add is confirmed on the server before the details screen is checked.
		assertTrue(waitFor(() -> social().isFriend(me.id, zhang.id)));
		Find_FriendDetailInfoActivity info = next(a, Find_FriendDetailInfoActivity.class).get();
		assertTrue(waitFor(() -> "张三".equals(((TextView) info.findViewById(R.id.tv_nickname)).getText().toString())));
		transfer(info, zhang, "20");
		// setScale(2) is needed because BigDecimal.equals also compares scale, so 20 at scale 0
		// would not equal 20.00.
		assertEquals(new BigDecimal("20.00"), zhang.money.setScale(2));

		// a row opens the contact's profile
		int pos = lv.getPositionForView(row(lv, li.phone));
		tapItem(lv, pos);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(MyFriendDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("李四", detail.getStringExtra("friendName"));
		assertEquals(String.valueOf(li.id), detail.getStringExtra("friendId"));
		// The chat account is the phone number with an hx_ prefix.
		assertEquals("hx_" + li.phone, detail.getStringExtra("friendHxCount"));
		transfer(Robolectric.buildActivity(MyFriendDetailActivity.class, detail).setup().get(), li, "12.5");
		assertEquals(new BigDecimal("12.50"), li.money.setScale(2));
		assertEquals(new BigDecimal("67.50"), me.money.setScale(2));
	}

	@Test
	public void friendDetailsMessageAndDelete() {
		Store.User me = signIn(named("我"));
		Store.User wang = named("王五");
		// The friendship is made directly in the store, so the details screen starts from an
		// existing friend.
		social().befriend(me.id, wang.id);
		Intent i = new Intent(app(), Find_FriendDetailInfoActivity.class).putExtra("user_id", String.valueOf(wang.id));
		Find_FriendDetailInfoActivity a = Robolectric.buildActivity(Find_FriendDetailInfoActivity.class, i).setup().get();
		assertTrue(waitFor(() -> "王五".equals(((TextView) a.findViewById(R.id.tv_nickname)).getText().toString())));

		// a message opens the chat with this friend
		a.findViewById(R.id.tv_sent_message).performClick();
		Intent chat = shadowOf(a).getNextStartedActivity();
		assertEquals("hx_" + wang.phone, chat.getStringExtra("friendHxCount"));
		ChatActivity c = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
		assertTrue(texts(c.getWindow().getDecorView()).contains("王五"));

		// Delete finishes the screen once the server has dropped the friendship.
		a.findViewById(R.id.tv_del).performClick();
		assertTrue(waitFor(a::isFinishing));
		assertFalse(social().isFriend(me.id, wang.id));

		// deleting again is refused by the server, shown to the user
		Find_FriendDetailInfoActivity b = Robolectric.buildActivity(Find_FriendDetailInfoActivity.class, i).setup().get();
		// A second screen is built on the same intent; the friendship is already gone, so the
		// server refuses and this screen stays open.
		b.findViewById(R.id.tv_del).performClick();
		assertTrue(waitFor(() -> "对方不是您的好友".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(b.isFinishing());
	}

	@Test
	public void friendListSortedSearchedAndOpened() {
		Store.User me = signIn(named("我"));
		Store.User[] fs = { named("张三"), named("李四"), named("Alice") };
		for (Store.User f : fs) social().befriend(me.id, f.id);
		// Only 张三 is in the phone book, yet the list must still hold all three friends.
		DeviceContent.contacts(new String[] { "张三", fs[0].phone });
		ActivityController<MyFriend> mc = Robolectric.buildActivity(MyFriend.class).setup();
		MyFriend a = mc.get();
		ListView lv = a.findViewById(R.id.country_lvcountry);
		// The adapter may still be null while loading, so it is checked before its count.
		assertTrue(waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3));
		// A, L, Z with their letters as section heads
		assertTrue(texts(cell(lv, 0)).contains("A|Alice"));
		assertTrue(texts(cell(lv, 1)).contains("L|李四"));
		assertTrue(texts(cell(lv, 2)).contains("Z|张三"));

		// the A-Z bar shows the letter touched
		SideBar bar = a.findViewById(R.id.sidrbar);
		assertEquals(View.VISIBLE, bar.getVisibility());
		// The bar is given a size by hand so touch positions map to letters: y 265, near the
		// bottom, is expected to read #, and 255, just above, to read Z.
		bar.layout(0, 0, 30, 270);
		long t = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 15, 265, 0));
		TextView letter = a.findViewById(R.id.dialog);
		assertEquals("#", letter.getText().toString());
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 15, 255, 0));
		assertEquals("Z", letter.getText().toString());
		// The letter view shows while the bar is touched and hides on lift.
		assertEquals(View.VISIBLE, letter.getVisibility());
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 15, 235, 0));
		assertEquals(View.INVISIBLE, letter.getVisibility());

		// the search box filters once the contacts task has wired it
		ClearEditText search = a.findViewById(R.id.filter_edit);
		assertTrue(waitFor(() -> {
			// The text is set again on each poll, so a change made before the filter listener is
			// attached is retried rather than lost.
			search.setText("李");
			return lv.getAdapter().getCount() == 1;
		}));
		assertTrue(texts(cell(lv, 0)).contains("李四"));
		// Clearing the box restores all three rows.
		search.setText("");
		assertEquals(3, lv.getAdapter().getCount());

		// a friend opens the details, where transfer, message and delete work
		tapItem(lv, 1);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals("李四", i.getStringExtra("friendName"));
		// This detail screen gets the friend's phone as friendCount, and the transfer screen then
		// receives it as ReceiverAccount.
		assertEquals(fs[1].phone, i.getStringExtra("friendCount"));
		MyFriendDetailActivity d = Robolectric.buildActivity(MyFriendDetailActivity.class, i).setup().get();
		assertEquals("李四", ((TextView) d.findViewById(R.id.tv_nickname)).getText().toString());
		d.findViewById(R.id.tv_transfer_accounts).performClick();
		Intent pay = shadowOf(d).getNextStartedActivity();
		assertEquals(YQB_TransferConfirmActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(fs[1].phone, pay.getStringExtra("ReceiverAccount"));
		d.findViewById(R.id.tv_sent_message).performClick();
		Intent chat = shadowOf(d).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("hx_" + fs[1].phone, chat.getStringExtra("friendHxCount"));
		d.findViewById(R.id.tv_del).performClick();
		assertTrue(waitFor(d::isFinishing));
		assertFalse(social().isFriend(me.id, fs[1].id));
		// back on the list, the friend is gone
		mc.pause().resume();
		assertTrue(waitFor(() -> lv.getAdapter().getCount() == 2));
	}

	/** Waits for this toast, then checks that no loading dialog is left showing. */
	private static void says(String text) {
		assertTrue(waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast())));
		// Passes when no dialog was ever shown or the latest one is closed.
		assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		// Reset so that the next says call cannot match this toast.
		ShadowToast.reset();
	}

	@Test
	public void failedRequestsCloseTheirDialogsAndSaySo() {
		Store.User me = signIn(named("我"));
		Store.User wang = named("王五");
		social().befriend(me.id, wang.id);
		DeviceContent.contacts(new String[] { "老王", wang.phone });
		// Each whileDown block expects a server-error toast for its failing route, with no dialog
		// left showing.
		whileDown("MyFriend.ashx", () -> {
			Robolectric.buildActivity(MyFriend.class).setup();
			says("服务器异常");
		});
		whileDown("ComparePhoneContact.ashx", () -> {
			FindPhoneBookFriendActivity p = fromFindTab(R.id.ll_find_phonebook, FindPhoneBookFriendActivity.class).get();
			says("服务器异常");
			// a refresh that fails stops its spinner
			p.onRefresh();
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			assertTrue(waitFor(() -> texts(p.findViewById(R.id.swipe_ly)).contains("刷新失败")));
		});
		FindPhoneBookFriendActivity p = fromFindTab(R.id.ll_find_phonebook, FindPhoneBookFriendActivity.class).get();
		ListView lv = p.findViewById(R.id.lv_find_phoneBook);
		// With the route back, the one phone-book contact who is a user shows.
		assertTrue(waitFor(() -> lv.getAdapter().getCount() == 1));
		ShadowToast.reset();
		whileDown("AddFriend.ashx", () -> {
			row(lv, wang.phone).findViewById(R.id.tv_addFriendBtn).performClick();
			says("服务器异常");
		});
		// A failed add opens no details screen.
		assertNull(shadowOf(p).getNextStartedActivity());

		// the details: a message needs the friend's account, a failed delete keeps the friend
		Intent i = new Intent(app(), Find_FriendDetailInfoActivity.class).putExtra("user_id", String.valueOf(wang.id));
		// With user info down, the friend's chat account is never loaded, so message opens nothing
		// and a friend-info toast shows instead.
		whileDown("GetUserInfo.ashx", () -> {
			Find_FriendDetailInfoActivity d = Robolectric.buildActivity(Find_FriendDetailInfoActivity.class, i).setup().get();
			d.findViewById(R.id.tv_sent_message).performClick();
			assertNull(shadowOf(d).getNextStartedActivity());
			says("未获取到好友信息");
		});
		Find_FriendDetailInfoActivity d = Robolectric.buildActivity(Find_FriendDetailInfoActivity.class, i).setup().get();
		whileDown("DelFriend.ashx", () -> {
			d.findViewById(R.id.tv_del).performClick();
			says("服务器异常");
		});
		// A failed delete keeps the screen open and the friendship on the server.
		assertFalse(d.isFinishing());
		assertTrue(social().isFriend(me.id, wang.id));
	}

	@Test
	public void aFriendWithoutRemarkOrPhotoIsShown() {
		MyFriendAdapter a = new MyFriendAdapter(app());
		// One comma-separated entry: name, then id, then two empty fields. The empty fields must
		// not stop the row from drawing, and getItem returns the id.
		a.setData(List.of("张三,12,,"));
		View row = a.getView(0, null, new ListView(app()));
		assertEquals("张三", ((TextView) row.findViewById(R.id.tv_friendName)).getText().toString());
		assertEquals("12", a.getItem(0));
	}
}
