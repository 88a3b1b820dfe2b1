/* Part of the backend stand-in: the endpoints of the app's wallet area. */
package com.norsalia.gm.server;

class WalletRoutes {

	void register(Backend b) {
	}
}
