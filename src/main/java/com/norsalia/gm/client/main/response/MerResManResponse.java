/*
 * Data holds MerResManItem entries. It starts null, so callers must check it before iterating.
 */
package com.norsalia.gm.client.main.response;

import com.norsalia.gm.client.main.base.BaseResponseEntity;
import com.norsalia.gm.client.main.bean.MerResManItem;

import java.util.List;

public class MerResManResponse extends BaseResponseEntity {

	public List<MerResManItem> Data = null;

	public List<MerResManItem> getData() {
		return Data;
	}

	public void setData(List<MerResManItem> data) {
		Data = data;
	}

}
