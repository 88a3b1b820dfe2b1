/*
 * Part of the backend stand-in: the endpoints of the app's start area. The html package the app
 * bundles (its pages, later also images) with its version, the update check, the changed-file
 * lists and downloads under /ApiFiles/ZipFiles/, the plain pages of the page hosts, the share/pay
 * configuration and the user info every screen reads.
 * UserInfo.ashx fields that other areas keep (MessageNum, FansNum, BankCardNum, ...) are added by
 * those areas' *Routes with StartRoutes.userInfoField("MessageNum", user -> ...).
 */
package com.norsalia.gm.server;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

public class StartRoutes {

	private static final String ZIP_FILES = "/ApiFiles/ZipFiles/";
	private static final Map<String, Function<Store.User, Object>> extraFields = new ConcurrentHashMap<>();
	private static StartRoutes instance;

	/** The package: path under /ApiFiles/ZipFiles/ -> content, and the package version each last changed in. */
	private final Map<String, byte[]> files = new TreeMap<>();
	private final Map<String, Integer> changedIn = new ConcurrentHashMap<>();
	private int htmlZipVersion = 71;

	/** The app version the server offers; the app downloads an update when it differs from its own. */
	public volatile String appVersion = "5.4.2";
	/** Comma list of pages the app may show from its local copy; "" keeps every page local. */
	public volatile String openHtmlFilter = "";
	/** The whole start API answers with a maintenance page instead of JSON. */
	public volatile boolean maintenance;
	/** While a package is being put together the file lists are refused. */
	public volatile boolean publishing;
	/** Crash reports the app sent with its update check (ErrStr). */
	public final List<String> crashReports = new CopyOnWriteArrayList<>();

	/** The start ad: seconds shown, the ad image and the guide pages (paths in the package). */
	private volatile String adStayTime = "", adImage = "", adGuidePages = "", adUrl = "";

	/** Share and pay configuration handed out by payConfig.ashx. */
	public final String wechatAppId = "wxgmzx0000000001", wechatAppSecret = "gmzxwechatsecret0000000000000001";
	public final String wechatApiKey = "gmzxwechatapikey0000000000000001";
	public final String alipayPartner = "2088000000000001", alipaySeller = "pay@shop.example";
	public final KeyPair alipayKeys;

	/** Cart items per user id (the cart itself lives in the web pages). */
	private final Map<Integer, Integer> cart = new ConcurrentHashMap<>();

	/** The running instance, for the pay area's order signing. */
	public static StartRoutes current;

	private Backend backend;

	public StartRoutes() {
		current = this;
		try {
			KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
			g.initialize(1024);
			alipayKeys = g.generateKeyPair();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		File dir = new File("src/main/assets/html");
		File[] pages = dir.listFiles((d, n) -> n.endsWith(".html"));
		if (pages != null) {
			for (File f : pages) {
				try {
					files.put(f.getName(), Files.readAllBytes(f.toPath()));
					changedIn.put(f.getName(), htmlZipVersion);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}

	/** The start routes of the running backend. */
	public static StartRoutes get() {
		Backend.start();
		return instance;
	}

	/** Adds a field to every UserInfo.ashx reply, computed for the signed-in user. */
	public static void userInfoField(String name, Function<Store.User, Object> value) {
		extraFields.put(name, value);
	}

	/** Publishes a file (new or changed) in the package: the package gets a new version, which it returns. */
	public synchronized String publish(String path, byte[] content) {
		htmlZipVersion++;
		files.put(path, content);
		changedIn.put(path, htmlZipVersion);
		return htmlZipVersion();
	}

	/** Publishes a plain page with this title and text. */
	public String publishPage(String name, String title, String text) {
		String html = "<!DOCTYPE html>\n<html>\n<head><meta charset=\"utf-8\"><title>" + title + "</title></head>\n<body><h1>"
				+ title + "</h1><p>" + text + "</p></body>\n</html>\n";
		return publish(name, html.getBytes(StandardCharsets.UTF_8));
	}

	public synchronized String htmlZipVersion() {
		return String.valueOf(htmlZipVersion);
	}

	/** The current content of a package file, or null. */
	public synchronized byte[] file(String path) {
		return files.get(path);
	}

	/** Shows a start ad for this many seconds: an image and guide pages, all paths in the package. */
	public void showAd(int seconds, String image, String guidePages, String url) {
		adStayTime = String.valueOf(seconds);
		adImage = image;
		adGuidePages = guidePages;
		adUrl = url;
	}

	public void stopAd() {
		adStayTime = adImage = adGuidePages = adUrl = "";
	}

	/** Adds items to the user's cart (as the shop pages do). */
	public void putInCart(Store.User u, int count) {
		cart.merge(u.id, count, Integer::sum);
	}

	void register(Backend b) {
		backend = b;
		instance = this;
		b.on("SplashCheckUpdate.ashx", this::checkUpdate);
		b.on("HtmlFilesDownLoad.ashx", this::changedFiles);
		b.on("payConfig.ashx", this::payConfig);
		b.on("UserInfo.ashx", this::userInfo);
		b.otherwise(this::fileOrPage);
	}

	private static final String MAINTENANCE_PAGE =
			"<html><head><title>系统维护</title></head><body><h1>系统维护中，请稍后再试</h1></body></html>";

	private Object checkUpdate(Backend.Request r) {
		if (maintenance) return MAINTENANCE_PAGE;
		if (!"GMZX".equals(r.get("Name")) || !"12345678".equals(r.get("Key"))) return Backend.json("0", "参数错误");
		String err = Backend.decode(r.get("ErrStr"));
		if (!err.isEmpty()) crashReports.add(err);
		boolean hadAd = !adImage.isEmpty() || !adGuidePages.isEmpty();
		return Backend.json("200", "成功",
				"HadAd", String.valueOf(hadAd),
				"HomeAdStayTime", adStayTime,
				"IOSHomeAdArr", "",
				"AndroidHomeAd", adImage,
				"HomeAdUrl", adUrl,
				"IOSAdArr", "",
				"AndroidAdArr", adGuidePages,
				"IosServerVersion", appVersion,
				"AndroidServerVersion", appVersion,
				"IosVersionDecr", "",
				"AndroidVersionDecr", "修复部分bug",
				"IosServerVersionDownloadUrl", "",
				"AndroidServerVersionDownloadUrl", "http://api.shop.example/ApiFiles/App/gmzx_" + appVersion + ".apk",
				"HtmlZipVersion", htmlZipVersion(),
				"OpenHtmlFilter", openHtmlFilter);
	}

	/** The files changed since the client's version, or missing from its list, and the new list. */
	private synchronized Object changedFiles(Backend.Request r) {
		if (maintenance) return MAINTENANCE_PAGE;
		if (!"GMZX".equals(r.get("Name")) || !"12345678".equals(r.get("Key"))) return Backend.json("0", "参数错误");
		if (publishing) return Backend.json("0", "资源包正在更新，请稍后再试");
		int clientVersion;
		try {
			clientVersion = Integer.parseInt(r.get("HtmlZipVersion").trim());
		} catch (NumberFormatException e) {
			clientVersion = 0;
		}
		List<String> has = new ArrayList<>();
		for (String s : Backend.decode(r.get("FileStr")).split(",")) {
			s = s.trim().replaceFirst("^/+", "");
			if (!s.isEmpty()) has.add(s);
		}
		List<String> urls = new ArrayList<>();
		for (String path : files.keySet()) {
			if (changedIn.get(path) > clientVersion || (!has.isEmpty() && !has.contains(path))) {
				urls.add("http://" + r.host + ZIP_FILES + path);
			}
		}
		Map<String, Object> reply = new LinkedHashMap<>();
		reply.put("Status", "200");
		reply.put("Message", "成功");
		reply.put("FileStr", String.join(",", files.keySet()));
		reply.put("FileURLArr", urls);
		reply.put("HtmlZipVersion", htmlZipVersion());
		return Backend.GSON.toJson(reply);
	}

	private Object payConfig(Backend.Request r) {
		if (!"GMZX".equals(r.get("Name")) || !"YOUR_API_KEY".equals(r.get("Key"))) return Backend.json("0", "参数错误");
		return Backend.json("200", "成功",
				"appid", wechatAppId,
				"appsecret", wechatAppSecret,
				"apikey", wechatApiKey,
				"returnUrl", "http://api.shop.example/api/alipay_notify.ashx",
				"partner", alipayPartner,
				"seller_id", alipaySeller,
				"AlipayPrivateKey", Base64.getEncoder().encodeToString(alipayKeys.getPrivate().getEncoded()));
	}

	private Object userInfo(Backend.Request r) {
		Store.User u = backend.store.byToken(r.get("Token"));
		if (u == null) return Backend.json("1", "登录已过期，请重新登录");
		Map<String, Object> reply = new LinkedHashMap<>();
		reply.put("Status", "200");
		reply.put("Message", "成功");
		reply.put("UserId", u.id);
		reply.put("Username", u.phone);
		reply.put("PayPwd", u.payPwdHash.isEmpty() ? "" : "1");
		reply.put("BindPhone", u.phone);
		reply.put("UserImg", u.userImg);
		reply.put("IsMerchant", u.isMerchant);
		reply.put("NiChen", u.nickName);
		reply.put("Email", u.email);
		reply.put("Money", u.money.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
		reply.put("Score", String.valueOf(u.score));
		reply.put("BusNum", String.valueOf(cart.getOrDefault(u.id, 0)));
		for (String counter : Arrays.asList("MessageNum", "FansNum", "ActionNum", "OrderWaitPayNum", "OrderWaitSentNum",
				"OrderWaitReseiveNum", "OrderWaitReportNum", "OrderReturnNum", "UserDynamicNum", "PhoneBookFriendNum",
				"BankCardNum")) {
			reply.put(counter, "0");
		}
		reply.put("FriendIcon", "");
		reply.put("SysPushSetting", "1");
		for (Map.Entry<String, Function<Store.User, Object>> e : extraFields.entrySet()) {
			reply.put(e.getKey(), e.getValue().apply(u));
		}
		return Backend.GSON.toJson(reply);
	}

	/** Package files under /ApiFiles/ZipFiles/, and the pages of the page hosts. */
	private Object fileOrPage(Backend.Request r) {
		int at = r.path.indexOf(ZIP_FILES);
		if (at >= 0) return file(r.path.substring(at + ZIP_FILES.length()));
		if (!r.path.endsWith(".html")) return null;
		String name = r.path.substring(r.path.lastIndexOf('/') + 1);
		byte[] page = file(name);
		if (page != null) return new String(page, StandardCharsets.UTF_8);
		return "<!DOCTYPE html>\n<html>\n<head><meta charset=\"utf-8\"><title>" + name + "</title></head>\n<body><h1>"
				+ name + "</h1><p>" + r.host + r.path + "</p></body>\n</html>\n";
	}
}
