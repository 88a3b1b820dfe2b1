/*
 * Pairs a display string with its sort letters in two private fields, both null until their
 * setters run; no sorting or letter extraction happens here.
 */
package com.norsalia.gm.client.main.bean;

public class SortModel {

	private String UserInfo;   //显示数据
	private String sortLetters;    //显示数据拼音的首字母  
	public String getUserInfo() {
		return UserInfo;
	}
	public void setUserInfo(String userInfo) {
		UserInfo = userInfo;
	}
	public String getSortLetters() {
		return sortLetters;
	}
	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
	
	
}
