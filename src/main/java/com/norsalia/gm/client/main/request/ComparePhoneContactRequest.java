/*
 * Carries one PhoneStr string along with Name, Key, PostTime and Token, all declared here on
 * BaseRequestEntity and all null until they are set.
 */
package com.norsalia.gm.client.main.request;

import com.norsalia.gm.client.main.base.BaseRequestEntity;

/**
 * 内容摘要： 对比手机通讯录，获取拥有APP的好友
 */
public class ComparePhoneContactRequest extends BaseRequestEntity {
	public String Name = null;
	public String Key = null;
	public String PostTime = null;
	public String PhoneStr = null;
	public String Token = null;
	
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
	public String getPostTime() {
		return PostTime;
	}
	public void setPostTime(String postTime) {
		PostTime = postTime;
	}
	public String getPhoneStr() {
		return PhoneStr;
	}
	/**
	 * PhoneStr is stored whole; this class neither splits nor validates its contents.
	 */
	public void setPhoneStr(String phoneStr) {
		PhoneStr = phoneStr;
	}
	public String getToken() {
		return Token;
	}
	public void setToken(String token) {
		Token = token;
	}
	
	
}
