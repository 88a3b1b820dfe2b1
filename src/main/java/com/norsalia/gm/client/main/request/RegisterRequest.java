/*
 * Holds the six strings of a sign-up request in public fields that start empty, each with a getter
 * and setter that do nothing but read or replace it.
 */
package com.norsalia.gm.client.main.request;

import com.norsalia.gm.client.main.base.BaseRequestEntity;

/**
 * 内容摘要：注册
 */
public class RegisterRequest extends BaseRequestEntity {

	/**
	 * Object name
	 */
	public String Name = "";

	/**
	 * Guid
	 */
	public String Key = "";

	/**
	 * 手机验证码
	 */
	public String PhoneCode = "";

	/**
	 * 用户名（手机号）
	 */
	public String UserName = "";

	/**
	 * 密码
	 */
	public String Password = "";

	/**
	 * 邀请人手机号
	 */
	public String RequestPhone = "";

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

	public String getPhoneCode() {
		return PhoneCode;
	}
	public void setPhoneCode(String phoneCode) {
		PhoneCode = phoneCode;
	}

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

	public String getRequestPhone() {
		return RequestPhone;
	}
	public void setRequestPhone(String requestPhone) {
		// An unset inviter number stays an empty string, not null; the class never checks whether
		// it or UserName looks like a phone number.
		RequestPhone = requestPhone;
	}
}
