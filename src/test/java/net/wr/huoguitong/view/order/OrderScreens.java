package net.wr.huoguitong.view.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import net.wr.huoguitong.R;
import net.wr.huoguitong.StubBackend;
import net.wr.huoguitong.utils.Const;
import net.wr.huoguitong.utils.Tools;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** Test helper of the order screens: log in, open an order, click, read what the app answers. */
final class OrderScreens {
	private OrderScreens() {
	}

	/** Starts the server with the demo account logged in. */
	static StubServer logIn() {
		StubServer server = StubBackend.start();
		Const.session_id = "h10-session";
		server.login(Const.session_id, 1);
		Const.WX_ERROR_CODE = "1001";
		Const.isRefreshOrderDetail = false;
		ReflectionHelpers.setStaticField(Tools.class, "loadingDialog", null);
		return server;
	}

	static JsonObject order(StubServer s, int id) {
		return s.find("orders", "id", String.valueOf(id));
	}

	static double balance(StubServer s) {
		return s.find("accounts", "id", "1").get("balance").getAsDouble();
	}

	/** Opens an order's detail as its row does, and waits for it to load. */
	static ActivityController<OrderDetailActivity> detailScreen(StubServer s, int id) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
				.putExtra("orderId", id).putExtra("orderStatus", order(s, id).get("order_status").getAsInt());
		ActivityController<OrderDetailActivity> c = Robolectric.buildActivity(OrderDetailActivity.class, i).setup();
		StubBackend.waitFor(() -> text(c.get(), R.id.tvOrderStatus).length() > 0);
		return c;
	}

	static OrderDetailActivity detail(StubServer s, int id) {
		return detailScreen(s, id).get();
	}

	/** Opens the screen the intent names and waits until the view shows text. */
	static <T extends Activity> T open(Class<T> type, Intent i, int loaded) {
		T a = Robolectric.buildActivity(type, i).setup().get();
		StubBackend.waitFor(() -> text(a, loaded).length() > 0);
		return a;
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	static String text(Dialog d, int id) {
		return text(d.getWindow().getDecorView(), id);
	}

	static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Clicks the view and waits for the next toast. */
	static String clickForToast(View v) {
		int n = ShadowToast.shownToastCount();
		v.performClick();
		StubBackend.waitFor(() -> ShadowToast.shownToastCount() > n);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Clicks the view and waits for a dialog of that type. */
	static <T extends Dialog> T clickForDialog(View v, Class<T> type) {
		v.performClick();
		StubBackend.waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
		return type.cast(ShadowDialog.getLatestDialog());
	}

	/** Clicks the view and waits for the screen it starts, checking that it is the one expected. */
	static Intent clickForScreen(Activity a, View v, Class<?> type) {
		v.performClick();
		StubBackend.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(type.getName(), i.getComponent().getClassName());
		return i;
	}
}
