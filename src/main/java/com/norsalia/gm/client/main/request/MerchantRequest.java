/*
 * Adds four public strings for a merchant application to BaseRequestNameKeyEntity's fields; each
 * starts empty, and its setter replaces it without any check.
 */
package com.norsalia.gm.client.main.request;

import com.norsalia.gm.client.main.base.BaseRequestNameKeyEntity;

/**
 * 内容摘要：申请成为商户
 */
public class MerchantRequest extends BaseRequestNameKeyEntity {

	/**
	 * 商户名称
	 */
	public String MerchantName = "";

	/**
	 * 商户地址
	 */
	public String MerchantAddress = "";

	/**
	 * 负责人
	 */
	public String BossName = "";

	/**
	 * 联系电话
	 */
	public String MerchantPhone = "";

	public String getMerchantName() {
		return MerchantName;
	}
	public void setMerchantName(String merchantName) {
		MerchantName = merchantName;
	}

	public String getMerchantAddress() {
		return MerchantAddress;
	}
	public void setMerchantAddress(String merchantAddress) {
		MerchantAddress = merchantAddress;
	}

	public String getBossName() {
		return BossName;
	}
	public void setBossName(String bossName) {
		BossName = bossName;
	}

	public String getMerchantPhone() {
		return MerchantPhone;
	}
	public void setMerchantPhone(String merchantPhone) {
		// The phone number is plain text: no digit, length or format validation happens in this
		// class.
		MerchantPhone = merchantPhone;
	}
}
