/* Part of the backend stand-in: the endpoints of the app's pay area. */
package com.norsalia.gm.server;

class PayRoutes {

	void register(Backend b) {
	}
}
