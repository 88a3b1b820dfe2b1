/*
 * Carries DynamicId, Content, ReplyUserId and ToUserId strings on top of the inherited request
 * fields. All four are null until they are set.
 */
package com.norsalia.gm.client.main.request;

import com.norsalia.gm.client.main.base.BaseRequestNameKeyEntity;

public class FriendReplyRequest extends BaseRequestNameKeyEntity {
	
	public String DynamicId;
	
	public String Content;
	
	public String ReplyUserId;
	
	public String ToUserId;
	
	public String getDynamicId() {
		return DynamicId;
	}

	public void setDynamicId(String dynamicId) {
		DynamicId = dynamicId;
	}

	public String getContent() {
		return Content;
	}

	/**
	 * Content is stored as given; no length limit or escaping applies here.
	 */
	public void setContent(String content) {
		Content = content;
	}

	public String getReplyUserId() {
		return ReplyUserId;
	}

	public void setReplyUserId(String replyUserId) {
		ReplyUserId = replyUserId;
	}

	public String getToUserId() {
		return ToUserId;
	}

	public void setToUserId(String toUserId) {
		ToUserId = toUserId;
	}

	
	
}
