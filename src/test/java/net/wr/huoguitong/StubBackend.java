package net.wr.huoguitong;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Test helper: the backend stand-in started in-process on a free port, with the app pointed at it
 * (huoguitong.host is set before InterfaceApi loads), and a wait that idles the main looper.
 */
public final class StubBackend {
	private static StubServer server;

	private StubBackend() {
	}

	/** Starts the server once, then loads its seed again on each call. */
	public static synchronized StubServer start() {
		try {
			if (server == null) {
				server = new StubServer(new File("stubs/server")).start("127.0.0.1", 0);
				System.setProperty("huoguitong.host", server.address());
			} else {
				server.reset();
			}
			return server;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Idles the main looper until the condition holds; fails after 15 s. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the app");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
