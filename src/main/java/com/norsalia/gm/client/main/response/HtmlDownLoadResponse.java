/*
 * Holds a FileStr string, a FileURLArr list of strings and an HtmlZipVersion string. Only FileStr
 * starts empty; the list and the version stay null until assigned, so callers must check them.
 */
package com.norsalia.gm.client.main.response;

import com.norsalia.gm.client.main.base.BaseResponseEntity;

import java.util.List;

public class HtmlDownLoadResponse extends BaseResponseEntity {

	public String FileStr = "";
	public List<String> FileURLArr;
	public String HtmlZipVersion;

	public String getFileStr() {
		return FileStr;
	}

	public void setFileStr(String fileStr) {
		FileStr = fileStr;
	}

	public List<String> getFileURLArr() {
		return FileURLArr;
	}

	public void setFileURLArr(List<String> fileURLArr) {
		FileURLArr = fileURLArr;
	}

	public String getHtmlZipVersion() {
		return HtmlZipVersion;
	}

	public void setHtmlZipVersion(String htmlZipVersion) {
		HtmlZipVersion = htmlZipVersion;
	}

}
