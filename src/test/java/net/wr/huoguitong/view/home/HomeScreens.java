package net.wr.huoguitong.view.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import net.wr.huoguitong.StubBackend;
import net.wr.huoguitong.utils.Const;
import net.wr.huoguitong.utils.Tools;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** Test helper of the main screen and the Me tab's screens: log in, type, click, read what the app answers. */
public final class HomeScreens {
	private HomeScreens() {
	}

	/** Starts the server with the demo account logged in. */
	public static StubServer logIn() {
		StubServer server = StubBackend.start();
		Const.session_id = "h8-session";
		server.login(Const.session_id, 1);
		// a wait dialog an earlier test left open belongs to a window that is gone
		ReflectionHelpers.setStaticField(Tools.class, "loadingDialog", null);
		return server;
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** Clicks the view, waits for the next toast and returns its text. */
	public static String clickForToast(Activity a, int id) {
		int shown = ShadowToast.shownToastCount();
		a.findViewById(id).performClick();
		StubBackend.waitFor(() -> ShadowToast.shownToastCount() > shown);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Clicks the view and waits for the screen it starts. */
	public static Intent clickForScreen(Activity a, int id) {
		a.findViewById(id).performClick();
		StubBackend.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	/** Opens the screen the intent names, checking that it is the one expected. */
	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
