/*
 * Pairs two strings, Key and Val. Their empty-string initializers are overwritten by the only
 * constructor, so a null argument leaves the field null.
 */
package com.norsalia.gm.client.main.bean;

public class KeyAndValItem {
	public KeyAndValItem(String key, String val) {
		super();
		Key = key;
		Val = val;
	}

	public String Key="";
	public String Val="";
	public String getKey() {
		return Key;
	}
	public void setKey(String key) {
		Key = key;
	}
	public String getVal() {
		return Val;
	}
	public void setVal(String val) {
		Val = val;
	}
	
}
