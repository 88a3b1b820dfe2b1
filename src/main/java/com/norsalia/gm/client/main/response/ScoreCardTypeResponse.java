/*
 * Wraps a list of ScoreCardTypeItem in the public Data field with an accessor pair; Data is null
 * until set, and the setter keeps the caller's list reference rather than a copy.
 */
package com.norsalia.gm.client.main.response;

import com.norsalia.gm.client.main.base.BaseResponseEntity;
import com.norsalia.gm.client.main.bean.ScoreCardTypeItem;

import java.util.List;

public class ScoreCardTypeResponse extends
		BaseResponseEntity {
	public List<ScoreCardTypeItem> Data;

	public List<ScoreCardTypeItem> getData() {
		return Data;
	}

	public void setData(List<ScoreCardTypeItem> data) {
		Data = data;
	}
	
	
}
