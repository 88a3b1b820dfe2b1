/*
 * Part of the backend stand-in: the endpoints of the app's wallet area. Balances (Store.User.money)
 * move by transfers checked with the pay password, by withdrawals (a transfer to the platform's
 * account 10000000000, paid out to the activated bank card it names) and by paid orders; every
 * movement is a bill record (MoneyDetail.ashx Type 1), unpaid orders (Store.orders) are Type 0.
 * Recharge orders, the bank list, bank cards with the small test deposit that activates them, the
 * score-card service on its own hosts (card types, cards, phone-code binding, point exchange) and
 * the user's coupons (Store.User.coupons). Other areas reach it through WalletRoutes.current:
 * move() changes a balance and writes its bill record.
 */
package com.norsalia.gm.server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

public class WalletRoutes {

	/** The running instance, for the other areas and for tests. */
	public static WalletRoutes current;

	/** The platform's account: a transfer to it is a withdrawal to the user's bank card (BankCardId). */
	public static final String WITHDRAW_ACCOUNT = "10000000000";
	/** The most one transfer may move. */
	public static final BigDecimal MAX_TRANSFER = new BigDecimal("50000.00");
	private static final String IMG = "http://img.shopapp.example/bank/";
	private static final String[][] BANKS = { { "中国工商银行", "icbc" }, { "中国建设银行", "ccb" },
			{ "中国农业银行", "abc" }, { "中国银行", "boc" }, { "招商银行", "cmb" }, { "交通银行", "bocom" } };

	/** One balance movement: a bill line. */
	public static class Record {
		public String id, orderNum, type, title, time;
		public int userId;
		public BigDecimal money, left;
	}

	/** A user's bank card; the test deposit reaches it at depositAt, the right amount activates it. */
	public static class BankCard {
		public String id, bankName, bankIcon, cardNum, holder;
		public int userId;
		public BigDecimal testDeposit;
		public long depositAt;
		public boolean activated;

		/** "0" waiting for the deposit, "1" deposited (the amount is asked), "2" activated. */
		public String state() {
			return activated ? "2" : System.currentTimeMillis() >= depositAt ? "1" : "0";
		}
	}

	public static class Withdrawal {
		public int userId;
		public String cardId, time;
		public BigDecimal money;
	}

	public static class ScoreCard {
		public String id, cardNo, typeId, holder, mobile;
		public int score;
		/** The account the card is bound to, 0 for none. */
		public int ownerId;
	}

	public final List<Record> records = new ArrayList<>();
	public final List<BankCard> bankCards = new ArrayList<>();
	public final List<Withdrawal> withdrawals = new ArrayList<>();
	/** Score-card types: id to name. */
	public final Map<String, String> scoreCardTypes = new LinkedHashMap<>();
	public final List<ScoreCard> scoreCards = new ArrayList<>();
	/** How long after binding the test deposit reaches a new bank card. */
	public long depositDelayMillis = 2000;
	public Random random = new Random();
	private final Map<String, byte[]> icons = new LinkedHashMap<>();
	private Store store;

	void register(Backend b) {
		current = this;
		store = b.store;
		scoreCardTypes.put("1", "会员积分卡");
		scoreCardTypes.put("2", "商户积分卡");
		for (String[] bank : BANKS) icons.put("bank_" + bank[1] + ".png", icon(bank[1].hashCode()));
		for (String name : icons.keySet()) b.on(name, r -> icons.get(name));
		StartRoutes.userInfoField("BankCardNum", u -> String.valueOf(cardsOf(u, false).size()));
		b.onLocked(this, "TransferAccountInfomation.ashx", this::accountInfo);
		b.onLocked(this, "TransferAccounts.ashx", this::transfer);
		b.onLocked(this, "MakeRechargeOrder.ashx", this::rechargeOrder);
		b.onLocked(this, "GetPayOrderNum.ashx", this::newOrderNum);
		b.onLocked(this, "MoneyDetail.ashx", this::moneyDetail);
		b.onLocked(this, "BankList.ashx", this::bankList);
		b.onLocked(this, "MyBankCard.ashx", this::myBankCards);
		b.onLocked(this, "BindBankCard.ashx", this::bindBankCard);
		b.onLocked(this, "SureBankCard.ashx", this::sureBankCard);
		b.onLocked(this, "DelBankCard.ashx", this::delBankCard);
		b.onLocked(this, "ScoreCardType.ashx", this::scoreCardTypes);
		b.onLocked(this, "create_card", this::createScoreCard);
		b.onLocked(this, "get_card_xinxi_list", this::findScoreCards);
		b.onLocked(this, "post_yz_code", this::scoreCardCode);
		b.onLocked(this, "Bind_card", this::bindScoreCard);
		b.onLocked(this, "get_card_no", this::myScoreCards);
		b.onLocked(this, "get_card_Score", this::scoreCardScore);
		b.onLocked(this, "modify_jf_card", this::exchangeScore);
		b.onLocked(this, "MyCoupon.ashx", this::myCoupons);
	}

	private static final String REFUSED = Backend.json("1", "登录已过期，请重新登录");

	// ---- balances and bills ----

	/** Changes the user's balance by money (negative: out) and writes the bill record. */
	public synchronized Record move(Store.User u, BigDecimal money, String type, String title, String orderNum) {
		u.money = u.money.add(money);
		Record x = new Record();
		x.id = store.newId();
		x.userId = u.id;
		x.orderNum = orderNum;
		x.type = type;
		x.title = title;
		x.money = money;
		x.left = u.money;
		x.time = Store.now();
		records.add(x);
		return x;
	}

	/** The user's bill records, newest first. */
	public synchronized List<Record> recordsOf(Store.User u) {
		List<Record> l = new ArrayList<>();
		for (int i = records.size() - 1; i >= 0; i--) if (records.get(i).userId == u.id) l.add(records.get(i));
		return l;
	}

	/** A movement's number, unique in the run (the same form as Store's order numbers). */
	private String serial() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%05d", Integer.parseInt(store.newId()));
	}

	private Object accountInfo(Backend.Request r) {
		Store.User u = store.byToken(r.get("Token"));
		if (u == null) return REFUSED;
		Store.User to = store.byPhone(r.get("ReceiverAccount"));
		if (to == null) return Backend.json("2", "收款账户不存在");
		if (to == u) return Backend.json("3", "不能转账给自己");
		return Backend.json("200", "成功", "MaxMoney", money(MAX_TRANSFER), "ReceiverImg", image(to.userImg),
				"ReceiverNiChen", to.nickName, "UserMoney", money(u.money));
	}

	/** A transfer to another account, or (to WITHDRAW_ACCOUNT) a withdrawal to the user's activated card BankCardId. */
	private Object transfer(Backend.Request r) {
		Store.User u = store.byToken(r.get("Token"));
		if (u == null) return REFUSED;
		BigDecimal m = amount(r.get("Money"));
		if (m == null) return Backend.json("4", "请输入正确的金额");
		if (u.payPwdHash.isEmpty()) return Backend.json("5", "请先设置支付密码");
		if (!u.payPwdHash.equals(Store.hash(r.get("PayPwd")))) return Backend.json("6", "支付密码错误");
		if (m.compareTo(u.money) > 0) return Backend.json("7", "余额不足");
		String num = serial();
		if (WITHDRAW_ACCOUNT.equals(r.get("ReceiverAccount"))) {
			List<BankCard> cards = cardsOf(u, true);
			if (cards.isEmpty()) return Backend.json("9", "请先绑定并激活银行卡");
			BankCard card = cardOf(u, r.get("BankCardId"));
			if (card == null || !card.activated) return Backend.json("10", "请选择已激活的银行卡");
			Withdrawal w = new Withdrawal();
			w.userId = u.id;
			w.cardId = card.id;
			w.money = m;
			w.time = Store.now();
			withdrawals.add(w);
			move(u, m.negate(), "提现", "提现到" + card.bankName + "(" + tail(card.cardNum) + ")", num);
			return Backend.json("200", "提现申请已提交，将转入" + card.bankName + "尾号" + tail(card.cardNum) + "的银行卡",
					"UserMoney", money(u.money));
		}
		Store.User to = store.byPhone(r.get("ReceiverAccount"));
		if (to == null) return Backend.json("2", "收款账户不存在");
		if (to == u) return Backend.json("3", "不能转账给自己");
		if (m.compareTo(MAX_TRANSFER) > 0) return Backend.json("8", "超过单笔转账限额");
		move(u, m.negate(), "转账", "转账给" + to.nickName + "(" + to.phone + ")", num);
		move(to, m, "转账", "收到" + u.nickName + "(" + u.phone + ")的转账", num);
		return Backend.json("200", "转账成功", "MaxMoney", money(MAX_TRANSFER), "ReceiverImg", image(to.userImg),
				"ReceiverNiChen", to.nickName, "UserMoney", money(u.money));
	}

	private Object rechargeOrder(Backend.Request r) {
		Store.User u = store.byToken(r.get("Token"));
		if (u == null) return REFUSED;
		BigDecimal m = amount(r.get("Money"));
		if (m == null) return Backend.json("2", "请输入正确的金额");
		Store.Order o = store.newOrder(u, m, "余额充值", "2");
		return Backend.json("200", "充值订单已生成", "OrderNum", o.orderNum, "AlipayPrivateKey", "");
	}

	/** A fresh number for an unpaid order of the user, which stays the same order. */
	private Object newOrderNum(Backend.Request r) {
		Store.User u = store.byToken(r.get("Token"));
		if (u == null) return REFUSED;
		Store.Order o = store.order(r.get("OldOrderNum"));
		if (o == null || o.userId != u.id) return Backend.json("2", "订单不存在");
		if (o.paid) return Backend.json("3", "订单已支付");
		String old = o.orderNum;
		o.orderNum = serial();
		// an order made for a merchant is known there by its number
		MerchantRoutes m = MerchantRoutes.current;
		if (m != null) {
			synchronized (m) {
				if (m.orderFor.containsKey(old)) m.orderFor.put(o.orderNum, m.orderFor.remove(old));
			}
		}
		return Backend.json("200", "成功", "NewOrderNum", o.orderNum);
	}

	/** Type 0: the user's unpaid orders; Type 1: the bill records. Newest first, by page. */
	private Object moneyDetail(Backend.Request r) {
		Store.User u = store.byToken(r.get("Token"));
		if (u == null) return REFUSED;
		List<Map<String, Object>> rows = new ArrayList<>();
		if ("0".equals(r.get("Type"))) {
			for (int i = store.orders.size() - 1; i >= 0; i--) {
				Store.Order o = store.orders.get(i);
				if (o.userId != u.id || o.paid) continue;
				boolean recharge = "2".equals(o.type);
				rows.add(row(o.orderNum, o.orderNum, recharge ? o.money : o.money.negate(), o.title,
						recharge ? "充值" : "3".equals(o.type) ? "付款" : "购物", u.money, o.createTime));
			}
		} else if ("1".equals(r.get("Type"))) {
			for (Record x : recordsOf(u)) rows.add(row(x.id, x.orderNum, x.money, x.title, x.type, x.left, x.time));
		} else {
			return Backend.json("2", "参数错误");
		}
		return Backend.json("200", "成功", "Data", Backend.page(rows, r));
	}

	private static Map<String, Object> row(String id, String orderNum, BigDecimal m, String title, String type,
			BigDecimal left, String time) {
		Map<String, Object> row = new LinkedHashMap<>();
		row.put("Id", id);
		row.put("OrderId", orderNum);
		row.put("Money", money(m));
		row.put("Title", title);
		row.put("Type", type);
		row.put("LeftMoney", money(left));
		row.put("Datetime", time);
		return row;
	}

	// ---- bank cards ----

	private Object bankList(Backend.Request r) {
		List<Map<String, String>> data = new ArrayList<>();
		for (String[] bank : BANKS) {
			Map<String, String> m = new LinkedHashMap<>();
			m.put("BankName", bank[0]);
			m.put("BankIcon", IMG + "bank_" + bank[1] + ".png");
			data.add(m);
		}
		return Backend.json("200", "成功", "Data", data);
	}

	/** The user's cards, all or only the activated ones. */
	public synchronized List<BankCard> cardsOf(Store.User u, boolean activatedOnly) {
		List<BankCard> l = new ArrayList<>();
		for (BankCard c : bankCards) if (c.userId == u.id && (c.activated || !activatedOnly)) l.add(c);
		return l;
	}

	private BankCard cardOf(Store.User u, String id) {
		for (BankCard c : bankCards) if (c.userId == u.id && c.id.equals(id)) return c;
		return null;
	}

	private Object myBankCards(Backend.Request r) {
		Store.User u = store.byToken(r.get("Token"));
		if (u == null) return REFUSED;
		List<Map<String, String>> data = new ArrayList<>();
		for (BankCard c : cardsOf(u, !"1".equals(r.get("ShowPassCard")))) {
			Map<String, String> m = new LinkedHashMap<>();
			m.put("ID", c.id);
			m.put("BankName", c.bankName);
			m.put("BankPic", c.bankIcon);
			m.put("BankNum", tail(c.cardNum));
			m.put("IsValidate", c.state());
			data.add(m);
		}
		return Backend.json("200", data.isEmpty() ? "暂无银行卡" : "共" + data.size() + "张银行卡", "Data", data);
	}

	/** Binds a card; the server picks the small test deposit (0.01-0.99) that will activate it. */
	private Object bindBankCard(Backend.Request r) {
		Store.User u = store.byToken(r.get("Token"));
		if (u == null) return REFUSED;
		String num = r.get("CardNum").trim();
		String bank = null;
		for (String[] b : BANKS) if (b[0].equals(r.get("CardBank"))) bank = b[1];
		if (!num.matches("\\d{12,19}")) return Backend.json("2", "银行卡号不正确");
		if (bank == null) return Backend.json("3", "请选择银行");
		if (r.get("CardName").trim().isEmpty()) return Backend.json("4", "请填写持卡人姓名");
		for (BankCard c : bankCards) if (c.cardNum.equals(num)) return Backend.json("5", "该银行卡已被绑定");
		BankCard c = new BankCard();
		c.id = store.newId();
		c.userId = u.id;
		c.bankName = r.get("CardBank");
		c.bankIcon = IMG + "bank_" + bank + ".png";
		c.cardNum = num;
		c.holder = r.get("CardName").trim();
		c.testDeposit = BigDecimal.valueOf(1 + random.nextInt(99), 2);
		c.depositAt = System.currentTimeMillis() + depositDelayMillis;
		bankCards.add(c);
		return Backend.json("200", "提交成功，请留意银行卡的小额到账");
	}

	private Object sureBankCard(Backend.Request r) {
		Store.User u = store.byToken(r.get("Token"));
		if (u == null) return REFUSED;
		BankCard c = cardOf(u, r.get("BankCardId"));
		if (c == null) return Backend.json("2", "银行卡不存在");
		if (c.activated) return Backend.json("3", "该银行卡已激活");
		if (c.state().equals("0")) return Backend.json("4", "打款尚未到账，请稍后再试");
		BigDecimal m = amount(r.get("Money"));
		if (m == null || m.compareTo(c.testDeposit) != 0) return Backend.json("5", "金额不正确");
		c.activated = true;
		return Backend.json("200", "银行卡激活成功");
	}

	private Object delBankCard(Backend.Request r) {
		Store.User u = store.byToken(r.get("Token"));
		if (u == null) return REFUSED;
		BankCard c = cardOf(u, r.get("BankCardId"));
		if (c == null) return Backend.json("2", "银行卡不存在");
		bankCards.remove(c);
		return Backend.json("200", "删除成功");
	}

	// ---- score cards ----

	private Object scoreCardTypes(Backend.Request r) {
		List<Map<String, String>> data = new ArrayList<>();
		for (Map.Entry<String, String> e : scoreCardTypes.entrySet()) {
			Map<String, String> m = new LinkedHashMap<>();
			m.put("ID", e.getKey());
			m.put("ScoreCardType", e.getValue());
			data.add(m);
		}
		return Backend.json("200", "成功", "Data", data);
	}

	/** A card of the card service (as its own staff would issue it). */
	public synchronized ScoreCard addScoreCard(String typeId, String cardNo, String holder, String mobile, int score) {
		ScoreCard c = new ScoreCard();
		c.id = store.newId();
		c.typeId = typeId;
		c.cardNo = cardNo;
		c.holder = holder;
		c.mobile = mobile;
		c.score = score;
		scoreCards.add(c);
		return c;
	}

	/** A card by its type and number. */
	private ScoreCard scoreCard(String typeId, String cardNo) {
		for (ScoreCard c : scoreCards) if (c.typeId.equals(typeId) && c.cardNo.equals(cardNo)) return c;
		return null;
	}

	/** A card by its id, or by its number (the search list knows cards by number only). */
	private ScoreCard scoreCard(String id) {
		for (ScoreCard c : scoreCards) if (c.id.equals(id)) return c;
		for (ScoreCard c : scoreCards) if (c.cardNo.equals(id)) return c;
		return null;
	}

	private Object createScoreCard(Backend.Request r) {
		Store.User u = store.byToken(r.get("user_id"));
		if (u == null) return REFUSED;
		String type = r.get("ScoreType");
		if (!scoreCardTypes.containsKey(type)) return Backend.json("2", "积分卡类别不存在");
		String no;
		do {
			no = "8" + type + String.format("%08d", random.nextInt(100000000));
		} while (scoreCard(type, no) != null);
		ScoreCard c = addScoreCard(type, no, u.nickName, u.phone, 0);
		c.ownerId = u.id;
		return Backend.json("200", "积分卡创建成功，卡号：" + no);
	}

	private Object findScoreCards(Backend.Request r) {
		String type = r.get("ScoreType");
		String no = r.get("ScoreCardNumber").trim();
		if (!scoreCardTypes.containsKey(type)) return Backend.json("2", "积分卡类别不存在");
		if (no.isEmpty()) return Backend.json("3", "请输入积分卡卡号");
		List<Map<String, String>> list = new ArrayList<>();
		for (ScoreCard c : scoreCards) {
			if (!c.typeId.equals(type) || !c.cardNo.contains(no)) continue;
			Map<String, String> m = new LinkedHashMap<>();
			m.put("card_no", c.cardNo);
			m.put("mobile", c.mobile);
			m.put("username", c.holder);
			list.add(m);
		}
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("card_list", list);
		return Backend.json("200", "成功", "Data", data);
	}

	/** The card to bind: known, its phone as given, not bound to another account; else a refusal. */
	private Object bindable(Store.User u, ScoreCard c, String phone) {
		if (c == null) return Backend.json("2", "积分卡不存在");
		if (!c.mobile.equals(phone)) return Backend.json("3", "手机号与积分卡预留手机号不符");
		if (c.ownerId != 0 && c.ownerId != u.id) return Backend.json("4", "该积分卡已被绑定");
		return null;
	}

	private Object scoreCardCode(Backend.Request r) {
		Store.User u = store.byToken(r.get("user_id"));
		if (u == null) return REFUSED;
		Object refused = bindable(u, scoreCard(r.get("ScoreType"), r.get("userCard")), r.get("mebTel"));
		if (refused != null) return refused;
		store.sendCode(r.get("mebTel"));
		return Backend.json("200", "验证码已发送");
	}

	private Object bindScoreCard(Backend.Request r) {
		Store.User u = store.byToken(r.get("user_id"));
		if (u == null) return REFUSED;
		ScoreCard c = scoreCard(r.get("ScoreType"), r.get("user_Card"));
		Object refused = bindable(u, c, r.get("user_Tel"));
		if (refused != null) return refused;
		if (!store.useCode(r.get("user_Tel"), r.get("user_Code"))) return Backend.json("5", "验证码错误");
		c.ownerId = u.id;
		return Backend.json("200", "绑定成功");
	}

	private Object myScoreCards(Backend.Request r) {
		Store.User u = store.byToken(r.get("user_id"));
		if (u == null) return REFUSED;
		List<Map<String, String>> list = new ArrayList<>();
		for (ScoreCard c : scoreCards) {
			if (c.ownerId != u.id) continue;
			Map<String, String> m = new LinkedHashMap<>();
			m.put("card_no", c.cardNo);
			m.put("card_id", c.id);
			m.put("card_type", scoreCardTypes.get(c.typeId));
			list.add(m);
		}
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("card_list", list);
		return Backend.json("200", "成功", "Data", data);
	}

	private Object scoreCardScore(Backend.Request r) {
		ScoreCard c = scoreCard(r.get("card_id"));
		if (c == null) return Backend.json("2", "积分卡不存在");
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("Score", String.valueOf(c.score));
		return Backend.json("200", "成功", "Data", data);
	}

	/** Moves points from the user's bound card to the account's points. */
	private Object exchangeScore(Backend.Request r) {
		Store.User u = store.byToken(r.get("user_id"));
		if (u == null) return REFUSED;
		ScoreCard c = scoreCard(r.get("card_id"));
		if (c == null) return Backend.json("2", "积分卡不存在");
		if (c.ownerId != u.id) return Backend.json("3", "该积分卡未绑定到您的账户");
		int n;
		try {
			n = Integer.parseInt(r.get("Score").trim());
		} catch (NumberFormatException e) {
			n = 0;
		}
		if (n <= 0) return Backend.json("4", "请输入兑换的积分");
		if (n > c.score) return Backend.json("5", "卡内积分不足");
		c.score -= n;
		if (SocialRoutes.current != null) SocialRoutes.current.addScore(u, n, "积分卡兑换（卡号" + c.cardNo + "）");
		else u.score += n;
		return Backend.json("200", "兑换成功，" + n + "积分已转入您的账户");
	}

	// ---- coupons ----

	/** The user's coupons, newest first; ShopId (when given) keeps those usable at that shop. */
	private Object myCoupons(Backend.Request r) {
		Store.User u = store.byToken(r.get("Token"));
		if (u == null) return REFUSED;
		String shop = r.get("ShopId");
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		List<Map<String, String>> rows = new ArrayList<>();
		for (int i = u.coupons.size() - 1; i >= 0; i--) {
			Store.UserCoupon uc = u.coupons.get(i);
			Store.Coupon c = store.coupon(uc.couponId);
			if (c == null || !shop.isEmpty() && !shop.equals(c.resMerchantId)) continue;
			Map<String, String> m = new LinkedHashMap<>();
			m.put("ID", uc.id);
			m.put("CouponId", c.id);
			m.put("SentMerName", c.sentMerName);
			m.put("ResMerName", c.resMerName);
			m.put("CouponMoney", money(c.money));
			m.put("CouponLowMoney", money(c.lowMoney));
			m.put("CouponTitle", c.title);
			m.put("CouponDescr", c.descr);
			m.put("CouponStartTime", c.startTime);
			m.put("CouponEndTime", c.endTime);
			m.put("OrderNum", uc.orderNum);
			m.put("CouponStatus", !uc.orderNum.isEmpty() ? "已使用" : c.endTime.compareTo(today) < 0 ? "已过期" : "未使用");
			rows.add(m);
		}
		return Backend.json("200", "成功", "Data", Backend.page(rows, r));
	}

	// ---- helpers ----

	/** A positive amount with at most two decimals, or null. */
	static BigDecimal amount(String s) {
		try {
			BigDecimal m = new BigDecimal(s.trim());
			return m.signum() > 0 && m.stripTrailingZeros().scale() <= 2 ? m : null;
		} catch (Exception e) {
			return null;
		}
	}

	static String money(BigDecimal m) {
		return m.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	private static String tail(String cardNum) {
		return cardNum.substring(cardNum.length() - 4);
	}

	/** An avatar as an absolute URL (a bare file name is under the avatar host). */
	private static String image(String img) {
		return img.isEmpty() || img.startsWith("http") ? img : "http://img.shopapp.example/avatar/" + img;
	}

	/** A small bank icon: a square of one colour. */
	private static byte[] icon(int seed) {
		try {
			BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
			Color c = new Color(0x404040 | (seed & 0xBFBFBF));
			for (int x = 0; x < 32; x++) for (int y = 0; y < 32; y++) img.setRGB(x, y, c.getRGB());
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			return out.toByteArray();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
