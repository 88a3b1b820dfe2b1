/*
 * Holds the user's profile and account summary as one flat record of strings: identity, avatar
 * address, contact, balances and per-status order counts. Every value is a public field with a
 * matching getter and setter over the same storage, so a write through either path is seen by the
 * other. No field has an initializer, so each reads as null until something sets it.
 */
package com.norsalia.gm.client.main.response;

import com.norsalia.gm.client.main.base.BaseResponseEntity;

/**
 * 功能：我
 */
public class MyResponse extends BaseResponseEntity {

	public String UserId;
	public String UserImg;		//用户头像的url地址
	public String NiChen;
	public String Email;
	/**
	 * This count, like Money, Score and the other numeric-looking fields, is kept as text; a
	 * caller doing arithmetic must parse it and handle null or non-numeric values itself.
	 */
	public String MessageNum;	//消息条数
	public String Money;
	public String Score;
	public String FansNum;
	public String ActionNum;
	/**
	 * The five order counters from here down are independent; nothing in this class keeps them
	 * consistent with each other or with any total.
	 */
	public String OrderWaitPayNum;	//待支付的订单数
	public String OrderWaitSentNum;//待发货的订单数
	public String OrderWaitReseiveNum;
	public String OrderWaitReportNum;
	public String OrderReturnNum;
	
	public String getUserId() {
		return UserId;
	}
	public void setUserId(String userId) {
		UserId = userId;
	}
	public String getUserImg() {
		return UserImg;
	}
	public void setUserImg(String userImg) {
		UserImg = userImg;
	}
	public String getNiChen() {
		return NiChen;
	}
	public void setNiChen(String niChen) {
		NiChen = niChen;
	}
	public String getEmail() {
		return Email;
	}
	public void setEmail(String email) {
		Email = email;
	}
	public String getMessageNum() {
		return MessageNum;
	}
	public void setMessageNum(String messageNum) {
		MessageNum = messageNum;
	}
	public String getMoney() {
		return Money;
	}
	public void setMoney(String money) {
		Money = money;
	}
	public String getScore() {
		return Score;
	}
	public void setScore(String score) {
		Score = score;
	}
	public String getFansNum() {
		return FansNum;
	}
	public void setFansNum(String fansNum) {
		FansNum = fansNum;
	}
	public String getActionNum() {
		return ActionNum;
	}
	public void setActionNum(String actionNum) {
		ActionNum = actionNum;
	}
	public String getOrderWaitPayNum() {
		return OrderWaitPayNum;
	}
	public void setOrderWaitPayNum(String orderWaitPayNum) {
		OrderWaitPayNum = orderWaitPayNum;
	}
	public String getOrderWaitSentNum() {
		return OrderWaitSentNum;
	}
	public void setOrderWaitSentNum(String orderWaitSentNum) {
		OrderWaitSentNum = orderWaitSentNum;
	}
	public String getOrderWaitReseiveNum() {
		return OrderWaitReseiveNum;
	}
	public void setOrderWaitReseiveNum(String orderWaitReseiveNum) {
		OrderWaitReseiveNum = orderWaitReseiveNum;
	}
	public String getOrderWaitReportNum() {
		return OrderWaitReportNum;
	}
	public void setOrderWaitReportNum(String orderWaitReportNum) {
		OrderWaitReportNum = orderWaitReportNum;
	}
	public String getOrderReturnNum() {
		return OrderReturnNum;
	}
	public void setOrderReturnNum(String orderReturnNum) {
		OrderReturnNum = orderReturnNum;
	}
	
}
