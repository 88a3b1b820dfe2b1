/*
 * Pairs an ID with a ScoreCardType string in a Serializable object. The only constructor needs
 * both values, and each setter can later replace one on its own.
 */
package com.norsalia.gm.client.main.bean;

import java.io.Serializable;

public class ScoreCardTypeItem implements Serializable{

	private String ID = null;
	private String ScoreCardType = null;

	public ScoreCardTypeItem(String ID, String ScoreCardType) {
		super();
		this.ID = ID;
		this.ScoreCardType = ScoreCardType;
	}

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getScoreCardType() {
		return ScoreCardType;
	}

	public void setScoreCardType(String ScoreCardType) {
		this.ScoreCardType = ScoreCardType;
	}
}
