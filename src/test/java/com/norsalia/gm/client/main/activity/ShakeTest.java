/*
 * Drives the shake-to-win flow end to end against the in-process social server. Each test signs
 * in, opens the shake screen from the find tab, fills the shared server pool with one prize, sends
 * an accelerometer reading, and waits for the result card's intent. The tests then check the
 * charged and awarded points, the stored prize, the vibration, the requested sound and the card's
 * text. The pool lives in shared server state, so the @After step resets it for the following
 * tests.
 */
package com.norsalia.gm.client.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.os.Vibrator;

import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.service.SoundService;
import com.norsalia.gm.server.SocialRoutes;
import com.norsalia.gm.server.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

/** Shake: the accelerometer triggers Shake.ashx, the server draws from its pool, the card shows the draw. */
public class ShakeTest extends SocialTest {

	private Store.User me;
	private FindShakeActivity shake;
	private SensorManager sensors;
	/**
	 * Which of the two readings move() sent last; each test gets a fresh instance, so it starts
	 * false and the first call sends the low reading.
	 */
	private boolean up;

	@Before
	public void phone() {
		// Signs in before the screen opens, so the shake requests run as this account.
		me = signIn(named("摇奖人"));
		sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
		// The shadow SensorManager has no accelerometer until one is added, and getDefaultSensor
		// in move() needs it.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		shake = fromFindTab(R.id.ll_find_shake, FindShakeActivity.class).get();
		move(); // the first reading is only the starting point
	}

	@After
	public void fullPool() {
		// Every test here clears and refills the server's shared pool, so it is restored after
		// each test.
		social().resetPool();
	}

	private void move() {
		// Alternating between low (1, 1, 9.8) and high (26, 26, 9.8) values makes each reading
		// jump by 25 on x and y from the one before.
		up = !up;
		float v = up ? 1f : 26f;
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] { v, v, 9.8f })
				.setTimestamp(System.nanoTime()).build());
	}

	/** A shake (readings 350 ms apart) with only this prize in the pool; returns the result card's intent. */
	private Intent shakeFor(SocialRoutes.Prize prize, int noPrize) throws InterruptedException {
		social().pool.clear();
		if (prize != null) social().pool.add(prize);
		social().noPrizeWeight = noPrize;
		// Spaces this reading 350 ms after the previous one, matching what the helper's doc calls
		// a shake.
		Thread.sleep(350);
		move();
		// A one-slot array lets the lambda store the intent it polls for, since a captured local
		// must be effectively final.
		Intent[] card = new Intent[1];
		assertTrue(waitFor(() -> (card[0] = shadowOf(shake).getNextStartedActivity()) != null));
		assertEquals(FindShakeResultActivity.class.getName(), card[0].getComponent().getClassName());
		return card[0];
	}

	private String card(Intent i) {
		FindShakeResultActivity r = Robolectric.buildActivity(FindShakeResultActivity.class, i).setup().get();
		return texts(r.findViewById(R.id.rl_shake_result_container));
	}

	@Test
	public void shakeVibratesPlaysAndShowsWhatWasDrawn() throws Exception {
		// The shake costs 10 points here: the account goes from 100 to 90, and a goods prize adds
		// nothing back.
		me.score = 100;
		Intent i = shakeFor(new SocialRoutes.Prize("1", "保温杯", 0, 1, 1), 0);
		assertEquals(100, shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		assertEquals("1", i.getStringExtra(FindShakeResultActivity.SHAKE_RESULT_TYPE));
		assertEquals("保温杯", i.getStringExtra(FindShakeResultActivity.PRIZE_NAME));
		assertEquals(90, me.score);
		// The server records the draw in its prizes map under the user's id.
		assertEquals("保温杯", social().prizes.get(me.id).get(0).PrizeName);
		assertTrue(card(i).contains("保温杯"));

		// the shake sound is asked for, and the service plays
		Intent sound = shadowOf(shake).getNextStartedService();
		assertEquals(R.raw.shake_first_two_frame, sound.getIntExtra(SoundService.SOUND_KEY, 0));
		SoundService s = Robolectric.buildService(SoundService.class, sound).create().startCommand(0, 1).get();
		// The SoundPool is a private field of the service, so it is read by reflection to reach
		// its shadow.
		SoundPool pool = ReflectionHelpers.getField(s, "soundPool");
		// The played resource is shake_init_match, which is a different id from the one the intent
		// requested.
		assertTrue(waitFor(() -> shadowOf(pool).wasResourcePlayed(R.raw.shake_init_match)));

		// points
		i = shakeFor(new SocialRoutes.Prize("2", "积分", 20, 5, 1), 0);
		assertEquals("20", i.getStringExtra(FindShakeResultActivity.PRIZE_SCORE));
		// 90 left from the first shake, minus 10 for this one, plus the 20-point prize gives 100.
		assertEquals(90 - 10 + 20, me.score);
		assertTrue(card(i).contains("恭喜你获得 20 积分"));
		// a coupon goes into the user's coupons too
		int coupons = me.coupons.size();
		i = shakeFor(new SocialRoutes.Prize("3", "5元优惠券", 5, 5, 1), 0);
		assertEquals("3", i.getStringExtra(FindShakeResultActivity.SHAKE_RESULT_TYPE));
		assertEquals(coupons + 1, me.coupons.size());
		assertTrue(card(i).contains("5元优惠券"));
		// nothing
		i = shakeFor(null, 1);
		assertEquals("0", i.getStringExtra(FindShakeResultActivity.SHAKE_RESULT_TYPE));
		assertTrue(card(i).contains("很遗憾"));

		// the goods card leads to my prizes
		FindShakeResultActivity r = Robolectric.buildActivity(FindShakeResultActivity.class,
				new Intent(app(), FindShakeResultActivity.class).putExtra(FindShakeResultActivity.SHAKE_RESULT_TYPE, "1"))
				.setup().get();
		r.findViewById(R.id.tv_my_account_goods_check).performClick();
		assertEquals(MyPrizeActivity.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void noShakesLeftWithoutEnoughPoints() throws Exception {
		// 5 points is below the 10 a shake costs, so the server answers type "4" and charges
		// nothing.
		me.score = 5;
		Intent i = shakeFor(new SocialRoutes.Prize("1", "保温杯", 0, 1, 1), 0);
		assertEquals("4", i.getStringExtra(FindShakeResultActivity.SHAKE_RESULT_TYPE));
		assertEquals(5, me.score);
		assertTrue(card(i).contains("积分不足"));
		// the pool's last goods prize runs out for whoever draws it
		SocialRoutes.Prize last = new SocialRoutes.Prize("1", "保温杯", 0, 1, 1);
		me.score = 20;
		assertEquals("1", shakeFor(last, 0).getStringExtra(FindShakeResultActivity.SHAKE_RESULT_TYPE));
		// The same instance, already drawn once, no longer wins, so this shake draws nothing. Both
		// shakes were charged: 20, then 10, then 0.
		assertEquals("0", shakeFor(last, 1).getStringExtra(FindShakeResultActivity.SHAKE_RESULT_TYPE));
		assertEquals(0, me.score);
	}

	@Test
	public void shakingOnWhileADrawIsOnItsWayDrawsOnce() throws Exception {
		me.score = 100;
		social().pool.clear();
		social().pool.add(new SocialRoutes.Prize("2", "积分", 20, 5, 1));
		social().noPrizeWeight = 0;
		Thread.sleep(350);
		// Two shakes 350 ms apart, with the second sent while the first draw may still be pending.
		move();
		Thread.sleep(350);
		move();
		assertTrue(waitFor(() -> shadowOf(shake).getNextStartedActivity() != null));
		// Gives a second draw time to arrive and runs pending main-thread work; no second card
		// starts, and the score of 110 (100 - 10 + 20) shows only one charge.
		Thread.sleep(500);
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(shake).getNextStartedActivity());
		assertEquals(100 - 10 + 20, me.score);
	}
}
