/*
 * Holds a signed-in user's profile, balances, level data and waiting counts, with every value kept
 * as a String and none parsed or checked. It implements Serializable with a fixed
 * serialVersionUID, so instances can be written with Java serialization and read back. Values
 * arrive either through the all-fields constructor or through the no-argument constructor followed
 * by setters; getters return the stored strings unchanged.
 */
package com.norsalia.gm.client.main.bean;

import java.io.Serializable;

public class LoginInfo implements Serializable {
	/**
	 * The fixed id keeps old serialized data readable after fields change. Fields added since it
	 * was written read back as null, and removed ones are ignored.
	 */
	private static final long serialVersionUID = 1L;
	private String userId;
	private String userName;
	private String payPwd;
	private String userImg;
	private String isMerchant;
	private String nickName;
	/**
	 * Amounts such as usermoney and zs_money stay text, so any arithmetic needs parsing by the
	 * caller, which must handle empty or non-numeric values.
	 */
	private String usermoney,userscore,userjinbi,zs_money;
	private String wait_level,level_id,wdgz,zxdt,lljl,s_type;
	private String wait_pay,wait_take,wait_say,wait_tk,wait_send,wait_money,wait_sign;
	private String fl_stat,fl_num;
	private String cutype;
	/**
	 * Leaves every field null until a setter runs.
	 */
	public LoginInfo(){
		super();
	}

	/**
	 * Takes 26 String arguments by position in the same order as the field declarations. The
	 * compiler cannot catch two swapped arguments, so callers must match this order exactly.
	 */
	public LoginInfo(String userId, String userName, String payPwd,
			String userImg, String isMerchant, String nickName,
			String usermoney, String userscore, String userjinbi,
			String zs_money, String wait_level,String level_id, String wdgz,
			String zxdt, String lljl, String s_type, String wait_pay,
			String wait_take, String wait_say, String wait_tk,
			String wait_send, String wait_money, String wait_sign,
			String fl_stat, String fl_num, String cutype) {
		super();
		this.userId = userId;
		this.userName = userName;
		this.payPwd = payPwd;
		this.userImg = userImg;
		this.isMerchant = isMerchant;
		this.nickName = nickName;
		this.usermoney = usermoney;
		this.userscore = userscore;
		this.userjinbi = userjinbi;
		this.zs_money = zs_money;
		this.wait_level = wait_level;
		this.level_id = level_id;
		this.wdgz = wdgz;
		this.zxdt = zxdt;
		this.lljl = lljl;
		this.s_type = s_type;
		this.wait_pay = wait_pay;
		this.wait_take = wait_take;
		this.wait_say = wait_say;
		this.wait_tk = wait_tk;
		this.wait_send = wait_send;
		this.wait_money = wait_money;
		this.wait_sign = wait_sign;
		this.fl_stat = fl_stat;
		this.fl_num = fl_num;
		this.cutype = cutype;
	}

	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getPayPwd() {
		return payPwd;
	}
	public void setPayPwd(String payPwd) {
		this.payPwd = payPwd;
	}
	public String getUserImg() {
		return userImg;
	}
	public void setUserImg(String userImg) {
		this.userImg = userImg;
	}
	/**
	 * Returns the raw text, not a boolean, so callers must compare it as a string.
	 */
	public String getIsMerchant() {
		return isMerchant;
	}
	public void setIsMerchant(String isMerchant) {
		this.isMerchant = isMerchant;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getUsermoney() {
		return usermoney;
	}

	public void setUsermoney(String usermoney) {
		this.usermoney = usermoney;
	}

	public String getUserscore() {
		return userscore;
	}

	public void setUserscore(String userscore) {
		this.userscore = userscore;
	}

	public String getUserjinbi() {
		return userjinbi;
	}

	public void setUserjinbi(String userjinbi) {
		this.userjinbi = userjinbi;
	}

	public String getZs_money() {
		return zs_money;
	}

	public void setZs_money(String zs_money) {
		this.zs_money = zs_money;
	}

	public String getWait_level() {
		return wait_level;
	}

	public void setWait_level(String wait_level) {
		this.wait_level = wait_level;
	}

	public String getWdgz() {
		return wdgz;
	}

	public void setWdgz(String wdgz) {
		this.wdgz = wdgz;
	}

	public String getZxdt() {
		return zxdt;
	}

	public void setZxdt(String zxdt) {
		this.zxdt = zxdt;
	}

	public String getLljl() {
		return lljl;
	}

	public void setLljl(String lljl) {
		this.lljl = lljl;
	}

	public String getS_type() {
		return s_type;
	}

	public void setS_type(String s_type) {
		this.s_type = s_type;
	}

	public String getWait_pay() {
		return wait_pay;
	}

	public void setWait_pay(String wait_pay) {
		this.wait_pay = wait_pay;
	}

	public String getWait_take() {
		return wait_take;
	}

	public void setWait_take(String wait_take) {
		this.wait_take = wait_take;
	}

	public String getWait_say() {
		return wait_say;
	}

	public void setWait_say(String wait_say) {
		this.wait_say = wait_say;
	}

	public String getWait_tk() {
		return wait_tk;
	}

	public void setWait_tk(String wait_tk) {
		this.wait_tk = wait_tk;
	}

	public String getWait_send() {
		return wait_send;
	}

	public void setWait_send(String wait_send) {
		this.wait_send = wait_send;
	}

	public String getWait_money() {
		return wait_money;
	}

	public void setWait_money(String wait_money) {
		this.wait_money = wait_money;
	}

	public String getWait_sign() {
		return wait_sign;
	}

	public void setWait_sign(String wait_sign) {
		this.wait_sign = wait_sign;
	}

	public String getFl_stat() {
		return fl_stat;
	}

	public void setFl_stat(String fl_stat) {
		this.fl_stat = fl_stat;
	}

	public String getFl_num() {
		return fl_num;
	}

	public void setFl_num(String fl_num) {
		this.fl_num = fl_num;
	}

	public String getCutype() {
		return cutype;
	}

	public void setCutype(String cutype) {
		this.cutype = cutype;
	}

	/**
	 * level_id follows wait_level in the constructor even though its accessors sit last here.
	 */
	public String getLevel_id() {
		return level_id;
	}

	public void setLevel_id(String level_id) {
		this.level_id = level_id;
	}

}
