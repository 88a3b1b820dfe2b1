/*
 * Carries the strings of one user lookup request in five public fields with plain getters and
 * setters; fields start empty, and direct field access and the accessors see the same value.
 */
package com.norsalia.gm.client.main.request;

import com.norsalia.gm.client.main.base.BaseRequestEntity;

/**
 * 内容摘要：获取指定用户的信息
 */
public class GetUserInfoRequest extends BaseRequestEntity {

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
	 * 请求时间
	 */
	public String PostTime = "";

	/**
	 * 用户id
	 */
	public String UserId = "";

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

	public String getPostTime() {
		return PostTime;
	}
	public void setPostTime(String postTime) {
		PostTime = postTime;
	}

	public String getUserId() {
		return UserId;
	}
	public void setUserId(String userId) {
		// Any string, null included, replaces the empty default; no format check on the id happens
		// here.
		UserId = userId;
	}
}
