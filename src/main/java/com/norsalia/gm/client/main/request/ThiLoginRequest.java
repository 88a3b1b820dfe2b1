/*
 * Carries login values: Name and Key, thiId, thiToken and thiName, and a phone model. Each is a
 * public String that starts empty and can be read or written directly or through its plain getter
 * and setter.
 */
package com.norsalia.gm.client.main.request;

import com.norsalia.gm.client.main.base.BaseRequestEntity;

public class ThiLoginRequest extends BaseRequestEntity {
	public String Name = "";
	public String Key = "";
	public String thiId = "";
	public String thiToken = "";
	public String thiName = "";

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

	public String getThiId() {
		return thiId;
	}

	public void setThiId(String thiId) {
		this.thiId = thiId;
	}

	public String getThiToken() {
		return thiToken;
	}

	public void setThiToken(String thiToken) {
		this.thiToken = thiToken;
	}

	public String getThiName() {
		return thiName;
	}

	public void setThiName(String thiName) {
		this.thiName = thiName;
	}
	/**
	 * Declared after the accessors but, like the other fields, it starts as an empty string rather
	 * than null.
	 */
	public String PhoneModel = "";
	public String getPhoneModel() {
		return PhoneModel;
	}
	public void setPhoneModel(String phoneModel) {
		PhoneModel = phoneModel;
	}
}
