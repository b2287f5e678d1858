/*
 * Part of the backend stand-in (see StubServer): the calls of calling a car and placing orders: addresses, regions, docks, vehicle types, prices.
 */
package stubserver;

class OrderFormCalls {
	static void register(StubServer s) {
	}
}
