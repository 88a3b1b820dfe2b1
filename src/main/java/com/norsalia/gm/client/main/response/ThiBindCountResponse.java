/*
 * Holds five strings: Token, HxCount, HxPwd, UserId and Username. All default to "", so unset
 * values read as empty rather than null. Its fields match ThiLoginResponse one for one, though in
 * a different order, and the two types share nothing beyond BaseResponseEntity.
 */
package com.norsalia.gm.client.main.response;

import com.norsalia.gm.client.main.base.BaseResponseEntity;

public class ThiBindCountResponse extends BaseResponseEntity {

	public String Token = "";
	
	public String HxCount = "";
	
	public String HxPwd = "";
	
	public String UserId = "";
	
	public String Username = "";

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

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getUsername() {
		return Username;
	}

	public void setUsername(String username) {
		Username = username;
	}

	
	
	
}
