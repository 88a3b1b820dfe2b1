package com.norsalia.gm.client.main.bean;

/**
 * Every field starts null, including HadGive, which is stored as a String rather than a boolean.
 */
public class MyPrizeItem {

	/**
	 * ID is the record's own key, kept apart from PrizeId, so the two can hold different values.
	 */
	public String ID = null;
	public String PrizeId = null;
	public String HadGive = null;
	public String PrizeName = null;
	public String PrizePic = null;
	public String PrizeTime = null;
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
	 * @return the prizeId
	 */
	public String getPrizeId() {
		return PrizeId;
	}
	/**
	 * @param prizeId the prizeId to set
	 */
	public void setPrizeId(String prizeId) {
		PrizeId = prizeId;
	}
	/**
	 * @return the hadGive
	 */
	public String getHadGive() {
		return HadGive;
	}
	/**
	 * @param hadGive the hadGive to set
	 */
	public void setHadGive(String hadGive) {
		HadGive = hadGive;
	}
	/**
	 * @return the prizeName
	 */
	public String getPrizeName() {
		return PrizeName;
	}
	/**
	 * @param prizeName the prizeName to set
	 */
	public void setPrizeName(String prizeName) {
		PrizeName = prizeName;
	}
	/**
	 * @return the prizePic
	 */
	public String getPrizePic() {
		return PrizePic;
	}
	/**
	 * @param prizePic the prizePic to set
	 */
	public void setPrizePic(String prizePic) {
		PrizePic = prizePic;
	}
	/**
	 * @return the prizeTime
	 */
	public String getPrizeTime() {
		return PrizeTime;
	}
	/**
	 * @param prizeTime the prizeTime to set
	 */
	public void setPrizeTime(String prizeTime) {
		PrizeTime = prizeTime;
	}
	
}
