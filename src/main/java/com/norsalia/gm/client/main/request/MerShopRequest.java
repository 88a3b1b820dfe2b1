/*
 * Adds two public strings, ZhuDianId and ShowAll, to BaseRequestNameKeyEntity's fields; ShowAll is
 * text rather than a boolean, so whatever flag string the caller sets is kept verbatim.
 */
package com.norsalia.gm.client.main.request;

import com.norsalia.gm.client.main.base.BaseRequestNameKeyEntity;

/**
 * 内容摘要：商户门店列表（Page 用基类字段）
 */
public class MerShopRequest extends BaseRequestNameKeyEntity {

	/**
	 * 主店Id
	 */
	public String ZhuDianId = "";

	/**
	 * 是否显示全部
	 */
	public String ShowAll = "";

	public String getZhuDianId() {
		return ZhuDianId;
	}
	public void setZhuDianId(String zhuDianId) {
		ZhuDianId = zhuDianId;
	}

	public String getShowAll() {
		return ShowAll;
	}
	public void setShowAll(String showAll) {
		ShowAll = showAll;
	}
}
