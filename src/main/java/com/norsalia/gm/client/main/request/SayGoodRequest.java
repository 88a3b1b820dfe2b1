/*
 * Adds one public DynamicId string, empty until set, to BaseRequestNameKeyEntity's fields, with a
 * getter and setter.
 */
package com.norsalia.gm.client.main.request;

import com.norsalia.gm.client.main.base.BaseRequestNameKeyEntity;

/**
 * 内容摘要：动态点赞
 */
public class SayGoodRequest extends BaseRequestNameKeyEntity {

	/**
	 * 动态Id
	 */
	public String DynamicId = "";

	public String getDynamicId() {
		return DynamicId;
	}
	public void setDynamicId(String dynamicId) {
		DynamicId = dynamicId;
	}
}
