/* Part of the backend stand-in: the endpoints of the app's profile area. */
package com.norsalia.gm.server;

class ProfileRoutes {

	void register(Backend b) {
	}
}
