/*
 * Holds one score change as BeiZhu, ChangeTime and Score strings, all null by default. Score stays
 * text and is never converted to a number here.
 */
package com.norsalia.gm.client.main.bean;

public class UserScoreItem {

	public String BeiZhu = null;
	public String ChangeTime = null;
	public String Score = null;
	public String getBeiZhu() {
		return BeiZhu;
	}
	public void setBeiZhu(String beiZhu) {
		BeiZhu = beiZhu;
	}
	public String getChangeTime() {
		return ChangeTime;
	}
	public void setChangeTime(String changeTime) {
		ChangeTime = changeTime;
	}
	public String getScore() {
		return Score;
	}
	public void setScore(String score) {
		Score = score;
	}

}
