/*
 * Holds one message record as five String fields that all start null. The public fields and their
 * getters and setters read and write the same storage, with no checks or conversion.
 */
package com.norsalia.gm.client.main.bean;

public class MessageItem {

	public String id;
	public String Title;
	public String Content;
	public String Pic;
	public String AddTime;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public String getPic() {
		return Pic;
	}
	public void setPic(String pic) {
		Pic = pic;
	}
	public String getAddTime() {
		return AddTime;
	}
	public void setAddTime(String addTime) {
		AddTime = addTime;
	}
	
}
