/*
 * Holds five public request strings with direct getters and setters, each empty until set; it
 * extends BaseRequestEntity and declares name, key and token itself.
 */
package com.norsalia.gm.client.main.request;

import com.norsalia.gm.client.main.base.BaseRequestEntity;

/**
 * 内容摘要：我的奖品
 */
public class MyPrizeRequest extends BaseRequestEntity {

	/**
	 * Object name
	 */
	public String name = "";

	/**
	 * Guid
	 */
	public String key = "";

	/**
	 * 登录令牌
	 */
	public String token = "";

	/**
	 * 页码
	 */
	public String Page = "";

	/**
	 * 请求时间
	 */
	public String PostTime = "";

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}

	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}

	public String getPage() {
		return Page;
	}
	public void setPage(String page) {
		// Page is a string, so the caller converts a page number such as 2 to "2" before setting
		// it.
		Page = page;
	}

	public String getPostTime() {
		return PostTime;
	}
	public void setPostTime(String postTime) {
		PostTime = postTime;
	}
}
