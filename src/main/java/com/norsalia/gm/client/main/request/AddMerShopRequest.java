/*
 * Holds the shop name, address, contact person and contact phone for a new shop on top of the
 * inherited request fields. Each is a public string that also has a getter and setter pair.
 */
package com.norsalia.gm.client.main.request;

import com.norsalia.gm.client.main.base.BaseRequestNameKeyEntity;

/**
 * 内容摘要： 添加子商户
 */
public class AddMerShopRequest extends BaseRequestNameKeyEntity {
	
	/**
	 * All four fields start as empty strings, so an unset one reads as "" rather than null.
	 */
	public String ShopName = "";
	
	public String ShopAddress = "";
	
	public String ContactMan = "";
	
	public String ContactPhone = "";

	public String getShopName() {
		return ShopName;
	}

	/**
	 * The parameter's lowercase name leaves the capitalised field name free, so the bare
	 * assignment targets the field.
	 */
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
}
