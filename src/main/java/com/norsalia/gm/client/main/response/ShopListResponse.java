/*
 * Carries two independent lists: ShopItem entries in Data and plain strings in MonthList. Both
 * start null, and nothing here ties their lengths or order together.
 */
package com.norsalia.gm.client.main.response;

import com.norsalia.gm.client.main.base.BaseResponseEntity;
import com.norsalia.gm.client.main.bean.ShopItem;

import java.util.List;

public class ShopListResponse extends BaseResponseEntity {

	public List<ShopItem> Data;
	public List<String> MonthList;

	public List<ShopItem> getData() {
		return Data;
	}

	public void setData(List<ShopItem> data) {
		Data = data;
	}

	public List<String> getMonthList() {
		return MonthList;
	}

	public void setMonthList(List<String> monthList) {
		MonthList = monthList;
	}

	
}
