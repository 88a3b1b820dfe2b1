/*
 * The list of BankListBean entries starts as an empty ArrayList, so getData returns an empty list
 * rather than null until it is replaced.
 */
package com.norsalia.gm.client.main.response;

import com.norsalia.gm.client.main.base.BaseResponseEntity;
import com.norsalia.gm.client.main.bean.BankListBean;

import java.util.ArrayList;
import java.util.List;

public class BankListResponse extends BaseResponseEntity {
	
	public List<BankListBean> Data=new ArrayList<BankListBean>();

	public List<BankListBean> getData() {
		return Data;
	}

	public void setData(List<BankListBean> data) {
		Data = data;
	}



}
