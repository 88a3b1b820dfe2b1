/* Part of the backend stand-in: the endpoints of the app's social area. */
package com.norsalia.gm.server;

class SocialRoutes {

	void register(Backend b) {
	}
}
