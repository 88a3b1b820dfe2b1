/*
 * Holds Name, Key, OrderNum and ApiUrl for a payment call. Unlike the other requests it extends no
 * base entity, and every field starts as null rather than empty.
 */
package com.norsalia.gm.client.main.request;

public class WXPayRequest{
	public String Name = null;
	public String Key = null;
	public String OrderNum = null;
	public String ApiUrl = null;
	public String getApiUrl() {
		return ApiUrl;
	}
	public void setApiUrl(String apiUrl) {
		ApiUrl = apiUrl;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getKey() {
		return Key;
	}
	public void setKey(String key) {
		Key = key;
	}
	public String getOrderNum() {
		return OrderNum;
	}
	public void setOrderNum(String orderNum) {
		OrderNum = orderNum;
	}
}
