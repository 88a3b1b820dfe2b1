/*
 * Carries a verification code, user id, card number, mobile, card type id and an add-or-delete
 * flag as public strings with accessors on BaseRequestEntity. None of the six fields has an
 * initializer, so each is null until its setter or a direct assignment runs.
 */
package com.norsalia.gm.client.main.request;

import com.norsalia.gm.client.main.base.BaseRequestEntity;

/**
 * 内容摘要： 绑定积分卡
 */
public class BindScoreCardRequest extends BaseRequestEntity {
	/**
	 * 验证码
	 */
	public String PhoneCode;
	/**
	 * 用户id
	 */
	public String UserId;
	
	/**
	 * 积分卡卡号
	 */
	public String ScoreCardNum;
	
	/**
	 * 用户手机号
	 */
	public String UserMobile;
	
	/**
	 * 积分卡类型Id
	 */
	public String ScoreCardTypeId;
	
	/**
	 * 添加或删除标记
	 */
	public String AddOrDel;

	public String getPhoneCode() {
		return PhoneCode;
	}

	public void setPhoneCode(String phoneCode) {
		PhoneCode = phoneCode;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getScoreCardNum() {
		return ScoreCardNum;
	}

	public void setScoreCardNum(String scoreCardNum) {
		ScoreCardNum = scoreCardNum;
	}

	public String getUserMobile() {
		return UserMobile;
	}

	public void setUserMobile(String userMobile) {
		UserMobile = userMobile;
	}

	public String getScoreCardTypeId() {
		return ScoreCardTypeId;
	}

	public void setScoreCardTypeId(String scoreCardTypeId) {
		ScoreCardTypeId = scoreCardTypeId;
	}

	public String getAddOrDel() {
		return AddOrDel;
	}

	/**
	 * The flag is kept as a free string, and nothing here checks or restricts its value.
	 */
	public void setAddOrDel(String addOrDel) {
		AddOrDel = addOrDel;
	}
}
