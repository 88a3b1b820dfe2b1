/*
 * Data is a list of MerCouponItem entries and is explicitly null until assigned.
 */
package com.norsalia.gm.client.main.response;

import com.norsalia.gm.client.main.base.BaseResponseEntity;
import com.norsalia.gm.client.main.bean.MerCouponItem;

import java.util.List;

public class MerCouponResponse extends BaseResponseEntity {

	public List<MerCouponItem> Data = null;

	public List<MerCouponItem> getData() {
		return Data;
	}

	public void setData(List<MerCouponItem> data) {
		Data = data;
	}

}
