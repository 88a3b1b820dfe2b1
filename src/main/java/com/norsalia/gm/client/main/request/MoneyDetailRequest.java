/*
 * Adds one public Type string, empty until set, to BaseRequestNameKeyEntity's fields, with a
 * getter and setter.
 */
package com.norsalia.gm.client.main.request;

import com.norsalia.gm.client.main.base.BaseRequestNameKeyEntity;

/**
 * 内容摘要：资金明细（Page 用基类字段）
 */
public class MoneyDetailRequest extends BaseRequestNameKeyEntity {

	/**
	 * 明细类型
	 */
	public String Type = "";

	public String getType() {
		return Type;
	}
	public void setType(String type) {
		Type = type;
	}
}
