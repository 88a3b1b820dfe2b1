/*
 * Carries one friendUserId on top of the inherited request fields.
 */
package com.norsalia.gm.client.main.request;

import com.norsalia.gm.client.main.base.BaseRequestNameKeyEntity;

/**
 * 内容摘要：获取好友信息
 */
public class GetFriendInfoRequest extends BaseRequestNameKeyEntity {

	/**
	 * 好友Id
	 */
	public String friendUserId;

	public String getFriendUserId() {
		return friendUserId;
	}
   	/**
   	 * this. is needed because the parameter shadows the lowercase field of the same name.
   	 */
   	public void setFriendUserId(String friendUserId) {
		this.friendUserId = friendUserId;
	}
}
