/*
 * Wraps a list of AboutUsBean in the public Data field with an accessor pair; Data is null until
 * set.
 */
package com.norsalia.gm.client.main.response;

import com.norsalia.gm.client.main.base.BaseResponseEntity;
import com.norsalia.gm.client.main.bean.AboutUsBean;

import java.util.List;

public class SubmitSuggestResponse extends BaseResponseEntity {

	public List<AboutUsBean> Data;

	public List<AboutUsBean> getData() {
		return Data;
	}

	public void setData(List<AboutUsBean> data) {
		Data = data;
	}
	
}
