/*
 * Holds an account, a shop id, a phone and a name as public strings with matching accessors, on
 * top of the inherited request fields.
 */
package com.norsalia.gm.client.main.request;

import com.norsalia.gm.client.main.base.BaseRequestNameKeyEntity;

/**
 * 内容摘要： 添加子商户负责人
 */
public class AddResManRequest extends BaseRequestNameKeyEntity {
	
	/**
	 * Every field defaults to an empty string, so a request built without calling any setter
	 * carries "" values, not null.
	 */
	public String UserAccount = "";
	
	public String ShopId = "";
	
	public String ResManPhone = "";
	
	public String ResManName = "";

	public String getUserAccount() {
		return UserAccount;
	}

	public void setUserAccount(String userAccount) {
		UserAccount = userAccount;
	}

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
}
