/*
 * Holds a user's account data as read from a response: one public field per value, each with a
 * default, plus a getter and setter that read or write that field directly. UserId is the only int
 * field; every other value, including counts and amounts, is a String. Most strings start as "",
 * but BindPhone, FriendIcon, UserDynamicNum and PhoneBookFriendNum start as null. Code can read
 * and write the fields directly as well as through the accessors.
 */
package com.norsalia.gm.client.main.response;

import com.norsalia.gm.client.main.base.BaseResponseEntity;

/**
 * 
 * 用户账号信息
 *
 */
public class UserInfoResponse extends BaseResponseEntity {
	
	/**
	 * Starts at 0 until a value is assigned.
	 */
	public int UserId = 0;
	/**
	 * An empty-string default means reading a field that was never set gives "" rather than null.
	 */
	public String Username = "";
	public String PayPwd = "";
	/**
	 * Unlike most string fields, this one defaults to null, so callers that compare or measure it
	 * must handle null.
	 */
	public String BindPhone = null;
	public String UserImg = "";
	public String IsMerchant = "";
	public String NiChen = "";
	public String Email = "";
	/**
	 * From here the counts and the money and score values are Strings, so a caller that needs
	 * arithmetic must parse them first.
	 */
	public String MessageNum = "";
	public String Money = "";
	public String Score = "";
	public String FansNum = "";
	public String ActionNum = "";
	public String OrderWaitPayNum = "";
	public String OrderWaitSentNum = "";
	public String OrderWaitReseiveNum = "";
	public String OrderWaitReportNum = "";
	public String OrderReturnNum = "";
	/**
	 * These three also default to null rather than "".
	 */
	public String FriendIcon = null;
	public String UserDynamicNum = null;
	public String PhoneBookFriendNum = null;
	public String SysPushSetting = "";
	public String BankCardNum = "";
	public String BusNum = "";


	public String getUserDynamicNum() {
		return UserDynamicNum;
	}

	public void setUserDynamicNum(String userDynamicNum) {
		UserDynamicNum = userDynamicNum;
	}

	public String getBankCardNum() {
		return BankCardNum;
	}

	public void setBankCardNum(String bankCardNum) {
		BankCardNum = bankCardNum;
	}

	public String getSysPushSetting() {
		return SysPushSetting;
	}

	public void setSysPushSetting(String sysPushSetting) {
		SysPushSetting = sysPushSetting;
	}

	public String getBindPhone() {
		return BindPhone;
	}

	public void setBindPhone(String bindPhone) {
		BindPhone = bindPhone;
	}

	public String getPayPwd() {
		return PayPwd;
	}

	public void setPayPwd(String payPwd) {
		PayPwd = payPwd;
	}

	public int getUserId() {
		return UserId;
	}

	public void setUserId(int userId) {
		UserId = userId;
	}

	public String getUsername() {
		return Username;
	}

	public void setUsername(String username) {
		Username = username;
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

	/**
	 * Writes OrderWaitReseiveNum, the same field that setOrderWaitReseiveNum writes, so both
	 * setter spellings have the same effect.
	 */
	public void setOrderWaitReceiveNum(String orderWaitReseiveNum) {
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

	public String getIsMerchant() {
		return IsMerchant;
	}

	public void setIsMerchant(String isMerchant) {
		IsMerchant = isMerchant;
	}
	/**
	 * Has the same effect as setOrderWaitReceiveNum above; the only getter for this field is
	 * getOrderWaitReseiveNum.
	 */
	public void setOrderWaitReseiveNum(String orderWaitReseiveNum) {
		OrderWaitReseiveNum = orderWaitReseiveNum;
	}
	public String getFriendIcon() {
		return FriendIcon;
	}
	public void setFriendIcon(String friendIcon) {
		FriendIcon = friendIcon;
	}

	public String getPhoneBookFriendNum() {
		return PhoneBookFriendNum;
	}

	public void setPhoneBookFriendNum(String phoneBookFriendNum) {
		PhoneBookFriendNum = phoneBookFriendNum;
	}

	public String getBusNum() {
		return BusNum;
	}

	public void setBusNum(String busNum) {
		BusNum = busNum;
	}

}
