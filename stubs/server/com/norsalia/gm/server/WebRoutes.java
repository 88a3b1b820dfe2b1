/* Part of the backend stand-in: the endpoints of the app's web area. */
package com.norsalia.gm.server;

class WebRoutes {

	void register(Backend b) {
	}
}
