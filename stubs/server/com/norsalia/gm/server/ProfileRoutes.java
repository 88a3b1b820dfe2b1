/*
 * Part of the backend stand-in: the endpoints of the app's profile and settings area (pay password,
 * login password, bound phone, nickname, avatar, about us, feedback, message centre). Log out
 * (LoginOut.ashx) is AccountRoutes' answer.
 */
package com.norsalia.gm.server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public class ProfileRoutes {

	/** The instance the running backend uses (tests read its state). */
	public static ProfileRoutes current;

	/** Feedback as it was submitted. */
	public static class Suggestion {
		public int userId;
		public String typeId, content, contact;
	}

	public final List<Suggestion> suggestions = new CopyOnWriteArrayList<>();
	/** Users who proved their old phone (ValidateOldPhone) and may now bind a new one: id to time. */
	private final Map<Integer, Long> oldPhoneChecked = new ConcurrentHashMap<>();
	private final AtomicInteger uploads = new AtomicInteger();
	private Path avatarDir;
	private Backend backend;

	static final String[][] ABOUT_US = {{"1", "公司简介"}, {"2", "服务条款"}, {"3", "隐私政策"}, {"4", "联系我们"}};
	static final String[][] SUGGEST_TYPES = {{"1", "功能建议"}, {"2", "问题反馈"}, {"3", "投诉"}, {"4", "其他"}};
	static final String[][] MESSAGE_TYPES = {{"1", "系统消息"}, {"2", "交易消息"}, {"3", "活动消息"}};
	static final Color[] ICON_COLORS = {new Color(0x3F88F8), new Color(0xF5A623), new Color(0xE94B3C)};

	void register(Backend b) {
		current = this;
		backend = b;
		Store store = b.store;
		// the title bar's red dot and the "my" page read the unread count from UserInfo.ashx
		StartRoutes.userInfoField("MessageNum", u -> String.valueOf(u.unreadMessages()));
		b.on("SetPayPwd.ashx", r -> {
			Store.User u = store.byToken(r.get("Token"));
			if (u == null) return refused();
			if (!u.payPwdHash.isEmpty()) return Backend.json("0", "已设置过支付密码，请修改支付密码");
			if (!r.get("PayPwd").matches("\\d{6}")) return Backend.json("0", "支付密码必须为六位数字");
			if (!store.useCode(u.phone, r.get("PhoneCode"))) return Backend.json("0", "验证码错误");
			u.payPwdHash = Store.hash(r.get("PayPwd"));
			u.message("1", "您的支付密码已设置成功");
			return Backend.json("200", "支付密码设置成功");
		});
		b.on("ChangePayPwd.ashx", r -> {
			Store.User u = store.byToken(r.get("Token"));
			if (u == null) return refused();
			if (u.payPwdHash.isEmpty()) return Backend.json("0", "您还没有设置支付密码");
			if (!r.get("NewPwd").matches("\\d{6}")) return Backend.json("0", "支付密码必须为六位数字");
			if (!u.payPwdHash.equals(Store.hash(r.get("OldPwd")))) return Backend.json("0", "原支付密码错误");
			if (!store.useCode(u.phone, r.get("PhoneCode"))) return Backend.json("0", "验证码错误");
			u.payPwdHash = Store.hash(r.get("NewPwd"));
			u.message("1", "您的支付密码已修改");
			return Backend.json("200", "支付密码修改成功");
		});
		b.on("ChangePwd.ashx", r -> {
			Store.User u = store.byToken(r.get("Token"));
			if (u == null) return refused();
			if (r.get("NewPwd").isEmpty()) return Backend.json("0", "新密码不能为空");
			if (!store.checkPassword(u, r.get("OldPwd"))) return Backend.json("0", "原密码错误");
			if (!store.useCode(u.phone, r.get("PhoneCode"))) return Backend.json("0", "验证码错误");
			store.setPassword(u, r.get("NewPwd"));
			u.token = "";
			u.message("1", "您的登录密码已修改");
			return Backend.json("200", "密码修改成功，请重新登录");
		});
		b.on("ValidateOldPhone.ashx", r -> {
			Store.User u = store.byToken(r.get("Token"));
			if (u == null) return refused();
			if (!u.phone.equals(r.get("PhoneNum"))) return Backend.json("0", "手机号与当前帐号不符");
			if (!store.useCode(u.phone, r.get("PhoneCode"))) return Backend.json("0", "验证码错误");
			oldPhoneChecked.put(u.id, System.currentTimeMillis());
			return Backend.json("200", "验证成功");
		});
		b.on("ChangeBindPhone.ashx", r -> {
			Store.User u = store.byToken(r.get("Token"));
			if (u == null) return refused();
			Long checked = oldPhoneChecked.get(u.id);
			if (checked == null || System.currentTimeMillis() - checked > 30 * 60 * 1000L) {
				return Backend.json("0", "请先验证原手机号");
			}
			String phone = r.get("PhoneNum");
			if (!phone.matches("1\\d{10}")) return Backend.json("0", "请输入正确手机号");
			if (store.byPhone(phone) != null) return Backend.json("0", "该手机号已被使用");
			if (!store.useCode(phone, r.get("PhoneCode"))) return Backend.json("0", "验证码错误");
			oldPhoneChecked.remove(u.id);
			u.phone = phone;
			u.message("1", "您的绑定手机已修改为" + phone);
			return Backend.json("200", "修改成功");
		});
		b.on("ChangeUserNiChen.ashx", r -> {
			Store.User u = store.byToken(r.get("Token"));
			if (u == null) return refused();
			String nick = r.get("NiChen").trim();
			if (nick.isEmpty()) return Backend.json("0", "昵称不能为空");
			u.nickName = nick;
			return Backend.json("200", "修改成功");
		});
		b.on("ChangeUserPhoto.ashx", r -> {
			Store.User u = store.byToken(r.get("Token"));
			if (u == null) return refused();
			byte[] pic = r.files.get("UserPic");
			if (pic == null || pic.length == 0) return Backend.json("0", "请选择头像图片");
			u.userImg = saveAvatar(u, pic);
			return Backend.json("200", "头像修改成功", "UserImg", u.userImg);
		});
		b.on("AboutUsTitleList.ashx", r -> {
			List<Map<String, String>> data = new ArrayList<>();
			for (String[] a : ABOUT_US) data.add(row("Title", a[1], "id", a[0]));
			return Backend.json("200", "", "Data", data);
		});
		b.on("SuggestType.ashx", r -> {
			List<Map<String, String>> data = new ArrayList<>();
			for (String[] t : SUGGEST_TYPES) data.add(row("ID", t[0], "Type", t[1]));
			return Backend.json("200", "", "Data", data);
		});
		b.on("SubmitSuggest.ashx", r -> {
			Store.User u = store.byToken(r.get("Token"));
			if (u == null) return refused();
			if (name(SUGGEST_TYPES, r.get("TypeId")) == null) return Backend.json("0", "请选择反馈类型");
			if (r.get("Content").trim().isEmpty()) return Backend.json("0", "请填写反馈内容");
			Suggestion s = new Suggestion();
			s.userId = u.id;
			s.typeId = r.get("TypeId");
			s.content = r.get("Content");
			s.contact = r.get("Contact");
			suggestions.add(s);
			return Backend.json("200", "提交成功，感谢您的反馈", "Data", new ArrayList<>());
		});
		b.on("GetMessageType.ashx", r -> {
			Store.User u = store.byToken(r.get("Token"));
			if (u == null) return refused();
			List<Map<String, String>> data = new ArrayList<>();
			for (String[] t : MESSAGE_TYPES) {
				int unread = 0;
				String latest = "";
				for (Store.Message m : u.messages) {
					if (!m.typeId.equals(t[0])) continue;
					latest = m.text;
					if (!m.read) unread++;
				}
				Map<String, String> row = row("id", t[0], "TypeName", t[1]);
				row.put("Icon", "http://api.shop.example/api/MessageIcon.ashx?typeId=" + t[0]);
				row.put("NewMessage", URLEncoder.encode(latest, "UTF-8"));
				row.put("NewNum", String.valueOf(unread));
				data.add(row);
			}
			return Backend.json("200", "", "Data", data);
		});
		b.on("MessageIcon.ashx", r -> {
			int i = Math.max(0, Math.min(MESSAGE_TYPES.length - 1, Integer.parseInt("0" + r.get("typeId").replaceAll("\\D", "")) - 1));
			BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < 48; x++) for (int y = 0; y < 48; y++) img.setRGB(x, y, ICON_COLORS[i].getRGB());
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			return out.toByteArray();
		});
		// The message page the app opens in its web view; the user comes from app_para (Name,Key,Token,...).
		b.on("UserMessage.aspx", r -> {
			String[] para = r.get("app_para").split(",");
			Store.User u = store.byToken(para.length > 2 ? para[2] : "");
			String type = name(MESSAGE_TYPES, r.get("typeId"));
			StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
					.append(type == null ? "消息" : type).append("</title></head><body>");
			if (u == null) {
				html.append("<p>请先登录</p>");
			} else {
				int shown = 0;
				for (Store.Message m : u.messages) {
					if (!m.typeId.equals(r.get("typeId"))) continue;
					m.read = true;
					shown++;
					html.append("<div class=\"msg\"><p>").append(escape(m.text)).append("</p><span>")
							.append(m.time).append("</span></div>");
				}
				if (shown == 0) html.append("<p>暂无消息</p>");
			}
			return html.append("</body></html>").toString();
		});
	}

	/** Keeps the picture as a file and serves it under img.shopapp.example/avatar/<file>. */
	private synchronized String saveAvatar(Store.User u, byte[] pic) throws Exception {
		if (avatarDir == null) {
			avatarDir = Files.createTempDirectory("avatars");
			avatarDir.toFile().deleteOnExit();
		}
		String file = "avatar_" + u.id + "_" + uploads.incrementAndGet() + ".jpg";
		Path path = avatarDir.resolve(file);
		Files.write(path, pic);
		path.toFile().deleteOnExit();
		backend.on(file, r -> Files.readAllBytes(path));
		return "http://img.shopapp.example/avatar/" + file;
	}

	private static String refused() {
		return Backend.json("1", "登录已失效，请重新登录");
	}

	private static Map<String, String> row(String k1, String v1, String k2, String v2) {
		Map<String, String> m = new LinkedHashMap<>();
		m.put(k1, v1);
		m.put(k2, v2);
		return m;
	}

	private static String name(String[][] table, String id) {
		for (String[] t : table) if (t[0].equals(id)) return t[1];
		return null;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
