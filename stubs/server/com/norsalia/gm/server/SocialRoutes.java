/*
 * Part of the backend stand-in: the endpoints of the app's social area (friends and posts, shake,
 * prizes and score records). Posts keep their uploaded pictures, which the server then serves;
 * friendships are mutual; contacts are matched by phone number; a shake costs points and draws
 * from a prize pool with limited stock.
 */
package com.norsalia.gm.server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class SocialRoutes {

	/** Rows per page of the feeds and the prize and score lists. */
	/** Points one shake costs; a user with fewer can't shake ("4"). */
	public static final int SHAKE_COST = 10;
	/** A post holds at most this many pictures. */
	public static final int MAX_PICS = 9;
	static final String PIC_URL = "http://api.shop.example/api/DynamicPic.ashx?f=";

	/** The instance the running backend uses (one backend per JVM); tests read and set its state. */
	public static SocialRoutes current;

	public static class Reply {
		public int from, to;
		public String text;
	}

	public static class Post {
		public int id, userId;
		public String content, quanXian, lat, lng, type = "";
		public long time;
		public final List<String> pics = new ArrayList<>();
		public final List<Integer> likes = new ArrayList<>();
		public final List<Reply> replies = new ArrayList<>();
	}

	/** One kind of prize in the shake pool: Type "1" goods, "2" points, "3" coupon (score: its money). */
	public static class Prize {
		public String type, name, pic = "";
		public int score, stock, weight;

		public Prize(String type, String name, int score, int stock, int weight) {
			this.type = type;
			this.name = name;
			this.score = score;
			this.stock = stock;
			this.weight = weight;
		}
	}

	public static class PrizeRecord {
		public String ID, PrizeId, HadGive, PrizeName, PrizePic, PrizeTime;
	}

	public static class ScoreRecord {
		public String BeiZhu, ChangeTime, Score;
	}

	private Store store;
	private int nextPostId = 1, nextPicId = 1, nextPrizeId = 1;
	public final List<Post> posts = new ArrayList<>();
	/** Picture files by name, served by DynamicPic.ashx. */
	public final Map<String, byte[]> pictures = new ConcurrentHashMap<>();
	/** Mutual friendships: user id to friends' ids. */
	public final Map<Integer, Set<Integer>> friends = new ConcurrentHashMap<>();
	/** Cover pictures (URLs) by user id; a user who set none has no cover in the feed's header. */
	public final Map<Integer, String> covers = new ConcurrentHashMap<>();
	public final List<Prize> pool = new ArrayList<>();
	/** Weight of drawing nothing against the prizes' weights. */
	public int noPrizeWeight;
	public Random random = new Random();
	public final Map<Integer, List<PrizeRecord>> prizes = new ConcurrentHashMap<>();
	public final Map<Integer, List<ScoreRecord>> scores = new ConcurrentHashMap<>();

	void register(Backend b) {
		store = b.store;
		current = this;
		resetPool();
		b.on("DynamicPic.ashx", r -> pictures.get(r.get("f")));
		b.on("UserDynamic.ashx", this::userDynamic);
		b.on("PostUserDynamic.ashx", this::postUserDynamic);
		b.on("DelDynamic.ashx", this::delDynamic);
		b.on("SayGood.ashx", this::sayGood);
		b.on("ReplyDynamic.ashx", this::replyDynamic);
		b.on("ComparePhoneContact.ashx", this::comparePhoneContact);
		b.on("AddFriend.ashx", this::addFriend);
		b.on("MyFriend.ashx", this::myFriend);
		b.on("DelFriend.ashx", this::delFriend);
		b.on("GetUserInfo.ashx", this::getUserInfo);
		b.on("Shake.ashx", this::shake);
		b.on("MyPrize.ashx", this::myPrize);
		b.on("UserScore.ashx", this::userScore);
	}

	/** The starting pool: a few goods and coupons, points, and a fair chance of nothing. */
	public synchronized void resetPool() {
		pool.clear();
		pool.add(new Prize("1", "保温杯", 0, 3, 1));
		pool.add(new Prize("3", "10元优惠券", 10, 10, 2));
		pool.add(new Prize("2", "积分", 20, 1000, 3));
		noPrizeWeight = 4;
		for (Prize p : pool) p.pic = picture("prize" + pool.indexOf(p), p.type.equals("1") ? Color.ORANGE : Color.PINK);
	}

	private static final String REFUSED = Backend.json("1", "登录已失效，请重新登录");

	// ---------------------------------------------------------------- posts

	private synchronized String userDynamic(Backend.Request r) {
		Store.User me = store.byToken(r.get("Token"));
		if (me == null) return REFUSED;
		Store.User owner = me;
		if (r.param("UserId") != null) {
			owner = store.byId(r.get("UserId"));
			if (owner == null) return Backend.json("0", "用户不存在");
		}
		List<Post> seen = new ArrayList<>();
		for (int i = posts.size() - 1; i >= 0; i--) {
			Post p = posts.get(i);
			if (r.param("UserId") != null && p.userId != owner.id) continue;
			if (canSee(me, p)) seen.add(p);
		}
		List<Object> page = new ArrayList<>();
		for (Post p : Backend.page(seen, r)) page.add(item(p));
		return Backend.json("200", "", "ThisUserId", String.valueOf(owner.id), "ThisUserNiChen", owner.nickName,
				"ThisUserCover", covers.get(owner.id), "ThisUserImg", owner.userImg, "DynamicArr", page);
	}

	/** One's own posts, friends' posts and everyone's public ones. */
	private boolean canSee(Store.User me, Post p) {
		return p.userId == me.id || "all".equals(p.quanXian) || isFriend(me.id, p.userId);
	}

	private Map<String, Object> item(Post p) {
		Store.User u = store.byId(String.valueOf(p.userId));
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("DynamicId", String.valueOf(p.id));
		m.put("UserId", String.valueOf(p.userId));
		m.put("UserImg", u.userImg);
		m.put("NiChen", u.nickName);
		m.put("Content", p.content);
		m.put("TimeStr", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(p.time)));
		m.put("DynamicType", p.type);
		m.put("PicArr", p.pics);
		m.put("UrlArr", p.pics);
		List<Map<String, String>> likes = new ArrayList<>();
		for (int id : p.likes) likes.add(Map.of("UserId", String.valueOf(id), "NiChen", nick(id)));
		m.put("SayGoodArr", likes);
		List<Map<String, String>> replies = new ArrayList<>();
		for (Reply x : p.replies) {
			replies.add(Map.of("replyUserId", String.valueOf(x.from), "replyUserNiChen", nick(x.from),
					"toUserId", String.valueOf(x.to), "toUserNiChen", nick(x.to), "replyCt", x.text));
		}
		m.put("Reply", replies);
		return m;
	}

	private String nick(int id) {
		Store.User u = store.byId(String.valueOf(id));
		return u == null ? "" : u.nickName;
	}

	private synchronized String postUserDynamic(Backend.Request r) {
		Store.User me = store.byToken(r.get("Token"));
		if (me == null) return REFUSED;
		String content = r.get("Content").trim();
		Map<Integer, byte[]> files = new TreeMap<>();
		for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
			if (f.getKey().matches("UserPic\\d+")) files.put(Integer.parseInt(f.getKey().substring(7)), f.getValue());
		}
		if (content.isEmpty() && files.isEmpty()) return Backend.json("0", "请输入内容或选择图片");
		if (files.size() > MAX_PICS) return Backend.json("0", "最多只能上传" + MAX_PICS + "张图片");
		String q = r.get("QuanXian");
		if (!q.equals("all") && !q.equals("friend")) return Backend.json("0", "请选择谁可以看");
		List<String> pics = new ArrayList<>();
		for (byte[] data : files.values()) {
			String name = (nextPicId++) + ".jpg";
			pictures.put(name, data);
			pics.add(PIC_URL + name);
		}
		Post p = post(me, content, q, pics);
		p.lat = r.get("Lat");
		p.lng = r.get("Lng");
		return Backend.json("200", "发表成功", "DynamicId", String.valueOf(p.id));
	}

	/** Stores a post (also a test's way to make a feed). */
	public synchronized Post post(Store.User u, String content, String quanXian, List<String> pics) {
		Post p = new Post();
		p.id = nextPostId++;
		p.userId = u.id;
		p.content = content;
		p.quanXian = quanXian;
		p.time = System.currentTimeMillis();
		p.pics.addAll(pics);
		posts.add(p);
		return p;
	}

	public synchronized Post postById(String id) {
		for (Post p : posts) if (String.valueOf(p.id).equals(id)) return p;
		return null;
	}

	private synchronized String delDynamic(Backend.Request r) {
		Store.User me = store.byToken(r.get("Token"));
		if (me == null) return REFUSED;
		Post p = postById(r.get("DynamicId"));
		if (p == null) return Backend.json("0", "动态不存在");
		if (p.userId != me.id) return Backend.json("0", "只能删除自己的动态");
		posts.remove(p);
		for (String url : p.pics) pictures.remove(url.substring(PIC_URL.length()));
		return Backend.json("200", "删除成功");
	}

	private synchronized String sayGood(Backend.Request r) {
		Store.User me = store.byToken(r.get("Token"));
		if (me == null) return REFUSED;
		Post p = postById(r.get("DynamicId"));
		if (p == null || !canSee(me, p)) return Backend.json("0", "动态不存在");
		if (p.likes.remove((Integer) me.id)) return Backend.json("200", "已取消");
		p.likes.add(me.id);
		return Backend.json("200", "已赞");
	}

	private synchronized String replyDynamic(Backend.Request r) {
		Store.User me = store.byToken(r.get("Token"));
		if (me == null) return REFUSED;
		Post p = postById(r.get("DynamicId"));
		if (p == null || !canSee(me, p)) return Backend.json("0", "动态不存在");
		String text = r.get("Content").trim();
		if (text.isEmpty()) return Backend.json("0", "请输入评论内容");
		Store.User to = store.byId(r.get("ToUserId"));
		Reply x = new Reply();
		x.from = me.id;
		x.to = to == null ? p.userId : to.id;
		x.text = text;
		p.replies.add(x);
		return Backend.json("200", "评论成功");
	}

	// ---------------------------------------------------------------- friends

	public boolean isFriend(int a, int b) {
		Set<Integer> s = friends.get(a);
		return s != null && s.contains(b);
	}

	/** Makes two users friends (both ways). */
	public void befriend(int a, int b) {
		friends.computeIfAbsent(a, k -> ConcurrentHashMap.newKeySet()).add(b);
		friends.computeIfAbsent(b, k -> ConcurrentHashMap.newKeySet()).add(a);
	}

	private String comparePhoneContact(Backend.Request r) {
		Store.User me = store.byToken(r.get("Token"));
		if (me == null) return REFUSED;
		// Numbers may come with "+86", dashes or spaces and any separator between them: each run of
		// digits (and the dashes, spaces and brackets inside a number) is one number.
		List<String> numbers = new ArrayList<>();
		for (String n : r.get("PhoneStr").split("[^0-9+\\-() ]+")) {
			String digits = n.replaceAll("[^0-9]", "");
			if (digits.length() >= 5) numbers.add(digits);
		}
		List<Map<String, String>> data = new ArrayList<>();
		for (Store.User u : store.users) {
			if (u.id == me.id) continue;
			for (String n : numbers) {
				if (n.equals(u.phone) || n.equals("86" + u.phone)) {
					data.add(Map.of("UserId", String.valueOf(u.id), "Username", u.phone, "UserImg", u.userImg,
							"NiChen", u.nickName));
					break;
				}
			}
		}
		return Backend.json("200", "", "Data", data);
	}

	private String addFriend(Backend.Request r) {
		Store.User me = store.byToken(r.get("Token"));
		if (me == null) return REFUSED;
		Store.User f = store.byId(r.get("friendUserId"));
		if (f == null) return Backend.json("0", "用户不存在");
		if (f.id == me.id) return Backend.json("0", "不能添加自己为好友");
		boolean was = isFriend(me.id, f.id);
		befriend(me.id, f.id);
		return Backend.json("200", was ? "已经是好友" : "添加成功");
	}

	private String myFriend(Backend.Request r) {
		Store.User me = store.byToken(r.get("Token"));
		if (me == null) return REFUSED;
		List<String> data = new ArrayList<>();
		for (int id : friends.getOrDefault(me.id, Set.of())) {
			Store.User f = store.byId(String.valueOf(id));
			// nickname, id, chat account, head image, user image, (unused), account
			data.add(String.join(",", f.nickName.replace(",", "，"), String.valueOf(f.id), "hx_" + f.phone,
					f.userImg, f.userImg, "", f.phone));
		}
		return Backend.json("200", "", "Data", data);
	}

	private String delFriend(Backend.Request r) {
		Store.User me = store.byToken(r.get("Token"));
		if (me == null) return REFUSED;
		Store.User f = store.byId(r.get("FriendId"));
		if (f == null || !isFriend(me.id, f.id)) return Backend.json("0", "对方不是您的好友");
		friends.get(me.id).remove(f.id);
		friends.get(f.id).remove(me.id);
		return Backend.json("200", "删除成功");
	}

	private String getUserInfo(Backend.Request r) {
		Store.User me = store.byToken(r.get("Token"));
		if (me == null) return REFUSED;
		Store.User u = store.byId(r.get("UserId"));
		if (u == null) return Backend.json("0", "用户不存在");
		return Backend.json("200", "", "UserId", String.valueOf(u.id), "UserImg", u.userImg, "NiChen", u.nickName,
				"Username", u.phone);
	}

	// ---------------------------------------------------------------- shake, prizes, scores

	private synchronized String shake(Backend.Request r) {
		Store.User me = store.byToken(r.get("Token"));
		if (me == null) return REFUSED;
		if (me.score < SHAKE_COST) return Backend.json("200", "积分不足", "Type", "4", "Name", "", "Pic", "", "Score", "0");
		addScore(me, -SHAKE_COST, "摇一摇");
		int total = noPrizeWeight;
		for (Prize p : pool) if (p.stock > 0) total += p.weight;
		int n = total <= 0 ? 0 : random.nextInt(total);
		for (Prize p : pool) {
			if (p.stock <= 0) continue;
			if (n < p.weight) {
				p.stock--;
				if (p.type.equals("2")) addScore(me, p.score, "摇一摇中奖");
				else award(me, p);
				return Backend.json("200", "恭喜中奖", "Type", p.type, "Name", p.name, "Pic", p.pic, "Score",
						String.valueOf(p.score));
			}
			n -= p.weight;
		}
		return Backend.json("200", "没有摇中", "Type", "0", "Name", "", "Pic", "", "Score", "0");
	}

	/** Records a goods or coupon prize won; a coupon also goes into the user's coupons (MyCoupon). */
	public synchronized PrizeRecord award(Store.User u, Prize p) {
		PrizeRecord x = new PrizeRecord();
		x.ID = String.valueOf(nextPrizeId++);
		x.PrizeId = p.type + "-" + pool.indexOf(p);
		x.HadGive = p.type.equals("3") ? "已发放到卡包" : "未发放";
		x.PrizeName = p.name;
		x.PrizePic = p.pic;
		x.PrizeTime = now();
		prizes.computeIfAbsent(u.id, k -> new ArrayList<>()).add(0, x);
		if (p.type.equals("3")) {
			Store.Coupon c = new Store.Coupon();
			c.id = store.newId();
			c.title = p.name;
			c.descr = "摇一摇奖品";
			c.money = java.math.BigDecimal.valueOf(p.score);
			c.startTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			c.endTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 30L * 86400000));
			c.sentMerName = c.resMerName = "摇一摇";
			store.coupons.add(c);
			Store.UserCoupon uc = new Store.UserCoupon();
			uc.id = store.newId();
			uc.couponId = c.id;
			uc.getTime = now();
			u.coupons.add(uc);
		}
		return x;
	}

	/** Changes a user's points and writes the change to their score record. */
	public synchronized void addScore(Store.User u, int change, String note) {
		u.score += change;
		ScoreRecord x = new ScoreRecord();
		x.BeiZhu = note;
		x.ChangeTime = now();
		x.Score = (change > 0 ? "+" : "") + change;
		scores.computeIfAbsent(u.id, k -> new ArrayList<>()).add(0, x);
	}

	private synchronized String myPrize(Backend.Request r) {
		Store.User me = store.byToken(r.get("Token"));
		if (me == null) return REFUSED;
		return Backend.json("200", "", "Data", Backend.page(prizes.getOrDefault(me.id, new ArrayList<>()), r));
	}

	private synchronized String userScore(Backend.Request r) {
		Store.User me = store.byToken(r.get("Token"));
		if (me == null) return REFUSED;
		return Backend.json("200", "", "Data", Backend.page(scores.getOrDefault(me.id, new ArrayList<>()), r));
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** A small square picture of one colour, kept under this name and served; returns its URL. */
	private String picture(String name, Color c) {
		try {
			BufferedImage img = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < 40; x++) for (int y = 0; y < 40; y++) img.setRGB(x, y, c.getRGB());
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			pictures.put(name + ".png", out.toByteArray());
			return PIC_URL + name + ".png";
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
