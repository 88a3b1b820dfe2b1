package com.norsalia.gm.client.main;

import android.content.Context;

import com.norsalia.gm.client.main.download.ThreadPoolUtil;
import com.norsalia.gm.client.main.utils.DataHelper;
import com.norsalia.gm.server.Backend;
import com.norsalia.gm.server.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Base of the app's tests: the backend replacement runs once per JVM, one Robolectric sandbox. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected static Backend server;

	@BeforeClass
	public static void startServer() {
		server = Backend.start();
	}

	/**
	 * DownloadTask's batch counters are static: each test starts once the downloads of earlier tests
	 * are done (the pool's three threads all run this wait only when nothing queued before is left).
	 */
	@Before
	public void noDownloadStillRunning() throws InterruptedException {
		// Each task counts down and then waits for the other two, so the latch opens only when all
		// three pool threads run these tasks at once.
		CountDownLatch all = new CountDownLatch(3);
		for (int i = 0; i < 3; i++) {
			ThreadPoolUtil.getInstance().execute(() -> {
				all.countDown();
				try {
					all.await();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			});
		}
		// After 30 s the test goes on regardless.
		all.await(30, TimeUnit.SECONDS);
	}

	/**
	 * Robolectric ends each test by calling the Application's onTerminate, which a device never does;
	 * MyApplication's would System.exit the test JVM. The app is left as a device leaves it.
	 */
	@After
	public void leaveTheAppRunning() {
		RuntimeEnvironment.application = null;
	}

	protected static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Idles the main looper (where loopj answers) until the condition holds; false after 10 s. */
	protected static boolean waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Posted callbacks run on this thread only when the main looper is idled.
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean()) return true;
			if (System.currentTimeMillis() > end) return false;
			try {
				// The sleep lets background threads advance between checks.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}

	/** Runs the steps while the backend fails the named route (path's last segment or op), as a lost network. */
	protected static void whileDown(String route, Runnable steps) {
		server.down.add(route);
		try {
			steps.run();
		} finally {
			// The route is restored in finally, so a failed step still leaves it up for later
			// tests.
			server.down.remove(route);
		}
	}

	private static int phones = 0;

	/** A fresh account on the server with this password, phone numbers unique in the run. */
	protected static Store.User newUser(String password) {
		// The number is "139" plus 8 digits taken from microseconds plus a counter. For example,
		// 123456789012 µs gives 13956789012. The counter separates calls made in the same
		// microsecond.
		String phone = String.format("139%08d", (System.nanoTime() / 1000 + phones++) % 100000000L);
		return server.store.createUser(phone, password);
	}

	/** Signs the user in the app the way a login leaves it: a server token in GMZX token/UserId/UserName. */
	protected static Store.User signIn(Store.User u) {
		String token = server.store.issueToken(u);
		DataHelper.writeStrToSharedPreferences(app(), "GMZX", "token", token);
		DataHelper.writeStrToSharedPreferences(app(), "GMZX", "UserId", String.valueOf(u.id));
		DataHelper.writeStrToSharedPreferences(app(), "GMZX", "UserName", u.phone);
		return u;
	}
}
