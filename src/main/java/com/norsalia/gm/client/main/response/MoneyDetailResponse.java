/*
 * Data holds MoneyDetailItem entries and has no initializer, so it is null until assigned.
 */
package com.norsalia.gm.client.main.response;

import com.norsalia.gm.client.main.base.BaseResponseEntity;
import com.norsalia.gm.client.main.bean.MoneyDetailItem;

import java.util.List;

public class MoneyDetailResponse extends BaseResponseEntity {

	public List<MoneyDetailItem> Data;

	public List<MoneyDetailItem> getData() {
		return Data;
	}

	public void setData(List<MoneyDetailItem> data) {
		Data = data;
	}
}
