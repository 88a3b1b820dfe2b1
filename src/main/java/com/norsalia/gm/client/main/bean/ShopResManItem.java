/*
 * Holds a ResManId and ResManName pair, both starting as empty strings rather than null, reachable
 * through public fields or plain accessors.
 */
package com.norsalia.gm.client.main.bean;

/**
 * 商户
 * 
 * 
 */
public class ShopResManItem {

	public String ResManId = "";
	public String ResManName = "";

	public String getResManId() {
		return ResManId;
	}

	public void setResManId(String resManId) {
		ResManId = resManId;
	}

	public String getResManName() {
		return ResManName;
	}

	public void setResManName(String resManName) {
		ResManName = resManName;
	}
}
