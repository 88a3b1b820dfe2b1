/*
 * Holds one ResMan record as seven public strings: ResManId, ResManName, ResManPhone,
 * ResManUserId, ResManAccount, and the ShopId and ShopName it belongs to. Each starts as an empty
 * string and has a getter and setter that store the value as given. The class is Serializable
 * without a declared serialVersionUID.
 */
package com.norsalia.gm.client.main.bean;

import java.io.Serializable;

public class MerResManItem implements Serializable{
	public String getResManAccount() {
		return ResManAccount;
	}

	public void setResManAccount(String resManAccount) {
		ResManAccount = resManAccount;
	}

	public String getResManId() {
		return ResManId;
	}

	public void setResManId(String resManId) {
		ResManId = resManId;
	}

	public String getShopName() {
		return ShopName;
	}

	public void setShopName(String shopName) {
		ShopName = shopName;
	}

	public String getShopId() {
		return ShopId;
	}

	public void setShopId(String shopId) {
		ShopId = shopId;
	}

	public String getResManName() {
		return ResManName;
	}

	public void setResManName(String resManName) {
		ResManName = resManName;
	}

	public String getResManPhone() {
		return ResManPhone;
	}

	public void setResManPhone(String resManPhone) {
		ResManPhone = resManPhone;
	}

	public String getResManUserId() {
		return ResManUserId;
	}

	public void setResManUserId(String resManUserId) {
		ResManUserId = resManUserId;
	}

	/**
	 * Empty-string defaults mean an unfilled record reads "" instead of null.
	 */
	public String ResManId="";
	public String ShopName="";
	public String ShopId="";
	public String ResManName="";
	public String ResManPhone="";
	public String ResManUserId="";
	public String ResManAccount="";
}
