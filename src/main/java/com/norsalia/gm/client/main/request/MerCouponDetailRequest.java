/*
 * Extends BaseRequestNameKeyEntity with one public CouponId string, empty until set, read and
 * written through its getter and setter.
 */
package com.norsalia.gm.client.main.request;

import com.norsalia.gm.client.main.base.BaseRequestNameKeyEntity;

/**
 * 内容摘要：商户优惠券领取明细（Page 用基类字段）
 */
public class MerCouponDetailRequest extends BaseRequestNameKeyEntity {

	/**
	 * 优惠券Id
	 */
	public String CouponId = "";

	public String getCouponId() {
		return CouponId;
	}
	public void setCouponId(String couponId) {
		CouponId = couponId;
	}
}
