package com.norsalia.gm.client.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.bean.FriendDynamicItem;
import com.norsalia.gm.server.SocialRoutes;
import com.norsalia.gm.server.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.List;

/** Friends' feed and a user's page: posts as the server lets the viewer see them, likes, replies, deletion. */
public class FindFeedTest extends SocialTest {

	private Store.User me, friend, stranger;
	private SocialRoutes.Post mine, friends, open, hidden;

	private void posts() {
		me = signIn(named("小明"));
		friend = named("阿强");
		stranger = named("路人");
		social().befriend(me.id, friend.id);
		// Ten older posts come first, so newer ones fill the first page and 旧动态1 only arrives with
		// the next page.
		for (int i = 1; i <= 10; i++) social().post(friend, "旧动态" + i, "friend", List.of());
		social().pictures.put("feed.png", new byte[] { 1, 2, 3 });
		String pic = "http://api.shop.example/api/DynamicPic.ashx?f=feed.png";
		// The viewer is not the stranger's friend, so this friends-only post must never appear.
		hidden = social().post(stranger, "陌生人只给朋友看", "friend", List.of());
		open = social().post(stranger, "陌生人公开的", "all", List.of());
		friends = social().post(friend, "朋友的新动态", "friend", List.of(pic, pic));
		mine = social().post(me, "我自己的", "friend", List.of());
	}

	@Test
	public void feedShowsWhatTheViewerMaySeeAndActsOnIt() {
		posts();
		Find_UserDynamicActivity a = fromFindTab(R.id.ll_find_dynamic, Find_UserDynamicActivity.class).get();
		ListView lv = a.findViewById(R.id.lv_find_friend);
		assertTrue(waitFor(() -> row(lv, "朋友的新动态") != null));
		assertEquals("小明", ((TextView) a.findViewById(R.id.tv_friend_nicheng)).getText().toString());
		assertNotNull(row(lv, "陌生人公开的"));
		assertNull(row(lv, "陌生人只给朋友看"));
		// only one's own post offers delete
		assertEquals(View.VISIBLE, row(lv, "我自己的").findViewById(R.id.tv_find_friend_delete).getVisibility());
		assertEquals(View.GONE, row(lv, "朋友的新动态").findViewById(R.id.tv_find_friend_delete).getVisibility());

		// like, then the button offers to cancel and the likers show my name
		row(lv, "朋友的新动态").findViewById(R.id.tv_find_friend_zan).performClick();
		assertTrue(waitFor(() -> friends.likes.contains(me.id)));
		// A row's texts are joined with '|': the cancel label, then the likers' names.
		assertTrue(waitFor(() -> texts(row(lv, "朋友的新动态")).contains("取消|小明|")));

		// reply in the row's box
		View r = row(lv, "朋友的新动态");
		r.findViewById(R.id.iv_find_friend_replay).performClick();
		assertEquals(View.VISIBLE, r.findViewById(R.id.rl_find_friend_replay).getVisibility());
		((EditText) r.findViewById(R.id.et_find_friend_replay)).setText("好的 一起去&+1");
		r.findViewById(R.id.tv_find_friend_replay_send).performClick();
		assertTrue(waitFor(() -> friends.replies.size() == 1));
		assertEquals(me.id, friends.replies.get(0).from);
		assertEquals(friend.id, friends.replies.get(0).to);
		assertTrue(waitFor(() -> texts(row(lv, "朋友的新动态")).contains("小明 回复 阿强:好的 一起去&+1")));

		// a picture opens large; a double tap closes it
		ViewGroup pics = row(lv, "朋友的新动态").findViewById(R.id.ll_find_friend_images);
		((ViewGroup) pics.getChildAt(0)).getChildAt(1).performClick();
		View pager = a.findViewById(R.id.vp_user_dynamic_pic);
		assertEquals(View.VISIBLE, pager.getVisibility());
		assertEquals(View.GONE, lv.getVisibility());
		View big = pager.findViewById(R.id.iv_pic_lib_big);
		// Two taps close the big picture.
		big.performClick();
		big.performClick();
		assertEquals(View.VISIBLE, lv.getVisibility());
		assertEquals(View.GONE, pager.getVisibility());

		// delete my own post
		row(lv, "我自己的").findViewById(R.id.tv_find_friend_delete).performClick();
		assertTrue(waitFor(() -> social().postById(String.valueOf(mine.id)) == null));
		assertTrue(waitFor(() -> row(lv, "我自己的") == null));

		// the avatar opens that user's page
		row(lv, "朋友的新动态").findViewById(R.id.iv_find_friend_photo).performClick();
		Intent page = shadowOf(a).getNextStartedActivity();
		assertEquals(Find_FriendHomePageActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(String.valueOf(friend.id), page.getStringExtra("UserId"));

		// paging: the oldest posts come with the next page
		assertNull(row(lv, "旧动态1|"));
		a.onLoadMore();
		// Runs queued main-thread work for up to a second so the load's result reaches the list.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(waitFor(() -> row(lv, "旧动态1|") != null));
		assertNotNull(row(lv, "朋友的新动态"));
		// refresh starts again from the first page
		a.onRefresh();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(waitFor(() -> row(lv, "旧动态1|") == null && row(lv, "朋友的新动态") != null));
	}

	@Test
	public void userPageShowsThatUsersPostsAndRepliesThroughItsPopup() {
		posts();
		Intent i = new Intent(app(), Find_FriendHomePageActivity.class).putExtra("UserId", String.valueOf(friend.id))
				.putExtra("isMyself", false);
		Find_FriendHomePageActivity a = Robolectric.buildActivity(Find_FriendHomePageActivity.class, i).setup().get();
		ListView lv = a.findViewById(R.id.lv_find_friend);
		assertTrue(waitFor(() -> row(lv, "朋友的新动态") != null));
		assertEquals("阿强", ((TextView) a.findViewById(R.id.tv_friend_nicheng)).getText().toString());
		// A user's page lists only that user's posts, even ones the viewer could see in the feed.
		assertNull(row(lv, "我自己的"));
		assertNull(row(lv, "陌生人公开的"));

		// the big picture closes on a double tap here too
		ViewGroup pics = row(lv, "朋友的新动态").findViewById(R.id.ll_find_friend_images);
		((ViewGroup) pics.getChildAt(0)).getChildAt(0).performClick();
		View big = a.findViewById(R.id.vp_user_dynamic_pic).findViewById(R.id.iv_pic_lib_big);
		big.performClick();
		big.performClick();
		assertEquals(View.VISIBLE, lv.getVisibility());

		// reply: the popup's button opens the row's box
		View r = row(lv, "朋友的新动态");
		r.findViewById(R.id.iv_find_friend_replay).performClick();
		latestPopup()
				.findViewById(R.id.tv_find_friend_replay).performClick();
		assertEquals(View.VISIBLE, r.findViewById(R.id.rl_find_friend_replay).getVisibility());
		((EditText) r.findViewById(R.id.et_find_friend_replay)).setText("好 同去&+1");
		r.findViewById(R.id.tv_find_friend_replay_send).performClick();
		assertTrue(waitFor(() -> friends.replies.size() == 1 && friends.replies.get(0).text.equals("好 同去&+1")));

		// like and unlike
		r.findViewById(R.id.tv_find_friend_zan).performClick();
		assertTrue(waitFor(() -> texts(row(lv, "朋友的新动态")).contains("取消|")));
		row(lv, "朋友的新动态").findViewById(R.id.tv_find_friend_zan).performClick();
		assertTrue(waitFor(() -> !friends.likes.contains(me.id) && texts(row(lv, "朋友的新动态")).contains("|赞|")));

		// on my own page my post can be deleted
		Intent own = new Intent(app(), Find_FriendHomePageActivity.class).putExtra("UserId", String.valueOf(me.id))
				.putExtra("isMyself", true);
		Find_FriendHomePageActivity b = Robolectric.buildActivity(Find_FriendHomePageActivity.class, own).setup().get();
		ListView lv2 = b.findViewById(R.id.lv_find_friend);
		assertTrue(waitFor(() -> row(lv2, "我自己的") != null));
		row(lv2, "我自己的").findViewById(R.id.tv_find_friend_delete).performClick();
		assertTrue(waitFor(() -> row(lv2, "我自己的") == null));
		assertNull(social().postById(String.valueOf(mine.id)));
	}

	/** Pulls up (or down) on the screen and waits for its status line to show the text. */
	private static void pull(android.app.Activity a, Runnable pull, String status) {
		pull.run();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// The status text is looked for anywhere under swipe_ly.
		assertTrue(waitFor(() -> texts(a.findViewById(R.id.swipe_ly)).contains(status)));
	}

	/** A post as the server sends it when nobody has replied or liked yet: no Reply, no SayGoodArr. */
	private static final String BARE = "{\"DynamicId\":\"999\",\"UserId\":\"999\",\"Content\":\"无人问津\"}";

	@Test
	public void feedKeepsItsPagesThroughFailuresLikesAndResumes() {
		posts();
		social().covers.put(me.id, "http://api.shop.example/api/DynamicPic.ashx?f=prize0.png");
		ActivityController<Find_UserDynamicActivity> c = fromFindTab(R.id.ll_find_dynamic, Find_UserDynamicActivity.class);
		Find_UserDynamicActivity a = c.get();
		ListView lv = a.findViewById(R.id.lv_find_friend);
		assertTrue(waitFor(() -> row(lv, "朋友的新动态") != null));
		ImageView cover = a.findViewById(R.id.iv_friend_user_cover);
		// The cover comes from the covers URL set above, replacing the bg_top_friend placeholder.
		assertTrue(waitFor(() -> cover.getDrawable() instanceof BitmapDrawable
				&& shadowOf(cover.getDrawable()).getCreatedFromResId() != R.drawable.bg_top_friend));

		// my photo opens my page as mine, a friend's then opens theirs as not mine
		row(lv, "我自己的").findViewById(R.id.iv_find_friend_photo).performClick();
		assertTrue(shadowOf(a).getNextStartedActivity().getBooleanExtra("isMyself", false));
		row(lv, "朋友的新动态").findViewById(R.id.iv_find_friend_photo).performClick();
		assertTrue(!shadowOf(a).getNextStartedActivity().getBooleanExtra("isMyself", true));

		// a load that fails stops its spinner and says so; the next pull brings that page
		whileDown("UserDynamic.ashx", () -> pull(a, a::onLoadMore, "加载失败"));
		// A failed load also raises a toast.
		assertEquals("服务器异常", ShadowToast.getTextOfLatestToast());
		pull(a, a::onLoadMore, "加载成功");
		assertTrue(waitFor(() -> row(lv, "旧动态1|") != null));
		// a like reloads the list from the first page
		row(lv, "朋友的新动态").findViewById(R.id.tv_find_friend_zan).performClick();
		// A like resets paging: page two's 旧动态1 is gone and the first page is back.
		assertTrue(waitFor(() -> row(lv, "旧动态1|") == null && row(lv, "朋友的新动态") != null
				&& texts(row(lv, "朋友的新动态")).contains("取消")));
		// and so does a reply
		pull(a, a::onLoadMore, "加载成功");
		View r = row(lv, "朋友的新动态");
		r.findViewById(R.id.iv_find_friend_replay).performClick();
		((EditText) r.findViewById(R.id.et_find_friend_replay)).setText("好");
		r.findViewById(R.id.tv_find_friend_replay_send).performClick();
		assertTrue(waitFor(() -> row(lv, "旧动态1|") == null && row(lv, "朋友的新动态") != null
				&& texts(row(lv, "朋友的新动态")).contains("小明 回复 阿强:好")));
		// so does a return to the screen
		whileDown("UserDynamic.ashx", () -> pull(a, a::onRefresh, "刷新失败"));
		pull(a, a::onLoadMore, "加载成功");
		// Pausing and resuming reloads from the first page, dropping the page two loaded just
		// before.
		c.pause().resume();
		assertTrue(waitFor(() -> row(lv, "旧动态1|") == null && row(lv, "朋友的新动态") != null));

		// a post nobody answered yet
		a.adapterFindFriend.setData(List.of(new Gson().fromJson(BARE, FriendDynamicItem.class)));
		a.adapterFindFriend.notifyDataSetChanged();
		assertNotNull(row(lv, "无人问津"));
	}

	@Test
	public void userPageKeepsItsPagesAndRepliesToTheOpenBox() {
		posts();
		Intent i = new Intent(app(), Find_FriendHomePageActivity.class).putExtra("UserId", String.valueOf(friend.id));
		ActivityController<Find_FriendHomePageActivity> c = Robolectric.buildActivity(Find_FriendHomePageActivity.class, i).setup();
		Find_FriendHomePageActivity a = c.get();
		ListView lv = a.findViewById(R.id.lv_find_friend);
		assertTrue(waitFor(() -> row(lv, "朋友的新动态") != null));

		// a refresh and a load that fail stop their spinners; the screen then comes back
		whileDown("UserDynamic.ashx", () -> {
			pull(a, a::onRefresh, "刷新失败");
			pull(a, a::onLoadMore, "加载失败");
		});
		c.pause().resume();
		assertTrue(waitFor(() -> row(lv, "朋友的新动态") != null));
		// the next pull brings page two; a like and a return reload from the first page
		pull(a, a::onLoadMore, "加载成功");
		assertTrue(waitFor(() -> row(lv, "旧动态1|") != null));
		row(lv, "朋友的新动态").findViewById(R.id.tv_find_friend_zan).performClick();
		assertTrue(waitFor(() -> row(lv, "旧动态1|") == null && row(lv, "朋友的新动态") != null
				&& texts(row(lv, "朋友的新动态")).contains("取消")));
		pull(a, a::onLoadMore, "加载成功");
		c.pause().resume();
		assertTrue(waitFor(() -> row(lv, "旧动态1|") == null && row(lv, "朋友的新动态") != null));

		// the reply goes to the post whose box is open, though another post's reply icon was touched
		View r = row(lv, "朋友的新动态");
		r.findViewById(R.id.iv_find_friend_replay).performClick();
		latestPopup().findViewById(R.id.tv_find_friend_replay).performClick();
		// Touching another post's reply icon opens a popup that is dismissed unused; the reply
		// must still go to the post whose box is open.
		row(lv, "旧动态9|").findViewById(R.id.iv_find_friend_replay).performClick();
		shadowOf((Application) app()).getLatestPopupWindow().dismiss();
		((EditText) r.findViewById(R.id.et_find_friend_replay)).setText("好");
		r.findViewById(R.id.tv_find_friend_replay_send).performClick();
		// Exactly one reply, and it is on the friend's post, not on 旧动态9.
		assertTrue(waitFor(() -> friends.replies.size() == 1));

		// a post nobody answered yet
		a.mAdapter.setData(List.of(new Gson().fromJson(BARE, FriendDynamicItem.class)));
		a.mAdapter.notifyDataSetChanged();
		assertNotNull(row(lv, "无人问津"));
	}
}
