/*
 * Holds one coupon use record as four string fields: VipNickName, SentUserName, OrderNum and
 * UseTime. Each starts as an empty string, so an unset value reads "" and not null, and each is
 * reachable directly or through its getter and setter. The class is Serializable without a
 * declared serialVersionUID, so the JVM derives one from the class shape.
 */
package com.norsalia.gm.client.main.bean;

import java.io.Serializable;

public class MerCouponDetailItem implements Serializable{
	public String getVipNickName() {
		return VipNickName;
	}

	public void setVipNickName(String vipNickName) {
		VipNickName = vipNickName;
	}

	public String getSentUserName() {
		return SentUserName;
	}

	public void setSentUserName(String sentUserName) {
		SentUserName = sentUserName;
	}

	public String getOrderNum() {
		return OrderNum;
	}

	public void setOrderNum(String orderNum) {
		OrderNum = orderNum;
	}

	public String getUseTime() {
		return UseTime;
	}

	public void setUseTime(String useTime) {
		UseTime = useTime;
	}

	public String VipNickName="";
	public String SentUserName="";
	public String OrderNum="";
	public String UseTime="";
}
