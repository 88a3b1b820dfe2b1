/*
 * Holds five public string fields for one request, each defaulting to an empty string and exposed
 * through getters and setters that touch only that field; field names here start with capitals,
 * unlike CheckCountRequest's lower-case name and key.
 */
package com.norsalia.gm.client.main.request;

import com.norsalia.gm.client.main.base.BaseRequestEntity;

/**
 * 内容摘要：获取需要更新的html文件
 */
public class HtmlFilesRequst extends BaseRequestEntity {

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
	 * 本地文件信息
	 */
	public String FileStr = "";

	/**
	 * 本地html包版本
	 */
	public String HtmlZipVersion = "";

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

	public String getFileStr() {
		return FileStr;
	}
	public void setFileStr(String fileStr) {
		// FileStr is one string; the caller must encode any file list into it.
		FileStr = fileStr;
	}

	public String getHtmlZipVersion() {
		return HtmlZipVersion;
	}
	public void setHtmlZipVersion(String htmlZipVersion) {
		HtmlZipVersion = htmlZipVersion;
	}
}
