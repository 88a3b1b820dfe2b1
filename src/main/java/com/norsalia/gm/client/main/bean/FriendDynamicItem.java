package com.norsalia.gm.client.main.bean;

import java.util.List;

/**
 * Holds one dynamic entry: its DynamicId, DynamicType, TimeStr and Content, the poster's UserId,
 * UserImg and NiChen, lists of picture and URL strings, SayGoodArrInfo entries and ReplayInfo
 * replies. Every field is public and also has a getter and setter. The list getters return the
 * stored list itself, so changes made through it change this item. Fields start null, and no
 * setter copies or checks its argument.
 */
public class FriendDynamicItem {
	public String DynamicId;
	public List<String> PicArr;
	public List<String> UrlArr;
	public String UserImg;
	public String NiChen;
	public List<SayGoodArrInfo> SayGoodArr;
	public List<String> getUrlArr() {
		return UrlArr;
	}
	public void setUrlArr(List<String> urlArr) {
		UrlArr = urlArr;
	}
	public List<SayGoodArrInfo> getSayGoodArr() {
		return SayGoodArr;
	}
	public void setSayGoodArr(List<SayGoodArrInfo> sayGoodArr) {
		SayGoodArr = sayGoodArr;
	}
	/**
	 * UserId is declared further down, which Java allows, so its field sits away from these
	 * accessors.
	 */
	public String getUserId() {
		return UserId;
	}
	public void setUserId(String userId) {
		UserId = userId;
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
	public List<String> getPicArr() {
		return PicArr;
	}
	public void setPicArr(List<String> picArr) {
		this.PicArr = picArr;	
	}
	public String getDynamicType() {
		return DynamicType;
	}
	public void setDynamicType(String dynamicType) {
		DynamicType = dynamicType;
	}
	public String getDynamicId() {
		return DynamicId;
	}
	public void setDynamicId(String dynamicId) {
		DynamicId = dynamicId;
	}
	public String UserId;
	public String DynamicType;
	public String TimeStr;
	public String Content;
	public List<ReplayInfo> Reply;
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public String getTimeStr() {
		return TimeStr;
	}
	public void setTimeStr(String timeStr) {
		TimeStr = timeStr;
	}
	public List<ReplayInfo> getReply() {
		return Reply;
	}
	public void setReply(List<ReplayInfo> reply) {
		Reply = reply;
	}
}
