/*
 * Holds the eight strings of a third-party account binding request in public fields, each starting
 * empty with a getter and setter that only read or replace it. Most field names start with a
 * capital, while thiId, thiToken and thiName are lower-case; their accessors still capitalize the
 * first letter.
 */
package com.norsalia.gm.client.main.request;

import com.norsalia.gm.client.main.base.BaseRequestEntity;

/**
 * 内容摘要：第三方登录绑定账号
 */
public class ThiBindCountRequest extends BaseRequestEntity {

	/**
	 * Object name
	 */
	public String Name = "";

	/**
	 * Guid
	 */
	public String Key = "";

	/**
	 * 用户名（手机号）
	 */
	public String UserName = "";

	/**
	 * 手机验证码
	 */
	public String PhoneCode = "";

	/**
	 * 第三方Id
	 */
	public String thiId = "";

	/**
	 * 第三方令牌
	 */
	public String thiToken = "";

	/**
	 * 第三方平台名
	 */
	public String thiName = "";

	/**
	 * 手机型号
	 */
	public String PhoneModel = "";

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

	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getPhoneCode() {
		return PhoneCode;
	}
	public void setPhoneCode(String phoneCode) {
		PhoneCode = phoneCode;
	}

	public String getThiId() {
		return thiId;
	}
	public void setThiId(String thiId) {
		// The third-party id, token and name are stored as given; nothing here checks that they
		// belong together.
		this.thiId = thiId;
	}

	public String getThiToken() {
		return thiToken;
	}
	public void setThiToken(String thiToken) {
		this.thiToken = thiToken;
	}

	public String getThiName() {
		return thiName;
	}
	public void setThiName(String thiName) {
		this.thiName = thiName;
	}

	public String getPhoneModel() {
		return PhoneModel;
	}
	public void setPhoneModel(String phoneModel) {
		PhoneModel = phoneModel;
	}
}
