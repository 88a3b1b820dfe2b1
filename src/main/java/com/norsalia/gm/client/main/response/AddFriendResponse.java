/*
 * Adds no fields, so it carries only what BaseResponseEntity defines.
 */
package com.norsalia.gm.client.main.response;

import com.norsalia.gm.client.main.base.BaseResponseEntity;

public class AddFriendResponse extends BaseResponseEntity {

	/**
	 * 好友申请发送
	 * 
	 */
}
