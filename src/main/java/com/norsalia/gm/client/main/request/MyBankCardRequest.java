/*
 * Adds one public ShowPassCard string to BaseRequestNameKeyEntity's fields; it is text, not a
 * boolean, and starts empty.
 */
package com.norsalia.gm.client.main.request;

import com.norsalia.gm.client.main.base.BaseRequestNameKeyEntity;

/**
 * 内容摘要：我的银行卡
 */
public class MyBankCardRequest extends BaseRequestNameKeyEntity {

	/**
	 * 是否显示已通过的卡
	 */
	public String ShowPassCard = "";

	public String getShowPassCard() {
		return ShowPassCard;
	}
	public void setShowPassCard(String showPassCard) {
		ShowPassCard = showPassCard;
	}
}
