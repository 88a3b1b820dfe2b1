/*
 * The private Data list of MyBankBean starts as an empty ArrayList and can be reached only through
 * getData and setData.
 */
package com.norsalia.gm.client.main.response;

import com.norsalia.gm.client.main.base.BaseResponseEntity;
import com.norsalia.gm.client.main.bean.MyBankBean;

import java.util.ArrayList;
import java.util.List;

public class MyBankResponse extends BaseResponseEntity {

	/**
	 * Fixes the version number that Java serialization uses for this class.
	 */
	private static final long serialVersionUID = 1L;

	private List<MyBankBean> Data = new ArrayList<MyBankBean>();

	public List<MyBankBean> getData() {
		return Data;
	}

	public void setData(List<MyBankBean> data) {
		Data = data;
	}

}
