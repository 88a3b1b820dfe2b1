/*
 * Holds one user coupon as twelve public String fields. Each field starts as the empty string, so
 * a fresh object returns "" rather than null from every getter. The class is Serializable, and all
 * its fields are Strings, which serialize by default. Accessors read and write the fields directly
 * with no validation or conversion.
 */
package com.norsalia.gm.client.main.bean;

import java.io.Serializable;

public class UserCouponItem implements Serializable {

	public String ID = "";
	public String CouponId = "";
	public String SentMerName = "";
	public String ResMerName = "";
	/**
	 * CouponMoney and CouponLowMoney are kept as text; nothing here parses or compares them.
	 */
	public String CouponMoney = "";
	public String CouponLowMoney = "";
	public String CouponTitle = "";
	public String CouponDescr = "";
	/**
	 * Start and end times are plain strings with no format or order enforced, so an end earlier
	 * than the start is stored as given.
	 */
	public String CouponStartTime = "";
	public String CouponEndTime = "";
	public String OrderNum = "";
	public String CouponStatus = "";

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getCouponId() {
		return CouponId;
	}

	public void setCouponId(String couponId) {
		CouponId = couponId;
	}

	public String getSentMerName() {
		return SentMerName;
	}

	public void setSentMerName(String sentMerName) {
		SentMerName = sentMerName;
	}

	public String getResMerName() {
		return ResMerName;
	}

	public void setResMerName(String resMerName) {
		ResMerName = resMerName;
	}

	public String getCouponMoney() {
		return CouponMoney;
	}

	public void setCouponMoney(String couponMoney) {
		CouponMoney = couponMoney;
	}

	public String getCouponLowMoney() {
		return CouponLowMoney;
	}

	public void setCouponLowMoney(String couponLowMoney) {
		CouponLowMoney = couponLowMoney;
	}

	public String getCouponTitle() {
		return CouponTitle;
	}

	public void setCouponTitle(String couponTitle) {
		CouponTitle = couponTitle;
	}

	public String getCouponDescr() {
		return CouponDescr;
	}

	public void setCouponDescr(String couponDescr) {
		CouponDescr = couponDescr;
	}

	public String getCouponStartTime() {
		return CouponStartTime;
	}

	public void setCouponStartTime(String couponStartTime) {
		CouponStartTime = couponStartTime;
	}

	public String getCouponEndTime() {
		return CouponEndTime;
	}

	public void setCouponEndTime(String couponEndTime) {
		CouponEndTime = couponEndTime;
	}

	public String getOrderNum() {
		return OrderNum;
	}

	public void setOrderNum(String orderNum) {
		OrderNum = orderNum;
	}

	public String getCouponStatus() {
		return CouponStatus;
	}

	/**
	 * Passing null here replaces the empty-string default, so getCouponStatus can then return
	 * null.
	 */
	public void setCouponStatus(String couponStatus) {
		CouponStatus = couponStatus;
	}

}
