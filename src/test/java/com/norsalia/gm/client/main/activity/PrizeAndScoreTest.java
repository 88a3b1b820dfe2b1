/*
 * Checks that the prize list and the score history page through the server's records ten at a
 * time, newest first. Both must also survive an empty first page, a failed request and a refused
 * one. Each test signs in a fresh user, seeds records through social() and builds the activity
 * with Robolectric. It then waits on the ListView adapter's count. Load-more is triggered by
 * calling onLoadMore directly and idling the main looper so the posted work runs.
 */
package com.norsalia.gm.client.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.adapter.BankListAdapter;
import com.norsalia.gm.client.main.adapter.UserScoreAdapter;
import com.norsalia.gm.client.main.widgets.SwipeRefreshLayout;
import com.norsalia.gm.server.SocialRoutes;
import com.norsalia.gm.server.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** My prizes and my score records, ten to a page, the next page on load-more. */
public class PrizeAndScoreTest extends SocialTest {

	@Test
	public void prizesPageByPage() {
		Store.User me = signIn(named("得奖人"));
		// Twelve prizes: the first page holds ten, the second the last two.
		for (int i = 1; i <= 12; i++) social().award(me, new SocialRoutes.Prize("1", "奖品" + i, 0, 1, 1));
		MyPrizeActivity a = Robolectric.buildActivity(MyPrizeActivity.class).setup().get();
		ListView lv = a.findViewById(R.id.lv_my_prize);
		assertTrue(waitFor(() -> lv.getAdapter().getCount() == 10));
		// Newest first, so the last prize awarded heads the list.
		assertTrue(texts(cell(lv, 0)).contains("奖品12|"));
		assertTrue(texts(cell(lv, 0)).contains("奖品状态：未发放"));
		a.onLoadMore();
		// Load-more work is posted to the main looper, which Robolectric holds until it is idled.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(waitFor(() -> lv.getAdapter().getCount() == 12));
		// The oldest prize appears on page two. The | after the name stops 奖品1 from matching 奖品10
		// to 奖品12.
		assertNotNull(row(lv, "奖品1|"));
	}

	@Test
	public void scoreRecordsPageByPage() {
		Store.User me = signIn(named("攒分人"));
		// Eleven records, odd ones positive and even ones negative: +1, -2, +3 … -10, +11.
		for (int i = 1; i <= 11; i++) social().addScore(me, i % 2 == 0 ? -i : i, "记录" + i);
		MyUserScoreActivity a = Robolectric.buildActivity(MyUserScoreActivity.class).setup().get();
		ListView lv = a.findViewById(R.id.lv_my_score);
		assertTrue(waitFor(() -> lv.getAdapter().getCount() == 10));
		assertTrue(texts(cell(lv, 0)).contains("记录11|"));
		// The second row is 记录10, shown as -10.
		assertTrue(texts(cell(lv, 1)).contains("-10 分"));
		a.onLoadMore();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(waitFor(() -> lv.getAdapter().getCount() == 11));
		// The eleventh row, alone on page two, is the oldest record, +1.
		assertTrue(texts(cell(lv, 10)).contains("记录1|"));
		assertTrue(texts(cell(lv, 10)).contains("+1 分"));

		// a row that showed a negative score takes the usual colour back for a positive one
		int usual = score(cell(lv, 0)).getCurrentTextColor();
		// Re-binds row 1's view, which showed -10, to row 0's +11 data and expects the usual
		// colour.
		assertEquals(usual, score(lv.getAdapter().getView(0, cell(lv, 1), lv)).getCurrentTextColor());
		// Repeats the recycling check through BankListAdapter fed the same data: a fresh row-1
		// view is reused for row 0.
		BankListAdapter same = new BankListAdapter(a);
		same.setData(((UserScoreAdapter) lv.getAdapter()).getData());
		assertEquals(usual, score(same.getView(0, same.getView(1, null, lv), lv)).getCurrentTextColor());
	}

	@Test
	public void aPageAfterAnEmptyRefreshIsShown() {
		Store.User me = signIn(named("新人"));
		MyPrizeActivity prizes = Robolectric.buildActivity(MyPrizeActivity.class).setup().get();
		MyUserScoreActivity scores = Robolectric.buildActivity(MyUserScoreActivity.class).setup().get();
		long start = System.currentTimeMillis();
		// Gives both screens a second of wall time to finish their first, empty loads before
		// refreshing.
		waitFor(() -> System.currentTimeMillis() > start + 1000); // the empty first pages
		prizes.onRefresh();
		scores.onRefresh();
		WalletCase.afterDelay();
		SwipeRefreshLayout p = prizes.findViewById(R.id.swipe_ly), s = scores.findViewById(R.id.swipe_ly);
		// Both pull-to-refresh layouts must report 刷新成功 even though the refresh returned nothing.
		assertTrue(waitFor(() -> "刷新成功".equals(WalletCase.status(p, true)) && "刷新成功".equals(WalletCase.status(s, true))));
		// Twelve of each are added only after the refresh, so the server's page two now holds two
		// records.
		for (int i = 1; i <= 12; i++) {
			social().award(me, new SocialRoutes.Prize("1", "奖品" + i, 0, 1, 1));
			social().addScore(me, i, "记录" + i);
		}
		prizes.onLoadMore();
		scores.onLoadMore();
		WalletCase.afterDelay();
		ListView lp = prizes.findViewById(R.id.lv_my_prize), ls = scores.findViewById(R.id.lv_my_score);
		// Load-more after an empty refresh fetches page two and shows its two rows.
		assertTrue(waitFor(() -> lp.getAdapter().getCount() == 2 && ls.getAdapter().getCount() == 2));
	}

	@Test
	public void aFailedOrRefusedPageIsAskedForAgain() {
		Store.User me = signIn(named("断网人"));
		for (int i = 1; i <= 12; i++) {
			social().award(me, new SocialRoutes.Prize("1", "奖品" + i, 0, 1, 1));
			social().addScore(me, i, "记录" + i);
		}
		MyPrizeActivity prizes = Robolectric.buildActivity(MyPrizeActivity.class).setup().get();
		ListView lp = prizes.findViewById(R.id.lv_my_prize);
		// Waits for the first full page before handing the layout, screen, list, endpoint name and
		// user to the shared WalletCase check.
		assertTrue(waitFor(() -> lp.getAdapter().getCount() == 10));
		WalletCase.pagesOutliveAFailureAndARefusal(prizes.findViewById(R.id.swipe_ly), prizes, lp, "MyPrize.ashx", me);
		MyUserScoreActivity scores = Robolectric.buildActivity(MyUserScoreActivity.class).setup().get();
		ListView ls = scores.findViewById(R.id.lv_my_score);
		assertTrue(waitFor(() -> ls.getAdapter().getCount() == 10));
		WalletCase.pagesOutliveAFailureAndARefusal(scores.findViewById(R.id.swipe_ly), scores, ls, "UserScore.ashx", me);
	}

	private static TextView score(View row) {
		return (TextView) row.findViewById(R.id.tv_score);
	}
}
