/*
 * Holds an Id and a Name in private fields reached only through getters and setters; both start
 * null.
 */
package com.norsalia.gm.client.main.bean;

public class IdAndNameInfo {
	private String Id;
	private String Name;
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
}
