/*
 * Holds the seven strings of a login request in public fields, each starting empty and each with a
 * getter and setter that simply read or replace it. The class does no validation or encoding of
 * any value.
 */
package com.norsalia.gm.client.main.request;

import com.norsalia.gm.client.main.base.BaseRequestEntity;

/**
 * 内容摘要：登录
 */
public class LoginRequest extends BaseRequestEntity {

	/**
	 * 用户名
	 */
	public String UserName = "";

	/**
	 * 密码
	 */
	public String Password = "";

	/**
	 * Object name
	 */
	public String Name = "";

	/**
	 * 手机型号
	 */
	public String PhoneModel = "";

	/**
	 * Guid
	 */
	public String Key = "";

	/**
	 * 时间戳
	 */
	public String timeStamp = "";

	/**
	 * 签名
	 */
	public String sign = "";

	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getPassword() {
		return Password;
	}
	public void setPassword(String password) {
		Password = password;
	}

	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}

	public String getPhoneModel() {
		return PhoneModel;
	}
	public void setPhoneModel(String phoneModel) {
		PhoneModel = phoneModel;
	}

	public String getKey() {
		return Key;
	}
	public void setKey(String key) {
		Key = key;
	}

	public String getTimeStamp() {
		return timeStamp;
	}
	public void setTimeStamp(String timeStamp) {
		// timeStamp and sign are only stored; nothing here computes them, so they stay empty
		// unless the caller sets both.
		this.timeStamp = timeStamp;
	}

	public String getSign() {
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
}
