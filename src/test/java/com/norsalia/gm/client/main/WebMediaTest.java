package com.norsalia.gm.client.main;

import static com.norsalia.gm.client.main.WebPagesTest.call;
import static com.norsalia.gm.client.main.WebPagesTest.filesUrl;
import static com.norsalia.gm.client.main.WebPagesTest.finished;
import static com.norsalia.gm.client.main.WebPagesTest.last;
import static com.norsalia.gm.client.main.WebPagesTest.localPage;
import static com.norsalia.gm.client.main.WebPagesTest.open;
import static com.norsalia.gm.client.main.WebPagesTest.page;
import static com.norsalia.gm.client.main.WebPagesTest.screen;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsalia.gm.client.main.activity.HomeActivity;
import com.norsalia.gm.client.main.activity.ShareImgZoomAct;
import com.norsalia.gm.client.main.activity.WebViewActivity;
import com.norsalia.gm.client.main.activity.WebViewUploadPicActivity;
import com.norsalia.gm.client.main.base.MyApplication;
import com.norsalia.gm.client.main.impl.ShareResult;
import com.norsalia.gm.client.main.utils.MyShareSDK;
import com.norsalia.gm.server.StartRoutes;
import com.norsalia.gm.server.Store;
import com.norsalia.gm.server.WebRoutes;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;

/** Picture upload for a page, the image viewer, sharing and the title-bar menu. */
public class WebMediaTest extends AppTest {

	/**
	 * One flat colour at 32 by 48, so the viewer can tell this picture by its height of 48 and by
	 * the colour of any pixel. PNG is lossless, so the bytes decode back to exactly this colour.
	 */
	static byte[] png(int color) {
		Bitmap b = Bitmap.createBitmap(32, 48, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/**
	 * Reads the whole body. HttpURLConnection throws on a 4xx answer, so a picture the host does
	 * not serve fails the test instead of returning bytes.
	 */
	static byte[] fetch(String url) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		try (InputStream in = con.getInputStream()) {
			return in.readAllBytes();
		}
	}

	/**
	 * Sharing works only after this setup with the WeChat id and secret the start routes hand out.
	 * Call it before any share whose outcome is checked.
	 */
	static void shareConfigured() {
		MyApplication.getInstance().initShare(StartRoutes.get().wechatAppId, StartRoutes.get().wechatAppSecret);
	}

	/** The page asks for a picture upload: the upload screen it starts (for result 200) and that request. */
	static ShadowActivity.IntentForResult askUpload(WebViewActivity w, String uploadType) {
		call(page(w), "Act=UploadPic&uploadType=" + uploadType);
		ShadowActivity.IntentForResult f = shadowOf(w).getNextStartedActivityForResult();
		assertEquals(WebViewUploadPicActivity.class.getName(), f.intent.getComponent().getClassName());
		// The upload result comes back under this request code, and uploaded() hands it back with
		// the same intent.
		assertEquals(200, f.requestCode);
		assertEquals(uploadType, f.intent.getStringExtra("type"));
		return f;
	}

	/** The upload screen finishes with 200 and UserImgSrc, the server keeps these bytes there, the page hears it. */
	static void uploaded(WebViewUploadPicActivity up, byte[] sent, WebViewActivity w, ShadowActivity.IntentForResult f) throws Exception {
		// The upload runs off the main thread, so the screen finishes some time after the pick.
		assertTrue(waitFor(up::isFinishing));
		assertEquals(200, shadowOf(up).getResultCode());
		String src = shadowOf(up).getResultIntent().getStringExtra("UserImgSrc");
		// The server stores the bytes under the returned path, and the image host serves that same
		// path, so both the store and the public URL are checked.
		assertArrayEquals(sent, WebRoutes.get().picture(src));
		assertArrayEquals(sent, fetch("http://img.shopapp.example" + src));
		shadowOf(w).receiveResult(f.intent, 200, shadowOf(up).getResultIntent());
		// The page hears the stored path as the single-quoted argument of a javascript: call.
		assertEquals("javascript:UploadPicOk('" + src + "')", last(page(w)));
	}

	@Test
	public void pictureFromTheGalleryIsUploadedAndHandedToThePage() throws Exception {
		WebViewActivity w = open(filesUrl("center_userinfo.html"));
		ShadowActivity.IntentForResult f = askUpload(w, "1");
		WebViewUploadPicActivity up = Robolectric.buildActivity(WebViewUploadPicActivity.class, f.intent).setup().get();

		// not a picture: the server refuses it and the screen stays
		File text = new File(app().getCacheDir(), "note.txt");
		Files.write(text.toPath(), "hello".getBytes());
		up.findViewById(R.id.sv_select_from_lib).performClick();
		Intent pick = shadowOf(up).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(up).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(text)));
		// The refusal comes back from the server after a delay, so the toast is waited for.
		assertTrue(waitFor(() -> "只能上传jpg或png图片".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(up.isFinishing());

		byte[] pic = png(0xff3366cc);
		File file = new File(app().getCacheDir(), "goods.png");
		Files.write(file.toPath(), pic);
		up.findViewById(R.id.sv_select_from_lib).performClick();
		pick = shadowOf(up).getNextStartedActivity();
		shadowOf(up).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		uploaded(up, pic, w, f);
	}

	@Test
	public void cameraPictureIsCroppedOrScaledThenUploaded() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File temple = new File(Environment.getExternalStorageDirectory(), "temple");
		// Clears what an earlier run left. listFiles gives null when the folder is missing, and
		// File.delete removes a folder only once it is empty, so the files go first.
		File[] old = temple.listFiles();
		if (old != null) for (File f : old) f.delete();
		temple.delete();
		WebViewActivity w = open(filesUrl("center_userinfo.html"));

		// type 0: the camera writes into the temple folder, the picture is cropped, then uploaded
		ShadowActivity.IntentForResult f = askUpload(w, "0");
		WebViewUploadPicActivity up = Robolectric.buildActivity(WebViewUploadPicActivity.class, f.intent).setup().get();
		up.findViewById(R.id.sv_take_photo).performClick();
		Intent camera = shadowOf(up).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.write(new File(out.getPath()).toPath(), png(0xff00aa00));
		// With an output Uri the camera answers with no data, because the picture is already in
		// that file.
		shadowOf(up).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(up).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop works on the same file the camera wrote.
		assertEquals(out, crop.getData());
		shadowOf(up).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888)));
		assertTrue(waitFor(up::isFinishing));
		// What gets uploaded is what the screen wrote to temp.jpg from the cropped bitmap, not the
		// PNG the camera left.
		uploaded(up, Files.readAllBytes(new File(temple, "temp.jpg").toPath()), w, f);

		// another type: the camera's own picture is scaled into temp.jpg and uploaded
		f = askUpload(w, "1");
		up = Robolectric.buildActivity(WebViewUploadPicActivity.class, f.intent).setup().get();
		up.findViewById(R.id.sv_take_photo).performClick();
		camera = shadowOf(up).getNextStartedActivity();
		// Without an output Uri the camera hands its picture back in the "data" extra.
		assertNull(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		shadowOf(up).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888)));
		// The lambda needs an effectively final variable, and up is assigned twice in this method.
		WebViewUploadPicActivity scaled = up;
		assertTrue(waitFor(scaled::isFinishing));
		File temp = new File(temple, "temp.jpg");
		// The 1600 by 1200 photo is scaled down: temp.jpg comes out 800 wide.
		assertEquals(800, android.graphics.BitmapFactory.decodeFile(temp.getPath()).getWidth());
		uploaded(up, Files.readAllBytes(temp.toPath()), w, f);
	}

	@Test
	public void uploadScreenOutlivesARecreateACropWithoutExtrasAnUnreadablePickAndASecondPhoto() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		WebViewActivity w = open(filesUrl("center_userinfo.html"));

		// crop mode: the screen is recreated while the camera is open, and the photo still goes to the crop
		ActivityController<WebViewUploadPicActivity> c = Robolectric.buildActivity(WebViewUploadPicActivity.class, askUpload(w, "0").intent).setup();
		c.get().findViewById(R.id.sv_take_photo).performClick();
		Uri out = shadowOf(c.get()).getNextStartedActivity().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.write(new File(out.getPath()).toPath(), png(0xff00aa00));
		// Recreate replaces the activity while the camera is out. The new instance must still send
		// the output Uri it gave the camera to the crop.
		c.recreate();
		WebViewUploadPicActivity up = c.get();
		// The new instance never started the camera, so the result is delivered directly under
		// request code 2.
		shadowOf(up).callOnActivityResult(2, Activity.RESULT_OK, null);
		assertEquals(out, shadowOf(up).getNextStartedActivity().getData());
		// a crop app that answers without extras leaves the screen as it was
		shadowOf(up).callOnActivityResult(9, Activity.RESULT_OK, new Intent());
		assertFalse(up.isFinishing());

		// a picked picture the gallery has no file for is reported
		WebViewUploadPicActivity pick = Robolectric.buildActivity(WebViewUploadPicActivity.class, askUpload(w, "1").intent).setup().get();
		Uri picked = Uri.parse("content://media/external/images/media/77");
		// The resolver answers the query with the DATA column but no row, so there is no file path
		// for the picked Uri.
		RoboCursor none = new RoboCursor();
		none.setColumnNames(java.util.Collections.singletonList(MediaStore.Images.Media.DATA));
		none.setResults(new Object[0][]);
		shadowOf(pick.getContentResolver()).setCursor(picked, none);
		pick.findViewById(R.id.sv_select_from_lib).performClick();
		shadowOf(pick).receiveResult(shadowOf(pick).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals("获取图片失败", ShadowToast.getTextOfLatestToast());
		assertFalse(pick.isFinishing());

		// the upload of a camera photo fails, the photo stays shown, and the user takes another
		WebViewUploadPicActivity again = Robolectric.buildActivity(WebViewUploadPicActivity.class, askUpload(w, "1").intent).setup().get();
		// Only while this runs does the upload endpoint fail.
		whileDown("UploadAdPic.ashx", () -> {
			again.findViewById(R.id.sv_take_photo).performClick();
			shadowOf(again).receiveResult(shadowOf(again).getNextStartedActivity(), Activity.RESULT_OK,
					new Intent().putExtra("data", Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888)));
			assertTrue(waitFor(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast())));
		});
		// After a failed upload the user may take another photo. The picture still shown must not
		// be recycled, because drawing a recycled bitmap throws.
		again.findViewById(R.id.sv_take_photo).performClick();
		Drawable shown = ((ImageView) again.findViewById(R.id.iv_uploadPic)).getDrawable();
		assertFalse(shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap().isRecycled());
	}

	/**
	 * Depth-first search for a TextView whose text equals the given text exactly; null when none
	 * matches.
	 */
	static TextView text(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = text(((ViewGroup) root).getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}

	static void sheetItem(String item) {
		Dialog sheet = ShadowDialog.getLatestDialog();
		assertTrue(sheet.isShowing());
		// A missing item gives null here, and the click then throws.
		text(sheet.getWindow().getDecorView(), item).performClick();
		assertFalse(sheet.isShowing());
	}

	@Test
	public void imageViewerShowsThePagesImageAndSavesAndSharesIt() throws Exception {
		byte[] pic = png(0xffcc6600);
		// The URL below ends in this published path, so the viewer downloads these bytes.
		StartRoutes.get().publish("img/share_goods.png", pic);
		String url = "http://api.shop.example/ApiFiles/ZipFiles/img/share_goods.png";
		WebViewActivity w = open(filesUrl("goods.html"));
		call(page(w), "Act=ImgShare&imgUrl=" + url);
		Intent view = shadowOf(w).getNextStartedActivity();
		assertEquals(ShareImgZoomAct.class.getName(), view.getComponent().getClassName());
		assertEquals(url, view.getStringExtra("imgUrl"));

		ShareImgZoomAct z = Robolectric.buildActivity(ShareImgZoomAct.class, view).setup().get();
		android.widget.ImageView pv = z.findViewById(R.id.zoom_iv);
		// The picture loads asynchronously. A height of 48 shows the downloaded PNG is in the view
		// and not some placeholder.
		assertTrue(waitFor(() -> pv.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) pv.getDrawable()).getBitmap().getHeight() == 48));
		assertEquals(0xffcc6600, ((BitmapDrawable) pv.getDrawable()).getBitmap().getPixel(5, 5));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The saved file keeps the URL's file name. It is deleted first so a file from an earlier
		// run cannot pass the check.
		File saved = new File(Environment.getExternalStorageDirectory(), "longhuiyigou/shareimg/share_goods.png");
		saved.delete();
		pv.performLongClick();
		sheetItem("保存到本地");
		assertTrue(waitFor(() -> "保存成功！".equals(ShadowToast.getTextOfLatestToast())));
		assertArrayEquals(pic, Files.readAllBytes(saved.toPath()));

		shareConfigured();
		// Cleared so that only the share below can fill it.
		OnekeyShare.lastShare = null;
		pv.performLongClick();
		sheetItem("分享");
		assertEquals(url, OnekeyShare.lastShare.get("imageUrl"));
		assertEquals("国贸在线", OnekeyShare.lastShare.get("title"));
		assertEquals("http://m.shop.example", OnekeyShare.lastShare.get("url"));

		pv.performClick();
		assertTrue(z.isFinishing());
	}

	@Test
	public void shareHandsThePageContentToShareSdkAndReportsTheOutcome() {
		shareConfigured();
		OnekeyShare.lastShare = null;
		WebViewActivity w = open(filesUrl("goods.html"));
		android.webkit.WebView p = page(w);
		// without Click the page only sets what a later share sends
		call(p, "Act=Share&Title=%E5%A5%BD%E7%89%A9%E6%8E%A8%E8%8D%90&URL=http%3A%2F%2Fm.shop.example%2Fgoods.html%3Fid%3D5"
				+ "&shareTxt=%E9%99%90%E6%97%B6%E7%89%B9%E4%BB%B7&Img=http%3A%2F%2Fm.shop.example%2Fimg%2Fg5.png");
		// Without Click=1 nothing is shared; the values are only kept, as ShareTitle shows.
		assertNull(OnekeyShare.lastShare);
		assertEquals("好物推荐", w.bwv.ShareTitle);
		// The URL given here ends in &from=android. The shared url comes out as goods.html?id=5,
		// without that pair.
		call(p, "Act=Share&Title=%E5%A5%BD%E7%89%A9%E6%8E%A8%E8%8D%90&URL=http%3A%2F%2Fm.shop.example%2Fgoods.html%3Fid%3D5%26from%3Dandroid"
				+ "&shareTxt=%E9%99%90%E6%97%B6%E7%89%B9%E4%BB%B7&Img=http%3A%2F%2Fm.shop.example%2Fimg%2Fg5.png&Click=1");
		assertEquals("好物推荐", OnekeyShare.lastShare.get("title"));
		assertEquals("限时特价", OnekeyShare.lastShare.get("text"));
		assertEquals("http://m.shop.example/goods.html?id=5", OnekeyShare.lastShare.get("url"));
		assertEquals("http://m.shop.example/img/g5.png", OnekeyShare.lastShare.get("imageUrl"));
		assertEquals(Wechat.NAME, OnekeyShare.lastShare.get("platform"));

		// the outcome reaches the caller's ShareResult: done while WeChat is set up, failed when it is not
		List<String> outcomes = new ArrayList<>();
		ShareResult result = new ShareResult() {
			@Override
			public void onShareSuccess() {
				outcomes.add("ok");
			}

			@Override
			public void onShareFial() {
				outcomes.add("fail");
			}
		};
		// The first share runs while WeChat is set up and reports ok. deleteCache then drops that
		// setup, so the second reports fail. The order of the two outcomes depends on this.
		new MyShareSDK(result).showShare(w, "好物推荐", "限时特价", "http://m.shop.example/goods.html", "http://m.shop.example/img/g5.png");
		// The outcome is posted to the main thread.
		ShadowLooper.idleMainLooper();
		ShareSDK.deleteCache();
		new MyShareSDK(result).showShare(w, "好物推荐", "限时特价", "http://m.shop.example/goods.html", "http://m.shop.example/img/g5.png");
		ShadowLooper.idleMainLooper();
		assertEquals(java.util.Arrays.asList("ok", "fail"), outcomes);
	}

	@Test
	public void titleBarMenuShowsTheMessageDotSharesOpensMessagesAndGoesHome() throws Exception {
		Store.User u = signIn(newUser("abc123"));
		u.message("2", "您的订单已发货");
		shareConfigured();
		localPage("goods.html");
		// The first URL loaded is read after create and before start. After resume the last load
		// is already the AppFunction call.
		ActivityController<WebViewActivity> c = screen(filesUrl("goods.html?hideNav=1")).create();
		String loaded = last(page(c.get()));
		WebViewActivity w = c.start().resume().visible().get();
		// The dot appears once the unread message has been fetched, which happens asynchronously.
		assertTrue(waitFor(() -> w.findViewById(R.id.iv_PointTopRedPoint).getVisibility() == View.VISIBLE));
		android.webkit.WebView p = page(w);
		// This title is also the title the menu share sends.
		shadowOf(p).getWebChromeClient().onReceivedTitle(p, "商品详情");
		finished(p, loaded);

		w.findViewById(R.id.ll_right_container).performClick();
		assertTrue(w.MenuPopupWindow.isShowing());
		assertEquals(View.VISIBLE, w.MenuPopupWindow.getContentView().findViewById(R.id.iv_HasMessageRedPoint).getVisibility());
		assertEquals(View.VISIBLE, w.ll_share.getVisibility());
		OnekeyShare.lastShare = null;
		w.ll_share.performClick();
		assertFalse(w.MenuPopupWindow.isShowing());
		assertEquals("商品详情", OnekeyShare.lastShare.get("title"));
		assertEquals("http://m.shop.example/goods.html", OnekeyShare.lastShare.get("url"));
		assertEquals("http://m.shop.example/share_img.png", OnekeyShare.lastShare.get("imageUrl"));

		w.findViewById(R.id.ll_right_container).performClick();
		w.ll_message.performClick();
		Intent news = shadowOf(w).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), news.getComponent().getClassName());
		assertEquals(filesUrl("news.html"), news.getStringExtra("WebViewURL"));

		w.findViewById(R.id.ll_right_container).performClick();
		w.ll_gohome.performClick();
		assertEquals(HomeActivity.class.getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());
		// Going home records "1" under gohome in the GMZX preferences.
		assertEquals("1", WebPagesTest.gmzx("gohome"));
		assertTrue(w.isFinishing());

		// back closes the screen
		WebViewActivity other = open(filesUrl("goods.html?hideNav=1"));
		other.findViewById(R.id.iv_base_back).performClick();
		assertTrue(other.isFinishing());
	}
}
