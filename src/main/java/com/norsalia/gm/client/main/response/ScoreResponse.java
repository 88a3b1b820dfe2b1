/*
 * Wraps one ScoreClass object in the public Data field, which stays null until setData or a direct
 * write fills it.
 */
package com.norsalia.gm.client.main.response;

import com.norsalia.gm.client.main.base.BaseResponseEntity;
import com.norsalia.gm.client.main.bean.ScoreClass;

public class ScoreResponse extends BaseResponseEntity {

	public ScoreClass Data;

	public ScoreClass getData() {
		return Data;
	}

	public void setData(ScoreClass Data) {
		this.Data = Data;
	}
	
}
