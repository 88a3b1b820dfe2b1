/* Part of the backend stand-in: the endpoints of the app's account area. */
package com.norsalia.gm.server;

class AccountRoutes {

	void register(Backend b) {
	}
}
