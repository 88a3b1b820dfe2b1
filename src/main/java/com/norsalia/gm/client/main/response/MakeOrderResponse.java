/*
 * Holds three strings, OrderNum, AlipayPrivateKey and CreateTime. Each starts empty and can be
 * reached through a public field or a plain getter and setter.
 */
package com.norsalia.gm.client.main.response;

import com.norsalia.gm.client.main.base.BaseResponseEntity;

/**
 * 生成系统订单信息
 * 
 * 
 */
public class MakeOrderResponse extends BaseResponseEntity {
	public String OrderNum = "";
	public String AlipayPrivateKey = "";
	/**
	 * CreateTime is plain text, and this class does no date parsing.
	 */
	public String CreateTime = "";

	public String getOrderNum() {
		return OrderNum;
	}

	public void setOrderNum(String orderNum) {
		OrderNum = orderNum;
	}

	public String getAlipayPrivateKey() {
		return AlipayPrivateKey;
	}

	public void setAlipayPrivateKey(String alipayPrivateKey) {
		AlipayPrivateKey = alipayPrivateKey;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

}
