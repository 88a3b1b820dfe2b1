/*
 * Part of the backend stand-in: the endpoints of the app's account area. Registration (captcha image,
 * SMS code, register), code login and password login, third-party login and binding, password reset,
 * logout and the session check. Accounts, tokens and phone codes live in Store; the captchas drawn,
 * the inviters and the third-party sessions live here. The hxshopapp_new.asmx replies carry the
 * 2-character wrapper "([" ... "])" that the callers cut before parsing.
 */
package com.norsalia.gm.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;

public class AccountRoutes {

	private static AccountRoutes instance;

	/** Captcha text by the key the client drew it under. */
	private final Map<String, String> captchas = new ConcurrentHashMap<>();
	/** Inviter phone by the phone of the account registered with it. */
	final Map<String, String> inviters = new ConcurrentHashMap<>();
	private final SecureRandom random = new SecureRandom();
	private volatile String lastCaptchaKey;
	private Store store;

	void register(Backend b) {
		instance = this;
		store = b.store;
		b.on("Login.ashx", this::passwordLogin);
		b.on("Loginsendcode.ashx", this::loginSendCode);
		b.on("log_exec", this::codeLogin);
		b.on("ThiLogin.ashx", this::thiLogin);
		b.on("ThiBindCount.ashx", this::thiBind);
		b.on("GetPhoneCode.ashx", this::phoneCode);
		b.on("yanzhen_m.aspx", this::captchaImage);
		b.on("get_login_code_new", this::regSendCode);
		b.on("client_register", this::clientRegister);
		b.on("Reg.ashx", this::reg);
		b.on("get_reset_code", this::resetSendCode);
		b.on("userid_code_login", this::resetCheckCode);
		b.on("userid_pswd_update", this::resetPassword);
		b.on("GetForgetPwd.ashx", this::forgetPwd);
		b.on("LoginOut.ashx", this::logout);
		b.on("CheckLoginStatus.ashx", this::checkLoginStatus);
	}

	/** The text of the captcha drawn last (what the user reads off the image), or null. */
	public static String lastCaptcha() {
		AccountRoutes a = instance;
		return a == null || a.lastCaptchaKey == null ? null : a.captchas.get(a.lastCaptchaKey);
	}

	static String md5(String s) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
			sb.append(String.format("%02x", x));
		return sb.toString();
	}

	static boolean isPhone(String s) {
		return s != null && s.matches("1\\d{10}");
	}

	/** A hxshopapp_new.asmx reply: a JSON object inside the 2-character wrapper. */
	static String wrapped(Map<String, Object> m) {
		return "([" + Backend.GSON.toJson(m) + "])";
	}

	static String wrapped(String sType, String msg) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("s_type", sType);
		m.put("msg", msg);
		return wrapped(m);
	}

	/** The session part of the login replies (LoginResponse, ThiLoginResponse, ThiBindCountResponse). */
	private String session(String message, Store.User u) {
		String token = store.issueToken(u);
		return Backend.json("200", message, "Token", token, "UserId", String.valueOf(u.id), "Username", u.phone,
				"HxCount", "hx_" + u.phone, "HxPwd", Store.hash("hx" + u.id).substring(0, 12));
	}

	/** The account in the legacy field names of bean.LoginInfo. */
	static Map<String, Object> loginInfo(Store.User u) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("userId", String.valueOf(u.id));
		m.put("userName", u.phone);
		m.put("payPwd", u.payPwdHash.isEmpty() ? "" : "1");
		m.put("userImg", u.userImg);
		m.put("isMerchant", u.isMerchant);
		m.put("nickName", u.nickName);
		m.put("usermoney", u.money.toPlainString());
		m.put("userscore", String.valueOf(u.score));
		return m;
	}

	private Object passwordLogin(Backend.Request r) {
		String phone = r.get("UserName");
		if (phone.isEmpty() || r.get("Password").isEmpty()) return Backend.json("0", "用户名和密码不能为空");
		Store.User u = store.byPhone(phone);
		if (!store.checkPassword(u, r.get("Password"))) return Backend.json("0", "用户名或密码错误");
		return session("登录成功", u);
	}

	/** SMS login code; the sign is MD5(phone + timeStamp + salt), either hex case. */
	private Object loginSendCode(Backend.Request r) throws Exception {
		String phone = r.get("phone");
		if (!isPhone(phone)) return Backend.json("0", "请输入正确手机号");
		String sign = md5(phone + r.get("timeStamp") + "YOUR_SIGN_SALT");
		if (!sign.equalsIgnoreCase(r.get("sign"))) return Backend.json("0", "签名错误");
		store.sendCode(phone);
		return Backend.json("200", "验证码已发送");
	}

	/** Code login: a right code logs the phone in, opening an account for a new phone. */
	private Object codeLogin(Backend.Request r) {
		String phone = r.get("phone");
		if (!isPhone(phone)) return wrapped("0", "请输入正确手机号");
		if (!store.useCode(phone, r.get("checkCode"))) return wrapped("0", "验证码错误");
		Store.User u = store.byPhone(phone);
		if (u == null) u = store.createUser(phone, Long.toHexString(random.nextLong()));
		Map<String, Object> m = loginInfo(u);
		m.put("s_type", "1");
		m.put("msg", "登录成功");
		m.put("usersafety", store.issueToken(u));
		return wrapped(m);
	}

	private Store.User byThirdId(String thiName, String thiId) {
		for (Store.User u : store.users) if (u.thirdIds.contains(thiName + ":" + thiId)) return u;
		return null;
	}

	/** Third-party login: "200" with a session for a bound id, "2" for an id bound to no account. */
	private Object thiLogin(Backend.Request r) {
		if (r.get("thiId").isEmpty() || r.get("thiToken").isEmpty() || r.get("thiName").isEmpty())
			return Backend.json("0", "授权信息不完整");
		Store.User u = byThirdId(r.get("thiName"), r.get("thiId"));
		if (u == null) return Backend.json("2", "该帐号尚未绑定手机号");
		return session("登录成功", u);
	}

	/** Binds a third-party id to the phone's account (opened if new) once the phone's code is right. */
	private Object thiBind(Backend.Request r) {
		String phone = r.get("UserName");
		if (r.get("thiId").isEmpty() || r.get("thiName").isEmpty()) return Backend.json("0", "授权信息不完整");
		if (!isPhone(phone)) return Backend.json("0", "请输入正确手机号");
		if (!store.useCode(phone, r.get("PhoneCode"))) return Backend.json("0", "验证码错误");
		String id = r.get("thiName") + ":" + r.get("thiId");
		for (Store.User o : store.users) o.thirdIds.remove(id);
		Store.User u = store.byPhone(phone);
		if (u == null) u = store.createUser(phone, Long.toHexString(random.nextLong()));
		u.thirdIds.add(id);
		return session("绑定成功", u);
	}

	private Object phoneCode(Backend.Request r) {
		if (!isPhone(r.get("Phone"))) return Backend.json("0", "请输入正确手机号");
		store.sendCode(r.get("Phone"));
		return Backend.json("200", "验证码已发送");
	}

	/** A PNG of a fresh 4-digit captcha, remembered under the key the client sent. */
	private Object captchaImage(Backend.Request r) throws Exception {
		String key = r.get("key");
		String text = String.format("%04d", random.nextInt(10000));
		captchas.put(key, text);
		lastCaptchaKey = key;
		BufferedImage img = new BufferedImage(4 * 16 + 8, 28, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < img.getWidth(); x++)
			for (int y = 0; y < img.getHeight(); y++) img.setRGB(x, y, 0xF0F0F0);
		for (int i = 0; i < 4; i++) drawDigit(img, text.charAt(i) - '0', 6 + i * 16, 4 + random.nextInt(4));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/** 3x5 glyphs of the digits, a row of 3 bits per character, drawn 3 pixels to a bit. */
	private static final String[] DIGITS = { "75557", "26227", "71747", "71717", "55711", "74717", "74757",
			"71111", "75757", "75717" };

	private static void drawDigit(BufferedImage img, int d, int left, int top) {
		for (int row = 0; row < 5; row++) {
			int bits = DIGITS[d].charAt(row) - '0';
			for (int col = 0; col < 3; col++) {
				if ((bits & (4 >> col)) == 0) continue;
				for (int dx = 0; dx < 3; dx++)
					for (int dy = 0; dy < 3; dy++) img.setRGB(left + col * 3 + dx, top + row * 3 + dy, 0x2040A0);
			}
		}
	}

	/** Registration SMS code, sent once the captcha typed matches the one drawn under the key. */
	private Object regSendCode(Backend.Request r) {
		String text = captchas.remove(r.get("codeMD5"));
		if (text == null || !text.equalsIgnoreCase(r.get("code"))) return wrapped("0", "图形验证码错误");
		String phone = r.get("userTel");
		if (!isPhone(phone)) return wrapped("0", "请输入正确手机号");
		if (store.byPhone(phone) != null) return wrapped("0", "该手机号已注册");
		store.sendCode(phone);
		return wrapped("1", "验证码已发送");
	}

	/** Checks a registration and opens the account; null when it may go ahead, else the reason. */
	private String newAccount(String phone, String pwd, String code, String inviter) {
		if (!isPhone(phone)) return "请输入正确手机号";
		if (store.byPhone(phone) != null) return "该手机号已注册";
		if (pwd.length() < 6) return "密码必须是六位字符以上";
		if (!inviter.isEmpty() && store.byPhone(inviter) == null) return "邀请人不存在";
		if (!store.useCode(phone, code)) return "验证码错误";
		store.createUser(phone, pwd);
		if (!inviter.isEmpty()) inviters.put(phone, inviter);
		return null;
	}

	private Object clientRegister(Backend.Request r) {
		String err = newAccount(r.get("userTel"), r.get("userPswd"), r.get("userCode"), r.get("pMobile"));
		return err == null ? wrapped("1", "注册成功") : wrapped("0", err);
	}

	private Object reg(Backend.Request r) {
		String err = newAccount(r.get("UserName"), r.get("Password"), r.get("PhoneCode"), r.get("RequestPhone"));
		return err == null ? Backend.json("200", "注册成功") : Backend.json("0", err);
	}

	private Object resetSendCode(Backend.Request r) {
		String phone = r.get("loginId");
		if (store.byPhone(phone) == null) return wrapped("0", "该手机号未注册");
		store.sendCode(phone);
		return wrapped("1", "验证码已发送");
	}

	/** Checks the reset code without spending it: the password change sends it again. */
	private Object resetCheckCode(Backend.Request r) {
		String phone = r.get("userLoginId");
		String code = store.lastCode(phone);
		if (store.byPhone(phone) == null || code == null || !code.equals(r.get("userCode")))
			return wrapped("0", "验证码错误");
		return wrapped("1", "验证成功");
	}

	/** Sets a new password by SMS code; null when done, else the reason. The old session ends. */
	private String reset(String phone, String code, String pwd) {
		Store.User u = store.byPhone(phone);
		if (u == null) return "该手机号未注册";
		if (pwd.length() < 6) return "密码必须是六位字符以上";
		if (!store.useCode(phone, code)) return "验证码错误";
		store.setPassword(u, pwd);
		u.token = "";
		return null;
	}

	private Object resetPassword(Backend.Request r) {
		String err = reset(r.get("userLoginId"), r.get("userCode"), r.get("newPassword"));
		return err == null ? wrapped("1", "密码修改成功") : wrapped("0", err);
	}

	private Object forgetPwd(Backend.Request r) {
		String err = reset(r.get("Phone"), r.get("PhoneCode"), r.get("NewPwd"));
		return err == null ? Backend.json("200", "密码修改成功") : Backend.json("0", err);
	}

	private Object logout(Backend.Request r) {
		Store.User u = store.byToken(r.get("Token"));
		if (u == null) return Backend.json("1", "登录已失效");
		u.token = "";
		return Backend.json("200", "已退出登录");
	}

	/** "1" when this token is not (or no longer) the user's current session. */
	private Object checkLoginStatus(Backend.Request r) {
		Store.User u = store.byToken(r.get("Token"));
		if (u == null || !String.valueOf(u.id).equals(r.get("UserId")))
			return Backend.json("1", "您的帐号已在其他设备登录，请重新登录");
		return Backend.json("200", "登录正常");
	}
}
