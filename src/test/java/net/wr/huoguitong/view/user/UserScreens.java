package net.wr.huoguitong.view.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import net.wr.huoguitong.R;
import net.wr.huoguitong.StubBackend;
import net.wr.huoguitong.customview.MyLoadingDialog;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Test helper of the account screens: type, click, read what the app answers. */
public final class UserScreens {
	private UserScreens() {
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** Clicks the view, waits for the next toast and returns its text. */
	public static String clickForToast(Activity a, int id) {
		int shown = ShadowToast.shownToastCount();
		a.findViewById(id).performClick();
		StubBackend.waitFor(() -> ShadowToast.shownToastCount() > shown);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Clicks the view and waits for a new dialog (not the loading one) to show. */
	public static Dialog clickForDialog(Activity a, int id) {
		Dialog before = ShadowDialog.getLatestDialog();
		a.findViewById(id).performClick();
		StubBackend.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
				&& !(ShadowDialog.getLatestDialog() instanceof MyLoadingDialog));
		return ShadowDialog.getLatestDialog();
	}

	/** Clicks the view (of the screen or of its dialog) and waits for the screen it starts. */
	public static Intent clickForScreen(Activity a, View view) {
		view.performClick();
		StubBackend.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	public static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	/** Logs in through the login screen (rules ticked) and returns its toast. */
	public static String login(String phone, String password) {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(a, R.id.et_login_username, phone);
		type(a, R.id.et_login_pwd, password);
		((CheckBox) a.findViewById(R.id.checkBoxIsAgree)).setChecked(true);
		String toast = clickForToast(a, R.id.btnLogin);
		if ("登录成功".equals(toast)) {
			assertEquals("net.wr.huoguitong.view.home.MainFragmentActivity",
					shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
		return toast;
	}
}
