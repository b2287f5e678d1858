/*
 * Part of the backend stand-in (see StubServer): the calls of log in, register, passwords, settings (the account issue).
 */
package stubserver;

class UserCalls {
	static void register(StubServer s) {
	}
}
