package com.norsalia.gm.client.main.bean;

/**
 * 内容摘要：已绑定的积分卡
 */
public class BindCardItem {
	/**
	 * 卡号
	 */
	public String card_no;
	/**
	 * 卡Id
	 */
	public String card_id;
	/**
	 * 卡类型
	 */
	public String card_type;
}
