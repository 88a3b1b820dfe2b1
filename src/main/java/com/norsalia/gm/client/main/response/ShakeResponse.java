/*
 * Holds four strings, Name, Pic, Type and Score, each defaulting to "" so an unset value reads as
 * empty rather than null. Score is text, not a number, so callers must parse it themselves.
 */
package com.norsalia.gm.client.main.response;

import com.norsalia.gm.client.main.base.BaseResponseEntity;

public class ShakeResponse extends BaseResponseEntity {
	public String Name = "";

	public String Pic = "";

	public String Type = "";

	public String Score = "";

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getPic() {
		return Pic;
	}

	public void setPic(String pic) {
		Pic = pic;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public String getScore() {
		return Score;
	}

	public void setScore(String score) {
		Score = score;
	}

}
