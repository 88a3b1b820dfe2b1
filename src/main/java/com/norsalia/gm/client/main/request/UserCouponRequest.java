/*
 * Adds a single ShopId, empty until set, to the members of BaseRequestNameKeyEntity.
 */
package com.norsalia.gm.client.main.request;

import com.norsalia.gm.client.main.base.BaseRequestNameKeyEntity;

/**
 * 获取用户优惠券
 * 
 * 
 */
public class UserCouponRequest extends BaseRequestNameKeyEntity {
	/**
	 * 店ID
	 */
	public String ShopId = "";

	public String getShopId() {
		return ShopId;
	}

	public void setShopId(String shopId) {
		ShopId = shopId;
	}

}
