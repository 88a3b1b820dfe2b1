/*
 * Part of the backend stand-in: the endpoints of the app's web area. The picture a page asks the app
 * to upload (UploadAdPic.ashx on api.picture-upload.example), kept as a file the server serves, and
 * the app package an update offer names (published with publishApp). The pages themselves are
 * served by StartRoutes.
 */
package com.norsalia.gm.server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class WebRoutes {

	private static WebRoutes instance;

	/** Uploaded pictures: the path each is served under (UserImgSrc) to its file. */
	private final Map<String, Path> pictures = new ConcurrentHashMap<>();
	private final AtomicInteger uploads = new AtomicInteger();
	private Path dir;
	private Backend backend;

	/** The web routes of the running backend. */
	public static WebRoutes get() {
		Backend.start();
		return instance;
	}

	void register(Backend b) {
		instance = this;
		backend = b;
		b.on("UploadAdPic.ashx", this::uploadPicture);
	}

	private synchronized Object uploadPicture(Backend.Request r) throws Exception {
		if (!"YOUR_APP_NAME".equals(r.get("Name")) || !"YOUR_API_KEY".equals(r.get("Key"))) return Backend.json("0", "参数错误");
		byte[] pic = r.files.get("UserPic");
		if (pic == null || pic.length == 0) return Backend.json("0", "请选择要上传的图片");
		String ext = isJpeg(pic) ? ".jpg" : isPng(pic) ? ".png" : null;
		if (ext == null) return Backend.json("0", "只能上传jpg或png图片");
		if (dir == null) {
			dir = Files.createTempDirectory("web-uploads");
			dir.toFile().deleteOnExit();
		}
		String file = "pic_" + uploads.incrementAndGet() + "_" + System.currentTimeMillis() + ext;
		Path path = dir.resolve(file);
		Files.write(path, pic);
		path.toFile().deleteOnExit();
		String src = "/upload/" + file;
		pictures.put(src, path);
		backend.on(file, q -> q.path.equals(src) ? Files.readAllBytes(path) : null);
		return Backend.json("200", "上传成功", "UserImg", "http://img.shopapp.example" + src, "UserImgSrc", src);
	}

	/** The uploaded picture served under this path (a UserImgSrc), or null. */
	public byte[] picture(String src) throws Exception {
		Path p = pictures.get(src);
		return p == null ? null : Files.readAllBytes(p);
	}

	/**
	 * Publishes a new app version: the update check offers it from now on, and its package is served
	 * where the offer's download address points. Returns the package.
	 */
	public byte[] publishApp(String version) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
			zip.write(("<manifest package=\"com.norsalia.gm.client.main\" android:versionName=\"" + version + "\"/>")
					.getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		}
		byte[] apk = out.toByteArray();
		backend.on("gmzx_" + version + ".apk", q -> q.path.startsWith("/ApiFiles/App/") ? apk : null);
		StartRoutes.get().appVersion = version;
		return apk;
	}

	private static boolean isJpeg(byte[] b) {
		return b.length > 3 && (b[0] & 0xff) == 0xFF && (b[1] & 0xff) == 0xD8 && (b[2] & 0xff) == 0xFF;
	}

	private static boolean isPng(byte[] b) {
		return b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
	}
}
