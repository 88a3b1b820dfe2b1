/*
 * Serializable holder of three public strings for one card; with no initializers, each starts
 * null.
 */
package com.norsalia.gm.client.main.response;

import java.io.Serializable;

/**
 * 内容摘要：查询到的积分卡
 */
public class CardItem implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 持卡人
	 */
	public String username;
	/**
	 * 卡号
	 */
	public String card_no;
	/**
	 * 绑定手机号
	 */
	public String mobile;
}
