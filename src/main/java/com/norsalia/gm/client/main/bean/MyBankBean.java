package com.norsalia.gm.client.main.bean;

/**
 * All fields are public Strings that start null; IsValidate is text, not a boolean, so callers
 * compare its value as a string.
 */
public class MyBankBean {

	/**
	 * ID is all capitals, so its accessors come out as getID and setID.
	 */
	public String ID;
	public String BankName;
	public String BankPic;
	public String BankNum;
	public String IsValidate;
	/**
	 * @return the iD
	 */
	public String getID() {
		return ID;
	}
	/**
	 * @param iD the iD to set
	 */
	public void setID(String iD) {
		ID = iD;
	}
	/**
	 * @return the bankName
	 */
	public String getBankName() {
		return BankName;
	}
	/**
	 * @param bankName the bankName to set
	 */
	public void setBankName(String bankName) {
		BankName = bankName;
	}
	/**
	 * @return the bankPic
	 */
	public String getBankPic() {
		return BankPic;
	}
	/**
	 * @param bankPic the bankPic to set
	 */
	public void setBankPic(String bankPic) {
		BankPic = bankPic;
	}
	/**
	 * @return the bankNum
	 */
	public String getBankNum() {
		return BankNum;
	}
	/**
	 * @param bankNum the bankNum to set
	 */
	public void setBankNum(String bankNum) {
		BankNum = bankNum;
	}
	/**
	 * @return the isValidate
	 */
	public String getIsValidate() {
		return IsValidate;
	}
	/**
	 * @param isValidate the isValidate to set
	 */
	public void setIsValidate(String isValidate) {
		IsValidate = isValidate;
	}
	
}
