/*
 * Part of the backend stand-in: paying orders (Store.orders). OrderInfo.ashx hands out the order
 * with the payer's balance and usable coupons, UpdateOrder.ashx applies the chosen coupon and pays
 * with the balance when asked (pay password checked; a recharge takes neither), GetOrderInfo.ashx tells what is left to pay
 * and wx_pay.ashx makes the WeChat prepay record. A paid order moves the money: a recharge credits
 * the payer, a payment to a merchant credits the payee; the balance part is the payer's bill.
 */
package com.norsalia.gm.server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PayRoutes {

	/** The running instance, for tests. */
	public static PayRoutes current;

	/** WeChat prepay ids by order number. */
	public final Map<String, String> prepayIds = new LinkedHashMap<>();

	private static final String REFUSED = Backend.json("1", "登录已过期，请重新登录");
	private Store store;

	void register(Backend b) {
		current = this;
		store = b.store;
		b.on("OrderInfo.ashx", this::orderInfo);
		b.on("UpdateOrder.ashx", this::updateOrder);
		b.on("GetOrderInfo.ashx", this::getOrderInfo);
		b.on("wx_pay.ashx", this::wxPay);
	}

	private synchronized Object orderInfo(Backend.Request r) {
		Store.User u = store.byToken(r.get("Token"));
		if (u == null) return REFUSED;
		Store.Order o = payable(u, r.get("OrderNum"));
		if (o == null) return Backend.json("2", "订单不存在或已支付");
		List<Map<String, String>> coupons = new ArrayList<>();
		for (Store.UserCoupon uc : u.coupons) {
			Store.Coupon c = usable(u, uc.id, o);
			if (c == null) continue;
			Map<String, String> m = new LinkedHashMap<>();
			m.put("ID", uc.id);
			m.put("CouponId", c.id);
			m.put("CouponTitle", c.title);
			m.put("CouponMoney", WalletRoutes.money(c.money));
			m.put("CouponLowMoney", WalletRoutes.money(c.lowMoney));
			m.put("CouponEndTime", c.endTime);
			m.put("ResMerName", c.resMerName);
			coupons.add(m);
		}
		Store.Coupon chosen = o.userCouponId.isEmpty() ? null : store.coupon(couponOf(u, o.userCouponId).couponId);
		return Backend.json("200", "成功",
				"OrderTitle", o.title,
				"OrderMoney", WalletRoutes.money(o.money),
				"OrderType", o.type,
				"UserMoney", WalletRoutes.money(u.money),
				"CsUserCouponId", o.userCouponId,
				"CsCouponTitle", chosen == null ? "" : chosen.title,
				"CsCouponMoney", chosen == null ? "" : WalletRoutes.money(o.couponMoney),
				"PayTimes", "0",
				"merchant_url", "",
				"merchant_err_url", "",
				"CouponList", coupons);
	}

	private synchronized Object updateOrder(Backend.Request r) {
		Store.User u = store.byToken(r.get("Token"));
		if (u == null) return REFUSED;
		Store.Order o = payable(u, r.get("OrderNum"));
		if (o == null) return Backend.json("2", "订单不存在或已支付");
		String couponId = r.get("CouponId");
		Store.Coupon c = couponId.isEmpty() ? null : usable(u, couponId, o);
		if (!couponId.isEmpty() && c == null) return Backend.json("3", "优惠券不可用");
		BigDecimal due = c == null ? o.money : o.money.subtract(c.money).max(BigDecimal.ZERO);
		if ("1".equals(r.get("UseLeftMoney"))) {
			if ("2".equals(o.type)) return Backend.json("7", "充值不能用余额支付");
			if (u.payPwdHash.isEmpty()) return Backend.json("4", "请先设置支付密码");
			if (!u.payPwdHash.equals(Store.hash(r.get("PayPwd")))) return Backend.json("5", "支付密码错误");
			if (u.money.compareTo(due) < 0) return Backend.json("6", "余额不足");
		}
		o.userCouponId = c == null ? "" : couponId;
		o.couponMoney = c == null ? BigDecimal.ZERO : o.money.subtract(due);
		if (!"1".equals(r.get("UseLeftMoney"))) return Backend.json("200", "订单已更新");
		WalletRoutes w = WalletRoutes.current;
		w.move(u, due.negate(), "消费", o.title, o.orderNum);
		settle(o, "余额支付");
		return Backend.json("200", "支付成功");
	}

	private synchronized Object getOrderInfo(Backend.Request r) {
		Store.User u = store.byToken(r.get("Token"));
		if (u == null) return REFUSED;
		Store.Order o = payable(u, r.get("OrderNum"));
		if (o == null) return Backend.json("2", "订单不存在或已支付");
		return Backend.json("200", "成功",
				"OrderMoney", WalletRoutes.money(o.money.subtract(o.couponMoney)),
				"AlipayPrivateKey", Base64.getEncoder().encodeToString(StartRoutes.current.alipayKeys.getPrivate().getEncoded()));
	}

	private synchronized Object wxPay(Backend.Request r) {
		Store.Order o = store.order(r.get("OrderNum"));
		if (o == null || o.paid) return Backend.GSON.toJson(Map.of("retcode", "-1", "retmsg", "订单不存在或已支付"));
		String prepay = "wx" + UUID.randomUUID().toString().replace("-", "");
		prepayIds.put(o.orderNum, prepay);
		Map<String, String> m = new LinkedHashMap<>();
		m.put("appid", StartRoutes.current.wechatAppId);
		m.put("mch_id", "1900000001");
		m.put("prepay_id", prepay);
		m.put("nonce_str", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
		return Backend.GSON.toJson(m);
	}

	/** Marks the order paid and moves its money to whom it is for. */
	private void settle(Store.Order o, String payType) {
		o.paid = true;
		o.payTime = Store.now();
		o.payType = payType;
		Store.User payer = store.byId(String.valueOf(o.userId));
		if (!o.userCouponId.isEmpty()) {
			Store.UserCoupon uc = couponOf(payer, o.userCouponId);
			uc.orderNum = o.orderNum;
			uc.useTime = o.payTime;
		}
		WalletRoutes w = WalletRoutes.current;
		if ("2".equals(o.type)) w.move(payer, o.money, "充值", o.title, o.orderNum);
		Store.User payee = o.payeeUserId == 0 ? null : store.byId(String.valueOf(o.payeeUserId));
		if (payee != null) w.move(payee, o.money.subtract(o.couponMoney), "收款", o.title, o.orderNum);
	}

	private Store.Order payable(Store.User u, String orderNum) {
		Store.Order o = store.order(orderNum);
		return o == null || o.userId != u.id || o.paid ? null : o;
	}

	private static Store.UserCoupon couponOf(Store.User u, String userCouponId) {
		for (Store.UserCoupon uc : u.coupons) if (uc.id.equals(userCouponId)) return uc;
		return null;
	}

	/** The user's coupon if it can pay part of this order: not a recharge, unused, in date, order big enough, the order's merchant. */
	private Store.Coupon usable(Store.User u, String userCouponId, Store.Order o) {
		Store.UserCoupon uc = couponOf(u, userCouponId);
		Store.Coupon c = uc == null || !uc.orderNum.isEmpty() ? null : store.coupon(uc.couponId);
		if (c == null || "2".equals(o.type) || c.expired() || o.money.compareTo(c.lowMoney) < 0) return null;
		return o.merchantId.isEmpty() || c.resMerchantId.isEmpty() || o.merchantId.equals(c.resMerchantId) ? c : null;
	}
}
