package net.wr.huoguitong.view.user;

import static net.wr.huoguitong.view.user.UserScreens.clickForScreen;
import static net.wr.huoguitong.view.user.UserScreens.clickForToast;
import static net.wr.huoguitong.view.user.UserScreens.login;
import static net.wr.huoguitong.view.user.UserScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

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
	private StubServer server;

	@Before
	public void setUp() {
		server = StubBackend.start();
		Const.session_id = null;
	}

	@Test
	public void logsInAndTiesTheSession() {
		assertEquals("登录成功", login("13800138000", "123456"));
		String saved = Robolectric.buildActivity(LoginActivity.class).get().getSharedPreferences("userInfo", 0).getString("session_id", null);
		assertEquals(Const.session_id, saved);
		assertTrue(server.log.stream().anyMatch(l -> l.startsWith("user/login") && l.contains("session_id=" + saved)));
	}

	@Test
	public void refusesEmptyFieldsUntickedRulesUnknownPhoneAndWrongPassword() {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(a, R.id.et_login_username, "13800138000");
		assertEquals("请仔细阅读准则", clickForToast(a, R.id.btnLogin));
		a.findViewById(R.id.checkBoxIsAgree).performClick();
		assertEquals("请正确填写账号和密码", clickForToast(a, R.id.btnLogin));
		assertEquals("该手机号未注册", login("13900000000", "123456"));
		assertEquals("密码错误", login("13800138000", "654321"));
	}

	@Test
	public void showsTheUserRules() {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		FcRuleActivity r = Robolectric.buildActivity(FcRuleActivity.class, clickForScreen(a, a.findViewById(R.id.tvRule))).setup().get();
		assertEquals("用户使用协议", ((TextView) r.findViewById(R.id.tvTitle)).getText().toString());
		WebView web = (WebView) r.findViewById(R.id.webView);
		StubBackend.waitFor(() -> shadowOf(web).getLastLoadData() != null);
		assertEquals(server.db.getAsJsonObject("rules").get("users_rules").getAsString(), shadowOf(web).getLastLoadData().data);
	}
}
