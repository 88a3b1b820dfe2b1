/* Part of the backend stand-in: the endpoints of the app's start area. */
package com.norsalia.gm.server;

class StartRoutes {

	void register(Backend b) {
	}
}
