/*
 * Holds six public request strings, each starting empty, with getters and setters that read or
 * replace only their own field; it extends BaseRequestEntity and declares Name and Key itself.
 */
package com.norsalia.gm.client.main.request;

import com.norsalia.gm.client.main.base.BaseRequestEntity;

/**
 * 内容摘要：启动页检查更新
 */
public class SplashUpdateRequest extends BaseRequestEntity {

	/**
	 * Object name
	 */
	public String Name = "";

	/**
	 * Guid
	 */
	public String Key = "";

	/**
	 * 来源平台
	 */
	public String From = "";

	/**
	 * 错误报告数据
	 */
	public String ErrStr = "";

	/**
	 * 分辨率宽
	 */
	public String ScreenWidth = "";

	/**
	 * 分辨率高
	 */
	public String ScreenHeight = "";

	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}

	public String getKey() {
		return Key;
	}
	public void setKey(String key) {
		Key = key;
	}

	public String getFrom() {
		return From;
	}
	public void setFrom(String from) {
		From = from;
	}

	public String getErrStr() {
		return ErrStr;
	}
	public void setErrStr(String errStr) {
		ErrStr = errStr;
	}

	public String getScreenWidth() {
		return ScreenWidth;
	}
	public void setScreenWidth(String screenWidth) {
		// Screen sizes are strings, so a 1080-pixel width is set as "1080"; nothing here reads the
		// display itself.
		ScreenWidth = screenWidth;
	}

	public String getScreenHeight() {
		return ScreenHeight;
	}
	public void setScreenHeight(String screenHeight) {
		ScreenHeight = screenHeight;
	}
}
