/*
 * Records one reply as replyUserId and replyUserNiChen, toUserId and toUserNiChen, and replyCt,
 * all Strings left null until set. The fields are public and each accessor simply mirrors one of
 * them.
 */
package com.norsalia.gm.client.main.bean;

public class ReplayInfo {

	public String replyUserId;
	public String replyUserNiChen;
	/**
	 * The to-user pair is independent of the reply-user pair; nothing here links them or checks
	 * that they differ.
	 */
	public String toUserId;
	public String toUserNiChen;
	public String replyCt;
	
	public String getReplyUserId() {
		return replyUserId;
	}
	public void setReplyUserId(String replyUserId) {
		this.replyUserId = replyUserId;
	}
	public String getReplyUserNiChen() {
		return replyUserNiChen;
	}
	public void setReplyUserNiChen(String replyUserNiChen) {
		this.replyUserNiChen = replyUserNiChen;
	}
	public String getToUserId() {
		return toUserId;
	}
	public void setToUserId(String toUserId) {
		this.toUserId = toUserId;
	}
	public String getToUserNiChen() {
		return toUserNiChen;
	}
	public void setToUserNiChen(String toUserNiChen) {
		this.toUserNiChen = toUserNiChen;
	}
	public String getReplyCt() {
		return replyCt;
	}
	public void setReplyCt(String replyCt) {
		this.replyCt = replyCt;
	}
	
}
