/*
 * Data is a list of MerShopItem entries and is explicitly null until a setter assigns it.
 */
package com.norsalia.gm.client.main.response;

import com.norsalia.gm.client.main.base.BaseResponseEntity;
import com.norsalia.gm.client.main.bean.MerShopItem;

import java.util.List;

public class MerShopResponse extends BaseResponseEntity {

	public List<MerShopItem> Data = null;

	public List<MerShopItem> getData() {
		return Data;
	}

	public void setData(List<MerShopItem> data) {
		Data = data;
	}

}
