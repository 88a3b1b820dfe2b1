package com.norsalia.gm.client.main.bean;

/**
 * Fields start as empty strings rather than null, so reading them before they are set gives "" and
 * never null.
 */
public class ScanInfo {

	public String Act = "";
	public String UserId = "";
	public String Username = "";
	/**
	 * Money is text; turn it into a number only after checking that it is not empty.
	 */
	public String Money = "";

	public String getUsername() {
		return Username;
	}

	public void setUsername(String username) {
		Username = username;
	}

	public String getMoney() {
		return Money;
	}

	public void setMoney(String money) {
		Money = money;
	}

	/**
	 * @return the act
	 */
	public String getAct() {
		return Act;
	}

	/**
	 * @param act
	 *            the act to set
	 */
	public void setAct(String act) {
		Act = act;
	}

	/**
	 * @return the userId
	 */
	public String getUserId() {
		return UserId;
	}

	/**
	 * @param userId
	 *            the userId to set
	 */
	public void setUserId(String userId) {
		UserId = userId;
	}

}
