/*
 * Request base class holding the Name, Key, Token, PostTime, UserId and Page parameters. They are
 * public fields with matching getters and setters, so either access path reads the same value.
 * Every field starts as "", so an unset parameter holds an empty string rather than null.
 */
package com.norsalia.gm.client.main.base;

/**
 * 内容摘要：带 Name、Key、Token 等公共参数的请求基类
 */
public class BaseRequestNameKeyEntity extends BaseRequestEntity {
	/**
	 * Object name
	 */
	public String Name = "";
	/**
	 * Guid
	 */
	public String Key = "";
	/**
	 * 登录令牌
	 */
	public String Token = "";
	/**
	 * 请求时间
	 */
	public String PostTime = "";
	/**
	 * 用户id
	 */
	public String UserId = "";
	/**
	 * 页码
	 */
	public String Page = "";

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
	public String getToken() {
		return Token;
	}
	public void setToken(String token) {
		Token = token;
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
		UserId = userId;
	}
	public String getPage() {
		return Page;
	}
	public void setPage(String page) {
		Page = page;
	}
}
