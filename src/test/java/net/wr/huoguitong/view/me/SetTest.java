/*
 * Drives the settings screen after a real login: the version check with its loading dialog, the
 * about screen, logging out, and the two forced-logout answers. setUp starts a fresh StubServer,
 * logs in through the login screen, and opens SetActivity into the field a. assertForcedOut uses
 * the update button as a call that reaches the server, then checks the forced-logout dialog, the
 * cleared preferences and the move to the login screen. The logout test reopens a, so
 * assertForcedOut must read the field rather than keep an older reference.
 */
package net.wr.huoguitong.view.me;

import static net.wr.huoguitong.Screens.clickForDialog;
import static net.wr.huoguitong.Screens.clickForToast;
import static net.wr.huoguitong.Screens.follow;
import static net.wr.huoguitong.Screens.logInThroughLoginScreen;
import static net.wr.huoguitong.Screens.open;
import static net.wr.huoguitong.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import net.wr.huoguitong.R;
import net.wr.huoguitong.StubBackend;
import net.wr.huoguitong.customview.MyLoadingDialog;
import net.wr.huoguitong.customview.OnDeviceDialog;
import net.wr.huoguitong.utils.Const;
import net.wr.huoguitong.view.user.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SetTest {
	private StubServer server;
	private SetActivity a;

	@Before
	public void setUp() {
		server = StubBackend.start();
		// Logging in through the screen makes Const.session_id the session this login produced.
		// The later tests depend on that, because they invalidate exactly that session.
		assertEquals("登录成功", logInThroughLoginScreen("13800138000", "123456"));
		a = open(SetActivity.class, null);
	}

	/** The next call ends in the forced-logout dialog with the server's message; OK opens the login screen. */
	private void assertForcedOut(String message) {
		// The check-for-update click needs the server. With an expired or displaced session, the
		// reply is turned into an OnDeviceDialog instead of a version answer.
		Dialog d = clickForDialog(a, R.id.imUpdate);
		assertTrue(d instanceof OnDeviceDialog);
		assertEquals(message, text(d, R.id.tip_tv));
		// The stored user info is already cleared while the dialog is showing, before OK is
		// pressed.
		assertTrue(a.getSharedPreferences("userInfo", 0).getAll().isEmpty());
		d.findViewById(R.id.confrim_bt).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void checksForANewVersionWhileShowingTheLoadingDialog() {
		// The loading dialog shows while the request is in flight. The test waits for it to close
		// before clicking again, so the next click is a separate check.
		a.findViewById(R.id.imUpdate).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof MyLoadingDialog && ShadowDialog.getLatestDialog().isShowing());
		assertEquals("加载中...", text(ShadowDialog.getLatestDialog(), R.id.progress_dialog_txt));
		StubBackend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// The server's app_version matches the app's 1.0 (see opensAbout), so the second check
		// answers with the up-to-date toast.
		assertEquals("已是最新版本", clickForToast(a, R.id.imUpdate));

		// Raising the server's version to 1.1 makes the next check find a newer version. Its
		// dialog shows the apk address, and button1 opens that address with ACTION_VIEW.
		server.db.getAsJsonObject("config").addProperty("app_version", "1.1");
		Dialog d = clickForDialog(a, R.id.imUpdate);
		assertEquals("http://127.0.0.1/huoguitong/app.apk", text(d, R.id.id_tvAndroidMarketURL));
		d.findViewById(R.id.button1).performClick();
		Intent market = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("http://127.0.0.1/huoguitong/app.apk", market.getDataString());
	}

	@Test
	public void opensAbout() {
		assertEquals("版本号：1.0", text(follow(a, R.id.imAbout, AboutActivity.class), R.id.id_tvVersion));
	}

	@Test
	public void logsOutThenTheOldSessionAnswers2006() {
		// Confirming logs out in the background and finishes the screen, hence the wait. A new
		// SetActivity then calls with the logged-out session, which the server answers with code
		// 2006, shown as the expired-login message.
		Dialog confirm = clickForDialog(a, R.id.id_btnExit);
		assertEquals("是否退出当前账号？", text(confirm, R.id.textView4));
		confirm.findViewById(R.id.id_btnPositive).performClick();
		StubBackend.waitFor(() -> a.isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a = open(SetActivity.class, null);
		assertForcedOut("登录已过期，请重新登录");
	}

	@Test
	public void aLoginElsewhereEndsThisSessionWith2034() {
		// The second login runs with a different session id, as another phone would. Restoring the
		// old id before assertForcedOut makes this screen call with the displaced session, which
		// the server answers with code 2034; swapping the restore and the check would test the new
		// session instead.
		String mine = Const.session_id;
		Const.session_id = "another-phone";
		assertEquals("登录成功", logInThroughLoginScreen("13800138000", "123456"));
		Const.session_id = mine;
		assertForcedOut("您的账号已在其他设备登录，请重新登录");
	}
}
