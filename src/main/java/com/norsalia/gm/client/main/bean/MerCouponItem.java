/*
 * Holds one coupon as 14 public string fields. These cover paired sending and receiving merchant
 * names, ids and Persent values, plus Title, Stime, Etime, Money, LowMoney, Descr, Status and
 * CouponId. Every field starts as an empty string, so unset values read "" rather than null,
 * though setters store whatever they get, null included. No serialVersionUID is declared, so
 * adding or removing a field changes the computed id and makes data serialized before that change
 * unreadable.
 */
package com.norsalia.gm.client.main.bean;

import java.io.Serializable;

public class MerCouponItem implements Serializable{
	/**
	 * Persent values are plain text; nothing here parses them or checks a range.
	 */
	public String getSentMerchantPersent() {
		return SentMerchantPersent;
	}

	public void setSentMerchantPersent(String sentMerchantPersent) {
		SentMerchantPersent = sentMerchantPersent;
	}

	public String getResMerchantPersent() {
		return ResMerchantPersent;
	}

	public void setResMerchantPersent(String resMerchantPersent) {
		ResMerchantPersent = resMerchantPersent;
	}

	public String CouponId="";
	public String SentMerName="";
	public String ResMerName="";
	public String Title="";
	public String Stime="";
	public String Etime="";
	public String Money="";

	public String getCouponId() {
		return CouponId;
	}

	public void setCouponId(String couponId) {
		CouponId = couponId;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getStime() {
		return Stime;
	}

	public void setStime(String stime) {
		Stime = stime;
	}

	public String getEtime() {
		return Etime;
	}

	public void setEtime(String etime) {
		Etime = etime;
	}

	public String getMoney() {
		return Money;
	}

	public void setMoney(String money) {
		Money = money;
	}

	public String getLowMoney() {
		return LowMoney;
	}

	public void setLowMoney(String lowMoney) {
		LowMoney = lowMoney;
	}

	public String getDescr() {
		return Descr;
	}

	public void setDescr(String descr) {
		Descr = descr;
	}
	/**
	 * These fields are declared after the accessors that read them, which Java allows.
	 */
	public String LowMoney="";
	public String Descr="";
	public String SentMerId="";
	public String ResMerId="";

	
	/**
	 * Status is free text; no set of allowed values is checked.
	 */
	public String Status="";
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

	public String getSentMerId() {
		return SentMerId;
	}

	public void setSentMerId(String sentMerId) {
		SentMerId = sentMerId;
	}

	public String getResMerId() {
		return ResMerId;
	}

	public void setResMerId(String resMerId) {
		ResMerId = resMerId;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	/**
	 * The first accessors in the class read these two fields.
	 */
	public String SentMerchantPersent="";
	public String ResMerchantPersent="";
}
