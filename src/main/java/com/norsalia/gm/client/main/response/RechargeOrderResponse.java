/*
 * Returns an order number together with an AlipayPrivateKey value. OrderNum is public, while
 * AlipayPrivateKey is private and so is reachable only through its getter and setter. Both start
 * null.
 */
package com.norsalia.gm.client.main.response;

import com.norsalia.gm.client.main.base.BaseResponseEntity;

/**
 * @see 订单提交中数据的响应
 *
 */
public class RechargeOrderResponse
	extends BaseResponseEntity {
	private static final long serialVersionUID = 1L;
	private String AlipayPrivateKey;
	public String OrderNum;//订单号

	/*
	 * 获取AlipayPrivateKey密钥
	 */
	public String getAlipayPrivateKey() {
		return AlipayPrivateKey;
	}

	/*
	 * 设置AlipayPrivateKey密钥
	 */
	public void setAlipayPrivateKey(String AlipayPrivateKey) {
		this.AlipayPrivateKey = AlipayPrivateKey;
	}

	/*
	 * 获取OrderNum订单号
	 */
	public String getOrderNum() {
		return OrderNum;
	}

	/*
	 * 设置OrderNum订单号
	 */
	public void setOrderNum(String orderNum) {
		OrderNum = orderNum;
	}
}
