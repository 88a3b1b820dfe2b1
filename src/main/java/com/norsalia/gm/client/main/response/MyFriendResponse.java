/*
 * Data is a list of plain strings and is null until assigned.
 */
package com.norsalia.gm.client.main.response;

import com.norsalia.gm.client.main.base.BaseResponseEntity;

import java.util.List;

public class MyFriendResponse extends BaseResponseEntity {
	public List<String> Data;
	public List<String> getData() {
		return Data;
	}

	public void setData(List<String> data) {
		Data = data;
	}

}
