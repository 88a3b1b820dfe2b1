/*
 * Runs DownloadTask instances on the shared thread pool against the test server and records the
 * what of every message their handler receives on the main looper. A batch must end in one
 * DOWNLOAD_SUCCESS after all its files are written, or in a single DOWNLOAD_FAIL. It also drives a
 * pull-to-refresh through DownloadFiles, stepping the main looper until the web view shows the
 * page again.
 */
package com.norsalia.gm.client.main.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.norsalia.gm.client.main.AppTest;
import com.norsalia.gm.client.main.utils.DataHelper;
import com.norsalia.gm.client.main.utils.DownloadFiles;
import com.norsalia.gm.client.main.widgets.SwipeRefreshLayout;
import com.norsalia.gm.server.StartRoutes;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The html package update (splash, pull-to-refresh) fetches the server's files through DownloadTask. */
public class DownloadTaskTest extends AppTest {

	/**
	 * Only touched from handleMessage on the main looper and from test code on the same thread.
	 */
	private final List<Integer> messages = new ArrayList<>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			messages.add(msg.what);
		}
	};

	private void runBatch(String... urls) {
		// The batch size is kept in static fields, so each batch sets them before any task is
		// queued, and values from an earlier test cannot leak in.
		DownloadTask.taskCount = urls.length;
		DownloadTask.totalTaskCount = urls.length;
		File dir = new File(app().getFilesDir(), "dltest/sub");
		for (int i = 0; i < urls.length; i++) {
			// All tasks write into the same folder under distinct names f0, f1 and so on.
			ThreadPoolUtil.getInstance().execute(new DownloadTask(handler, urls[i], dir, "f" + i + ".html"));
		}
	}

	@Test
	public void writesEveryFileThenReportsSuccess() throws Exception {
		// The reply echoes the v parameter, so each file shows which URL filled it: ?v=a gives
		// <p>a</p>.
		server.on("commonDlTest.html", r -> "<p>" + r.get("v") + "</p>");
		runBatch("http://api.shop.example/ApiFiles/ZipFiles/commonDlTest.html?v=a",
				"http://api.shop.example/ApiFiles/ZipFiles/commonDlTest.html?v=b");
		assertTrue(waitFor(() -> messages.contains(DownloadTask.DOWNLOAD_SUCCESS)));
		// Two files give three messages, one of them DOWNLOAD_SUCCESS.
		assertEquals(3, messages.size());
		File dir = new File(app().getFilesDir(), "dltest/sub");
		assertEquals("<p>a</p>", new String(Files.readAllBytes(new File(dir, "f0.html").toPath()), StandardCharsets.UTF_8));
		assertEquals("<p>b</p>", new String(Files.readAllBytes(new File(dir, "f1.html").toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void aMissingFileFailsTheBatchOnce() throws InterruptedException {
		server.on("commonDlTest.html", r -> "ok");
		runBatch("http://api.shop.example/ApiFiles/ZipFiles/commonDlTest.html",
				"http://api.shop.example/ApiFiles/ZipFiles/commonDlNoSuchFile.html");
		assertTrue(waitFor(() -> messages.contains(DownloadTask.DOWNLOAD_FAIL)));
		// The test waits for every task to end and drains the main queue before counting, so a
		// late second DOWNLOAD_FAIL would still be caught.
		noDownloadStillRunning();
		ShadowLooper.idleMainLooper();
		assertEquals(1, messages.stream().filter(m -> m == DownloadTask.DOWNLOAD_FAIL).count());
		assertFalse(messages.contains(DownloadTask.DOWNLOAD_SUCCESS));
		assertFalse(new File(app().getFilesDir(), "dltest/sub/f1.html").exists());
	}

	/** A page's pull-to-refresh (DownloadFiles) ends with the page loaded again, also when nothing is new. */
	@Test
	public void pullToRefreshEndsWhenNothingIsNewOrTheServerAnswersNoList() throws Exception {
		com.tencent.smtt.sdk.WebView web = new com.tencent.smtt.sdk.WebView(app());
		SwipeRefreshLayout swipe = new SwipeRefreshLayout(app());
		String page = "file://" + app().getFilesDir() + "/index.html";
		refreshed(web, swipe, page); // fetches the server's pages
		assertEquals(StartRoutes.get().htmlZipVersion(), DataHelper.GetStringWithKey(app(), "GMZX", "KeyHtmlZipVersion"));
		refreshed(web, swipe, page); // nothing new
		// Maintenance mode is reset in finally, so later tests get a working server even if this
		// one fails.
		StartRoutes.get().maintenance = true;
		try {
			refreshed(web, swipe, page);
			assertEquals("服务器异常", ShadowToast.getTextOfLatestToast());
		} finally {
			StartRoutes.get().maintenance = false;
		}
	}

	/** One refresh; runs the main looper a task at a time (the refresh's check posts itself until done). */
	private static void refreshed(com.tencent.smtt.sdk.WebView web, SwipeRefreshLayout swipe, String page) throws Exception {
		// Blanking the view first makes the loop below wait for a fresh load of the page, not one
		// left from an earlier refresh.
		web.loadUrl("about:blank");
		new DownloadFiles(app(), web, page, swipe).DownLoadRequest();
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		// The loop gives up after 10 seconds; the short sleep leaves time for background threads
		// to post their next steps.
		long end = System.currentTimeMillis() + 10000;
		while (!page.equals(web.getUrl()) && System.currentTimeMillis() < end) {
			main.runOneTask();
			Thread.sleep(1);
		}
		assertEquals(page, web.getUrl());
	}
}
