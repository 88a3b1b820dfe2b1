/*
 * Extends BaseRequestNameKeyEntity with one public ZhuDianId string that starts empty and is
 * reached directly or through its accessors.
 */
package com.norsalia.gm.client.main.request;

import com.norsalia.gm.client.main.base.BaseRequestNameKeyEntity;

/**
 * 内容摘要：商户优惠券列表（Page 用基类字段）
 */
public class MerCouponRequest extends BaseRequestNameKeyEntity {

	/**
	 * 主店Id
	 */
	public String ZhuDianId = "";

	public String getZhuDianId() {
		return ZhuDianId;
	}
	public void setZhuDianId(String zhuDianId) {
		ZhuDianId = zhuDianId;
	}
}
