/*
 * Holds a bank's name and icon string in private fields reached only through getters and setters;
 * both start null.
 */
package com.norsalia.gm.client.main.bean;

public class BankListBean {
	private String BankName;
	private String BankIcon;

	public String getBankName() {
		return this.BankName;
	}

	public void setBankName(String BankName) {
		this.BankName = BankName;
	}

	public String getBankIcon() {
		return this.BankIcon;
	}

	public void setBankIcon(String BankIcon) {
		this.BankIcon = BankIcon;
	}
}
