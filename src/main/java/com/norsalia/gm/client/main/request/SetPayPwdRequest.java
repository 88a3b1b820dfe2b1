/*
 * Adds two public strings, PhoneCode and PayPwd, to BaseRequestNameKeyEntity's fields; both start
 * empty and are stored exactly as passed, with no length or format check.
 */
package com.norsalia.gm.client.main.request;

import com.norsalia.gm.client.main.base.BaseRequestNameKeyEntity;

/**
 * 内容摘要：设置支付密码
 */
public class SetPayPwdRequest extends BaseRequestNameKeyEntity {

	/**
	 * 手机验证码
	 */
	public String PhoneCode = "";

	/**
	 * 支付密码
	 */
	public String PayPwd = "";

	public String getPhoneCode() {
		return PhoneCode;
	}
	public void setPhoneCode(String phoneCode) {
		PhoneCode = phoneCode;
	}

	public String getPayPwd() {
		return PayPwd;
	}
	public void setPayPwd(String payPwd) {
		PayPwd = payPwd;
	}
}
