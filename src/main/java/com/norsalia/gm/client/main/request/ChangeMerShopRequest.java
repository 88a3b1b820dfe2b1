/*
 * Carries the same four shop detail strings as the add-shop request plus a ShopId, on top of the
 * inherited request fields. All five default to empty strings.
 */
package com.norsalia.gm.client.main.request;

import com.norsalia.gm.client.main.base.BaseRequestNameKeyEntity;

/**
 * 内容摘要： 修改子商户
 */
public class ChangeMerShopRequest extends BaseRequestNameKeyEntity {
	
	public String ShopName = "";
	
	public String ShopAddress = "";
	
	public String ContactMan = "";
	
	public String ContactPhone = "";
	
	/**
	 * ShopId is the one field the add-shop request lacks. If it is left unset it stays an empty
	 * string rather than null.
	 */
	public String ShopId = "";

	public String getShopName() {
		return ShopName;
	}

	public void setShopName(String shopName) {
		ShopName = shopName;
	}

	public String getShopAddress() {
		return ShopAddress;
	}

	public void setShopAddress(String shopAddress) {
		ShopAddress = shopAddress;
	}

	public String getContactMan() {
		return ContactMan;
	}

	public void setContactMan(String contactMan) {
		ContactMan = contactMan;
	}

	public String getContactPhone() {
		return ContactPhone;
	}

	public void setContactPhone(String contactPhone) {
		ContactPhone = contactPhone;
	}

	public String getShopId() {
		return ShopId;
	}

	/**
	 * The parameter's name differs in case from the field, so the bare name on the left reaches
	 * the field.
	 */
	public void setShopId(String shopId) {
		ShopId = shopId;
	}
}
