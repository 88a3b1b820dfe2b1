/*
 * Holds UserImg and NiChen strings. NiChen starts empty, while UserImg has no initializer and
 * stays null until assigned.
 */
package com.norsalia.gm.client.main.response;

import com.norsalia.gm.client.main.base.BaseResponseEntity;

public class GetFriendInfoResponse extends BaseResponseEntity {

	public String UserImg;
	public String NiChen = "";
	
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
