/*
 * Data is a list of PhoneItem entries and is null until assigned. setData stores the given list
 * itself without copying it.
 */
package com.norsalia.gm.client.main.response;

import com.norsalia.gm.client.main.base.BaseResponseEntity;
import com.norsalia.gm.client.main.bean.PhoneItem;

import java.util.List;

public class ComparePhoneContactResponse extends BaseResponseEntity {

	public List<PhoneItem> Data;

	public List<PhoneItem> getData() {
		return Data;
	}

	public void setData(List<PhoneItem> data) {
		Data = data;
	}

}
