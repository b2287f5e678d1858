/*
 * Robolectric tests of the login screen, run against the StubBackend server that setUp starts
 * before each test. They cover a successful login, the refusals for an unticked rules box, an
 * empty password, an unknown phone and a wrong password, and the link to the user rules page.
 * Results are checked in three places: the strings the Screens helpers return, the "userInfo"
 * preferences next to Const.session_id, and the request log and JSON db of the StubServer.
 */
package net.wr.huoguitong.view.user;

import static net.wr.huoguitong.Screens.clickForToast;
import static net.wr.huoguitong.Screens.follow;
import static net.wr.huoguitong.Screens.logInThroughLoginScreen;
import static net.wr.huoguitong.Screens.open;
import static net.wr.huoguitong.Screens.text;
import static net.wr.huoguitong.Screens.type;
import static net.wr.huoguitong.Screens.webPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.wr.huoguitong.R;
import net.wr.huoguitong.StubBackend;
import net.wr.huoguitong.utils.Const;
import net.wr.huoguitong.view.wallet.FcRuleActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	/**
	 * Set by setUp before each test; the tests read its log and db.
	 */
	private StubServer server;

	@Before
	public void setUp() {
		server = StubBackend.start();
	}

	@Test
	public void logsInAndTiesTheSession() {
		assertEquals("登录成功", logInThroughLoginScreen("13800138000", "123456"));
		// A freshly built activity is used only to reach the app's "userInfo" preferences; mode 0
		// is Context.MODE_PRIVATE.
		String saved = Robolectric.buildActivity(LoginActivity.class).get().getSharedPreferences("userInfo", 0).getString("session_id", null);
		assertEquals(Const.session_id, saved);
		// The saved session id must have gone to the server: some log line has to start with
		// user/login and carry session_id with that value.
		assertTrue(server.log.stream().anyMatch(l -> l.startsWith("user/login") && l.contains("session_id=" + saved)));
	}

	@Test
	public void refusesEmptyFieldsUntickedRulesUnknownPhoneAndWrongPassword() {
		LoginActivity a = open(LoginActivity.class, null);
		type(a, R.id.et_login_username, "13800138000");
		// Only the phone is typed and the rules box is unticked, so the rules check must fire
		// before any field check.
		assertEquals("请仔细阅读准则", clickForToast(a, R.id.btnLogin));
		// performClick ticks the box, so the next click gets past the rules check and meets the
		// empty password.
		a.findViewById(R.id.checkBoxIsAgree).performClick();
		assertEquals("请正确填写账号和密码", clickForToast(a, R.id.btnLogin));
		assertEquals("该手机号未注册", logInThroughLoginScreen("13900000000", "123456"));
		assertEquals("密码错误", logInThroughLoginScreen("13800138000", "654321"));
	}

	@Test
	public void showsTheUserRules() {
		FcRuleActivity r = follow(open(LoginActivity.class, null), R.id.tvRule, FcRuleActivity.class);
		assertEquals("用户使用协议", text(r, R.id.tvTitle));
		// The web view must show exactly the users_rules text from the server's rules object.
		assertEquals(server.db.getAsJsonObject("rules").get("users_rules").getAsString(), webPage(r, R.id.webView));
	}
}
