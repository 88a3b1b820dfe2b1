/*
 * Carries one message-type entry as five String fields, all null until assigned. Each accessor
 * reads or writes its public field directly. NewNum is kept as text, and no accessor here turns it
 * into a number.
 */
package com.norsalia.gm.client.main.bean;

public class MessageTypeItem {

	public String id;
	public String TypeName;
	public String Icon;
	public String NewMessage;
	public String NewNum;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTypeName() {
		return TypeName;
	}
	public void setTypeName(String typeName) {
		TypeName = typeName;
	}
	public String getIcon() {
		return Icon;
	}
	public void setIcon(String icon) {
		Icon = icon;
	}
	public String getNewMessage() {
		return NewMessage;
	}
	public void setNewMessage(String newMessage) {
		NewMessage = newMessage;
	}
	public String getNewNum() {
		return NewNum;
	}
	public void setNewNum(String newNum) {
		NewNum = newNum;
	}
}
