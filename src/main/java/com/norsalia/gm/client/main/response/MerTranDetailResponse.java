/*
 * Pairs a Data list of MerTranItem rows with TranMoney and CouponMoney amounts stored as strings.
 * Data starts null, while both amounts start empty.
 */
package com.norsalia.gm.client.main.response;

import com.norsalia.gm.client.main.base.BaseResponseEntity;
import com.norsalia.gm.client.main.bean.MerTranItem;

import java.util.List;

/**
 * 提供商户之前订单详细交易
 * 
 * 
 */
public class MerTranDetailResponse extends BaseResponseEntity {
	public List<MerTranItem> Data = null;
	/**
	 * Both amounts are text, so they must be parsed before any arithmetic.
	 */
	public String TranMoney = "";
	public String CouponMoney = "";

	public String getTranMoney() {
		return TranMoney;
	}

	public void setTranMoney(String tranMoney) {
		TranMoney = tranMoney;
	}

	public String getCouponMoney() {
		return CouponMoney;
	}

	public void setCouponMoney(String couponMoney) {
		CouponMoney = couponMoney;
	}

	public List<MerTranItem> getData() {
		return Data;
	}

	public void setData(List<MerTranItem> data) {
		Data = data;
	}

}
