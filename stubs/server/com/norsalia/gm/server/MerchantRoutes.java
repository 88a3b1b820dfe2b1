/* Part of the backend stand-in: the endpoints of the app's merchant area. */
package com.norsalia.gm.server;

class MerchantRoutes {

	void register(Backend b) {
	}
}
