/*
 * Adds six public filter strings to BaseRequestNameKeyEntity's fields, each empty by default, with
 * getters and setters; accessor names capitalize the lower-case fields, so getSTime reads sTime
 * and getKwords reads kwords.
 */
package com.norsalia.gm.client.main.request;

import com.norsalia.gm.client.main.base.BaseRequestNameKeyEntity;

/**
 * 内容摘要：商户交易明细（Page 用基类字段）
 */
public class MerTranDetailRequest extends BaseRequestNameKeyEntity {

	/**
	 * 门店Id
	 */
	public String ShopId = "";

	/**
	 * 收银员Id
	 */
	public String ResManId = "";

	/**
	 * 开始时间
	 */
	public String sTime = "";

	/**
	 * 结束时间
	 */
	public String eTime = "";

	/**
	 * 关键字
	 */
	public String kwords = "";

	/**
	 * 月份
	 */
	public String Month = "";

	public String getShopId() {
		return ShopId;
	}
	public void setShopId(String shopId) {
		ShopId = shopId;
	}

	public String getResManId() {
		return ResManId;
	}
	public void setResManId(String resManId) {
		ResManId = resManId;
	}

	public String getSTime() {
		return sTime;
	}
	/**
	 * No date format is checked and sTime is not compared with eTime; both are stored as given.
	 */
	public void setSTime(String sTimeStr) {
		this.sTime = sTimeStr;
	}

	public String getETime() {
		return eTime;
	}
	public void setETime(String eTimeStr) {
		this.eTime = eTimeStr;
	}

	public String getKwords() {
		return kwords;
	}
	public void setKwords(String kwordsStr) {
		this.kwords = kwordsStr;
	}

	public String getMonth() {
		return Month;
	}
	public void setMonth(String month) {
		Month = month;
	}
}
