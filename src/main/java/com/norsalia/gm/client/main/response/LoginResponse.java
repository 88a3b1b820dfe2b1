/*
 * Returns Username, UserId, Token, HxCount and HxPwd strings. Each one starts as an empty string,
 * so an absent value reads as empty rather than null.
 */
package com.norsalia.gm.client.main.response;

import com.norsalia.gm.client.main.base.BaseResponseEntity;

/**
 * 登录功能
 * 
 * 
 */
public class LoginResponse extends BaseResponseEntity {

	public String Username = "";
	public String UserId = "";
	/**
	 * Token is only held here; nothing in this class saves it or sends it on.
	 */
	public String Token = "";
	public String HxCount = "";
	public String HxPwd = "";

	public String getUsername() {
		return Username;
	}

	public void setUsername(String username) {
		Username = username;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getToken() {
		return Token;
	}

	public void setToken(String token) {
		Token = token;
	}

	public String getHxCount() {
		return HxCount;
	}

	public void setHxCount(String hxCount) {
		HxCount = hxCount;
	}

	public String getHxPwd() {
		return HxPwd;
	}

	public void setHxPwd(String hxPwd) {
		HxPwd = hxPwd;
	}

}
