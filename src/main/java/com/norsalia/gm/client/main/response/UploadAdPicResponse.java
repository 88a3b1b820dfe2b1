/*
 * Holds two image strings, UserImgSrc and UserImg, both defaulting to "". The class sets no
 * relation between them, so callers choose which one to read.
 */
package com.norsalia.gm.client.main.response;

import com.norsalia.gm.client.main.base.BaseResponseEntity;

/**
 * 功能：修改图像
 */
public class UploadAdPicResponse extends BaseResponseEntity {

	public String UserImgSrc = "";
	
	public String UserImg = "";

	public String getUserImgSrc() {
		return UserImgSrc;
	}

	public void setUserImgSrc(String userImgSrc) {
		UserImgSrc = userImgSrc;
	}

	public String getUserImg() {
		return UserImg;
	}

	public void setUserImg(String userImg) {
		UserImg = userImg;
	}
	
}
