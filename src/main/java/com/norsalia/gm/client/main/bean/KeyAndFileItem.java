/*
 * Pairs a string Key with a File. The field initializer gives Key an empty string, but the only
 * constructor overwrites it with its argument, which may be null.
 */
package com.norsalia.gm.client.main.bean;

import java.io.File;

public class KeyAndFileItem {
	public KeyAndFileItem(String key, File file) {
		super();
		Key = key;
		this.file = file;
	}

	public String Key="";
	public File file;
	public String getKey() {
		return Key;
	}
	public void setKey(String key) {
		Key = key;
	}
	public File getFile() {
		return file;
	}
	public void setFile(File file) {
		this.file = file;
	}

}
