/*
 * Robolectric tests of the three password screens against the StubBackend server. One test follows
 * a forgotten password from the SMS code through ResetPwdActivity to a fresh login. Another
 * changes the password of the logged-in user, and a third covers the checks each screen makes on
 * its fields. In the first test the Intent that ForgivePwdActivity starts carries the sms_token
 * and is then used to open ResetPwdActivity, so the two screens must run in that order. Results
 * are read from the server's log through RegisterTest.smsCode and from its tables through find.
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
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import net.wr.huoguitong.R;
import net.wr.huoguitong.StubBackend;
import net.wr.huoguitong.utils.MD5Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
	private static final String PHONE = "13800138000";
	private StubServer server;

	@Before
	public void setUp() {
		server = StubBackend.start();
	}

	@Test
	public void resetsAForgottenPasswordWithTheSmsCode() {
		ForgivePwdActivity f = open(ForgivePwdActivity.class, null);
		type(f, R.id.id_et_phoneNum, PHONE);
		assertEquals("验证码已发送", clickForToast(f, R.id.id_btnGetSMSVerification));
		// The code cannot be known beforehand, so it is read back from the server's log.
		String code = RegisterTest.smsCode(server, PHONE);
		// Picks a code certain to differ from the real one: 111111, or 222222 when the real code
		// is 111111.
		type(f, R.id.id_et_verificationCode, code.equals("111111") ? "222222" : "111111");
		assertEquals("验证码错误", clickForToast(f, R.id.button1));
		// After a wrong code the submit button must be enabled again so the user can retry.
		assertTrue(f.findViewById(R.id.button1).isEnabled());
		type(f, R.id.id_et_verificationCode, code);
		Intent next = clickForScreen(f, f.findViewById(R.id.button1), ResetPwdActivity.class);
		String token = next.getStringExtra("sms_token");
		// The token handed to the reset screen must be one the server stored for this phone in
		// sms_tokens.
		assertEquals(PHONE, server.find("sms_tokens", "sms_token", token).get("mobile").getAsString());

		ResetPwdActivity r = open(ResetPwdActivity.class, next);
		type(r, R.id.id_et_password, "newpass");
		type(r, R.id.id_et_confirmPassword, "newpass");
		Dialog done = clickForDialog(r, R.id.button1);
		assertEquals("重置密码成功，请重新登录", text(done, R.id.tvContent));
		clickForScreen(r, done.findViewById(R.id.button1), LoginActivity.class);
		// After the reset the old password 123456 must fail and only newpass may log in.
		assertEquals("密码错误", logInThroughLoginScreen(PHONE, "123456"));
		assertEquals("登录成功", logInThroughLoginScreen(PHONE, "newpass"));
	}

	@Test
	public void changesThePasswordWhenTheOldOneIsRight() {
		StubBackend.startLoggedIn();
		ChangePwdActivity c = open(ChangePwdActivity.class, null);
		type(c, R.id.id_et_oldPassword, "000000");
		type(c, R.id.id_et_newPassword, "abcdef");
		type(c, R.id.id_et_confirmNewPassword, "abcdef");
		// With new and confirmation already matching, only the old-password check can fail here.
		assertEquals("旧密码错误", clickForToast(c, R.id.button));
		type(c, R.id.id_et_oldPassword, "123456");
		assertEquals("您已成功修改密码", text(clickForDialog(c, R.id.button), R.id.tvContent));
		// The server keeps the MD5 of the password, so the new password is compared in that form.
		assertEquals(MD5Util.getStringMD5("abcdef"), server.find("accounts", "mobile", PHONE).get("password").getAsString());
	}

	@Test
	public void checksThePasswordFieldsOnTheScreens() {
		// Opened with no Intent and so with no sms_token; only the checks made on the screen are
		// reached.
		ResetPwdActivity r = open(ResetPwdActivity.class, null);
		assertEquals("密码不能为空", clickForToast(r, R.id.button1));
		type(r, R.id.id_et_password, "newpass");
		// newpast differs from newpass by one letter, so only the match check can fail.
		type(r, R.id.id_et_confirmPassword, "newpast");
		assertEquals("两次密码输入不一致", clickForToast(r, R.id.button1));

		ChangePwdActivity c = open(ChangePwdActivity.class, null);
		assertEquals("请输入旧密码", clickForToast(c, R.id.button));
		type(c, R.id.id_et_oldPassword, "123456");
		type(c, R.id.id_et_newPassword, "abcdef");
		type(c, R.id.id_et_confirmNewPassword, "abcdeg");
		assertEquals("两次新密码输入不一致", clickForToast(c, R.id.button));
		// A new password equal to the old one, 123456, must be refused on the screen.
		type(c, R.id.id_et_newPassword, "123456");
		type(c, R.id.id_et_confirmNewPassword, "123456");
		assertEquals("新旧密码一致，不需更改", clickForToast(c, R.id.button));

		ForgivePwdActivity f = open(ForgivePwdActivity.class, null);
		// Seven digits are too few for a mobile number.
		type(f, R.id.id_et_phoneNum, "1380013");
		assertEquals("请填写正确的手机号码", clickForToast(f, R.id.id_btnGetSMSVerification));
		// The check for an empty code is reached even though no code was ever requested.
		assertEquals("请输入验证码", clickForToast(f, R.id.button1));
	}
}
