/*
 * Holds five public string fields: id, Url, Title, Icon and Index.
 */
package com.norsalia.gm.client.main.bean;

public class FindItemInfo {
	public String id;
	public String Url;
	public String Title;
	public String Icon;
	public String Index;
}
