package net.wr.huoguitong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.Permission;

import net.wr.huoguitong.customview.MyLoadingDialog;
import net.wr.huoguitong.utils.Const;
import net.wr.huoguitong.view.user.LoginActivity;
import net.wr.huoguitong.wxapi.WXPayEntryActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Test helper of every screen: open it, type, click, and read what the app answers. */
public final class Screens {
	private Screens() {
	}

	/** Opens the screen with the intent; an intent that names a screen must name this one. */
	public static <T extends Activity> T open(Class<T> screen, Intent intent) {
		if (intent != null && intent.getComponent() != null) {
			assertEquals(screen.getName(), intent.getComponent().getClassName());
		}
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Opens the screen and waits until the view shows the server's reply. */
	public static <T extends Activity> T open(Class<T> screen, Intent intent, int loadedTextId) {
		T a = open(screen, intent);
		StubBackend.waitFor(() -> text(a, loadedTextId).length() > 0);
		return a;
	}

	public static void type(View root, int id, String text) {
		((TextView) root.findViewById(id)).setText(text);
	}

	public static void type(Activity a, int id, String text) {
		type(a.getWindow().getDecorView(), id, text);
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	public static String text(Dialog d, int id) {
		return text(d.getWindow().getDecorView(), id);
	}

	public static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Clicks the view, waits for the next toast and returns its text. */
	public static String clickForToast(View view) {
		int toastsBefore = ShadowToast.shownToastCount();
		view.performClick();
		StubBackend.waitFor(() -> ShadowToast.shownToastCount() > toastsBefore);
		return ShadowToast.getTextOfLatestToast();
	}

	public static String clickForToast(Activity a, int id) {
		return clickForToast(a.findViewById(id));
	}

	/** Waits for the next screen the activity starts and returns its intent. */
	public static Intent startedScreen(Activity from) {
		StubBackend.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return shadowOf(from).getNextStartedActivity();
	}

	/** Clicks the view (of the screen or of its dialog) and waits for the screen it starts, checking that it is the one expected. */
	public static Intent clickForScreen(Activity from, View view, Class<?> screen) {
		view.performClick();
		Intent next = startedScreen(from);
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	public static Intent clickForScreen(Activity from, int id, Class<?> screen) {
		return clickForScreen(from, from.findViewById(id), screen);
	}

	/** Clicks the view and opens the screen it starts. */
	public static <T extends Activity> T follow(Activity from, View view, Class<T> screen) {
		return open(screen, clickForScreen(from, view, screen));
	}

	public static <T extends Activity> T follow(Activity from, int id, Class<T> screen) {
		return follow(from, from.findViewById(id), screen);
	}

	/** Clicks the view and waits for a new dialog of that type (not the wait dialog) to show. */
	public static <T extends Dialog> T clickForDialog(View view, Class<T> type) {
		Dialog before = ShadowDialog.getLatestDialog();
		view.performClick();
		StubBackend.waitFor(() -> ShadowDialog.getLatestDialog() != before && type.isInstance(ShadowDialog.getLatestDialog())
				&& ShadowDialog.getLatestDialog().isShowing() && !(ShadowDialog.getLatestDialog() instanceof MyLoadingDialog));
		return type.cast(ShadowDialog.getLatestDialog());
	}

	public static Dialog clickForDialog(Activity a, int id) {
		return clickForDialog(a.findViewById(id), Dialog.class);
	}

	/** The screen's fragment of that type. */
	public static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		throw new AssertionError(type.getName());
	}

	/** Waits for the web view to load its page and returns the page. */
	public static String webPage(Activity a, int id) {
		WebView web = (WebView) a.findViewById(id);
		StubBackend.waitFor(() -> shadowOf(web).getLastLoadData() != null);
		return shadowOf(web).getLastLoadData().data;
	}

	/** Waits for the list to hold that many rows and returns its adapter. */
	public static ListAdapter waitForRows(Activity a, int listId, int count) {
		AdapterView<?> list = (AdapterView<?>) a.findViewById(listId);
		StubBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
		return (ListAdapter) list.getAdapter();
	}

	/** The row's view, once the list holds that many rows. */
	public static View row(Activity a, int listId, int count, int position) {
		return waitForRows(a, listId, count).getView(position, null, (AdapterView<?>) a.findViewById(listId));
	}

	/** Taps the row once the list holds that many rows. */
	public static void tapRow(Activity a, int listId, int count, int position) {
		waitForRows(a, listId, count);
		((AdapterView<?>) a.findViewById(listId)).performItemClick(null, position, position);
	}

	/** Logs in through the login screen (rules ticked) and returns its toast; a login that succeeds opens the main screen. */
	public static String logInThroughLoginScreen(String phone, String password) {
		LoginActivity a = open(LoginActivity.class, null);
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

	/** A photo on disk to pick: a copy of a picture the server hands out. */
	public static File photo() throws IOException {
		File photo = File.createTempFile("photo_", ".png");
		Files.copy(new File("stubs/server/pictures/banner1.png").toPath(), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
		return photo;
	}

	/** Drops the requests queued before, taps the photo slot, chooses the album and hands the photo back to its request. */
	public static void pickPhoto(Activity a, View slot, File photo) {
		while (shadowOf(a).getNextStartedActivityForResult() != null) {
		}
		shadowOf(a).receiveResult(choose(a, slot, R.id.album_tv), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
	}

	/** Taps the photo slot, chooses the dialog's item (album or camera) and returns the request it starts. */
	public static Intent choose(Activity a, View slot, int item) {
		slot.findViewById(R.id.item_grida_image).performClick();
		ShadowDialog.getLatestDialog().findViewById(item).performClick();
		StubBackend.waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
		return shadowOf(a).getNextStartedActivityForResult().intent;
	}

	/** Saves the photo where the camera request asks and answers it with an intent, as some camera apps do. */
	public static File shoot(Activity a, Intent camera) throws IOException {
		File out = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		Files.copy(photo().toPath(), out.toPath());
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent());
		return out;
	}

	/** Pays through WeChat: the stand-in answers cancelled to WXPayEntryActivity, then the paying screen comes back. */
	public static void payByWechat(ActivityController<? extends Activity> paying, View pay) {
		Intent answer = clickForScreen(paying.get(), pay, WXPayEntryActivity.class);
		assertTrue(open(WXPayEntryActivity.class, answer).isFinishing());
		assertEquals("-2", Const.WX_ERROR_CODE);
		paying.pause().stop().restart().start().resume();
		assertEquals("1001", Const.WX_ERROR_CODE);
	}

	/** Runs the action, which must end the process, and returns the status it exits with; the exit itself is stopped. */
	public static int exitStatus(Runnable action) {
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException(String.valueOf(status));
			}
		});
		try {
			action.run();
			throw new AssertionError("the process did not exit");
		} catch (SecurityException e) {
			return Integer.parseInt(e.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
	}
}
