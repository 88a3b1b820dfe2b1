/*
 * Holds one PayCodeStr string with a plain getter and setter; it stays null until assigned.
 */
package com.norsalia.gm.client.main.response;

import com.norsalia.gm.client.main.base.BaseResponseEntity;

public class MerResMoneyCodeInfoResponse extends BaseResponseEntity {
	public String PayCodeStr;

	public String getPayCodeStr() {
		return PayCodeStr;
	}

	public void setPayCodeStr(String payCodeStr) {
		PayCodeStr = payCodeStr;
	}

}
