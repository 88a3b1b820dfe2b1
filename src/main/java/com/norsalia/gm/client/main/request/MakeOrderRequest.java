/*
 * Adds three public string fields, empty by default, to those of BaseRequestNameKeyEntity, with
 * getters and setters.
 */
package com.norsalia.gm.client.main.request;

import com.norsalia.gm.client.main.base.BaseRequestNameKeyEntity;

/**
 * 内容摘要：生成订单
 */
public class MakeOrderRequest extends BaseRequestNameKeyEntity {

	/**
	 * 金额
	 */
	public String Money = "";

	/**
	 * 商户Id
	 */
	public String MerchantId = "";

	/**
	 * 收银员用户Id
	 */
	public String ResManUserId = "";

	public String getMoney() {
		return Money;
	}
	public void setMoney(String money) {
		// Money is text; a value such as "12.50" is kept exactly as passed, with no parsing or
		// range check.
		Money = money;
	}

	public String getMerchantId() {
		return MerchantId;
	}
	public void setMerchantId(String merchantId) {
		MerchantId = merchantId;
	}

	public String getResManUserId() {
		return ResManUserId;
	}
	public void setResManUserId(String resManUserId) {
		ResManUserId = resManUserId;
	}
}
