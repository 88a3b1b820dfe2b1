/*
 * Adds one public OrderNum string, empty by default, to BaseRequestNameKeyEntity's fields, with a
 * getter and setter.
 */
package com.norsalia.gm.client.main.request;

import com.norsalia.gm.client.main.base.BaseRequestNameKeyEntity;

/**
 * 内容摘要：订单信息
 */
public class OrderInfoRequest extends BaseRequestNameKeyEntity {

	/**
	 * 订单号
	 */
	public String OrderNum = "";

	public String getOrderNum() {
		return OrderNum;
	}
	public void setOrderNum(String orderNum) {
		OrderNum = orderNum;
	}
}
