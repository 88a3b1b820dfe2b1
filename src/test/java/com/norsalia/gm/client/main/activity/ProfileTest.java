package com.norsalia.gm.client.main.activity;

import static com.norsalia.gm.client.main.activity.SettingsTest.click;
import static com.norsalia.gm.client.main.activity.SettingsTest.pref;
import static com.norsalia.gm.client.main.activity.SettingsTest.text;
import static com.norsalia.gm.client.main.activity.SettingsTest.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.norsalia.gm.client.main.AppTest;
import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.bean.LoginInfo;
import com.norsalia.gm.client.main.selfview.SettingView;
import com.norsalia.gm.server.ProfileRoutes;
import com.norsalia.gm.server.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Personal info, nickname, avatar, QR code, about us, feedback and the message centre. */
public class ProfileTest extends AppTest {

	@Test
	public void nicknameIsSavedOnTheServerAndShownBack() {
		Store.User u = signIn(newUser("abc123"));
		MyPersonInfoActivity p = personInfo(u);
		Intent edit = opens(p, R.id.sv_nichen, Setting_EditNichengAcivity.class);
		assertEquals(u.nickName, edit.getStringExtra("ni_cheng"));
		Setting_EditNichengAcivity e = Robolectric.buildActivity(Setting_EditNichengAcivity.class, edit).setup().get();
		assertEquals(u.nickName, text(e, R.id.et_nicheng));

		// A single space counts as no nickname.
		type(e, R.id.et_nicheng, " ");
		titleRight(e);
		assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
		type(e, R.id.et_nicheng, "小明");
		titleRight(e);
		// The screen finishes only after the server has stored the name.
		assertTrue(waitFor(e::isFinishing));
		assertEquals("小明", u.nickName);
		assertEquals(Activity.RESULT_OK, shadowOf(e).getResultCode());
		// Passing the result back is what updates the info screen's nickname row.
		shadowOf(p).receiveResult(edit, Activity.RESULT_OK, shadowOf(e).getResultIntent());
		assertEquals("小明", ((SettingView) p.findViewById(R.id.sv_nichen)).getRightText());

		// a refused token: the screen drops it
		u.token = "";
		// Same edit intent, new screen. The server no longer knows the token, so the save is
		// refused and the stored token cleared.
		Setting_EditNichengAcivity again = Robolectric.buildActivity(Setting_EditNichengAcivity.class, edit).setup().get();
		type(again, R.id.et_nicheng, "小红");
		titleRight(again);
		assertTrue(waitFor(() -> "".equals(pref("token"))));
		assertEquals("小明", u.nickName);
	}

	@Test
	public void avatarFromTheAlbumIsUploadedAndServed() throws Exception {
		Store.User u = signIn(newUser("abc123"));
		MyPersonInfoActivity p = personInfo(u);
		Intent open = opens(p, R.id.rl_photo, SetPhotoActivity.class);
		SetPhotoActivity s = Robolectric.buildActivity(SetPhotoActivity.class, open).setup().get();
		// Saving before any picture is chosen is refused.
		titleRight(s);
		assertEquals("请先选择用户头像", ShadowToast.getTextOfLatestToast());

		click(s, R.id.sv_select_from_lib);
		Intent pick = shadowOf(s).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// The picked URI is given bytes so the screen can read and crop it.
		shadowOf(app().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(picture()));
		shadowOf(s).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		crop(s);
		// taking a photo now frees the crop on show: the avatar view no longer draws it
		click(s, R.id.sv_take_photo);
		ImageView shown = s.findViewById(R.id.iv_my_vip_photo);
		shown.draw(new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
		// The upload still sends the file saved from the album crop.
		upload(s, u);
		shadowOf(p).receiveResult(open, Activity.RESULT_OK, shadowOf(s).getResultIntent());
	}

	@Test
	public void avatarFromTheCameraIsUploaded() throws Exception {
		Store.User u = signIn(newUser("abc123"));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The folder is removed first so the screen has to create it.
		File folder = new File(Environment.getExternalStorageDirectory(), "temple");
		File[] old = folder.listFiles();
		if (old != null) for (File f : old) f.delete();
		folder.delete();
		SetPhotoActivity s = Robolectric.setupActivity(SetPhotoActivity.class);

		click(s, R.id.sv_take_photo);
		Intent camera = shadowOf(s).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Writes the picture where the capture intent asked for it.
		Files.write(new File(out.getPath()).toPath(), picture());
		// A null result intent: the screen has to rely on the output URI it chose.
		shadowOf(s).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(out, crop(s).getData());
		upload(s, u);
	}

	@Test
	public void theCameraResultFindsItsPictureAfterTheScreenWasRecreated() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ActivityController<SetPhotoActivity> c = Robolectric.buildActivity(SetPhotoActivity.class).setup();
		click(c.get(), R.id.sv_take_photo);
		ShadowActivity.IntentForResult camera = shadowOf(c.get()).getNextStartedActivityForResult();
		Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.write(new File(out.getPath()).toPath(), picture());
		// The result arrives at a new instance, so the output URI must outlast the old one.
		c.recreate();
		shadowOf(c.get()).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
		assertEquals(out, crop(c.get()).getData());
	}

	@Test
	public void personInfoShowsTheAccountAndItsQrCode() throws Exception {
		Store.User u = signIn(newUser("abc123"));
		u.nickName = "阿明";
		MyPersonInfoActivity p = personInfo(u);
		assertEquals("阿明", ((SettingView) p.findViewById(R.id.sv_nichen)).getRightText());
		assertEquals(u.phone, ((SettingView) p.findViewById(R.id.sv_account)).getRightText());
		Intent qr = opens(p, R.id.sv_qrcode, MyQRCodeActivity.class);
		MyQRCodeActivity q = Robolectric.buildActivity(MyQRCodeActivity.class, qr).setup().get();
		LayerDrawable layers = (LayerDrawable) ((ImageView) q.findViewById(R.id.iv_user_qr_code)).getDrawable();
		// Layer 1 of the drawable is the code bitmap.
		Bitmap code = ((BitmapDrawable) layers.getDrawable(1)).getBitmap();
		int[] pixels = new int[code.getWidth() * code.getHeight()];
		code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
		String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
		assertTrue(read, read.contains("\"Act\":\"AddFriend\"") && read.contains("\"UserId\":\"" + u.id + "\""));

		// Without login info on the intent, the QR code is refused.
		MyPersonInfoActivity nobody = Robolectric.setupActivity(MyPersonInfoActivity.class);
		click(nobody, R.id.sv_qrcode);
		assertEquals("你还木有登录亲，请先登录！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aboutUsListsTheServersEntries() {
		MyAboutUsActivity a = Robolectric.setupActivity(MyAboutUsActivity.class);
		ListView list = a.findViewById(R.id.listview);
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 4));
		assertEquals("国贸在线 Ver 5.4.2", text(a, R.id.tv_au_version));
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("公司简介", ((TextView) row.findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void feedbackIsStoredWithItsTypeAndEmptyContentIsRefused() {
		Store.User u = signIn(newUser("abc123"));
		MySuggestActivity a = Robolectric.setupActivity(MySuggestActivity.class);
		Spinner types = a.findViewById(R.id.spinner);
		assertTrue(waitFor(() -> types.getAdapter().getCount() == 4));
		// Position 1 in the spinner gives typeString "2".
		types.setSelection(1);
		assertTrue(waitFor(() -> "2".equals(a.typeString)));
		int before = ProfileRoutes.current.suggestions.size();
		type(a, R.id.et_contact, u.phone);
		click(a, R.id.bt_commit);
		// A contact alone is not enough; the message is required.
		assertEquals("请选择意见", ShadowToast.getTextOfLatestToast());

		type(a, R.id.et_message, "长".repeat(120));
		// Input is capped at 100 characters.
		assertEquals(100, text(a, R.id.et_message).length());
		type(a, R.id.et_message, "希望支持夜间模式 谢谢&+");
		// The counter shows characters typed: 8 + 1 space + 2 + 2 symbols = 13.
		assertEquals("13", text(a, R.id.limit_textview));
		click(a, R.id.bt_commit);
		assertTrue(waitFor(() -> "提交成功，感谢您的反馈".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(before + 1, ProfileRoutes.current.suggestions.size());
		ProfileRoutes.Suggestion s = ProfileRoutes.current.suggestions.get(before);
		assertEquals(u.id, s.userId);
		assertEquals("2", s.typeId);
		// "&" and "+" arrive intact, so the content is encoded in the request.
		assertEquals("希望支持夜间模式 谢谢&+", s.content);
		assertEquals(u.phone, s.contact);
	}

	@Test
	public void messageCentreCountsUnreadAndARowOpensItsMessages() throws Exception {
		Store.User u = signIn(newUser("abc123"));
		u.message("1", "您的支付密码已设置成功");
		u.message("1", "您的登录密码已修改");
		ActivityController<MessageTypeActivity> c = Robolectric.buildActivity(MessageTypeActivity.class).setup();
		MessageTypeActivity m = c.get();
		ListView list = m.findViewById(R.id.lv_message);
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 3));
		// the title bar's red dot: UserInfo.ashx counts the unread messages
		assertTrue(waitFor(() -> m.findViewById(R.id.iv_PointTopRedPoint).getVisibility() == View.VISIBLE));
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("系统消息", ((TextView) row.findViewById(R.id.tv_message_title)).getText().toString());
		assertEquals("您的登录密码已修改", ((TextView) row.findViewById(R.id.tv_message_content)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.dnv_item_message).getVisibility());
		// Both unread messages are of type "1", so its row counts 2.
		assertEquals("2", ((TextView) row.findViewById(R.id.tv_red_dot_num)).getText().toString());

		list.performItemClick(row, 0, 0);
		String page = shadowOf(m).getNextStartedActivity().getStringExtra("WebViewURL");
		assertEquals("http://api.shop.example/html5/UserMessage.aspx?typeId=1", page);
		// the page's part: the web view loads it with the app's parameters, which marks the messages read
		String html = new String(fetch(page + "&from=android&app_para=GMZX,12345678," + u.token + ",android,0"), StandardCharsets.UTF_8);
		assertTrue(html, html.contains("您的支付密码已设置成功") && html.contains("您的登录密码已修改"));

		// Coming back runs the screen's resume path again; the page visit marked the messages
		// read, so the dot hides.
		c.pause().stop().restart().start().resume();
		assertTrue(waitFor(() -> list.getAdapter().getView(0, null, list).findViewById(R.id.dnv_item_message).getVisibility() == View.INVISIBLE));
	}

	// ---- helpers ----

	/** The personal-info screen as its starter opens it, with the account's login info. */
	private static MyPersonInfoActivity personInfo(Store.User u) {
		LoginInfo li = new LoginInfo();
		li.setUserId(String.valueOf(u.id));
		li.setUserName(u.phone);
		li.setNickName(u.nickName);
		li.setUserImg(u.userImg);
		Intent i = new Intent(app(), MyPersonInfoActivity.class).putExtra("userInfo", li);
		return Robolectric.buildActivity(MyPersonInfoActivity.class, i).setup().get();
	}

	/**
	 * Clicks the view and checks that the next started activity is the expected screen.
	 */
	private static Intent opens(Activity a, int id, Class<?> target) {
		click(a, id);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(target.getName(), next.getComponent().getClassName());
		return next;
	}

	private static void titleRight(Activity a) {
		a.findViewById(R.id.ll_right_container).performClick();
	}

	/** The host's crop screen hands back a 300x300 picture. */
	private static Intent crop(SetPhotoActivity s) {
		Intent crop = shadowOf(s).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// the output size has the selection's aspect, so the avatar is not stretched
		assertEquals(crop.getIntExtra("aspectX", 0) * crop.getIntExtra("outputY", 0),
				crop.getIntExtra("aspectY", 0) * crop.getIntExtra("outputX", 0));
		shadowOf(s).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
		return crop;
	}

	/** Taps "保存" and checks the server kept the saved picture and serves it at the returned address. */
	private static String upload(SetPhotoActivity s, Store.User u) throws Exception {
		// The bytes the screen saved after the crop; the server must serve back exactly these.
		byte[] saved = Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "temple/temp.jpg").toPath());
		titleRight(s);
		assertTrue(waitFor(s::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
		String url = shadowOf(s).getResultIntent().getStringExtra("user_img_url");
		assertEquals(u.userImg, url);
		assertArrayEquals(saved, fetch(url));
		return url;
	}

	private static byte[] picture() throws Exception {
		// A blank 40x40 PNG is enough for the screen to read and crop.
		java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(40, 40, java.awt.image.BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		javax.imageio.ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static byte[] fetch(String url) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		try (InputStream in = con.getInputStream()) {
			return in.readAllBytes();
		}
	}
}
