package net.wr.huoguitong.view.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import net.wr.huoguitong.R;
import net.wr.huoguitong.StubBackend;
import net.wr.huoguitong.TApplication;
import net.wr.huoguitong.utils.Const;
import net.wr.huoguitong.view.selectaddress.CityActivity;
import net.wr.huoguitong.view.selectaddress.ProvinceActivity;
import net.wr.huoguitong.wxapi.WXPayEntryActivity;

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
		server = StubBackend.start();
		Const.session_id = "h11";
		server.login("h11", 1);
		TApplication.listAddress.clear();
		TApplication.fourthAddress = "旧地址";
		TApplication.provinceId = TApplication.cityId = 0;
	}

	private String balance() {
		return server.find("accounts", "id", "1").get("balance").getAsString();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private static <T extends Activity> T open(Class<T> c, Intent intent) {
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	/** Clicks a view, then opens the screen it started. */
	private static <T extends Activity> T follow(Activity from, int id, Class<T> c) {
		from.findViewById(id).performClick();
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), next.getComponent().getClassName());
		return open(c, next);
	}

	private static void set(View root, int id, String text) {
		((TextView) root.findViewById(id)).setText(text);
	}

	private static View page(FragmentActivity a, Class<? extends Fragment> c) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (c.isInstance(f)) {
				return f.getView();
			}
		}
		throw new AssertionError(c.getName());
	}

	/** Waits for a list to fill, then taps its row. */
	private static void tapRow(Activity a, int row) {
		ListView lv = (ListView) a.findViewById(R.id.id_listView);
		StubBackend.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > row);
		lv.performItemClick(null, row, 0);
	}

	@Test
	public void walletShowsBalanceAndAlipayWithdrawalTakesItOff() {
		ActivityController<WalletActivity> wc = Robolectric.buildActivity(WalletActivity.class).setup();
		TextView tv = (TextView) wc.get().findViewById(R.id.id_tvBalance);
		StubBackend.waitFor(() -> "5000.00".contentEquals(tv.getText()));
		CashActivity cash = follow(wc.get(), R.id.btnCash, CashActivity.class);
		View f = page(cash, WalletFragment1.class);
		assertEquals("5000.00", ((TextView) f.findViewById(R.id.id_tvBalance)).getText().toString());
		set(f, R.id.id_etAccount, "张三");
		set(f, R.id.id_etAlipayAccount, "zhangsan@example.com");
		set(f, R.id.id_etMoney, "6000");
		f.findViewById(R.id.id_btnPositive).performClick();
		StubBackend.waitFor(() -> "提现金额超出账户余额".equals(toast()));
		assertEquals("5000.0", balance());
		set(f, R.id.id_etMoney, "120.5");
		f.findViewById(R.id.id_btnPositive).performClick();
		StubBackend.waitFor(() -> cash.isFinishing());
		assertEquals("提现成功", toast());
		assertEquals("4879.5", balance());
		wc.pause().resume();
		StubBackend.waitFor(() -> "4879.50".contentEquals(tv.getText()));
	}

	@Test
	public void bankCardWithdrawalWithBankAndPickedProvinceAndCity() {
		ActivityController<CashActivity> cc = Robolectric.buildActivity(CashActivity.class, new Intent().putExtra("data", "5000.00")).setup();
		CashActivity cash = cc.get();
		View f = page(cash, WalletFragment0.class);
		f.findViewById(R.id.id_rlBank).performClick();
		StubBackend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("中国工商银行", dialog.getListView().getAdapter().getItem(0));
		shadowOf(dialog).clickOnItem(2);
		assertEquals("中国银行", ((TextView) f.findViewById(R.id.id_tvBank)).getText().toString());
		// a place another picker left behind is not taken before this form's own pick
		TextView pc = (TextView) f.findViewById(R.id.id_tvPC);
		cc.pause().resume();
		assertEquals("", pc.getText().toString());
		f.findViewById(R.id.id_rlPC).performClick();
		Intent toProvince = shadowOf(cash).getNextStartedActivity();
		assertEquals(1000, toProvince.getIntExtra("flag", 0));
		ProvinceActivity province = open(ProvinceActivity.class, toProvince);
		tapRow(province, 0);
		Intent toCity = shadowOf(province).getNextStartedActivity();
		assertEquals(1000, toCity.getIntExtra("flag", 0));
		CityActivity city = open(CityActivity.class, toCity);
		tapRow(city, 0);
		assertTrue(province.isFinishing() && city.isFinishing());
		int provinceId = toCity.getIntExtra("provinceId", -1);
		assertEquals(provinceId, TApplication.provinceId);
		assertTrue(TApplication.fourthAddress.startsWith(toCity.getStringExtra("provinceName")));
		cc.pause().resume();
		assertEquals(TApplication.fourthAddress, pc.getText().toString());
		set(f, R.id.id_etAccount, "张三");
		set(f, R.id.id_etBankAccount, "6222020000000000");
		set(f, R.id.id_etMoney, "300");
		f.findViewById(R.id.id_btnPositive).performClick();
		StubBackend.waitFor(() -> cash.isFinishing());
		assertEquals("4700.0", balance());
		JsonObject w = server.table("withdrawals").get(0).getAsJsonObject();
		assertEquals("中国银行", w.get("bank").getAsString());
		assertEquals(provinceId, w.get("province_id").getAsInt());
		assertEquals(TApplication.cityId, w.get("city_id").getAsInt());
	}

	@Test
	public void withdrawalFormsCheckEachFieldInTurn() {
		CashActivity cash = open(CashActivity.class, new Intent().putExtra("data", "5000.00"));
		View f = page(cash, WalletFragment0.class);
		// each check shows its message until its field is filled
		String[] says = { "账户名称不能为空", "请选择开户银行", "请选择开户省市", "银行账号不能为空", "请输入提现金额" };
		int[] fields = { R.id.id_etAccount, R.id.id_tvBank, R.id.id_tvPC, R.id.id_etBankAccount };
		for (int i = 0; i < says.length; i++) {
			f.findViewById(R.id.id_btnPositive).performClick();
			assertEquals(says[i], toast());
			if (i < fields.length) {
				set(f, fields[i], "x");
			}
		}
		View g = page(cash, WalletFragment1.class);
		set(g, R.id.id_etAccount, "张三");
		g.findViewById(R.id.id_btnPositive).performClick();
		assertEquals("支付宝账号不能为空", toast());
		set(g, R.id.id_etAlipayAccount, "a@b.c");
		g.findViewById(R.id.id_btnPositive).performClick();
		assertEquals("请输入提现金额", toast());
		assertTrue(server.table("withdrawals").size() == 0 && !cash.isFinishing());
	}

	@Test
	public void alipayTopUpIsNotPaidAndAnEmptyAmountIsRefused() {
		RechargeActivity recharge = open(RechargeActivity.class, new Intent());
		AlipayRechargeActivity a = follow(recharge, R.id.imAlipay, AlipayRechargeActivity.class);
		a.findViewById(R.id.id_btnPositive).performClick();
		assertEquals("请输入充值金额", toast());
		set(a.getWindow().getDecorView(), R.id.id_etMoney, "100");
		a.findViewById(R.id.id_btnPositive).performClick();
		StubBackend.waitFor(() -> "充值失败".equals(toast()));
		assertEquals("100.00", server.table("recharges").get(0).getAsJsonObject().get("amount").getAsString());
		assertEquals(server.table("recharges").get(0).getAsJsonObject().get("out_trade_no").getAsString(), Const.out_trade_no);
		assertEquals("5000.0", balance());
		assertTrue(!a.isFinishing() && !recharge.isFinishing());
	}

	@Test
	public void wechatTopUpComesBackCancelledAndNothingIsPaid() {
		RechargeActivity recharge = open(RechargeActivity.class, new Intent());
		recharge.findViewById(R.id.imWeChat).performClick();
		ActivityController<WechatRechargeActivity> wc = Robolectric.buildActivity(WechatRechargeActivity.class,
				shadowOf(recharge).getNextStartedActivity()).setup();
		WechatRechargeActivity w = wc.get();
		assertEquals("微信充值", ((TextView) w.findViewById(R.id.id_tvTitle)).getText().toString());
		set(w.getWindow().getDecorView(), R.id.id_etMoney, "20");
		w.findViewById(R.id.id_btnPositive).performClick();
		StubBackend.waitFor(() -> shadowOf(w).peekNextStartedActivity() != null);
		Intent back = shadowOf(w).getNextStartedActivity();
		assertEquals(WXPayEntryActivity.class.getName(), back.getComponent().getClassName());
		assertTrue(open(WXPayEntryActivity.class, back).isFinishing());
		assertEquals("-2", Const.WX_ERROR_CODE);
		wc.pause().stop().restart().start().resume();
		assertEquals("1001", Const.WX_ERROR_CODE);
		assertEquals("5000.0", balance());
		assertTrue(!w.isFinishing());
	}

	@Test
	public void splitRuleFromTheWallet() {
		WalletActivity wallet = open(WalletActivity.class, new Intent());
		FcRuleActivity rule = follow(wallet, R.id.tvFCRule, FcRuleActivity.class);
		assertEquals("分成规则", ((TextView) rule.findViewById(R.id.tvTitle)).getText().toString());
		WebView web = (WebView) rule.findViewById(R.id.webView);
		StubBackend.waitFor(() -> shadowOf(web).getLastLoadData() != null);
		assertEquals(server.db.getAsJsonObject("rules").get("split_rule").getAsString(), shadowOf(web).getLastLoadData().data);
	}
}
