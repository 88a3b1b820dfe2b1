/*
 * Adds four public strings and an images list to BaseRequestNameKeyEntity's fields. The strings
 * start empty and have getters and setters; images has neither an initializer nor accessors, so it
 * stays null until assigned directly. Lat and Lng are text, kept exactly as set.
 */
package com.norsalia.gm.client.main.request;

import com.norsalia.gm.client.main.base.BaseRequestNameKeyEntity;
import com.norsalia.gm.client.main.selfview.picpick.ImageItem;

import java.util.List;

/**
 * 内容摘要：发布动态
 */
public class PostUserDynamicRequest extends BaseRequestNameKeyEntity {

	/**
	 * 动态内容
	 */
	public String Content = "";

	/**
	 * 谁可以看
	 */
	public String QuanXian = "";

	/**
	 * 纬度
	 */
	public String Lat = "";

	/**
	 * 经度
	 */
	public String Lng = "";

	/**
	 * 要上传的图片
	 */
	public List<ImageItem> images;

	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}

	public String getQuanXian() {
		return QuanXian;
	}
	public void setQuanXian(String quanXian) {
		QuanXian = quanXian;
	}

	public String getLat() {
		return Lat;
	}
	public void setLat(String lat) {
		Lat = lat;
	}

	public String getLng() {
		return Lng;
	}
	public void setLng(String lng) {
		Lng = lng;
	}
}
