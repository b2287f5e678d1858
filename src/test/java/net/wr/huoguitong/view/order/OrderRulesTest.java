/*
 * Checks the rules beneath the order jobs, reusing OrderJobsTest's helpers on a fresh logged-in
 * StubServer. The cases are: which detail buttons each seed order shows and how a reload changes
 * them, the countdown's timer, the refusal passed on by both biz detail calls, which bill rows
 * each order type shows, the bill button before a bill exists and after a WeChat payment, a
 * balance too low to pay, and Alipay and WeChat attempts that leave orders unpaid. The helpers
 * buttons and rows flatten a screen into one string, so each case is a single assertEquals.
 */
package net.wr.huoguitong.view.order;

import static net.wr.huoguitong.Screens.clickForDialog;
import static net.wr.huoguitong.Screens.clickForToast;
import static net.wr.huoguitong.Screens.open;
import static net.wr.huoguitong.Screens.shown;
import static net.wr.huoguitong.Screens.text;
import static net.wr.huoguitong.StubBackend.demoAccount;
import static net.wr.huoguitong.view.order.OrderJobsTest.balance;
import static net.wr.huoguitong.view.order.OrderJobsTest.detail;
import static net.wr.huoguitong.view.order.OrderJobsTest.detailScreen;
import static net.wr.huoguitong.view.order.OrderJobsTest.order;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Button;
import android.widget.GridView;

import net.wr.huoguitong.R;
import net.wr.huoguitong.Screens;
import net.wr.huoguitong.StubBackend;
import net.wr.huoguitong.biz.AddOrderBiz;
import net.wr.huoguitong.biz.OrderBiz;
import net.wr.huoguitong.customview.PayDialog;
import net.wr.huoguitong.pay.PayUIDialog;
import net.wr.huoguitong.selectpicture.TipDialog;
import net.wr.huoguitong.utils.Const;
import net.wr.huoguitong.utils.Tools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** The rules the order jobs rest on: the detail's buttons, the bill's rows, the pay sheet's three ways. */
@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest {
	private StubServer s;

	@Before
	public void setUp() {
		s = StubBackend.startLoggedIn();
	}

	/** The detail's buttons and countdown as shown. */
	private static String buttons(OrderDetailActivity a) {
		StringBuilder b = new StringBuilder();
		String[] names = {"cancel", "track", "arrived", "detail", "countdown", "timeout"};
		int[] ids = {R.id.id_tvCancelOrder, R.id.id_btnTrack, R.id.id_btnDriverArrived, R.id.id_btnDetail, R.id.id_llCountdownTv, R.id.id_tvTimeOut};
		for (int i = 0; i < ids.length; i++) {
			b.append(shown(a, ids[i]) ? names[i] + " " : "");
		}
		Button type = (Button) a.findViewById(R.id.id_btnType);
		return b + (type.getVisibility() == 0 ? (type.isEnabled() ? "type=" : "type-=") + type.getText() : "");
	}

	@Test
	public void theDetailsButtonsFollowStatusPayAndArrival() {
		String[] expected = {"1:cancel ", "2:cancel track arrived type=预付款", "3:track timeout type=预付款", "4:track type-=已预付款",
				"5:detail ", "6:detail type=评价", "7:detail "};
		for (String e : expected) {
			// The id is the first character as a digit, e.g. '3' - '0' = 3, so this only works for
			// ids 1 to 9.
			int id = e.charAt(0) - '0';
			assertEquals(e, id + ":" + buttons(detail(s, id)));
		}
		// after a reload, the button of the old state goes
		ActivityController<OrderDetailActivity> c = detailScreen(s, 5);
		order(s, 5).addProperty("order_status", 3);
		Const.isRefreshOrderDetail = true;
		c.pause().stop().restart().start().resume();
		StubBackend.waitFor(() -> text(c.get(), R.id.tvOrderStatus).equals("已送达"));
		assertEquals("", buttons(c.get()));
	}

	@Test
	public void theCountdownStopsWithTheScreenAndAReloadAfterItRanOutShowsTheOrder() {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		order(s, 2).addProperty("driver_arrive_status", 2);
		order(s, 2).addProperty("arrive_time", f.format(new Date()));
		ActivityController<OrderDetailActivity> running = detailScreen(s, 2);
		// Destroying the screen must cancel its timer. Scheduling on a cancelled java.util.Timer
		// throws IllegalStateException, which is how the test checks it.
		running.pause().stop().destroy();
		Timer timer = ReflectionHelpers.getField(running.get(), "timer");
		assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
			@Override
			public void run() {
			}
		}, 0)); // cancelled

		// The countdown runs 7200 s, so an arrival 7170 s ago leaves 30 s. Once it runs out the
		// timer field is null, and a reload must still show the order, here a changed start
		// address.
		order(s, 3).addProperty("arrive_time", f.format(new Date(System.currentTimeMillis() - 7170 * 1000L))); // 30 s left
		ActivityController<OrderDetailActivity> c = detailScreen(s, 3);
		StubBackend.waitFor(() -> ReflectionHelpers.getField(c.get(), "timer") == null); // ran out
		order(s, 3).getAsJsonObject("StartAddress").addProperty("address_fulladdress", "浙江省宁波市北仑区新地址1号");
		Const.isRefreshOrderDetail = true;
		c.pause().stop().restart().start().resume();
		StubBackend.waitFor(() -> text(c.get(), R.id.id_tvStart).equals("浙江省宁波市北仑区新地址1号"));
	}

	@Test
	public void theDetailCallsOfTheBizReportARefusal() {
		// Both biz calls report to the same handler. Message.obtain copies each message, because
		// the looper recycles the original once handleMessage returns.
		List<Message> got = new ArrayList<Message>();
		Handler h = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message m) {
				got.add(Message.obtain(m));
			}
		};
		OrderBiz.orderDetailForUser(99, h);
		AddOrderBiz.orderDetailForUser(99, h);
		StubBackend.waitFor(() -> got.size() == 2);
		// Order 99 does not exist, so each call reports what 2 with the server's message.
		assertEquals("2 订单不存在 2 订单不存在", got.get(0).what + " " + got.get(0).obj + " " + got.get(1).what + " " + got.get(1).obj);
		// No line logged under the "info" tag may contain the session id.
		assertTrue(ShadowLog.getLogsForTag("info").stream().noneMatch(l -> l.msg.contains(Const.session_id)));
	}

	private OrderBillDetailActivity bill(int id) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderBillDetailActivity.class).putExtra("orderId", id);
		return open(OrderBillDetailActivity.class, i, R.id.id_tvOrderSn);
	}

	/** The bill's rows shown, its fees and its button. */
	private static String rows(OrderBillDetailActivity b) {
		int container = 0;
		for (int id : new int[] {R.id.llCsiFees, R.id.llOverWeightFees, R.id.llBookcontainerFees, R.id.llDifferentPlacesPrice,
				R.id.llTakeOrderFee, R.id.llCustomsTransitFee, R.id.llProtBuildingFee, R.id.llScanFee}) {
			container += shown(b, id) ? 1 : 0;
		}
		return "container rows " + container + ", reward " + shown(b, R.id.id_llReward) + ", parking " + text(b, R.id.id_tvParkingFee)
				+ ", service " + text(b, R.id.id_tvServiceCharge) + ", scan " + text(b, R.id.id_tvScanFee) + ", photos "
				+ ((GridView) b.findViewById(R.id.photo_list_bt)).getAdapter().getCount() + ", " + text(b, R.id.id_btnPositive);
	}

	@Test
	public void theBillsRowsFollowTheOrderType() {
		// Order 5 is a container order with all eight fee rows and the scan fee. Orders 6 and 7
		// show none of those rows; order 6 shows a parking fee, and order 7 shows the reward row
		// and a service charge.
		assertEquals("container rows 8, reward false, parking 0.00, service , scan 20.00, photos 4, 支付", rows(bill(5)));
		assertEquals("container rows 0, reward false, parking 30.00, service , scan , photos 1, 确认账单", rows(bill(6)));
		assertEquals("container rows 0, reward true, parking , service 30.00, scan , photos 1, 确认账单", rows(bill(7)));
	}

	@Test
	public void theBillsButtonWaitsForTheBillAndConfirmsAfterAWechatPayment() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderBillDetailActivity.class).putExtra("orderId", 2);
		OrderBillDetailActivity none = open(OrderBillDetailActivity.class, i);
		StubBackend.waitFor(() -> "账单尚未生成".equals(ShadowToast.getTextOfLatestToast()));
		none.findViewById(R.id.id_btnPositive).performClick(); // no bill: nothing to do

		i.putExtra("orderId", 5);
		ActivityController<OrderBillDetailActivity> c = Robolectric.buildActivity(OrderBillDetailActivity.class, i).setup();
		StubBackend.waitFor(() -> text(c.get(), R.id.id_btnPositive).equals("支付"));
		order(s, 5).addProperty("pay_status", 2); // WeChat paid it
		s.answerNext("Pay", "secondWeixinPaySync", StubServer.ok("支付成功"));
		Const.WX_ERROR_CODE = "0";
		c.pause().stop().restart().start().resume();
		StubBackend.waitFor(() -> text(c.get(), R.id.id_btnPositive).equals("确认账单"));
		c.get().findViewById(R.id.id_btnPositive).performClick();
		StubBackend.waitFor(c.get()::isFinishing);
	}

	@Test
	public void theBalanceRefusesAnOrderItCantCoverAndClosingTheSheetAsksFirst() {
		demoAccount().addProperty("balance", 100.0);
		OrderDetailActivity a = detail(s, 2);
		PayUIDialog sheet = clickForDialog(a.findViewById(R.id.id_btnType), PayUIDialog.class);
		PayDialog pay = clickForDialog(sheet.findViewById(R.id.my_money_ll), PayDialog.class);
		assertEquals("余额不足，请先充值", clickForToast(pay.findViewById(R.id.id_btnPositive)));
		assertEquals(0, order(s, 2).get("pay_status").getAsInt());
		assertEquals(100.0, balance(), 0.001);
		pay.dismiss();
		sheet.dismiss();
		TipDialog tip = (TipDialog) ShadowDialog.getLatestDialog();
		assertEquals("是否要放弃支付", text(tip, R.id.tip_tv));
		tip.findViewById(R.id.cancel_bt).performClick();
		assertTrue(sheet.isShowing());
		sheet.dismiss();
		tip.findViewById(R.id.confrim_bt).performClick();
		assertFalse(sheet.isShowing());
	}

	/** Pays through Alipay: the stand-in answers not paid, and so does the server's sync. */
	private static void payByAlipay(PayUIDialog sheet) {
		sheet.findViewById(R.id.zhifubao_ll).performClick();
		StubBackend.waitFor(() -> "支付未完成，订单未付款".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Pays through WeChat from the sheet; the paying screen's wait dialog is gone when it comes back. */
	private static void payByWechat(ActivityController<? extends Activity> c, PayUIDialog sheet) {
		Screens.payByWechat(c, sheet.findViewById(R.id.weixin_ll));
		// Tools keeps the wait dialog in a static field, so null here means it was dismissed.
		assertNull(ReflectionHelpers.getStaticField(Tools.class, "loadingDialog"));
	}

	@Test
	public void alipayAndWechatLeaveTheOrderUnpaid() {
		ActivityController<OrderDetailActivity> c = detailScreen(s, 2);
		PayUIDialog sheet = clickForDialog(c.get().findViewById(R.id.id_btnType), PayUIDialog.class);
		payByAlipay(sheet);
		assertTrue(sheet.isShowing());
		payByWechat(c, sheet);
		assertEquals(0, order(s, 2).get("pay_status").getAsInt());
		assertEquals(2, s.table("trades").size());

		// the bill's second payment the same ways
		Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderBillDetailActivity.class).putExtra("orderId", 5);
		ActivityController<OrderBillDetailActivity> bc = Robolectric.buildActivity(OrderBillDetailActivity.class, i).setup();
		StubBackend.waitFor(() -> text(bc.get(), R.id.id_btnPositive).length() > 0);
		PayUIDialog second = clickForDialog(bc.get().findViewById(R.id.id_btnPositive), PayUIDialog.class);
		payByWechat(bc, second);
		assertEquals("取消", ShadowToast.getTextOfLatestToast());
		payByAlipay(second);
		assertEquals("1 1500.0 支付", order(s, 5).get("pay_status") + " " + order(s, 5).get("payed_money") + " " + text(bc.get(), R.id.id_btnPositive));
	}
}
