package com.norsalia.gm.client.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.norsalia.gm.client.main.R;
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
		for (int i = 1; i <= 12; i++) social().award(me, new SocialRoutes.Prize("1", "奖品" + i, 0, 1, 1));
		MyPrizeActivity a = Robolectric.buildActivity(MyPrizeActivity.class).setup().get();
		ListView lv = a.findViewById(R.id.lv_my_prize);
		assertTrue(waitFor(() -> lv.getAdapter().getCount() == 10));
		assertTrue(texts(cell(lv, 0)).contains("奖品12|"));
		assertTrue(texts(cell(lv, 0)).contains("奖品状态：未发放"));
		a.onLoadMore();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(waitFor(() -> lv.getAdapter().getCount() == 12));
		assertNotNull(row(lv, "奖品1|"));
	}

	@Test
	public void scoreRecordsPageByPage() {
		Store.User me = signIn(named("攒分人"));
		for (int i = 1; i <= 11; i++) social().addScore(me, i % 2 == 0 ? -i : i, "记录" + i);
		MyUserScoreActivity a = Robolectric.buildActivity(MyUserScoreActivity.class).setup().get();
		ListView lv = a.findViewById(R.id.lv_my_score);
		assertTrue(waitFor(() -> lv.getAdapter().getCount() == 10));
		assertTrue(texts(cell(lv, 0)).contains("记录11|"));
		assertTrue(texts(cell(lv, 1)).contains("-10 分"));
		a.onLoadMore();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(waitFor(() -> lv.getAdapter().getCount() == 11));
		assertTrue(texts(cell(lv, 10)).contains("记录1|"));
		assertTrue(texts(cell(lv, 10)).contains("+1 分"));
	}
}
