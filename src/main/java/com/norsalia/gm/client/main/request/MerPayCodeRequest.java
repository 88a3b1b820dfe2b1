/*
 * Adds one public Money string, empty by default and stored unparsed, to
 * BaseRequestNameKeyEntity's fields.
 */
package com.norsalia.gm.client.main.request;

import com.norsalia.gm.client.main.base.BaseRequestNameKeyEntity;

/**
 * 内容摘要：商户收款码信息
 */
public class MerPayCodeRequest extends BaseRequestNameKeyEntity {

	/**
	 * 金额
	 */
	public String Money = "";

	public String getMoney() {
		return Money;
	}
	public void setMoney(String money) {
		Money = money;
	}
}
