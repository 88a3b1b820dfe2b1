/*
 * Callbacks for reporting whether a web view load failed or finished.
 */
package com.norsalia.gm.client.main.impl;

public interface WebViewLoadListener {
	void onLoadError();

	void onLoadFinished();
}
