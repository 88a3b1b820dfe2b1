/*
 * Returns one NewOrderNum string, which has no initializer and stays null until assigned.
 */
package com.norsalia.gm.client.main.response;

import com.norsalia.gm.client.main.base.BaseResponseEntity;

public class GetPayOrderNumResponse extends BaseResponseEntity {

	public String NewOrderNum;

	public String getNewOrderNum() {
		return NewOrderNum;
	}

	public void setNewOrderNum(String newOrderNum) {
		NewOrderNum = newOrderNum;
	}

}
