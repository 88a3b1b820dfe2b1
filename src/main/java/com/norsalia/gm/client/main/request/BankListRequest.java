/*
 * Carries a Name, a Key and a list of bank entries. It extends BaseRequestEntity, so it declares
 * Name and Key itself.
 */
package com.norsalia.gm.client.main.request;

import com.norsalia.gm.client.main.base.BaseRequestEntity;
import com.norsalia.gm.client.main.bean.BankListBean;

import java.util.ArrayList;
import java.util.List;

public class BankListRequest extends BaseRequestEntity {
	
	//Object name
	public String Name ;

	//Guid
	public String Key ;

	/**
	 * Starts as an empty list, so getData returns a usable list until setData replaces it,
	 * possibly with null.
	 */
	private List<BankListBean> Data = new ArrayList<>();
	
	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getKey() {
		return Key;
	}

	public void setKey(String key) {
		Key = key;
	}

	public List<BankListBean> getData() {
		return Data;
	}

	/**
	 * Stores the caller's list reference itself, so later changes the caller makes to that list
	 * show through getData.
	 */
	public void setData(List<BankListBean> data) {
		Data = data;
	}
	
	
}
