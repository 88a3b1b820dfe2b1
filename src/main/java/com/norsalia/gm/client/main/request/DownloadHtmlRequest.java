/*
 * Carries a FileStr, a source platform, error report data and a screen width and height, together
 * with its own Name and Key, on BaseRequestEntity. Every field defaults to an empty string, so an
 * unset value reads as "" rather than null.
 */
package com.norsalia.gm.client.main.request;

import com.norsalia.gm.client.main.base.BaseRequestEntity;

public class DownloadHtmlRequest extends BaseRequestEntity {
	/**
     * Object name
     */
	public String Name = "";
    /**
     * Guid
     */
	public String Key = "";

    /**
     * FileStr has no doc comment; this class only stores and returns it and never parses it.
     */
    public String FileStr = "";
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
    /**
     * Width and height are kept as strings, so a numeric size must be turned into text first; for
     * example, 1080 is stored as "1080".
     */
    public String getScreenWidth() {
		return ScreenWidth;
	}
	public void setScreenWidth(String screenWidth) {
		ScreenWidth = screenWidth;
	}
	public String getScreenHeight() {
		return ScreenHeight;
	}
	public void setScreenHeight(String screenHeight) {
		ScreenHeight = screenHeight;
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
	public String getFileStr() {
		return FileStr;
	}
	public void setFileStr(String fileStr) {
		FileStr = fileStr;
	}
}
