/*
 * Part of the backend stand-in (see StubServer): the calls of the wallet, top-up, withdrawal and messages.
 */
package stubserver;

class WalletCalls {
	static void register(StubServer s) {
	}
}
