/*
 * Carries OrderMoney and AlipayPrivateKey strings, both empty until assigned, each with a plain
 * getter and setter.
 */
package com.norsalia.gm.client.main.response;

import com.norsalia.gm.client.main.base.BaseResponseEntity;

/**
 * 
 * 获取订单信息
 * 
 */
public class GetOrderInfoResponse extends BaseResponseEntity {
	/**
	 * OrderMoney is kept as text, so a caller must parse it before any arithmetic.
	 */
	public String OrderMoney = "";
	public String AlipayPrivateKey = "";

	public String getOrderMoney() {
		return OrderMoney;
	}

	public void setOrderMoney(String orderMoney) {
		OrderMoney = orderMoney;
	}

	public String getAlipayPrivateKey() {
		return AlipayPrivateKey;
	}

	public void setAlipayPrivateKey(String alipayPrivateKey) {
		AlipayPrivateKey = alipayPrivateKey;
	}

}
