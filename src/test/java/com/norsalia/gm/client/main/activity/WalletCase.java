package com.norsalia.gm.client.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norsalia.gm.client.main.AppTest;
import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.utils.DataHelper;
import com.norsalia.gm.client.main.widgets.DialogWidget;
import com.norsalia.gm.client.main.widgets.SwipeRefreshLayout;
import com.norsalia.gm.server.Store;
import com.norsalia.gm.server.WalletRoutes;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;

/** What the wallet's tests share: a signed-in account with a balance and a pay password, and screen steps. */
abstract class WalletCase extends AppTest {

	/**
	 * The pay password every wallet account gets. payWith types it one digit at a time, so it must
	 * hold only the digits 0 to 9.
	 */
	static final String PAY_PWD = "246810";

	static WalletRoutes wallet() {
		return WalletRoutes.current;
	}

	/** A signed-in account with this balance, a pay password (set as SetPayPwd.ashx sets it) and a gesture password. */
	static Store.User walletUser(String money) {
		Store.User u = signIn(newUser("pass1234"));
		u.money = new BigDecimal(money);
		u.payPwdHash = Store.hash(PAY_PWD);
		// The home screen needs a stored gesture password. When it is empty, the home opens the
		// gesture setup screen first, as homeAsksForAGesturePasswordFirst shows.
		DataHelper.writeStrToSharedPreferences(app(), "GMZX", "key_handPwd", "14789");
		return u;
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static <T extends Activity> T start(Class<T> screen) {
		return start(screen, new Intent(app(), screen));
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Waits until the screen starts another one, which it returns (and takes off the list). */
	static Intent next(Activity a) {
		// It peeks first, so a timeout fails with the screen's name rather than a null intent. The
		// get below then removes the intent, so the next call sees only later starts.
		assertTrue("no screen started by " + a.getClass().getSimpleName(),
				waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
		return shadowOf(a).getNextStartedActivity();
	}

	static boolean toastSays(String text) {
		return waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Rows of a list, once it holds this many. */
	static ListView rows(Activity a, int id, int count) {
		ListView lv = (ListView) a.findViewById(id);
		assertTrue("list never had " + count + " rows", waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == count));
		return lv;
	}

	static View row(ListView lv, int position) {
		return lv.getAdapter().getView(position, null, lv);
	}

	/** Types the pay password on the keypad of the open DialogWidget and confirms it. */
	static void payWith(String password) {
		Dialog d = null;
		// Closed dialogs stay in the shown list, so this keeps the last one still showing.
		for (Dialog shown : ShadowDialog.getShownDialogs()) if (shown instanceof DialogWidget && shown.isShowing()) d = shown;
		assertTrue("no pay password dialog", d != null);
		int[] keys = { R.id.pay_keyboard_0, R.id.pay_keyboard_1, R.id.pay_keyboard_2, R.id.pay_keyboard_3, R.id.pay_keyboard_4,
				R.id.pay_keyboard_5, R.id.pay_keyboard_6, R.id.pay_keyboard_7, R.id.pay_keyboard_8, R.id.pay_keyboard_9 };
		// Each character picks its key by c - '0', so '7' presses keys[7]. A character outside 0
		// to 9 throws ArrayIndexOutOfBoundsException.
		for (char c : password.toCharArray()) d.findViewById(keys[c - '0']).performClick();
		d.findViewById(R.id.tv_pay_sure).performClick();
	}

	/** Lets the delayed work of pull-to-refresh and load-more run. */
	static void afterDelay() {
		// This runs everything posted on the main looper within the next 1100 ms. Work delayed
		// longer than that has not run yet.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
	}

	/** The status line above (header) or below the list. */
	static String status(SwipeRefreshLayout swipe, boolean header) {
		return ((TextView) swipe.getChildAt(header ? 0 : swipe.getChildCount() - 1)).getText().toString();
	}

	/**
	 * On a list of 12 that shows its first 10: a load-more that fails and one that the server refuses
	 * (the session ended on another phone) each close the footer and leave the page to be asked for
	 * again, and a refresh after the failure starts again from page 1.
	 */
	static void pagesOutliveAFailureAndARefusal(SwipeRefreshLayout swipe, Object screen, ListView lv, String route, Store.User me) {
		SwipeRefreshLayout.OnLoadListener load = (SwipeRefreshLayout.OnLoadListener) screen;
		// The load-more fails while the route is down. The footer must read 加载失败 and the toast
		// must read 服务器异常.
		whileDown(route, () -> {
			load.onLoadMore();
			afterDelay();
			assertTrue(waitFor(() -> "加载失败".equals(status(swipe, false))));
		});
		assertEquals("服务器异常", ShadowToast.getTextOfLatestToast());
		((SwipeRefreshLayout.OnRefreshListener) screen).onRefresh();
		afterDelay();
		assertTrue(waitFor(() -> "刷新成功".equals(status(swipe, true))));
		// After the failed load, the refresh gives exactly the first page of 10, not 10 plus the
		// page that failed.
		assertEquals(10, lv.getAdapter().getCount());
		// A new token makes the client's one stale, so the server refuses the next load.
		server.store.issueToken(me);
		load.onLoadMore();
		afterDelay();
		assertTrue(waitFor(() -> "加载失败".equals(status(swipe, false))));
		// After signing in again, asking for page 2 once more brings the count from 10 to 12. That
		// shows neither failed load counted as loaded.
		signIn(me);
		load.onLoadMore();
		afterDelay();
		assertTrue(waitFor(() -> lv.getAdapter().getCount() == 12));
	}
}
