/*
 * Carries only its own Name and Key strings on BaseRequestEntity; both stay null until they are
 * set.
 */
package com.norsalia.gm.client.main.request;

import com.norsalia.gm.client.main.base.BaseRequestEntity;

public class FindGroupRequest extends BaseRequestEntity {
	
	public String Name ;

	public String Key ;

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
	
}
