/*
 * Adds a Page string and overrides the inherited page accessors to use it.
 */
package com.norsalia.gm.client.main.request;

import com.norsalia.gm.client.main.base.BaseRequestNameKeyEntity;

/**
 * 内容摘要： 发现获取广场动态
 */
public class FindFriendRequest extends BaseRequestNameKeyEntity {
	
	public String Page;
	
	/**
	 * Reads this class's Page field, so page values set here live in this subclass.
	 */
	@Override
	public String getPage() {
		return Page;
	}
	@Override
	public void setPage(String page) {
		Page = page;
	}

}
