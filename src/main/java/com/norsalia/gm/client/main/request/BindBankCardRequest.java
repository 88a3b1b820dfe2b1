/*
 * Carries a card number, a bank name and a holder name, plus its own Name, Key, Token and PostTime
 * strings, because it extends BaseRequestEntity rather than the name-key base. Every field starts
 * as null, so any field that is never set stays null.
 */
package com.norsalia.gm.client.main.request;

import com.norsalia.gm.client.main.base.BaseRequestEntity;

/**
 * 内容摘要： 绑定银行卡
 */
public class BindBankCardRequest extends BaseRequestEntity {
	/**
	 * These are declared here instead of inherited, and all seven fields in this class share the
	 * null default.
	 */
	public String Name = null;
	public String Key = null;
	public String Token = null;
	public String PostTime = null;
	
	//银行卡号
	public String CardNum = null;
	
	//银行名称
	public String CardBank = null;
	
	//持有人名称
	public String CardName = null;

	public String getCardNum() {
		return CardNum;
	}
	public void setCardNum(String cardNum) {
		CardNum = cardNum;
	}
	public String getCardBank() {
		return CardBank;
	}
	public void setCardBank(String cardBank) {
		CardBank = cardBank;
	}
	public String getCardName() {
		return CardName;
	}
	public void setCardName(String cardName) {
		CardName = cardName;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getKey() {
		return Key;
	}
	public void setKey(String key) {
		Key = key;
	}
	public String getToken() {
		return Token;
	}
	public void setToken(String token) {
		Token = token;
	}
	public String getPostTime() {
		return PostTime;
	}
	public void setPostTime(String postTime) {
		PostTime = postTime;
	}
}
