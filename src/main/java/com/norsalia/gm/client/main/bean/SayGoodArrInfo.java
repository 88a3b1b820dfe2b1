package com.norsalia.gm.client.main.bean;

/**
 * Public UserId and NiChen pair; both start null.
 */
public class SayGoodArrInfo {

	public String UserId;
	public String NiChen;
	/**
	 * @return the userId
	 */
	public String getUserId() {
		return UserId;
	}
	/**
	 * @param userId the userId to set
	 */
	public void setUserId(String userId) {
		UserId = userId;
	}
	/**
	 * @return the niChen
	 */
	public String getNiChen() {
		return NiChen;
	}
	/**
	 * @param niChen the niChen to set
	 */
	public void setNiChen(String niChen) {
		NiChen = niChen;
	}
	
}
