/*
 * Wraps a list of UserCouponItem, the same element type OrderInfoResponse uses for CouponList, in
 * Data; Data is null until set.
 */
package com.norsalia.gm.client.main.response;

import com.norsalia.gm.client.main.base.BaseResponseEntity;
import com.norsalia.gm.client.main.bean.UserCouponItem;

import java.util.List;

public class UserCouponResponse extends
		BaseResponseEntity {
	public List<UserCouponItem> Data;

	public List<UserCouponItem> getData() {
		return Data;
	}

	public void setData(List<UserCouponItem> data) {
		Data = data;
	}
	
	
}
