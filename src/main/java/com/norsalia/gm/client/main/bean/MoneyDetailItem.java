/*
 * Holds one detail entry as seven String fields, each starting null. Six fields are public and can
 * be set either directly or through setters. OrderId is private, so it can only be reached through
 * getOrderId and setOrderId.
 */
package com.norsalia.gm.client.main.bean;

/**
 * 我的钱包明细列表
 *
 */
public class MoneyDetailItem {

	public String Id = null;
	private String OrderId = null;
	public String Money = null;
	public String Title = null;
	public String Datetime = null;
	public String Type = null;
	public String LeftMoney = null;

	public String getOrderId() {
		return OrderId;
	}

	public void setOrderId(String orderId) {
		OrderId = orderId;
	}

	public String getType() {
		return Type;
	}
	public void setType(String type) {
		Type = type;
	}
	public String getLeftMoney() {
		return LeftMoney;
	}

	public void setLeftMoney(String leftMoney) {
		LeftMoney = leftMoney;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getMoney() {
		return Money;
	}

	/**
	 * Money and LeftMoney are stored as plain text; nothing here parses, rounds or checks them.
	 */
	public void setMoney(String money) {
		Money = money;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getDatetime() {
		return Datetime;
	}

	public void setDatetime(String datetime) {
		Datetime = datetime;
	}
	
}
