/*
 * Carries one DynamicId string on top of the inherited request fields. It stays null until it is
 * set.
 */
package com.norsalia.gm.client.main.request;

import com.norsalia.gm.client.main.base.BaseRequestNameKeyEntity;

public class FindFriendDeleteRequest extends BaseRequestNameKeyEntity {
	
	public String DynamicId;
	
	public String getDynamicId() {
		return DynamicId;
	}
	public void setDynamicId(String dynamicId) {
		DynamicId = dynamicId;
	}
	
	
}
