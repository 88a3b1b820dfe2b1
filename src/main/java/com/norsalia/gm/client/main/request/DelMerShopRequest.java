/*
 * Carries one ShopId string, empty by default rather than null, on top of the inherited request
 * fields.
 */
package com.norsalia.gm.client.main.request;

import com.norsalia.gm.client.main.base.BaseRequestNameKeyEntity;

/**
 * 内容摘要： 删除子商户
 */
public class DelMerShopRequest extends BaseRequestNameKeyEntity {
	
	public String ShopId = "";

	public String getShopId() {
		return ShopId;
	}

	public void setShopId(String shopId) {
		ShopId = shopId;
	}
}
