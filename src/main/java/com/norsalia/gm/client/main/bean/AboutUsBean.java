/*
 * Holds a Title and an id as public strings, also reachable through plain getters and setters.
 */
package com.norsalia.gm.client.main.bean;

public class AboutUsBean{
	public String Title;
	public String id;
	public String getTitle() {
		return Title;
	}
	public void setTitle(String Title) {
		this.Title = Title;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
}
