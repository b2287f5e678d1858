/*
 * Part of the backend stand-in (see StubServer): the calls of the main screen, Home and the Me tab.
 */
package stubserver;

class HomeCalls {
	static void register(StubServer s) {
	}
}
