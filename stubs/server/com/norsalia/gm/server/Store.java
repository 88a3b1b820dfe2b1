/*
 * Part of the backend stand-in: the accounts every area shares, their tokens and the phone codes
 * sent (the stand-in for the phone's inbox: tests and runs read the last code sent to a number).
 * Area-specific state lives in each *Routes class.
 */
package com.norsalia.gm.server;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Store {

	public static class User {
		public int id;
		public String phone;
		public String passwordHash;
		public String payPwdHash = "";
		public String token = "";
		public String nickName = "";
		public String userImg = "";
		public String email = "";
		public BigDecimal money = BigDecimal.ZERO;
		public int score;
		/** "0" none, "1" applied and waiting, "2" a merchant. */
		public String isMerchant = "0";
		/** Third-party ids (e.g. a WeChat openid) bound to this account. */
		public final List<String> thirdIds = new CopyOnWriteArrayList<>();
		/** The coupons this user holds (handed out by a merchant's coupon QR code). */
		public final List<UserCoupon> coupons = new CopyOnWriteArrayList<>();
		/** The message centre's messages to this user (GetMessageType counts them, UserInfo's MessageNum). */
		public final List<Message> messages = new CopyOnWriteArrayList<>();

		/** Posts a message of this type ("1" system, "2" trade, "3" activity) to the user. */
		public void message(String typeId, String text) {
			Message m = new Message();
			m.typeId = typeId;
			m.text = text;
			m.time = now();
			messages.add(m);
		}

		public int unreadMessages() {
			int n = 0;
			for (Message m : messages) if (!m.read) n++;
			return n;
		}
	}

	public static class Message {
		public String typeId;
		public String text;
		public String time;
		public boolean read;
	}

	/**
	 * An order to pay (a recharge, a goods order, or a payment to a merchant made from its collection
	 * code). Whoever pays it sets paid, payTime, payType and the coupon/balance parts.
	 */
	public static class Order {
		public String orderNum;
		/** The paying user. */
		public int userId;
		public BigDecimal money = BigDecimal.ZERO;
		public String title = "";
		/** "1" goods order, "2" recharge, "3" payment to a merchant. */
		public String type = "";
		public String createTime = "";
		/** For a payment to a merchant: the merchant's main shop id and the account that receives it. */
		public String merchantId = "";
		public int payeeUserId;
		public boolean paid;
		public String payTime = "";
		/** The pay method as the bills show it, e.g. "余额支付". */
		public String payType = "";
		/** The UserCoupon used (its id) and the money it took off. */
		public String userCouponId = "";
		public BigDecimal couponMoney = BigDecimal.ZERO;
	}

	/** A coupon a merchant issues (sent) to be used at a merchant (received), cost split in percent. */
	public static class Coupon {
		public String id;
		public String title = "";
		public String descr = "";
		public BigDecimal money = BigDecimal.ZERO;
		/** The least an order must come to for the coupon to be usable. */
		public BigDecimal lowMoney = BigDecimal.ZERO;
		/** yyyy-MM-dd, both days included. */
		public String startTime = "";
		public String endTime = "";
		public String sentMerchantId = "";
		public String sentMerName = "";
		public String resMerchantId = "";
		public String resMerName = "";
		public int sentPercent;
		public int resPercent;

		public boolean expired() {
			return endTime.compareTo(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())) < 0;
		}
	}

	/** One copy of a coupon held by a user; used once it carries the order it paid for. */
	public static class UserCoupon {
		public String id;
		public String couponId;
		/** The merchant's payee who handed it out. */
		public String sentUserId = "";
		public String getTime = "";
		public String orderNum = "";
		public String useTime = "";
	}

	public final List<Order> orders = new CopyOnWriteArrayList<>();
	public final List<Coupon> coupons = new CopyOnWriteArrayList<>();
	private int nextNum = 1;

	/** A new unpaid order of this user; the order number is unique in the run. */
	public synchronized Order newOrder(User u, BigDecimal money, String title, String type) {
		Order o = new Order();
		o.orderNum = new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()) + String.format("%05d", nextNum++);
		o.userId = u.id;
		o.money = money;
		o.title = title;
		o.type = type;
		o.createTime = now();
		orders.add(o);
		return o;
	}

	public Order order(String orderNum) {
		for (Order o : orders) if (o.orderNum.equals(orderNum)) return o;
		return null;
	}

	public Coupon coupon(String id) {
		for (Coupon c : coupons) if (c.id.equals(id)) return c;
		return null;
	}

	/** A new id for a coupon, a user's coupon or any other record, unique in the run. */
	public synchronized String newId() {
		return String.valueOf(nextNum++);
	}

	public static String now() {
		return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
	}

	public final List<User> users = new CopyOnWriteArrayList<>();
	private final Map<String, String> codes = new ConcurrentHashMap<>();
	private final Random random = new Random();
	private int nextId = 1000;

	/** Creates an account; the password is kept hashed. */
	public synchronized User createUser(String phone, String password) {
		User u = new User();
		u.id = nextId++;
		u.phone = phone;
		u.passwordHash = hash(password);
		u.nickName = phone;
		users.add(u);
		return u;
	}

	public User byPhone(String phone) {
		for (User u : users) if (u.phone.equals(phone)) return u;
		return null;
	}

	public User byId(String id) {
		for (User u : users) if (String.valueOf(u.id).equals(id)) return u;
		return null;
	}

	/** The user whose current token this is, or null for a missing or refused token. */
	public User byToken(String token) {
		if (token == null || token.isEmpty()) return null;
		for (User u : users) if (token.equals(u.token)) return u;
		return null;
	}

	/** Starts a session: a fresh token that replaces the old one. */
	public String issueToken(User u) {
		u.token = UUID.randomUUID().toString().replace("-", "");
		return u.token;
	}

	public boolean checkPassword(User u, String password) {
		return u != null && u.passwordHash.equals(hash(password));
	}

	public void setPassword(User u, String password) {
		u.passwordHash = hash(password);
	}

	/** "Sends" a six-digit code to the phone and returns it. */
	public String sendCode(String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone, code);
		return code;
	}

	/** The last code sent to this phone, or null. */
	public String lastCode(String phone) {
		return codes.get(phone);
	}

	/** True once for the right code: a used code is spent. */
	public boolean useCode(String phone, String code) {
		return code != null && !code.isEmpty() && codes.remove(phone, code);
	}

	public static String hash(String s) {
		try {
			byte[] d = MessageDigest.getInstance("SHA-256").digest(String.valueOf(s).getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

}
