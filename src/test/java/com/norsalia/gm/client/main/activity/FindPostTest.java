/*
 * Drives the post screen end to end under Robolectric, with each test starting from a post screen
 * opened from the feed over an album of ten small files. Each file holds distinct bytes, so an
 * uploaded picture can be matched back to its source. The pick and finish helpers walk the add
 * cell, the album list and the picker, then hand the picks back to the same controller through a
 * new intent. The tests then check the picker counter, the grid, the zoom screen, the visibility
 * result and what the server stored. The picture list is static and shared between screens and
 * tests, so setup clears it first.
 */
package com.norsalia.gm.client.main.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.selfview.SettingView;
import com.norsalia.gm.client.main.selfview.picpick.ImageBucketChooseActivity;
import com.norsalia.gm.client.main.selfview.picpick.ImageChooseActivity;
import com.norsalia.gm.client.main.selfview.picpick.ImageItem;
import com.norsalia.gm.client.main.selfview.picpick.ImageZoomActivity;
import com.norsalia.gm.server.SocialRoutes;
import com.norsalia.gm.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Posting: text, photos from the album picker, who can see it; the feed then shows the post. */
public class FindPostTest extends SocialTest {

	/**
	 * The signed-in user, checked later as the author of the stored post.
	 */
	private Store.User me;
	/**
	 * Controller for the one post screen; the helpers pause it, resume it and hand it new intents,
	 * so the same instance keeps its state across the picker round trip.
	 */
	private ActivityController<FindPostUserDynamicActivity> pc;
	/**
	 * Ten album files, one more than the nine-picture limit that atMostNinePhotos relies on.
	 */
	private File[] photos = new File[10];

	@Before
	public void album() throws Exception {
		// ImageItemList is static, so without this the picks from an earlier test would still sit
		// in the grid.
		FindPostUserDynamicActivity.ImageItemList.clear();
		me = signIn(named("登山客"));
		File dir = new File(app().getCacheDir(), "DCIM");
		dir.mkdirs();
		String[] paths = new String[photos.length];
		for (int i = 0; i < photos.length; i++) {
			photos[i] = new File(dir, "p" + i + ".jpg");
			// Each file holds its own text, photo-0 to photo-9, so a downloaded upload can be
			// compared by content with the file it came from.
			Files.write(photos[i].toPath(), ("photo-" + i).getBytes());
			paths[i] = photos[i].getPath();
		}
		// All ten paths must be registered here, because the album row is later expected to read
		// 相机|10张.
		DeviceContent.pictures("相机", paths);
		// the feed's title button opens the post screen
		Find_UserDynamicActivity feed = Robolectric.buildActivity(Find_UserDynamicActivity.class).setup().get();
		feed.findViewById(R.id.ll_right_container).performClick();
		pc = next(feed, FindPostUserDynamicActivity.class);
	}

	/** Add cell, album button, the album, then a tap on each of the first n photos. */
	private ImageChooseActivity pick(int n) {
		FindPostUserDynamicActivity post = pc.get();
		GridView grid = post.findViewById(R.id.tv_pic_list);
		// The last grid cell is the add cell; with no picks the adapter holds only that cell, so
		// count minus one is index zero.
		tapItem(grid, grid.getAdapter().getCount() - 1);
		latestPopup()
				.findViewById(R.id.item_popupwindows_Photo).performClick();
		// Pausing the post screen mirrors it leaving the foreground; finish resumes it after
		// handing over the new intent.
		pc.pause();
		ImageBucketChooseActivity albums = next(post, ImageBucketChooseActivity.class).get();
		ListView list = albums.findViewById(R.id.listview);
		assertNotNull(row(list, "相机|10张"));
		tapItem(list, 0);
		ImageChooseActivity choose = next(albums, ImageChooseActivity.class).get();
		GridView pics = choose.findViewById(R.id.gv_pic_list);
		// Taps the first n pictures in order; with n above nine the picker refuses the extra taps,
		// as atMostNinePhotos checks.
		for (int i = 0; i < n; i++) tapItem(pics, i);
		return choose;
	}

	/** The picker's finish button brings the open post screen back (singleTask) with the picks. */
	private void finish(ImageChooseActivity choose) throws Exception {
		choose.findViewById(R.id.finish_btn).performClick();
		Intent back = shadowOf(choose).getNextStartedActivity();
		ActivityInfo info = app().getPackageManager()
				.getActivityInfo(new ComponentName(app(), FindPostUserDynamicActivity.class), 0);
		// pc.newIntent models only a relaunch into the running instance, which is what a
		// singleTask launch mode gives, so the manifest setting is checked before relying on it.
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
		pc.newIntent(back).resume();
	}

	@Test
	public void postsTextPhotosAndVisibilityAndTheFeedShowsIt() throws Exception {
		FindPostUserDynamicActivity post = pc.get();
		((EditText) post.findViewById(R.id.et_dynamic_content)).setText("周末 湖边&骑行+1");
		ImageChooseActivity choose = pick(3);
		// The button shows picks over the maximum, here three of nine.
		assertEquals("完成(3/9)", ((Button) choose.findViewById(R.id.finish_btn)).getText().toString());
		finish(choose);
		GridView grid = post.findViewById(R.id.tv_pic_list);
		// Three pictures plus the add cell; at nine picks the add cell is gone, as
		// atMostNinePhotos shows.
		assertEquals(3 + 1, grid.getAdapter().getCount());

		// a photo opens large, where it can be taken out
		tapItem(grid, 0);
		ImageZoomActivity zoom = next(post, ImageZoomActivity.class).get();
		// The index reads position over total, here the first of three; after the delete the same
		// slot reads 1/2.
		assertEquals("1/3", ((TextView) zoom.findViewById(R.id.tv_zoom_index)).getText().toString());
		zoom.findViewById(R.id.tv_zoom_delete).performClick();
		assertEquals("1/2", ((TextView) zoom.findViewById(R.id.tv_zoom_index)).getText().toString());
		zoom.findViewById(R.id.tv_zoom_back).performClick();
		// The post screen is paused and resumed as on returning from the zoom screen, after which
		// the grid is expected to show 2 + 1 cells.
		pc.pause().resume();
		assertEquals(2 + 1, grid.getAdapter().getCount());

		// who can see it: friends only
		post.findViewById(R.id.sv_shai_quanxian).performClick();
		// The visibility screen is started for a result, so the test replays its intent into a
		// real activity and feeds the result back by hand.
		ShadowActivity.IntentForResult ask = shadowOf(post).getNextStartedActivityForResult();
		FindUserDynamicWhoCanSeeActivity who = Robolectric
				.buildActivity(FindUserDynamicWhoCanSeeActivity.class, ask.intent).setup().get();
		who.findViewById(R.id.rb_friend).performClick();
		who.findViewById(R.id.ll_right_container).performClick();
		assertTrue(who.isFinishing());
		shadowOf(post).receiveResult(ask.intent, shadowOf(who).getResultCode(), shadowOf(who).getResultIntent());
		assertEquals("朋友", ((SettingView) post.findViewById(R.id.sv_shai_quanxian)).getRightText());

		// send
		int before = social().posts.size();
		post.findViewById(R.id.ll_right_container).performClick();
		assertTrue(waitFor(() -> social().posts.size() == before + 1));
		// The post added by this send is read at the old size used as index, the one entry that
		// waitFor saw appear.
		SocialRoutes.Post p = social().posts.get(before);
		assertEquals(me.id, p.userId);
		assertEquals("周末 湖边&骑行+1", p.content);
		assertEquals("friend", p.quanXian);
		// Two pictures: three were picked and one was removed on the zoom screen.
		assertEquals(2, p.pics.size());
		Set<String> sent = new HashSet<>();
		// Each uploaded picture is fetched from its URL and turned back into text for comparison.
		for (String url : p.pics) {
			try (InputStream in = new URL(url).openStream()) {
				sent.add(new String(in.readAllBytes()));
			}
		}
		Set<String> kept = new HashSet<>();
		for (File f : photos) kept.add(new String(Files.readAllBytes(f.toPath())));
		// The comparison is by set, so it checks only that every upload came from one of the album
		// files, not which two or in what order.
		assertTrue(kept.containsAll(sent));
		assertTrue(waitFor(post::isFinishing));

		// the feed it opens shows the post with its two pictures
		Find_UserDynamicActivity feed = next(post, Find_UserDynamicActivity.class).get();
		ListView lv = feed.findViewById(R.id.lv_find_friend);
		assertTrue(waitFor(() -> row(lv, "周末 湖边&骑行+1") != null));
		android.view.ViewGroup images = row(lv, "周末 湖边&骑行+1").findViewById(R.id.ll_find_friend_images);
		// The row's image container holds one group whose children are the pictures, two here.
		assertEquals(2, ((android.view.ViewGroup) images.getChildAt(0)).getChildCount());
	}

	@Test
	public void aPhotoGoneFromTheAlbumIsLeftOutAndTheLaterOnesAreSent() throws Exception {
		FindPostUserDynamicActivity post = pc.get();
		((EditText) post.findViewById(R.id.et_dynamic_content)).setText("三张照片");
		// Three picks are handed back to the post screen and held in the static list.
		finish(pick(3));
		List<String> picked = new ArrayList<>();
		for (ImageItem item : FindPostUserDynamicActivity.ImageItemList) {
			// Contents are kept in list order, e.g. photo-0, photo-1, photo-2 if the first three
			// album files were picked in that order.
			picked.add(new String(Files.readAllBytes(new File(item.sourcePath).toPath())));
		}
		// The first picked file is removed from disk after picking but before sending.
		assertTrue(new File(FindPostUserDynamicActivity.ImageItemList.get(0).sourcePath).delete());
		int before = social().posts.size();
		post.findViewById(R.id.ll_right_container).performClick();
		assertTrue(waitFor(() -> social().posts.size() == before + 1));
		List<String> sent = new ArrayList<>();
		for (String url : social().posts.get(before).pics) {
			try (InputStream in = new URL(url).openStream()) {
				sent.add(new String(in.readAllBytes()));
			}
		}
		// Only the later two are sent, in order; with the example above, the post holds photo-1
		// then photo-2.
		assertEquals(picked.subList(1, 3), sent);
	}

	@Test
	public void anEmptyPostIsRefused() {
		int before = social().posts.size();
		// Nothing is typed and, since setup cleared the static list, no pictures are picked.
		pc.get().findViewById(R.id.ll_right_container).performClick();
		assertTrue(waitFor(() -> "请输入内容或选择图片".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(before, social().posts.size());
		assertTrue(!pc.get().isFinishing());
	}

	@Test
	public void aPostThatFailsClosesItsDialogAndSaysSo() {
		FindPostUserDynamicActivity post = pc.get();
		((EditText) post.findViewById(R.id.et_dynamic_content)).setText("断网时发的");
		int before = social().posts.size();
		// Inside whileDown the send route is expected to fail and be answered with a server-error
		// toast.
		whileDown("PostUserDynamic.ashx", () -> {
			post.findViewById(R.id.ll_right_container).performClick();
			assertTrue(waitFor(() -> "服务器异常".equals(ShadowToast.getTextOfLatestToast())));
		});
		// The test reads the screen's dialog field directly: it must be dismissed after the
		// failure, and the screen must stay open for another try.
		assertFalse(post.dialog.isShowing());
		assertFalse(post.isFinishing());
		assertEquals(before, social().posts.size());
	}

	@Test
	public void atMostNinePhotos() throws Exception {
		// Ten taps against a nine-picture limit: the tenth raises the limit toast and the counter
		// stops at 9/9.
		ImageChooseActivity choose = pick(10);
		assertEquals("最多选择9张图片", ShadowToast.getTextOfLatestToast());
		assertEquals("完成(9/9)", ((Button) choose.findViewById(R.id.finish_btn)).getText().toString());
		finish(choose);
		// nine photos and no add cell left
		GridView grid = pc.get().findViewById(R.id.tv_pic_list);
		// Nine cells rather than nine plus one, because the add cell is gone at the limit.
		assertEquals(9, grid.getAdapter().getCount());
		assertEquals(9, FindPostUserDynamicActivity.ImageItemList.size());
		// a photo taken now is not added
		pc.get().takePhoto();
		// The camera result comes back OK with an empty intent, and the list must still hold nine.
		shadowOf(pc.get()).receiveResult(shadowOf(pc.get()).getNextStartedActivityForResult().intent,
				Activity.RESULT_OK, new Intent());
		assertEquals(9, FindPostUserDynamicActivity.ImageItemList.size());
	}
}
