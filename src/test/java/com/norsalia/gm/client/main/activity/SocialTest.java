package com.norsalia.gm.client.main.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.norsalia.gm.client.main.AppTest;
import com.norsalia.gm.client.main.R;
import com.norsalia.gm.server.SocialRoutes;
import com.norsalia.gm.server.Store;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the friends-and-posts tests: named accounts, reading and finding list rows. */
public abstract class SocialTest extends AppTest {

	protected static SocialRoutes social() {
		// The server's current social routes, where pools, prizes and scores live.
		return SocialRoutes.current;
	}

	/** A fresh account with this nickname. */
	protected static Store.User named(String nick) {
		Store.User u = newUser("123456");
		u.nickName = nick;
		return u;
	}

	/** Every text shown under the view, joined by "|". */
	protected static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		// Hidden views and everything under them are skipped, so hidden text never matches.
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
		}
	}

	/** The list's row (a laid-out child) that shows this text, or null. */
	protected static View row(AbsListView lv, String text) {
		// The list has no child views until it is laid out.
		layout(lv);
		for (int i = 0; i < lv.getChildCount(); i++) {
			if (texts(lv.getChildAt(i)).contains(text)) return lv.getChildAt(i);
		}
		return null;
	}

	/** The laid-out view of the list's item at this position. */
	protected static View cell(AbsListView lv, int position) {
		layout(lv);
		// Children count from the first visible position, so an item that is not laid out gives
		// null.
		return lv.getChildAt(position - lv.getFirstVisiblePosition());
	}

	/** Taps the list's item at this position. */
	protected static void tapItem(AbsListView lv, int position) {
		lv.performItemClick(cell(lv, position), position, lv.getAdapter().getItemId(position));
	}

	private static void layout(View lv) {
		// 480 px wide, up to 8000 px tall, so long lists still lay out most rows.
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
		lv.layout(0, 0, 480, lv.getMeasuredHeight());
	}

	/** Opens the home screen's find tab and taps one of its entries; returns the screen it starts. */
	protected static <T extends Activity> ActivityController<T> fromFindTab(int entry, Class<T> type) {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.btn_find).performClick();
		// Runs pending work so the find tab's entries are showing before one is tapped.
		shadowOf(home.getMainLooper()).idle();
		home.findViewById(entry).performClick();
		return next(home, type);
	}

	/** The popup window shown last. */
	protected static View latestPopup() {
		return shadowOf((Application) app()).getLatestPopupWindow().getContentView();
	}

	/** Starts the activity the given one started last, from that intent. */
	protected static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
		// The result of the wait is ignored; the check below reports what, if anything, started.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);// a screen a server reply starts
		Intent i = shadowOf(from).getNextStartedActivity();
		if (i == null || !i.getComponent().getClassName().equals(type.getName())) {
			throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + i);
		}
		return Robolectric.buildActivity(type, i).setup();
	}
}
