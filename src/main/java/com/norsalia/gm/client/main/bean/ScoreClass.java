package com.norsalia.gm.client.main.bean;

/**
 * Score is text and starts null.
 */
public class ScoreClass {

	public String Score;
	/**
	 * @return the score
	 */
	public String getScore() {
		return Score;
	}
	/**
	 * @param score the score to set
	 */
	public void setScore(String score) {
		Score = score;
	}
	
}
