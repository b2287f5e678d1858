package net.wr.huoguitong;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;

import java.io.File;
import java.util.function.BooleanSupplier;

import net.wr.huoguitong.utils.Const;
import net.wr.huoguitong.utils.Tools;

import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/**
 * Test helper: the backend stand-in started in-process on a free port, with the app pointed at it
 * (huoguitong.host is set before InterfaceApi loads), and a wait that idles the main looper.
 */
public final class StubBackend {
	private static StubServer server;

	private StubBackend() {
	}

	/**
	 * Starts the server once, then loads its seed again on each call; clears the app's static state an earlier test
	 * left behind: the session, the wait dialog of a window that is gone, the pay and refresh flags, the picked region.
	 */
	public static synchronized StubServer start() {
		try {
			if (server == null) {
				server = new StubServer(new File("stubs/server")).start("127.0.0.1", 0);
				System.setProperty("huoguitong.host", server.address());
			} else {
				server.reset();
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		Const.session_id = null;
		ReflectionHelpers.setStaticField(Tools.class, "loadingDialog", null);
		Const.WX_ERROR_CODE = "1001";
		Const.isRefreshOrderDetail = false;
		Const.isShowOrder = false;
		TApplication.listAddress.clear();
		TApplication.fourthAddress = null;
		TApplication.provinceId = TApplication.cityId = TApplication.districtId = TApplication.townId = 0;
		return server;
	}

	/** Starts the server as start() does, with the demo account (id 1) logged in. */
	public static StubServer startLoggedIn() {
		StubServer started = start();
		Const.session_id = "test-session";
		started.login(Const.session_id, 1);
		return started;
	}

	/** The demo account's row in the server's state. */
	public static JsonObject demoAccount() {
		return server.find("accounts", "id", "1");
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
