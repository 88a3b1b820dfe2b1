/*
 * Describes one file by name, path and upload time, all kept as strings. Unlike most sibling
 * responses its fields are private, so only the getters and setters reach them, and all three
 * start null.
 */
package com.norsalia.gm.client.main.response;

import com.norsalia.gm.client.main.base.BaseResponseEntity;

/**
 * 功能：用户资料 里的协议
 */
public class SettingResponse extends BaseResponseEntity {

	private String FileName;
	private String FilePath;
	private String FileUploadTime;

	public String getFileName() {
		return FileName;
	}

	public void setFileName(String fileName) {
		FileName = fileName;
	}

	public String getFilePath() {
		return FilePath;
	}

	public void setFilePath(String filePath) {
		FilePath = filePath;
	}

	public String getFileUploadTime() {
		return FileUploadTime;
	}

	public void setFileUploadTime(String fileUploadTime) {
		FileUploadTime = fileUploadTime;
	}
}
