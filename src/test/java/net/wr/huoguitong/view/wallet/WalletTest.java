/*
 * Robolectric tests of the wallet screens against a logged-in StubBackend server, whose demo
 * account the tests expect to start at a balance of 5000. They cover the balance display, Alipay
 * and bank-card withdrawals through the two fragments of CashActivity, and the field checks of
 * both forms. They also cover the area picker after a failed request, Alipay and WeChat top-ups
 * that leave the balance unchanged, and the split-rule page. Screens that must be paused, resumed
 * or recreated are built through an ActivityController.
 */
package net.wr.huoguitong.view.wallet;

import static net.wr.huoguitong.Screens.clickForScreen;
import static net.wr.huoguitong.Screens.clickForToast;
import static net.wr.huoguitong.Screens.follow;
import static net.wr.huoguitong.Screens.fragment;
import static net.wr.huoguitong.Screens.open;
import static net.wr.huoguitong.Screens.payByWechat;
import static net.wr.huoguitong.Screens.tapRow;
import static net.wr.huoguitong.Screens.text;
import static net.wr.huoguitong.Screens.type;
import static net.wr.huoguitong.Screens.waitForRows;
import static net.wr.huoguitong.Screens.webPage;
import static net.wr.huoguitong.StubBackend.demoAccount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import net.wr.huoguitong.R;
import net.wr.huoguitong.StubBackend;
import net.wr.huoguitong.TApplication;
import net.wr.huoguitong.utils.Const;
import net.wr.huoguitong.view.selectaddress.CityActivity;
import net.wr.huoguitong.view.selectaddress.ProvinceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {
	private StubServer server;

	@Before
	public void setUp() {
		server = StubBackend.startLoggedIn();
		// Set before each test so the bank form can be shown not to take this leftover address
		// before its own pick.
		TApplication.fourthAddress = "旧地址";
	}

	private static String balance() {
		// Reads the demo account's JSON, whose balance prints as 5000.0 where the screens show
		// 5000.00.
		return demoAccount().get("balance").getAsString();
	}

	@Test
	public void walletShowsBalanceAndAlipayWithdrawalTakesItOff() {
		ActivityController<WalletActivity> wc = Robolectric.buildActivity(WalletActivity.class).setup();
		TextView tv = (TextView) wc.get().findViewById(R.id.id_tvBalance);
		// The balance view is filled later, so the test waits for its text instead of checking at
		// once.
		StubBackend.waitFor(() -> "5000.00".contentEquals(tv.getText()));
		CashActivity cash = follow(wc.get(), R.id.btnCash, CashActivity.class);
		View f = fragment(cash, WalletFragment1.class).getView();
		assertEquals("5000.00", text(f, R.id.id_tvBalance));
		type(f, R.id.id_etAccount, "张三");
		type(f, R.id.id_etAlipayAccount, "zhangsan@example.com");
		// 6000 is more than the 5000 balance, so the withdrawal must be refused and the balance
		// kept.
		type(f, R.id.id_etMoney, "6000");
		f.findViewById(R.id.id_btnPositive).performClick();
		StubBackend.waitFor(() -> "提现金额超出账户余额".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("5000.0", balance());
		// 120.5 is within the balance: 5000 - 120.5 = 4879.5 on the server, shown with two
		// decimals as 4879.50.
		type(f, R.id.id_etMoney, "120.5");
		f.findViewById(R.id.id_btnPositive).performClick();
		StubBackend.waitFor(() -> cash.isFinishing());
		assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
		assertEquals("4879.5", balance());
		// After a pause and resume the wallet must show the new balance; the wait does not end
		// while it still shows 5000.00.
		wc.pause().resume();
		StubBackend.waitFor(() -> "4879.50".contentEquals(tv.getText()));
	}

	@Test
	public void bankCardWithdrawalWithBankAndPickedProvinceAndCity() {
		// CashActivity gets the balance to show through the data extra.
		ActivityController<CashActivity> cc = Robolectric.buildActivity(CashActivity.class, new Intent().putExtra("data", "5000.00")).setup();
		CashActivity cash = cc.get();
		View f = fragment(cash, WalletFragment0.class).getView();
		f.findViewById(R.id.id_rlBank).performClick();
		StubBackend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The banks come in a list dialog whose first row is 中国工商银行; the row at index 2 must be
		// 中国银行.
		assertEquals("中国工商银行", dialog.getListView().getAdapter().getItem(0));
		shadowOf(dialog).clickOnItem(2);
		assertEquals("中国银行", text(f, R.id.id_tvBank));
		// a place another picker left behind is not taken before this form's own pick
		TextView pc = (TextView) f.findViewById(R.id.id_tvPC);
		cc.pause().resume();
		assertEquals("", pc.getText().toString());
		Intent toProvince = clickForScreen(cash, f.findViewById(R.id.id_rlPC), ProvinceActivity.class);
		// The same flag, 1000, must go from the form to ProvinceActivity and from there to
		// CityActivity.
		assertEquals(1000, toProvince.getIntExtra("flag", 0));
		ProvinceActivity province = open(ProvinceActivity.class, toProvince);
		tapRow(province, R.id.id_listView, 3, 0);
		Intent toCity = shadowOf(province).getNextStartedActivity();
		assertEquals(1000, toCity.getIntExtra("flag", 0));
		CityActivity city = open(CityActivity.class, toCity);
		tapRow(city, R.id.id_listView, 2, 0);
		// Picking a city must close both pickers and leave the choice in TApplication's static
		// fields, which the form shows once it resumes.
		assertTrue(province.isFinishing() && city.isFinishing());
		int provinceId = toCity.getIntExtra("provinceId", -1);
		assertEquals(provinceId, TApplication.provinceId);
		assertTrue(TApplication.fourthAddress.startsWith(toCity.getStringExtra("provinceName")));
		cc.pause().resume();
		assertEquals(TApplication.fourthAddress, pc.getText().toString());
		type(f, R.id.id_etAccount, "张三");
		type(f, R.id.id_etBankAccount, "6222020000000000");
		type(f, R.id.id_etMoney, "300");
		f.findViewById(R.id.id_btnPositive).performClick();
		StubBackend.waitFor(() -> cash.isFinishing());
		// 5000 - 300 = 4700.0 on the server.
		assertEquals("4700.0", balance());
		// The recorded withdrawal must carry the picked bank and the ids the pickers left in
		// TApplication.
		JsonObject w = server.table("withdrawals").get(0).getAsJsonObject();
		assertEquals("中国银行", w.get("bank").getAsString());
		assertEquals(provinceId, w.get("province_id").getAsInt());
		assertEquals(TApplication.cityId, w.get("city_id").getAsInt());
	}

	@Test
	public void withdrawalFormsCheckEachFieldInTurn() {
		CashActivity cash = open(CashActivity.class, new Intent().putExtra("data", "5000.00"));
		View f = fragment(cash, WalletFragment0.class).getView();
		// each check shows its message until its field is filled
		String[] says = { "账户名称不能为空", "请选择开户银行", "请选择开户省市", "银行账号不能为空", "请输入提现金额" };
		int[] fields = { R.id.id_etAccount, R.id.id_tvBank, R.id.id_tvPC, R.id.id_etBankAccount };
		// Five messages but four fields: after each of the first four messages the loop types x
		// into that message's field, so the fifth pass only meets the amount check.
		for (int i = 0; i < says.length; i++) {
			assertEquals(says[i], clickForToast(f.findViewById(R.id.id_btnPositive)));
			if (i < fields.length) {
				type(f, fields[i], "x");
			}
		}
		// The Alipay form has its own account field, so the account name is typed again before its
		// Alipay check.
		View g = fragment(cash, WalletFragment1.class).getView();
		type(g, R.id.id_etAccount, "张三");
		assertEquals("支付宝账号不能为空", clickForToast(g.findViewById(R.id.id_btnPositive)));
		type(g, R.id.id_etAlipayAccount, "a@b.c");
		assertEquals("请输入提现金额", clickForToast(g.findViewById(R.id.id_btnPositive)));
		// None of the refused submits may record a withdrawal or close the screen.
		assertTrue(server.table("withdrawals").size() == 0 && !cash.isFinishing());
	}

	@Test
	public void withdrawalFormsKeepTheBalanceWhenTheScreenIsRecreated() {
		ActivityController<CashActivity> cc = Robolectric.buildActivity(CashActivity.class, new Intent().putExtra("data", "5000.00")).setup();
		// recreate destroys and rebuilds the activity; both fragments must still show the balance
		// afterwards.
		CashActivity cash = cc.recreate().get();
		assertEquals("5000.00", text(fragment(cash, WalletFragment0.class).getView(), R.id.id_tvBalance));
		assertEquals("5000.00", text(fragment(cash, WalletFragment1.class).getView(), R.id.id_tvBalance));
	}

	@Test
	public void areaPickerStaysOnProvincesWhenItsCitiesFailToLoad() {
		AreaActivity a = open(AreaActivity.class, new Intent());
		waitForRows(a, R.id.id_listView, 3);
		// a row the server cannot read: its answer for the cities fails (HTTP 500)
		server.table("regions").add("broken");
		tapRow(a, R.id.id_listView, 3, 0);
		// Gives the failing request a second to be answered before the unreadable row is removed.
		long answered = System.currentTimeMillis() + 1000;
		StubBackend.waitFor(() -> System.currentTimeMillis() > answered);
		// With the row removed, the same tap must now work, which shows the list stayed on the
		// provinces after the failure.
		server.table("regions").remove(server.table("regions").size() - 1);
		tapRow(a, R.id.id_listView, 3, 0);
		tapRow(a, R.id.id_listView, 2, 1);
		// The pick is returned as the activity's result: province 1, city 12, and the text 浙江省杭州市.
		Intent picked = shadowOf(a).getResultIntent();
		assertEquals(1, picked.getIntExtra("provinceId", 0));
		assertEquals(12, picked.getIntExtra("cityId", 0));
		assertEquals("浙江省杭州市", picked.getStringExtra("pc"));
	}

	@Test
	public void alipayTopUpIsNotPaidAndAnEmptyAmountIsRefused() {
		RechargeActivity recharge = open(RechargeActivity.class, new Intent());
		AlipayRechargeActivity a = follow(recharge, R.id.imAlipay, AlipayRechargeActivity.class);
		assertEquals("请输入充值金额", clickForToast(a, R.id.id_btnPositive));
		type(a, R.id.id_etMoney, "100");
		a.findViewById(R.id.id_btnPositive).performClick();
		// The Alipay payment does not go through, so 充值失败 must appear while the server keeps the
		// order.
		StubBackend.waitFor(() -> "充值失败".equals(ShadowToast.getTextOfLatestToast()));
		// The 100 order is stored with two decimals, and its out_trade_no must equal the one the
		// app kept in Const.
		assertEquals("100.00", server.table("recharges").get(0).getAsJsonObject().get("amount").getAsString());
		assertEquals(server.table("recharges").get(0).getAsJsonObject().get("out_trade_no").getAsString(), Const.out_trade_no);
		assertEquals("5000.0", balance());
		assertTrue(!a.isFinishing() && !recharge.isFinishing());
	}

	@Test
	public void wechatTopUpComesBackCancelledAndNothingIsPaid() {
		RechargeActivity recharge = open(RechargeActivity.class, new Intent());
		// The WeChat screen is built from the Intent the recharge screen starts, so it gets the
		// same extras as in the app.
		ActivityController<WechatRechargeActivity> wc = Robolectric.buildActivity(WechatRechargeActivity.class,
				clickForScreen(recharge, R.id.imWeChat, WechatRechargeActivity.class)).setup();
		WechatRechargeActivity w = wc.get();
		assertEquals("微信充值", text(w, R.id.id_tvTitle));
		// An amount of 0 must be refused before anything is paid.
		type(w, R.id.id_etMoney, "0");
		assertEquals("充值金额不正确", clickForToast(w, R.id.id_btnPositive));
		type(w, R.id.id_etMoney, "20");
		payByWechat(wc, w.findViewById(R.id.id_btnPositive));
		// After payByWechat the balance must not change and the screen must stay open.
		assertEquals("5000.0", balance());
		assertTrue(!w.isFinishing());
	}

	@Test
	public void splitRuleFromTheWallet() {
		WalletActivity wallet = open(WalletActivity.class, new Intent());
		FcRuleActivity rule = follow(wallet, R.id.tvFCRule, FcRuleActivity.class);
		assertEquals("分成规则", text(rule, R.id.tvTitle));
		// The web view must show exactly the split_rule text from the server's rules object.
		assertEquals(server.db.getAsJsonObject("rules").get("split_rule").getAsString(), webPage(rule, R.id.webView));
	}
}
