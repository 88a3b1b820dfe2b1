/*
 * Data holds a list of AboutUsBean entries and stays null until a setter or other code assigns it.
 */
package com.norsalia.gm.client.main.response;

import com.norsalia.gm.client.main.base.BaseResponseEntity;
import com.norsalia.gm.client.main.bean.AboutUsBean;

import java.util.List;

public class AboutUsResponse extends BaseResponseEntity {
	public List<AboutUsBean> Data;

	public List<AboutUsBean> getData() {
		return Data;
	}

	public void setData(List<AboutUsBean> data) {
		Data = data;
	}
}
