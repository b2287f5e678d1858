/*
 * Part of the backend stand-in (see StubServer): the calls of the order lists, an order's detail, paying, the bill, rating.
 */
package stubserver;

class OrderCalls {
	static void register(StubServer s) {
	}
}
