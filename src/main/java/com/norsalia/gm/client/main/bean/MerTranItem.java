/*
 * Holds one transaction record as 14 public strings. These are the user's phone, shop and ResName,
 * order number, add and pay times, order type, bank type, BeiZhu, and the money fields OrderMoney,
 * CouponMoney, YouHuiMoney, LeftMoney and RelMoney. Each starts as an empty string, and its getter
 * and setter store values unchanged. The class is Serializable without a declared
 * serialVersionUID.
 */
package com.norsalia.gm.client.main.bean;

import java.io.Serializable;

public class MerTranItem implements Serializable {
	public String getUserPhone() {
		return UserPhone;
	}
	public void setUserPhone(String userPhone) {
		UserPhone = userPhone;
	}
	public String getShopName() {
		return ShopName;
	}
	public void setShopName(String shopName) {
		ShopName = shopName;
	}
	public String getOrderNum() {
		return OrderNum;
	}
	public void setOrderNum(String orderNum) {
		OrderNum = orderNum;
	}
	public String getResName() {
		return ResName;
	}
	public void setResName(String resName) {
		ResName = resName;
	}
	public String getAddTime() {
		return AddTime;
	}
	public void setAddTime(String addTime) {
		AddTime = addTime;
	}
	public String getPayTime() {
		return PayTime;
	}
	public void setPayTime(String payTime) {
		PayTime = payTime;
	}
	public String getOrderMoney() {
		return OrderMoney;
	}
	public void setOrderMoney(String orderMoney) {
		OrderMoney = orderMoney;
	}
	public String getBeiZhu() {
		return BeiZhu;
	}
	public void setBeiZhu(String beiZhu) {
		BeiZhu = beiZhu;
	}
	public String UserPhone="";
	public String ShopName="";
	public String OrderNum="";
	public String ResName="";
	public String AddTime="";
	public String PayTime="";
	/**
	 * Amounts are stored as text, and no sum or difference among the money fields is computed or
	 * enforced here. For example, OrderMoney "100" with CouponMoney "20" leaves LeftMoney at
	 * whatever was set.
	 */
	public String OrderMoney="";
	public String CouponMoney="";

	public String getCouponMoney() {
		return CouponMoney;
	}
	public void setCouponMoney(String couponMoney) {
		CouponMoney = couponMoney;
	}
	public String getYouHuiMoney() {
		return YouHuiMoney;
	}
	public void setYouHuiMoney(String youHuiMoney) {
		YouHuiMoney = youHuiMoney;
	}
	public String getLeftMoney() {
		return LeftMoney;
	}
	public void setLeftMoney(String leftMoney) {
		LeftMoney = leftMoney;
	}

	public String YouHuiMoney="";
	public String LeftMoney="";
	
	/**
	 * BeiZhu, OrderType and BankType are free text with no allowed set checked.
	 */
	public String BeiZhu="";
	public String OrderType="";
	public String getOrderType() {
		return OrderType;
	}
	public void setOrderType(String orderType) {
		OrderType = orderType;
	}
	public String BankType="";
	public String getBankType() {
		return BankType;
	}
	public void setBankType(String bankType) {
		BankType = bankType;
	}
	/**
	 * RelMoney is set only through its own setter or field; no other amount updates it.
	 */
	public String RelMoney="";

	public String getRelMoney() {
		return RelMoney;
	}
	public void setRelMoney(String relMoney) {
		RelMoney = relMoney;
	}
}
