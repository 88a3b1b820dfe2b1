/*
 * Carries six public String values, Name, Key, PhoneNum, PhoneCode, PostTime and Token. Each
 * starts as an empty string and can be reached directly or through a plain getter and setter.
 */
package com.norsalia.gm.client.main.request;

import com.norsalia.gm.client.main.base.BaseRequestEntity;

/**
 * 验证并绑定手机号码
 * 
 * 
 */
public class ValidateBindPhoneRequest extends BaseRequestEntity {
	public String Name = "";
	public String Key = "";
	public String PhoneNum = "";
	public String PhoneCode = "";
	/**
	 * PostTime and Token are plain strings here, and nothing in this class computes or checks
	 * them, so the caller must fill them in.
	 */
	public String PostTime = "";
	public String Token = "";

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

	public String getPhoneNum() {
		return PhoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		PhoneNum = phoneNum;
	}

	public String getPhoneCode() {
		return PhoneCode;
	}

	public void setPhoneCode(String phoneCode) {
		PhoneCode = phoneCode;
	}

	public String getPostTime() {
		return PostTime;
	}

	public void setPostTime(String postTime) {
		PostTime = postTime;
	}

	public String getToken() {
		return Token;
	}

	public void setToken(String token) {
		Token = token;
	}

	
}
