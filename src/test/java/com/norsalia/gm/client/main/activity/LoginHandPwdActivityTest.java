/*
 * Checks the gesture lock. A stored pattern, a screen-off broadcast and a return to the foreground
 * make the pay-code screen start the lock screen. There a wrong pattern shows an error and the
 * stored one finishes the screen. The draw helper turns dot numbers into touch events on the pad.
 */
package com.norsalia.gm.client.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsalia.gm.client.main.AppTest;
import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.utils.DataHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Job 6: the gesture lock lets the right pattern back in and says so for a wrong one. */
public class LoginHandPwdActivityTest extends AppTest {

	/** Draws through the dots (1-9, row by row) on the pad's drawing layer. */
	static void draw(View pad, int... dots) {
		// Dots sit on a grid of quarter-width cells: dot n is at column (n-1)%3+1 and row
		// (n-1)/3+1. So dot 5 is at (2·cell, 2·cell) and dot 9 at (3·cell, 3·cell).
		int cell = app().getResources().getDisplayMetrics().widthPixels / 4;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < dots.length; i++) {
			float x = cell * ((dots[i] - 1) % 3 + 1), y = cell * ((dots[i] - 1) / 3 + 1);
			// The first dot starts the stroke and each later dot moves through it; all events
			// share one timestamp.
			pad.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
		}
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	@Test
	public void aLockedScreenComingBackAsksForThePatternAndOnlyTheRightOneUnlocks() {
		// Stored pattern 1235: dots 1, 2, 3 across the top, then the centre.
		DataHelper.writeStrToSharedPreferences(app(), "GMZX", "key_handPwd", "1235");
		ActivityController<YQB_PayCodeNewActivity> locked = Robolectric.buildActivity(YQB_PayCodeNewActivity.class).setup();
		app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowMainLooper().idle();
		// After screen-off the screen is stopped and brought back, and it is then expected to have
		// started the lock screen.
		locked.pause().stop().restart().start().resume();
		Intent i = shadowOf(locked.get()).getNextStartedActivity();
		assertEquals(LoginHandPwdActivity.class.getName(), i.getComponent().getClassName());

		LoginHandPwdActivity a = Robolectric.buildActivity(LoginHandPwdActivity.class, i).setup().get();
		// The drawing layer is the first child of the body layout.
		View pad = ((ViewGroup) a.findViewById(R.id.body_layout)).getChildAt(0);
		draw(pad, 1, 5, 9);
		assertEquals("手势密码错误，请重新绘制", ((TextView) a.findViewById(R.id.tv_setting_tip)).getText().toString());
		assertFalse(a.isFinishing());
		draw(pad, 1, 2, 3, 5);
		assertTrue(a.isFinishing());
	}
}
