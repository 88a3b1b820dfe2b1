/*
 * Holds the values for updating an order: OrderNum, CouponId, UseLeftMoney and PayType, on top of
 * whatever BaseRequestNameKeyEntity supplies. All of them start as empty strings.
 */
package com.norsalia.gm.client.main.request;

import com.norsalia.gm.client.main.base.BaseRequestNameKeyEntity;

public class UpdateOrderRequest extends BaseRequestNameKeyEntity {
	public String OrderNum = "";
	public String CouponId = "";
	public String UseLeftMoney = "";
	public String PayType = "";
	/**
	 * 余额支付时的支付密码
	 */
	public String PayPwd = "";
	/**
	 * Every setter stores its argument as given, so passing null replaces the empty default.
	 */
	public String getOrderNum() {
		return OrderNum;
	}
	public void setOrderNum(String orderNum) {
		OrderNum = orderNum;
    }
	public String getCouponId() {
		return CouponId;
	}
	public void setCouponId(String couponId) {
		CouponId = couponId;
	}
	public String getUseLeftMoney() {
		return UseLeftMoney;
	}
	public void setUseLeftMoney(String useLeftMoney) {
		UseLeftMoney = useLeftMoney;
	}
	public String getPayType() {
		return PayType;
	}
	public void setPayType(String payType) {
		PayType = payType;
	}
}
