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
