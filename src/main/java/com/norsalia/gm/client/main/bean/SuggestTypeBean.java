package com.norsalia.gm.client.main.bean;

/**
 * Private ID and Type, both starting null, so they are reached only through the accessors.
 */
public class SuggestTypeBean {

	private String ID;
	private String Type;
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
	 * @return the type
	 */
	public String getType() {
		return Type;
	}
	/**
	 * @param type the type to set
	 */
	public void setType(String type) {
		Type = type;
	}
	
}
