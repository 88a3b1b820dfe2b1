/*
 * Response base class: subclasses inherit Status and Message, which start as empty strings, and
 * callers compare the status with "200".
 */
package com.norsalia.gm.client.main.base;

import java.io.Serializable;

/**
 * 内容摘要：所有接口返回数据的基类，Gson按字段名填充 Status、Message
 */
public class BaseResponseEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 状态码，"200" 成功
	 */
	public String Status = "";
	/**
	 * 提示信息
	 */
	public String Message = "";

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}
}
