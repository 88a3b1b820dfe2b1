/*
 * Holds three strings, openid, access_token and expires_in, each null by default; unlike its
 * sibling responses it extends nothing. Its accessors reuse the field names verbatim, as in
 * getopenid.
 */
package com.norsalia.gm.client.main.response;

public class QQResponse {
	public String openid = null;
	public String access_token = null;
	public String expires_in = null;

	public String getopenid() {
		return openid;
	}

	public void setopenid(String openid) {
		this.openid = openid;
	}

	public String getaccess_token() {
		return access_token;
	}

	public void setaccess_token(String access_token) {
		this.access_token = access_token;
	}

	public String getexpires_in() {
		return expires_in;
	}

	public void setexpires_in(String expires_in) {
		this.expires_in = expires_in;
	}
}
