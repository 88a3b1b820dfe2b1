/*
 * Carries one friend user id on top of the inherited request fields, as a public field and through
 * accessors.
 */
package com.norsalia.gm.client.main.request;

import com.norsalia.gm.client.main.base.BaseRequestNameKeyEntity;

public class AddFriendRequest extends BaseRequestNameKeyEntity {

	/**
	 * 要添加的好友Id
	 */
	public String friendUserId;

	public String getFriendUserId() {
		return friendUserId;
	}
	/**
	 * The parameter shares the field's name, so this. is needed; without it the value would be
	 * assigned to itself.
	 */
	public void setFriendUserId(String friendUserId) {
		this.friendUserId = friendUserId;
	}
}
