/*
 * Robolectric tests of the registration screen against the StubBackend server, with a new
 * RegisterActivity opened in setUp for each test. fill types all four form fields at once, and
 * smsCode finds the last code sent to a phone in the server's log; PasswordTest uses smsCode as
 * well. The tests cover a full registration followed by a login, the screen's own checks in the
 * order it makes them, and the refusals of a wrong code and of a phone already registered.
 */
package net.wr.huoguitong.view.user;

import static net.wr.huoguitong.Screens.clickForDialog;
import static net.wr.huoguitong.Screens.clickForScreen;
import static net.wr.huoguitong.Screens.clickForToast;
import static net.wr.huoguitong.Screens.logInThroughLoginScreen;
import static net.wr.huoguitong.Screens.open;
import static net.wr.huoguitong.Screens.text;
import static net.wr.huoguitong.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.Button;

import net.wr.huoguitong.R;
import net.wr.huoguitong.StubBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
	private StubServer server;
	/**
	 * Opened anew in setUp; every test drives this one screen.
	 */
	private RegisterActivity a;

	@Before
	public void setUp() {
		server = StubBackend.start();
		a = open(RegisterActivity.class, null);
	}

	/** Fills the form: phone, code, password, confirmation. */
	private void fill(String phone, String code, String password, String confirm) {
		type(a, R.id.id_et_register_phoneNum, phone);
		type(a, R.id.id_et_register_verificationCode, code);
		type(a, R.id.id_et_register_pwd, password);
		type(a, R.id.id_et_register_confirmPwd, confirm);
	}

	/** The code the server sent by SMS, read from its log. */
	static String smsCode(StubServer server, String phone) {
		String last = null;
		for (String line : server.log) {
			if (line.startsWith("SMS to " + phone)) {
				last = line.substring(line.length() - 6);
			}
		}
		return last;
	}

	@Test
	public void registersWithTheSmsCodeThenLogsIn() {
		type(a, R.id.id_et_register_phoneNum, "13912345678");
		assertEquals("验证码已发送", clickForToast(a, R.id.id_btnVerificationCode));
		Button code = (Button) a.findViewById(R.id.id_btnVerificationCode);
		// Waits until the button shows a countdown such as 59s, so the next check sees it
		// mid-countdown, when it must be disabled.
		StubBackend.waitFor(() -> code.getText().toString().matches("\\d+s"));
		assertFalse(code.isEnabled());
		fill("13912345678", smsCode(server, "13912345678"), "abc123", "abc123");
		Dialog done = clickForDialog(a, R.id.id_btn_register_submit);
		assertEquals("您已成功注册", text(done, R.id.tvContent));
		// Tapping the dialog's button must start the login screen and finish the registration
		// screen.
		clickForScreen(a, done.findViewById(R.id.button1), LoginActivity.class);
		assertTrue(a.isFinishing());
		assertEquals("登录成功", logInThroughLoginScreen("13912345678", "abc123"));
	}

	@Test
	public void checksTheFieldsOnTheScreen() {
		// Eleven digits, yet this number must be refused as a mobile number.
		type(a, R.id.id_et_register_phoneNum, "12345678901");
		assertEquals("请填写正确的手机号码", clickForToast(a, R.id.id_btnVerificationCode));
		// Each fill below fixes one more field, so each submit meets the next check: empty phone,
		// empty code, a five-character password, then a mismatched confirmation.
		fill("", "", "", "");
		assertEquals("手机号码不能为空", clickForToast(a, R.id.id_btn_register_submit));
		fill("13912345678", "", "", "");
		assertEquals("验证码不能为空", clickForToast(a, R.id.id_btn_register_submit));
		fill("13912345678", "123456", "abc12", "abc12");
		assertEquals("密码不能小于6位数", clickForToast(a, R.id.id_btn_register_submit));
		fill("13912345678", "123456", "abc123", "abc124");
		assertEquals("两次密码输入不一致", clickForToast(a, R.id.id_btn_register_submit));
	}

	@Test
	public void refusesAWrongCodeAndARegisteredPhone() {
		type(a, R.id.id_et_register_phoneNum, "13800138000");
		assertEquals("该手机号已注册", clickForToast(a, R.id.id_btnVerificationCode));
		type(a, R.id.id_et_register_phoneNum, "13912345678");
		// The toast is not checked; the click only makes the server send a code that smsCode can
		// then read.
		clickForToast(a, R.id.id_btnVerificationCode);
		String wrong = smsCode(server, "13912345678").equals("111111") ? "222222" : "111111";
		fill("13912345678", wrong, "abc123", "abc123");
		assertEquals("验证码错误", clickForToast(a, R.id.id_btn_register_submit));
		// A phone that is already registered must be refused at submit too, not only when a code
		// is asked for.
		fill("13800138000", "123456", "abc123", "abc123");
		assertEquals("该手机号已注册", clickForToast(a, R.id.id_btn_register_submit));
	}
}
