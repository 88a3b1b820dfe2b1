/*
 * Callbacks for reporting whether a share succeeded or failed.
 */
package com.norsalia.gm.client.main.impl;

public interface ShareResult {
	void onShareSuccess();

	void onShareFial();
}
