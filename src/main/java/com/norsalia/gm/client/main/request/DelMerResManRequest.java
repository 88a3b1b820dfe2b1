/*
 * Carries one ResManId string, empty by default, on top of the inherited request fields.
 */
package com.norsalia.gm.client.main.request;

import com.norsalia.gm.client.main.base.BaseRequestNameKeyEntity;

/**
 * 内容摘要： 删除子商户负责人
 */
public class DelMerResManRequest extends BaseRequestNameKeyEntity {
	
	public String ResManId = "";

	public String getResManId() {
		return ResManId;
	}

	public void setResManId(String resManId) {
		ResManId = resManId;
	}
}
