/*
 * Wraps a list of SuggestTypeBean in the public Data field with a getter and setter; Data stays
 * null until one of them writes it.
 */
package com.norsalia.gm.client.main.response;

import com.norsalia.gm.client.main.base.BaseResponseEntity;
import com.norsalia.gm.client.main.bean.SuggestTypeBean;

import java.util.List;

public class SuggestTypeResponse extends BaseResponseEntity {

	public List<SuggestTypeBean> Data;

	public List<SuggestTypeBean> getData() {
		return Data;
	}

	public void setData(List<SuggestTypeBean> data) {
		Data = data;
	}
	
}
