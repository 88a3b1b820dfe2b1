/*
 * Returns five strings, Token, HxCount, HxPwd, Username and UserId, each defaulting to "" so an
 * unset value reads as empty, not null. The same five fields appear in ThiBindCountResponse, but
 * the two types are unrelated apart from both extending BaseResponseEntity, so an instance of one
 * cannot be passed where the other is expected.
 */
package com.norsalia.gm.client.main.response;

import com.norsalia.gm.client.main.base.BaseResponseEntity;

/**
 * @category 三方登录返回对象
 *
 */
public class ThiLoginResponse extends BaseResponseEntity {

	public String Token = "";
	
	public String HxCount = "";
	
	public String HxPwd = "";
	
	public String Username = "";
	
	public String UserId = "";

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

	
	
}
