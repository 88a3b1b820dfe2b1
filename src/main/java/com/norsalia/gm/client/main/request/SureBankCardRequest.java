/*
 * Adds two public strings, BankCardId and Money, to BaseRequestNameKeyEntity's fields; both
 * default to empty, and Money is text that is never parsed here.
 */
package com.norsalia.gm.client.main.request;

import com.norsalia.gm.client.main.base.BaseRequestNameKeyEntity;

/**
 * 内容摘要：银行卡提现确认
 */
public class SureBankCardRequest extends BaseRequestNameKeyEntity {

	/**
	 * 银行卡Id
	 */
	public String BankCardId = "";

	/**
	 * 金额
	 */
	public String Money = "";

	public String getBankCardId() {
		return BankCardId;
	}
	public void setBankCardId(String bankCardId) {
		BankCardId = bankCardId;
	}

	public String getMoney() {
		return Money;
	}
	public void setMoney(String money) {
		Money = money;
	}
}
