package com.norsalia.gm.client.main.bean;

/**
 * OrderNum is public and starts null until assigned.
 */
public class RechargeOrderBean {

	public String OrderNum;

	/**
	 * @return the orderNum
	 */
	public String getOrderNum() {
		return OrderNum;
	}

	/**
	 * @param orderNum
	 *            the orderNum to set
	 */
	public void setOrderNum(String orderNum) {
		OrderNum = orderNum;
	}
	
}
