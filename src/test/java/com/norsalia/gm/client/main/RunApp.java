/*
 * Drives the app screen by screen for a person to look at, without checking anything. run picks
 * the first intent, either the package's launch intent or the -Dactivity name resolved by screen,
 * and opens it with open. It then repeatedly lets show print and photograph the current activity
 * and opens the next intent that activity started. show settles embedded web pages by firing their
 * client callbacks itself, then collects visible texts with all and page titles with title. shots
 * numbers the screenshots across one run.
 */
package com.norsalia.gm.client.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsalia.gm.client.main.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start (not a test; it asserts nothing): `mvn -q test -Dtest=RunApp`. The backend runs,
 * Robolectric creates MyApplication from the manifest, the launcher activity starts, and every
 * activity it starts is followed until HomeActivity shows. Each screen's class and visible texts are
 * printed and its screenshot saved as target/RunApp-N-Screen.png. `-Dactivity=<class>` (simple name
 * or full name) starts that screen instead.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp extends AppTest {

	/**
	 * Subpackages of this class's package, searched in this order when -Dactivity gives a simple
	 * name; the first one holding a class of that name wins.
	 */
	private static final String[] PACKAGES = {"activity", "start", "selfview.picpick", "fragment"};
	/**
	 * Counts the screenshots taken by this instance, so files are numbered 1, 2, 3 in the order
	 * the screens were shown.
	 */
	private int shots;

	@Test
	public void run() throws Exception {
		String wanted = System.getProperty("activity", "").trim();
		Intent intent;
		if (wanted.isEmpty()) {
			intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		} else {
			intent = new Intent(app(), screen(wanted));
		}
		Activity current = open(intent);
		// A screen named on the command line is shown once and not followed further.
		if (!wanted.isEmpty()) {
			show(current);
			return;
		}
		// Follows at most six screens, so a chain that never reaches HomeActivity still ends.
		for (int step = 0; step < 6; step++) {
			// The lambda needs an effectively final copy because current is reassigned below.
			Activity shown = current;
			waitFor(() -> shadowOf(shown).peekNextStartedActivity() != null || shown instanceof HomeActivity);
			show(current);
			// getNextStartedActivity also takes the intent off the shadow's queue, unlike the peek
			// used while waiting.
			Intent next = shadowOf(current).getNextStartedActivity();
			if (current instanceof HomeActivity || next == null) return;
			current = open(next);
		}
	}

	private Class<? extends Activity> screen(String name) throws ClassNotFoundException {
		// A dotted name is used as a full class name. Otherwise each package in PACKAGES is tried
		// in turn, so "HomeActivity" becomes com.norsalia.gm.client.main.activity.HomeActivity.
		if (name.contains(".")) return Class.forName(name).asSubclass(Activity.class);
		for (String p : PACKAGES) {
			try {
				return Class.forName(getClass().getPackage().getName() + "." + p + "." + name).asSubclass(Activity.class);
			} catch (ClassNotFoundException e) {
				// next package
			}
		}
		// Reached only when no listed package holds the class.
		throw new ClassNotFoundException(name);
	}

	private Activity open(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup runs create, start, postCreate, resume and visible, so the returned activity
		// already has its views attached.
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	/** Lets the screen's requests and page loads finish, prints it and saves its screenshot. */
	private void show(Activity a) throws Exception {
		long end = System.currentTimeMillis() + 1500;
		// waitFor's condition only turns true once 1500 ms of wall-clock time have passed, which
		// gives the screen's background work that long.
		waitFor(() -> System.currentTimeMillis() > end);
		View decor = a.getWindow().getDecorView();
		java.util.Map<View, String> pages = new java.util.HashMap<>();
		for (View v : all(decor)) {
			if (v instanceof com.tencent.smtt.sdk.WebView) {
				// the host's browser engine has loaded the page: its title, progress 100, page finished
				android.webkit.WebView page = (android.webkit.WebView) ((ViewGroup) v).getChildAt(0);
				ShadowWebView web = shadowOf(page);
				String url = page.getUrl();
				// A view that has loaded nothing gets no callbacks and no entry in pages.
				if (url == null) continue;
				// Kept so the text pass below can print the URL next to the page's title.
				pages.put(v, url);
				if (web.getWebChromeClient() != null) {
					web.getWebChromeClient().onReceivedTitle(page, title(a, url));
					web.getWebChromeClient().onProgressChanged(page, 100);
				}
				if (web.getWebViewClient() != null) web.getWebViewClient().onPageFinished(page, url);
			}
		}
		waitFor(() -> true);
		List<String> texts = new ArrayList<>();
		for (View v : all(decor)) {
			// Views that are hidden themselves, or sit under a hidden parent, are left out.
			if (!v.isShown()) continue;
			if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
				// Newlines become spaces so each screen's texts print on a single line.
				texts.add(((TextView) v).getText().toString().replace('\n', ' '));
			} else if (v instanceof com.tencent.smtt.sdk.WebView) {
				String url = pages.get(v);
				texts.add("[web page \"" + title(a, url) + "\" " + url + "]");
			}
		}
		System.out.println("== " + a.getClass().getName());
		System.out.println("   " + String.join(" | ", texts));

		DisplayMetrics dm = a.getResources().getDisplayMetrics();
		// Lays the decor out at exactly the display's width and height, matching the bitmap below,
		// so the drawing fills the whole image.
		decor.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, dm.widthPixels, dm.heightPixels);
		Bitmap bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// If the third screen shown is HomeActivity, its file is target/RunApp-3-HomeActivity.png.
		File png = new File("target", "RunApp-" + (++shots) + "-" + a.getClass().getSimpleName() + ".png");
		// Creates target if it is absent, so the stream below can open.
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("   screenshot: " + png.getPath());
	}

	/** The title of a bundled or downloaded page, else the URL's file name. */
	private static String title(Activity a, String url) {
		String path = url.replaceFirst("[?#].*", "");
		String name = path.substring(path.lastIndexOf('/') + 1);
		try {
			byte[] html;
			if (path.startsWith("file:///android_asset/")) {
				try (java.io.InputStream in = a.getAssets().open(path.substring("file:///android_asset/".length()))) {
					html = in.readAllBytes();
				}
			} else if (path.startsWith("file://")) {
				html = java.nio.file.Files.readAllBytes(new File(path.substring("file://".length())).toPath());
			} else {
				// Remote pages are not fetched; their file name stands in as the title.
				return name;
			}
			// The text of the first title element is used. A page without one, or any read
			// failure, falls back to the file name.
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("<title>(.*?)</title>")
					.matcher(new String(html, java.nio.charset.StandardCharsets.UTF_8));
			return m.find() ? m.group(1) : name;
		} catch (Exception e) {
			return name;
		}
	}

	private static List<View> all(View v) {
		List<View> list = new ArrayList<>();
		list.add(v);
		if (v instanceof ViewGroup) {
			// Pre-order: each view comes before its children, and the children follow in index
			// order.
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) list.addAll(all(((ViewGroup) v).getChildAt(i)));
		}
		return list;
	}
}
