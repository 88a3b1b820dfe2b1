/*
 * Adds three public strings for a feedback submission to BaseRequestNameKeyEntity's fields; each
 * starts empty, and the setters store type, content and contact text exactly as given, without
 * trimming or length checks.
 */
package com.norsalia.gm.client.main.request;

import com.norsalia.gm.client.main.base.BaseRequestNameKeyEntity;

/**
 * 内容摘要：提交意见反馈
 */
public class SubmitSuggestRequest extends BaseRequestNameKeyEntity {

	/**
	 * 反馈类型Id
	 */
	public String TypeId = "";

	/**
	 * 反馈内容
	 */
	public String Content = "";

	/**
	 * 联系方式
	 */
	public String Contact = "";

	public String getTypeId() {
		return TypeId;
	}
	public void setTypeId(String typeId) {
		TypeId = typeId;
	}

	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}

	public String getContact() {
		return Contact;
	}
	public void setContact(String contact) {
		Contact = contact;
	}
}
