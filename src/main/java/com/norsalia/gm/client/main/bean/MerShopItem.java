/*
 * Holds one shop as six public strings: ShopId, ShopName, ShopPhone, ShopAddress, ShopContactMan
 * and ZhuDianId. Each starts as an empty string, and its getter and setter read or store it
 * unchanged. The class is Serializable without a declared serialVersionUID.
 */
package com.norsalia.gm.client.main.bean;

import java.io.Serializable;

public class MerShopItem implements Serializable {
	public String getZhuDianId() {
		return ZhuDianId;
	}

	public void setZhuDianId(String zhuDianId) {
		ZhuDianId = zhuDianId;
	}

	public String getShopContactMan() {
		return ShopContactMan;
	}

	public void setShopContactMan(String shopContactMan) {
		ShopContactMan = shopContactMan;
	}

	public String getShopId() {
		return ShopId;
	}

	public void setShopId(String shopId) {
		this.ShopId = shopId;
	}
	public String getShopName() {
		return ShopName;
	}
	public void setShopName(String shopName) {
		this.ShopName = shopName;
	}
	public String getShopPhone() {
		return ShopPhone;
	}
	public void setShopPhone(String shopPhone) {
		this.ShopPhone = shopPhone;
	}
	public String getShopAddress() {
		return ShopAddress;
	}
	public void setShopAddress(String shopAddress) {
		this.ShopAddress = shopAddress;
	}
	public String ShopId="";
	public String ShopName="";
	public String ShopPhone="";
	public String ShopAddress="";
	public String ShopContactMan="";
	/**
	 * ZhuDianId is kept as given; nothing here links it to ShopId.
	 */
	public String ZhuDianId="";
}
