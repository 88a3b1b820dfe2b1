/*
 * Part of the backend stand-in: the endpoints of the app's merchant area. Merchant applications and
 * the account's IsMerchant state, a merchant's main shop and branch shops, payees (accounts that
 * collect money for a shop), collection codes, orders made for a merchant (MakeOrder.ashx, the call
 * a customer's scan makes) and, once paid, the merchant's transactions; the merchant's coupons, how
 * they are handed out (GetCoupon.ashx) and their use records. Orders and coupons live in Store,
 * shared with the wallet and pay areas.
 */
package com.norsalia.gm.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MerchantRoutes {

	/** The running instance, for the back office's own calls (approving an application, issuing coupons). */
	public static MerchantRoutes current;

	public static class Application {
		public int userId;
		public String merchantName, merchantAddress, bossName, merchantPhone, time;
	}

	/** A shop; the main shop's id is the merchant's id (ZhuDianId), a branch keeps it in mainId. */
	public static class Shop {
		public String id, mainId = "", name, address, contactMan, phone;
		public int ownerUserId;

		boolean isMain() {
			return mainId.isEmpty();
		}

		String merchantId() {
			return isMain() ? id : mainId;
		}
	}

	/** A payee: an account that collects money for one shop. */
	public static class ResMan {
		public String id, shopId, name, phone, account;
		public int userId;
	}

	/** What a merchant order was made for, kept when MakeOrder makes it. */
	static class OrderFor {
		String shopId, shopName, resManId, resManName;
	}

	public final List<Application> applications = new ArrayList<>();
	public final List<Shop> shops = new ArrayList<>();
	public final List<ResMan> resMen = new ArrayList<>();
	final Map<String, OrderFor> orderFor = new LinkedHashMap<>();
	private Store store;

	void register(Backend b) {
		current = this;
		store = b.store;
		b.onLocked(this, "MerchantRequest.ashx", this::merchantRequest);
		b.onLocked(this, "ResManInfo.ashx", this::resManInfo);
		b.onLocked(this, "MerShopList.ashx", this::shopList);
		b.onLocked(this, "AddMerShop.ashx", this::addShop);
		b.onLocked(this, "ChangeMerShop.ashx", this::changeShop);
		b.onLocked(this, "DelMerShop.ashx", this::delShop);
		b.onLocked(this, "MerResManList.ashx", this::resManList);
		b.onLocked(this, "AddMerResMan.ashx", this::addResMan);
		b.onLocked(this, "ChangeMerResMan.ashx", this::changeResMan);
		b.onLocked(this, "DelMerResMan.ashx", this::delResMan);
		b.onLocked(this, "GetMerResMoneyCodeInfo.ashx", this::moneyCode);
		b.onLocked(this, "MakeOrder.ashx", this::makeOrder);
		b.onLocked(this, "GetMerListAndResManListAndMonthList.ashx", this::filters);
		b.onLocked(this, "MerTranDetail.ashx", this::tranDetail);
		b.onLocked(this, "MerCoupon.ashx", this::coupons);
		b.onLocked(this, "MerCouponDetail.ashx", this::couponDetail);
		b.onLocked(this, "GetCoupon.ashx", this::getCoupon);
	}

	// ---- the back office ----

	/** Records an application; the account waits ("1") until the back office approves it. */
	public synchronized Application apply(Store.User u, String name, String address, String boss, String phone) {
		Application a = new Application();
		a.userId = u.id;
		a.merchantName = name;
		a.merchantAddress = address;
		a.bossName = boss;
		a.merchantPhone = phone;
		a.time = Store.now();
		applications.add(a);
		u.isMerchant = "1";
		return a;
	}

	/** Approves the user's application: the main shop and the owner as its first payee; IsMerchant "2". */
	public synchronized Shop approve(Store.User u) {
		Application a = null;
		for (Application x : applications) if (x.userId == u.id) a = x;
		if (a == null || !"1".equals(u.isMerchant)) throw new IllegalStateException("no application waiting");
		Shop s = newShop("", a.merchantName, a.merchantAddress, a.bossName, a.merchantPhone, u.id);
		ResMan rm = new ResMan();
		rm.id = store.newId();
		rm.shopId = s.id;
		rm.userId = u.id;
		rm.account = u.phone;
		rm.name = a.bossName;
		rm.phone = a.merchantPhone;
		resMen.add(rm);
		u.isMerchant = "2";
		return s;
	}

	/** Issues a coupon sent by one merchant and taken at another (or the same), valid from today for days. */
	public synchronized Store.Coupon issueCoupon(String sentMerchantId, String resMerchantId, String title,
			String money, String lowMoney, int days, int sentPercent) {
		Store.Coupon c = new Store.Coupon();
		c.id = store.newId();
		c.title = title;
		c.descr = title;
		c.money = new BigDecimal(money);
		c.lowMoney = new BigDecimal(lowMoney);
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		c.startTime = day.format(cal.getTime());
		cal.add(Calendar.DAY_OF_MONTH, days);
		c.endTime = day.format(cal.getTime());
		c.sentMerchantId = sentMerchantId;
		c.sentMerName = shop(sentMerchantId).name;
		c.resMerchantId = resMerchantId;
		c.resMerName = shop(resMerchantId).name;
		c.sentPercent = sentPercent;
		c.resPercent = 100 - sentPercent;
		store.coupons.add(c);
		return c;
	}

	// ---- applying, the console ----

	private Object merchantRequest(Backend.Request r) {
		Store.User u = store.byToken(r.get("Token"));
		if (u == null) return Backend.json("1", "登录已失效，请重新登录");
		if (r.get("MerchantName").isEmpty() || r.get("MerchantAddress").isEmpty() || r.get("BossName").isEmpty()
				|| r.get("MerchantPhone").isEmpty()) return Backend.json("2", "请填写完整的申请信息");
		if ("1".equals(u.isMerchant)) return Backend.json("3", "您的申请正在审核中，请耐心等待");
		if ("2".equals(u.isMerchant)) return Backend.json("3", "您已经是商家了");
		apply(u, r.get("MerchantName"), r.get("MerchantAddress"), r.get("BossName"), r.get("MerchantPhone"));
		return Backend.json("200", "申请已提交");
	}

	private Object resManInfo(Backend.Request r) {
		Store.User u = store.byToken(r.get("Token"));
		if (u == null) return Backend.json("1", "登录已失效，请重新登录");
		ResMan rm = resManOf(u);
		if (rm == null) return Backend.json("2", "您还不是商家收款人");
		return Backend.json("200", "成功", "UserId", String.valueOf(u.id), "ZhuDianId", shop(rm.shopId).merchantId(),
				"ShopId", rm.shopId, "Phone", rm.phone, "Name", rm.name);
	}

	// ---- shops ----

	private Object shopList(Backend.Request r) {
		Shop main = ownedMain(r);
		if (main == null) return refusal(r);
		List<Map<String, Object>> data = new ArrayList<>();
		for (Shop s : shopsOf(main.id)) {
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("ShopId", s.id);
			m.put("ShopName", s.name);
			m.put("ShopPhone", s.phone);
			m.put("ShopAddress", s.address);
			m.put("ShopContactMan", s.contactMan);
			m.put("ZhuDianId", s.isMain() ? "0" : s.mainId);
			data.add(m);
		}
		return Backend.json("200", "成功", "Data", "1".equals(r.get("ShowAll")) ? data : Backend.page(data, r));
	}

	private Object addShop(Backend.Request r) {
		Shop main = ownedMain(r);
		if (main == null) return refusal(r);
		if (anyEmpty(r, "ShopName", "ShopAddress", "ContactMan", "ContactPhone")) return Backend.json("2", "请填写完整的分店信息");
		Shop s = newShop(main.id, r.get("ShopName"), r.get("ShopAddress"), r.get("ContactMan"), r.get("ContactPhone"), main.ownerUserId);
		return Backend.json("200", "添加成功", "ShopId", s.id);
	}

	private Object changeShop(Backend.Request r) {
		Shop main = ownedMain(r);
		if (main == null) return refusal(r);
		Shop s = shopOf(main, r.get("ShopId"));
		if (s == null) return Backend.json("2", "店铺不存在");
		if (anyEmpty(r, "ShopName", "ShopAddress", "ContactMan", "ContactPhone")) return Backend.json("2", "请填写完整的分店信息");
		s.name = r.get("ShopName");
		s.address = r.get("ShopAddress");
		s.contactMan = r.get("ContactMan");
		s.phone = r.get("ContactPhone");
		return Backend.json("200", "修改成功");
	}

	private Object delShop(Backend.Request r) {
		Shop main = ownedMain(r);
		if (main == null) return refusal(r);
		Shop s = shopOf(main, r.get("ShopId"));
		if (s == null) return Backend.json("2", "店铺不存在");
		if (s.isMain()) return Backend.json("3", "主店不能删除");
		shops.remove(s);
		resMen.removeIf(rm -> rm.shopId.equals(s.id));
		return Backend.json("200", "删除成功");
	}

	// ---- payees ----

	private Object resManList(Backend.Request r) {
		Shop main = ownedMain(r);
		if (main == null) return refusal(r);
		List<Map<String, Object>> data = new ArrayList<>();
		for (ResMan rm : resMenOf(main.id)) {
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("ResManId", rm.id);
			m.put("ShopName", shop(rm.shopId).name);
			m.put("ShopId", rm.shopId);
			m.put("ResManName", rm.name);
			m.put("ResManPhone", rm.phone);
			m.put("ResManUserId", String.valueOf(rm.userId));
			m.put("ResManAccount", rm.account);
			data.add(m);
		}
		return Backend.json("200", "成功", "Data", Backend.page(data, r));
	}

	private Object addResMan(Backend.Request r) {
		Shop main = ownedMain(r);
		if (main == null) return refusal(r);
		if (anyEmpty(r, "UserAccount", "ShopId", "ResManPhone", "ResManName")) return Backend.json("2", "请填写完整的收款人信息");
		Store.User who = store.byPhone(r.get("UserAccount"));
		if (who == null) return Backend.json("2", "该账号不存在");
		Shop s = shopOf(main, r.get("ShopId"));
		if (s == null) return Backend.json("2", "店铺不存在");
		if (resManOf(who) != null) return Backend.json("3", "该账号已是收款人");
		ResMan rm = new ResMan();
		rm.id = store.newId();
		rm.shopId = s.id;
		rm.userId = who.id;
		rm.account = who.phone;
		rm.name = r.get("ResManName");
		rm.phone = r.get("ResManPhone");
		resMen.add(rm);
		return Backend.json("200", "添加成功");
	}

	private Object changeResMan(Backend.Request r) {
		Shop main = ownedMain(r);
		if (main == null) return refusal(r);
		ResMan rm = resManOf(main, r.get("ResManId"));
		if (rm == null) return Backend.json("2", "收款人不存在");
		Shop s = shopOf(main, r.get("ShopId"));
		if (s == null) return Backend.json("2", "店铺不存在");
		if (anyEmpty(r, "ResManPhone", "ResManName")) return Backend.json("2", "请填写完整的收款人信息");
		rm.shopId = s.id;
		rm.name = r.get("ResManName");
		rm.phone = r.get("ResManPhone");
		return Backend.json("200", "修改成功");
	}

	private Object delResMan(Backend.Request r) {
		Shop main = ownedMain(r);
		if (main == null) return refusal(r);
		ResMan rm = resManOf(main, r.get("ResManId"));
		if (rm == null) return Backend.json("2", "收款人不存在");
		if (rm.userId == main.ownerUserId) return Backend.json("3", "不能删除自己");
		resMen.remove(rm);
		return Backend.json("200", "删除成功");
	}

	// ---- collecting money ----

	private Object moneyCode(Backend.Request r) throws Exception {
		Store.User u = store.byToken(r.get("Token"));
		if (u == null) return Backend.json("1", "登录已失效，请重新登录");
		ResMan rm = resManOf(u);
		if (rm == null) return Backend.json("2", "您还不是商家收款人");
		String money = r.get("Money");
		if (!money.isEmpty() && amount(money) == null) return Backend.json("2", "请输入正确的金额");
		Map<String, Object> code = new LinkedHashMap<>();
		code.put("Act", "PayMoneyToMerchant");
		code.put("MerchantId", shop(rm.shopId).merchantId());
		code.put("ResManUserId", String.valueOf(u.id));
		code.put("Money", money);
		return Backend.json("200", "成功", "PayCodeStr", URLEncoder.encode(Backend.GSON.toJson(code), "UTF-8"));
	}

	private Object makeOrder(Backend.Request r) {
		Store.User u = store.byToken(r.get("Token"));
		if (u == null) return Backend.json("1", "登录已失效，请重新登录");
		Shop main = shop(r.get("MerchantId"));
		if (main == null || !main.isMain()) return Backend.json("2", "商家不存在");
		ResMan rm = null;
		for (ResMan x : resMenOf(main.id)) if (String.valueOf(x.userId).equals(r.get("ResManUserId"))) rm = x;
		if (rm == null) return Backend.json("2", "收款人不存在");
		BigDecimal money = amount(r.get("Money"));
		if (money == null) return Backend.json("2", "请输入正确的金额");
		Shop s = shop(rm.shopId);
		Store.Order o = store.newOrder(u, money, "向" + s.name + "付款", "3");
		o.merchantId = main.id;
		o.payeeUserId = rm.userId;
		OrderFor f = new OrderFor();
		f.shopId = s.id;
		f.shopName = s.name;
		f.resManId = rm.id;
		f.resManName = rm.name;
		orderFor.put(o.orderNum, f);
		return Backend.json("200", "下单成功", "OrderNum", o.orderNum, "AlipayPrivateKey", "", "CreateTime", o.createTime);
	}

	// ---- transactions ----

	private Object filters(Backend.Request r) {
		Store.User u = store.byToken(r.get("Token"));
		if (u == null) return Backend.json("1", "登录已失效，请重新登录");
		ResMan me = resManOf(u);
		if (me == null) return Backend.json("2", "您还不是商家收款人");
		String merchantId = shop(me.shopId).merchantId();
		boolean owner = shop(merchantId).ownerUserId == u.id;
		List<Map<String, Object>> data = new ArrayList<>();
		for (Shop s : shopsOf(merchantId)) {
			List<Map<String, Object>> men = new ArrayList<>();
			for (ResMan rm : resMenOf(merchantId)) {
				if (!rm.shopId.equals(s.id) || !owner && rm != me) continue;
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("ResManId", rm.id);
				m.put("ResManName", rm.name);
				men.add(m);
			}
			if (!owner && men.isEmpty()) continue;
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("ShopId", s.id);
			m.put("ShopName", s.name);
			m.put("ShopResMan", men);
			data.add(m);
		}
		// This month first, then last month, and back to the oldest month with a transaction.
		List<String> months = new ArrayList<>();
		Calendar cal = Calendar.getInstance();
		String oldest = null;
		for (Store.Order o : paidOrders(merchantId)) if (oldest == null || o.payTime.compareTo(oldest) < 0) oldest = o.payTime;
		SimpleDateFormat ym = new SimpleDateFormat("yyyy-MM");
		do {
			months.add(String.valueOf(cal.get(Calendar.MONTH) + 1));
			cal.add(Calendar.MONTH, -1);
		} while (months.size() < 12 && (months.size() < 2 || oldest != null && ym.format(cal.getTime()).compareTo(oldest.substring(0, 7)) >= 0));
		return Backend.json("200", "成功", "Data", data, "MonthList", months);
	}

	private Object tranDetail(Backend.Request r) {
		Store.User u = store.byToken(r.get("Token"));
		if (u == null) return Backend.json("1", "登录已失效，请重新登录");
		ResMan me = resManOf(u);
		if (me == null) return Backend.json("2", "您还不是商家收款人");
		String merchantId = shop(me.shopId).merchantId();
		boolean owner = shop(merchantId).ownerUserId == u.id;
		String month = null;
		if (!given(r, "Month").isEmpty() && !"0".equals(r.get("Month"))) {
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.MONTH, 1 - Integer.parseInt(r.get("Month")));
			month = new SimpleDateFormat("yyyy-MM").format(cal.getTime());
		}
		String sTime = given(r, "sTime"), eTime = given(r, "eTime"), kwords = r.get("kwords");
		List<Map<String, Object>> data = new ArrayList<>();
		BigDecimal tran = BigDecimal.ZERO, coupon = BigDecimal.ZERO;
		for (Store.Order o : paidOrders(merchantId)) {
			OrderFor f = orderFor.get(o.orderNum);
			Store.User payer = store.byId(String.valueOf(o.userId));
			if (!owner && o.payeeUserId != u.id) continue;
			if (!given(r, "ShopId").isEmpty() && !f.shopId.equals(r.get("ShopId"))) continue;
			if (!given(r, "ResManId").isEmpty() && !f.resManId.equals(r.get("ResManId"))) continue;
			if (month != null && !o.payTime.startsWith(month)) continue;
			if (!sTime.isEmpty() && o.payTime.substring(0, 10).compareTo(sTime) < 0) continue;
			if (!eTime.isEmpty() && o.payTime.substring(0, 10).compareTo(eTime) > 0) continue;
			if (!kwords.isEmpty() && !o.orderNum.contains(kwords) && !payer.phone.contains(kwords)) continue;
			BigDecimal rel = o.money.subtract(o.couponMoney);
			tran = tran.add(rel);
			coupon = coupon.add(o.couponMoney);
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("UserPhone", payer.phone);
			m.put("ShopName", f.shopName);
			m.put("OrderNum", o.orderNum);
			m.put("ResName", f.resManName);
			m.put("AddTime", o.createTime);
			m.put("PayTime", o.payTime);
			m.put("OrderMoney", money(o.money));
			m.put("CouponMoney", money(o.couponMoney));
			m.put("YouHuiMoney", money(BigDecimal.ZERO));
			m.put("RelMoney", money(rel));
			m.put("BeiZhu", o.title);
			m.put("OrderType", o.type);
			m.put("BankType", o.payType);
			data.add(m);
		}
		return Backend.json("200", "成功", "TranMoney", money(tran), "CouponMoney", money(coupon), "Data", Backend.page(data, r));
	}

	// ---- coupons ----

	private Object coupons(Backend.Request r) {
		Store.User u = store.byToken(r.get("Token"));
		if (u == null) return Backend.json("1", "登录已失效，请重新登录");
		ResMan me = resManOf(u);
		if (me == null) return Backend.json("2", "您还不是商家收款人");
		String merchantId = shop(me.shopId).merchantId();
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
		List<Map<String, Object>> data = new ArrayList<>();
		for (Store.Coupon c : store.coupons) {
			if (!c.sentMerchantId.equals(merchantId) && !c.resMerchantId.equals(merchantId)) continue;
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("CouponId", c.id);
			m.put("SentMerName", c.sentMerName);
			m.put("ResMerName", c.resMerName);
			m.put("Title", c.title);
			m.put("Stime", c.startTime);
			m.put("Etime", c.endTime);
			m.put("Money", money(c.money));
			m.put("LowMoney", money(c.lowMoney));
			m.put("Descr", c.descr);
			m.put("SentMerId", c.sentMerchantId);
			m.put("ResMerId", c.resMerchantId);
			m.put("Status", c.expired() ? "已过期" : c.startTime.compareTo(today) > 0 ? "未开始" : "进行中");
			m.put("SentMerchantPersent", String.valueOf(c.sentPercent));
			m.put("ResMerchantPersent", String.valueOf(c.resPercent));
			data.add(0, m);
		}
		return Backend.json("200", "成功", "Data", Backend.page(data, r));
	}

	private Object couponDetail(Backend.Request r) {
		Store.User u = store.byToken(r.get("Token"));
		if (u == null) return Backend.json("1", "登录已失效，请重新登录");
		ResMan me = resManOf(u);
		if (me == null) return Backend.json("2", "您还不是商家收款人");
		String merchantId = shop(me.shopId).merchantId();
		Store.Coupon c = store.coupon(r.get("CouponId"));
		if (c == null || !c.sentMerchantId.equals(merchantId) && !c.resMerchantId.equals(merchantId))
			return Backend.json("2", "优惠券不存在");
		List<Map<String, Object>> data = new ArrayList<>();
		for (Store.User holder : store.users) {
			for (Store.UserCoupon uc : holder.coupons) {
				if (!uc.couponId.equals(c.id) || uc.orderNum.isEmpty()) continue;
				Store.User sender = store.byId(uc.sentUserId);
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("VipNickName", holder.nickName);
				m.put("SentUserName", sender == null ? "" : sender.nickName);
				m.put("OrderNum", uc.orderNum);
				m.put("UseTime", uc.useTime);
				data.add(m);
			}
		}
		data.sort(Comparator.comparing((Map<String, Object> m) -> (String) m.get("UseTime")).reversed());
		BigDecimal sum = c.money.multiply(BigDecimal.valueOf(data.size()));
		return Backend.json("200", "成功", "UsedNum", String.valueOf(data.size()), "CouponSumMoney", money(sum),
				"FenTanMoney", money(sum.multiply(BigDecimal.valueOf(c.sentPercent)).divide(BigDecimal.valueOf(100))),
				"ChenDanMoney", money(sum.multiply(BigDecimal.valueOf(c.resPercent)).divide(BigDecimal.valueOf(100))),
				"Data", Backend.page(data, r));
	}

	/** A customer scans a merchant's coupon code ({"Act":"GetCoupon","CouponId","SentUserId"}): one copy each. */
	private Object getCoupon(Backend.Request r) {
		Store.User u = store.byToken(r.get("Token"));
		if (u == null) return Backend.json("1", "登录已失效，请重新登录");
		Store.Coupon c = store.coupon(r.get("CouponId"));
		if (c == null) return Backend.json("2", "优惠券不存在");
		if (c.expired()) return Backend.json("2", "优惠券已过期");
		Store.User sender = store.byId(r.get("SentUserId"));
		ResMan rm = sender == null ? null : resManOf(sender);
		String senderMerchant = rm == null ? "" : shop(rm.shopId).merchantId();
		if (!senderMerchant.equals(c.sentMerchantId) && !senderMerchant.equals(c.resMerchantId))
			return Backend.json("2", "发券人无效");
		for (Store.UserCoupon uc : u.coupons) if (uc.couponId.equals(c.id)) return Backend.json("3", "您已领取过该优惠券");
		Store.UserCoupon uc = new Store.UserCoupon();
		uc.id = store.newId();
		uc.couponId = c.id;
		uc.sentUserId = String.valueOf(sender.id);
		uc.getTime = Store.now();
		u.coupons.add(uc);
		return Backend.json("200", "领取成功");
	}

	// ---- helpers ----

	private Shop newShop(String mainId, String name, String address, String contactMan, String phone, int owner) {
		Shop s = new Shop();
		s.id = store.newId();
		s.mainId = mainId;
		s.name = name;
		s.address = address;
		s.contactMan = contactMan;
		s.phone = phone;
		s.ownerUserId = owner;
		shops.add(s);
		return s;
	}

	Shop shop(String id) {
		for (Shop s : shops) if (s.id.equals(id)) return s;
		return null;
	}

	/** The main shop first, then the branches. */
	private List<Shop> shopsOf(String merchantId) {
		List<Shop> l = new ArrayList<>();
		for (Shop s : shops) if (s.merchantId().equals(merchantId)) l.add(s);
		l.sort(Comparator.comparing(s -> !s.isMain()));
		return l;
	}

	private Shop shopOf(Shop main, String id) {
		Shop s = shop(id);
		return s != null && s.merchantId().equals(main.id) ? s : null;
	}

	private List<ResMan> resMenOf(String merchantId) {
		List<ResMan> l = new ArrayList<>();
		for (ResMan rm : resMen) if (shop(rm.shopId).merchantId().equals(merchantId)) l.add(rm);
		return l;
	}

	private ResMan resManOf(Shop main, String id) {
		for (ResMan rm : resMenOf(main.id)) if (rm.id.equals(id)) return rm;
		return null;
	}

	ResMan resManOf(Store.User u) {
		for (ResMan rm : resMen) if (rm.userId == u.id) return rm;
		return null;
	}

	/** The main shop the token's user owns, when the request's ZhuDianId (if it names one) is that shop. */
	private Shop ownedMain(Backend.Request r) {
		Store.User u = store.byToken(r.get("Token"));
		if (u == null) return null;
		for (Shop s : shops) {
			if (s.isMain() && s.ownerUserId == u.id) {
				String z = given(r, "ZhuDianId");
				return z.isEmpty() || z.equals(s.id) ? s : null;
			}
		}
		return null;
	}

	private Object refusal(Backend.Request r) {
		if (store.byToken(r.get("Token")) == null) return Backend.json("1", "登录已失效，请重新登录");
		return Backend.json("2", "您不是该店铺的商家");
	}

	/** The merchant's paid orders, newest payment first. */
	private List<Store.Order> paidOrders(String merchantId) {
		List<Store.Order> l = new ArrayList<>();
		for (Store.Order o : store.orders) if (o.paid && merchantId.equals(o.merchantId) && orderFor.containsKey(o.orderNum)) l.add(o);
		l.sort(Comparator.comparing((Store.Order o) -> o.payTime).reversed());
		return l;
	}

	/** A parameter's value, "" when absent or sent as the text "null" (an unset field of the app's request). */
	private static String given(Backend.Request r, String name) {
		String v = r.get(name);
		return "null".equals(v) ? "" : v;
	}

	private static boolean anyEmpty(Backend.Request r, String... names) {
		for (String n : names) if (given(r, n).trim().isEmpty()) return true;
		return false;
	}

	/** A positive amount of money, or null. */
	private static BigDecimal amount(String s) {
		try {
			BigDecimal m = new BigDecimal(s.trim());
			return m.signum() > 0 && m.scale() <= 2 ? m : null;
		} catch (Exception e) {
			return null;
		}
	}

	private static String money(BigDecimal m) {
		return m.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}
}
