/*
 * Wraps one CardList in Data; CardList resolves from this same package because it is not imported.
 * Data is null until set.
 */
package com.norsalia.gm.client.main.response;

import com.norsalia.gm.client.main.base.BaseResponseEntity;

public class SearchScoreCardNumResponse extends
		BaseResponseEntity {
	public CardList Data;

	public CardList getData() {
		return Data;
	}

	public void setData(CardList data) {
		Data = data;
	}
}
