/*
 * Carries one BindCardList in the public Data field, readable and writable directly or through the
 * accessor pair; Data is null until set.
 */
package com.norsalia.gm.client.main.response;

import com.norsalia.gm.client.main.base.BaseResponseEntity;
import com.norsalia.gm.client.main.bean.BindCardList;

public class MyScoreCardResponse extends
		BaseResponseEntity {
	public BindCardList Data;

	public BindCardList getData() {
		return Data;
	}

	public void setData(BindCardList data) {
		Data = data;
	}
}
