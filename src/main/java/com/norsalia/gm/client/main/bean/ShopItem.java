/*
 * Describes one shop by ShopId and ShopName, both starting as empty strings, plus a list of
 * ShopResManItem entries.
 */
package com.norsalia.gm.client.main.bean;

import java.util.List;

/**
 * 店铺
 * 
 * 
 */
public class ShopItem {

	public String ShopId = "";
	public String ShopName = "";
	/**
	 * Unlike the two strings this field starts null. The getter and setter hand over the same list
	 * reference, so a change made through either is shared.
	 */
	public List<ShopResManItem> ShopResMan;

	public String getShopId() {
		return ShopId;
	}

	public void setShopId(String shopId) {
		ShopId = shopId;
	}

	public String getShopName() {
		return ShopName;
	}

	public void setShopName(String shopName) {
		ShopName = shopName;
	}

	public List<ShopResManItem> getShopResMan() {
		return ShopResMan;
	}

	public void setShopResMan(List<ShopResManItem> shopResMan) {
		ShopResMan = shopResMan;
	}

}
