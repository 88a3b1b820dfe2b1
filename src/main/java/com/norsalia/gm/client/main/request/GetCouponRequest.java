/*
 * Carries a CouponId and a SentUserId on top of the inherited request fields. Both default to
 * empty strings, so unset values read as "" and not null.
 */
package com.norsalia.gm.client.main.request;

import com.norsalia.gm.client.main.base.BaseRequestNameKeyEntity;

/**
 * 内容摘要： 获取优惠券
 */
public class GetCouponRequest extends BaseRequestNameKeyEntity {
	public String CouponId = "";
	
	public String SentUserId = "";

	public String getCouponId() {
		return CouponId;
	}

	public void setCouponId(String couponId) {
		CouponId = couponId;
	}

	public String getSentUserId() {
		return SentUserId;
	}

	public void setSentUserId(String sentUserId) {
		SentUserId = sentUserId;
	}
}
