/*
 * Groups four String fields about one user, all null by default. Each getter returns its public
 * field and each setter overwrites it without checks, so direct field writes and setters have the
 * same effect.
 */
package com.norsalia.gm.client.main.bean;

public class PhoneItem {

	public String UserId = null;
	public String Username = null;
	public String UserImg = null;
	public String NiChen = null;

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

	public String getUserImg() {
		return UserImg;
	}

	public void setUserImg(String userImg) {
		UserImg = userImg;
	}

	public String getNiChen() {
		return NiChen;
	}

	public void setNiChen(String niChen) {
		NiChen = niChen;
	}

	
}
