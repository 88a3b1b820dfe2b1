/*
 * Carries one BankCardId plus its own Name, Key, Token and PostTime strings on BaseRequestEntity.
 * All five fields start as null.
 */
package com.norsalia.gm.client.main.request;

import com.norsalia.gm.client.main.base.BaseRequestEntity;

/**
 * 内容摘要： 删除银行卡
 */
public class DelBankCardRequest extends BaseRequestEntity {
	public String Name = null;
	public String Key = null;
	public String Token = null;
	public String PostTime = null;
	
	//银行卡Id
	public String BankCardId = null;

	public String getBankCardId() {
		return BankCardId;
	}

	/**
	 * Takes the id string exactly as given; an id that is never set stays null rather than empty.
	 */
	public void setBankCardId(String bankCardId) {
		BankCardId = bankCardId;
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
