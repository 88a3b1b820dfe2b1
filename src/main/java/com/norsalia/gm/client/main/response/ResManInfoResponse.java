/*
 * Holds five identifying strings: UserId, ZhuDianId, ShopId, Phone and Name. Each starts as an
 * empty string, so an unset value reads as "" rather than null, though a setter can still store
 * null. Fields are public and mirrored by getter and setter pairs.
 */
package com.norsalia.gm.client.main.response;

import com.norsalia.gm.client.main.base.BaseResponseEntity;

/**
 * 功能：获取商家业务员信息
 */
public class ResManInfoResponse extends BaseResponseEntity {

	public String UserId = "";

	public String ZhuDianId = "";

	public String ShopId = "";
	
	public String Phone = "";
	
	public String Name = "";

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getZhuDianId() {
		return ZhuDianId;
	}

	public void setZhuDianId(String zhuDianId) {
		ZhuDianId = zhuDianId;
	}

	public String getShopId() {
		return ShopId;
	}

	public void setShopId(String shopId) {
		ShopId = shopId;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}
	
}
