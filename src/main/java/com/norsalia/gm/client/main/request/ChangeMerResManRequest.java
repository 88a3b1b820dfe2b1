/*
 * Carries a ShopId and the ResManId, ResManName and ResManPhone strings as public fields with
 * accessors, on top of the inherited request fields.
 */
package com.norsalia.gm.client.main.request;

import com.norsalia.gm.client.main.base.BaseRequestNameKeyEntity;

public class ChangeMerResManRequest extends BaseRequestNameKeyEntity {
	
	public String ShopId = "";
	
	public String ResManPhone = "";
	
	public String ResManName = "";
	
	/**
	 * Like the other three fields it starts as an empty string, so an unset id reads as "" rather
	 * than null.
	 */
	public String ResManId = "";
	
	public String getShopId() {
		return ShopId;
	}

	public void setShopId(String shopId) {
		ShopId = shopId;
	}

	public String getResManPhone() {
		return ResManPhone;
	}

	public void setResManPhone(String resManPhone) {
		ResManPhone = resManPhone;
	}

	public String getResManName() {
		return ResManName;
	}

	public void setResManName(String resManName) {
		ResManName = resManName;
	}

	public String getResManId() {
		return ResManId;
	}

	public void setResManId(String resManId) {
		ResManId = resManId;
	}
}
