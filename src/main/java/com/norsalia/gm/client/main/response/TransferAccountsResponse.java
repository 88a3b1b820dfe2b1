/*
 * Carries four strings: MaxMoney, the receiver's image and NiChen, and UserMoney. None has an
 * initializer, so each reads as null until set. The money values are text, so comparing an amount
 * against MaxMoney or UserMoney requires the caller to parse both.
 */
package com.norsalia.gm.client.main.response;

import com.norsalia.gm.client.main.base.BaseResponseEntity;

/**
 * 功能：转账
 */
public class TransferAccountsResponse extends BaseResponseEntity {

	public String MaxMoney;

	public String ReceiverImg;

	public String ReceiverNiChen;

	public String UserMoney;

	public String getMaxMoney() {
		return MaxMoney;
	}

	public void setMaxMoney(String maxMoney) {
		MaxMoney = maxMoney;
	}

	public String getReceiverImg() {
		return ReceiverImg;
	}

	public void setReceiverImg(String receiverImg) {
		ReceiverImg = receiverImg;
	}

	public String getReceiverNiChen() {
		return ReceiverNiChen;
	}

	public void setReceiverNiChen(String receiverNiChen) {
		ReceiverNiChen = receiverNiChen;
	}

	public String getUserMoney() {
		return UserMoney;
	}

	public void setUserMoney(String userMoney) {
		UserMoney = userMoney;
	}


}
