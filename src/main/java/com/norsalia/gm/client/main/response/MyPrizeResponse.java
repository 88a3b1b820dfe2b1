/*
 * Data holds MyPrizeItem entries. With no initializer it stays null until assigned, so check it
 * before iterating.
 */
package com.norsalia.gm.client.main.response;

import com.norsalia.gm.client.main.base.BaseResponseEntity;
import com.norsalia.gm.client.main.bean.MyPrizeItem;

import java.util.List;

/**
 * 获取中奖名单
 * 
 * 
 */
public class MyPrizeResponse extends BaseResponseEntity {

	public List<MyPrizeItem> Data;

	public List<MyPrizeItem> getData() {
		return Data;
	}

	public void setData(List<MyPrizeItem> data) {
		Data = data;
	}
}
