/*
 * Pairs four summary strings, UsedNum, CouponSumMoney, FenTanMoney and ChenDanMoney, with a Data
 * list of MerCouponDetailItem rows. The strings start empty, while Data is explicitly null until
 * assigned.
 */
package com.norsalia.gm.client.main.response;

import com.norsalia.gm.client.main.base.BaseResponseEntity;
import com.norsalia.gm.client.main.bean.MerCouponDetailItem;

import java.util.List;

/**
 * 提供店铺优惠券详细记录
 * 
 * 
 */
public class MerCouponDetailResponse extends BaseResponseEntity {
	/**
	 * These counts and amounts are kept as text, so any sum or comparison needs them parsed first.
	 * Nothing here checks that they agree with the rows in Data.
	 */
	public String UsedNum = "";
	public String CouponSumMoney = "";
	public String FenTanMoney = "";
	public String ChenDanMoney = "";
	public List<MerCouponDetailItem> Data = null;

	public String getUsedNum() {
		return UsedNum;
	}

	public void setUsedNum(String usedNum) {
		UsedNum = usedNum;
	}

	public String getCouponSumMoney() {
		return CouponSumMoney;
	}

	public void setCouponSumMoney(String couponSumMoney) {
		CouponSumMoney = couponSumMoney;
	}

	public String getFenTanMoney() {
		return FenTanMoney;
	}

	public void setFenTanMoney(String fenTanMoney) {
		FenTanMoney = fenTanMoney;
	}

	public String getChenDanMoney() {
		return ChenDanMoney;
	}

	public void setChenDanMoney(String chenDanMoney) {
		ChenDanMoney = chenDanMoney;
	}

	public List<MerCouponDetailItem> getData() {
		return Data;
	}

	public void setData(List<MerCouponDetailItem> data) {
		Data = data;
	}

}
