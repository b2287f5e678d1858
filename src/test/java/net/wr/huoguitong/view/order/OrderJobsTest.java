/*
 * Runs each order job through the real screens against the StubServer: the tab lists with paging
 * and refresh, the detail and its addresses, cancelling, driver arrival and the pay countdown, map
 * tracking, prepaying, paying and confirming a bill, and rating. The static helpers order,
 * balance, detailScreen and detail are also used by OrderRulesTest. They read the server's rows as
 * they are, so a test edits a row in place and then reopens or reloads a screen to see the change.
 * Background replies are awaited with StubBackend.waitFor before views, toasts or tables are
 * checked.
 */
package net.wr.huoguitong.view.order;

import static net.wr.huoguitong.Screens.clickForDialog;
import static net.wr.huoguitong.Screens.clickForScreen;
import static net.wr.huoguitong.Screens.clickForToast;
import static net.wr.huoguitong.Screens.fragment;
import static net.wr.huoguitong.Screens.open;
import static net.wr.huoguitong.Screens.shown;
import static net.wr.huoguitong.Screens.text;
import static net.wr.huoguitong.StubBackend.demoAccount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.wr.huoguitong.R;
import net.wr.huoguitong.StubBackend;
import net.wr.huoguitong.customview.CancelOrderDialog;
import net.wr.huoguitong.customview.PayDialog;
import net.wr.huoguitong.pay.PayUIDialog;
import net.wr.huoguitong.scaleimg.PhotoScaleActivity;
import net.wr.huoguitong.selectpicture.BrowserPicActivity;
import net.wr.huoguitong.utils.Const;
import net.wr.huoguitong.view.home.MainFragmentActivity;
import net.wr.huoguitong.view.home.OrderFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** One test a job of the orders, through the real screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
	private StubServer s;

	@Before
	public void setUp() {
		s = StubBackend.startLoggedIn();
	}

	/**
	 * The tests add properties to the returned object and expect the server to serve the change,
	 * so this is the stored row itself.
	 */
	static JsonObject order(StubServer s, int id) {
		return s.find("orders", "id", String.valueOf(id));
	}

	/**
	 * Read from the server on each call, so it reflects payments made since the test started;
	 * seeded at 5000.
	 */
	static double balance() {
		return demoAccount().get("balance").getAsDouble();
	}

	/** Opens an order's detail as its row does, and waits for it to load. */
	static ActivityController<OrderDetailActivity> detailScreen(StubServer s, int id) {
		// Builds the intent the way an order row does: the id plus the status currently stored for
		// that order.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
				.putExtra("orderId", id).putExtra("orderStatus", order(s, id).get("order_status").getAsInt());
		// setup runs create, start and resume. The controller is returned so tests can later cycle
		// the screen as if coming back to it.
		ActivityController<OrderDetailActivity> c = Robolectric.buildActivity(OrderDetailActivity.class, i).setup();
		// A non-empty status text is the sign that the detail reply has been applied.
		StubBackend.waitFor(() -> text(c.get(), R.id.tvOrderStatus).length() > 0);
		return c;
	}

	static OrderDetailActivity detail(StubServer s, int id) {
		return detailScreen(s, id).get();
	}

	private static ListView rows(android.support.v4.app.Fragment f) {
		// PullToRefreshListView wraps the ListView that holds the adapter; counts and scrolling go
		// through that inner list.
		return ((PullToRefreshListView) f.getView().findViewById(R.id.listView)).getRefreshableView();
	}

	/** Drags the list down (dy > 0) or up (dy < 0) as a finger would. */
	private static void pull(android.support.v4.app.Fragment f, int dy) {
		// The drag starts at y 50 when pulling down and at y 400 when pulling up, so it stays
		// inside the list. For example, dy -200 moves from 400 to 200. Down, move and up are 50 ms
		// apart.
		View v = f.getView().findViewById(R.id.listView);
		long t = SystemClock.uptimeMillis();
		int y = dy > 0 ? 50 : 400;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, y + dy, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, y + dy, 0));
	}

	@Test
	public void listsTheOrdersByTabPagingAndRefreshing() {
		// Eight copies of order 1 with ids 100 to 107 join the seven seed orders, making 15. The
		// first page shows 10 rows, and pulling up at the end loads the other 5.
		for (int i = 0; i < 8; i++) {
			JsonObject o = order(s, 1).deepCopy();
			o.addProperty("id", 100 + i);
			s.table("orders").add(o);
		}
		ActivityController<MainFragmentActivity> main = Robolectric.buildActivity(MainFragmentActivity.class).setup();
		MainFragmentActivity a = main.get();
		a.findViewById(R.id.rl_fragment_order).performClick();
		// Runs the fragment transaction from the tab click, so the OrderFragment can be found
		// next.
		shadowOf(Looper.getMainLooper()).idle();
		OrderFragment f = fragment(a, OrderFragment.class);
		StubBackend.waitFor(() -> f.allFragment != null && rows(f.allFragment).getCount() == 10);
		View first = rows(f.allFragment).getAdapter().getView(0, null, rows(f.allFragment));
		assertEquals("派车中 2024-05-20  09:00", text(first, R.id.tvOrderStatus) + " " + text(first, R.id.tvDate) + " " + text(first, R.id.tvTime));
		// The pull-up loads more only from the list's end, so the test scrolls to row 9 and waits
		// until it is visible.
		rows(f.allFragment).setSelection(9);
		StubBackend.waitFor(() -> rows(f.allFragment).getLastVisiblePosition() == 9);
		pull(f.allFragment, -200);
		StubBackend.waitFor(() -> rows(f.allFragment).getCount() == 15);
		assertEquals("已评价", ((net.wr.huoguitong.entity.OrderListEntity) rows(f.allFragment).getAdapter().getItem(8)).getStatus());

		((ViewPager) f.getView().findViewById(R.id.order_tab_viewPager)).setCurrentItem(1);
		// The sending tab holds order 1 and its eight copies, so 9 rows. Setting order 107's
		// status to 0 and pulling down drops it to 8, with order 106 expected first.
		StubBackend.waitFor(() -> rows(f.sendingFragment).getCount() == 9);
		order(s, 107).addProperty("order_status", 0);
		pull(f.sendingFragment, 200);
		StubBackend.waitFor(() -> rows(f.sendingFragment).getCount() == 8);
		View row = rows(f.sendingFragment).getAdapter().getView(0, null, rows(f.sendingFragment));
		Intent i = clickForScreen(a, row.findViewById(R.id.rlDetail), OrderDetailActivity.class);
		assertEquals(106, i.getIntExtra("orderId", -1));
		// coming back from the order's screens reloads the lists
		order(s, 106).addProperty("order_status", 0);
		// Cycling the screen as when coming back from an order's screens reloads the lists; with
		// order 106 also at status 0, the sending tab falls to 7.
		main.pause().stop().restart().start().resume();
		StubBackend.waitFor(() -> rows(f.sendingFragment).getCount() == 7);
	}

	@Test
	public void aFailedOrRefusedPullEndsAndKeepsEachTabsRows() {
		MainFragmentActivity a = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
		a.findViewById(R.id.rl_fragment_order).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		OrderFragment f = fragment(a, OrderFragment.class);
		StubBackend.waitFor(() -> f.allFragment != null && rows(f.allFragment).getCount() == 7);
		android.support.v4.app.Fragment[] tabs = {f.allFragment, f.sendingFragment, f.shippingFragment, f.arrivedFragment, f.commentFragment};
		int[] counts = {7, 1, 3, 2, 1};
		for (int t = 0; t < tabs.length; t++) {
			android.support.v4.app.Fragment tab = tabs[t];
			((ViewPager) f.getView().findViewById(R.id.order_tab_viewPager)).setCurrentItem(t);
			StubBackend.waitFor(() -> rows(tab).getAdapter() != null);
			// a failed request, a refusal, a success without rows
			for (JsonObject answer : new JsonObject[] {null, StubServer.status(4000, "服务器繁忙"), StubServer.ok("获取成功")}) {
				// answerNext replaces only the next getMyOrderListForUser reply, so each pull
				// below gets exactly one of the three answers.
				s.answerNext("Order", "getMyOrderListForUser", answer);
				pull(tab, 200);
				// Child 0 of the pull-to-refresh view is treated as its refreshing header. GONE
				// means the pull has ended.
				View refreshing = ((android.view.ViewGroup) tab.getView().findViewById(R.id.listView)).getChildAt(0);
				StubBackend.waitFor(() -> refreshing.getVisibility() == View.GONE);
				assertEquals(counts[t], rows(tab).getAdapter().getCount());
			}
		}
	}

	@Test
	public void theOrderTabsPagesComeBackWithTheScreen() {
		ActivityController<MainFragmentActivity> main = Robolectric.buildActivity(MainFragmentActivity.class).setup();
		main.get().findViewById(R.id.rl_fragment_order).performClick();
		StubBackend.waitFor(() -> fragment(main.get(), OrderFragment.class).allFragment != null);
		main.recreate();
		main.get().findViewById(R.id.rl_fragment_order).performClick();
		OrderFragment f = ReflectionHelpers.getField(main.get(), "orderFragment");
		StubBackend.waitFor(() -> f.allFragment != null && rows(f.allFragment).getCount() == 7);
	}

	@Test
	public void showsAnOrdersDetailItsAddressesAndTheDriversPhoto() {
		// Order 3 gets order 2's mid address, so the address screen has a row in its mid-address
		// list.
		order(s, 3).add("MidAddress", order(s, 2).get("MidAddress"));
		OrderDetailActivity a = detail(s, 3);
		// All the fields are joined into one string, so a single failure shows every value at
		// once.
		assertEquals("HGT20240500003 司机已到达 王师傅 13900139002 浙B23456 40HQ拖车 1200.0 2024-05-16 14:00 张三 SO20240516 40GP MSCU1234567 SL778899",
				String.join(" ", text(a, R.id.id_tvOrderSn), text(a, R.id.tvOrderStatus), text(a, R.id.id_tvDriver),
						text(a, R.id.id_tvDriverPhoneNum), text(a, R.id.id_tvCarNum), text(a, R.id.id_tvCarType), text(a, R.id.id_tvPrice),
						text(a, R.id.id_tvTime), text(a, R.id.id_tvSendUser), text(a, R.id.id_tvSO), text(a, R.id.id_tvContainer),
						text(a, R.id.id_tvContainerNum), text(a, R.id.id_tvSealNum)));
		assertTrue(shown(a, R.id.id_llContainer));

		// The address intent from the detail is opened by hand. The mid-address row is built
		// straight from the adapter, since the list may not have laid out its children.
		Intent i = clickForScreen(a, a.findViewById(R.id.id_llAddress), AddressDetailActivity.class);
		AddressDetailActivity ad = open(AddressDetailActivity.class, i, R.id.id_tvStart);
		ListView mid = (ListView) ad.findViewById(R.id.id_listView);
		assertEquals("浙江省宁波市北仑区新碶街道明州路100号 | 浙江省宁波市江北区洪塘街道洪兴路1号 | 浙江省宁波市北仑区大碶街道海关监管场站 | 浙江省宁波市鄞州区首南街道天童南路588号",
				text(ad, R.id.id_tvStart) + " | " + text(mid.getAdapter().getView(0, null, mid), R.id.id_Address) + " | "
						+ text(ad, R.id.id_tvCheck) + " | " + text(ad, R.id.id_tvEnd));
		assertTrue(shown(ad, R.id.id_llCheck));

		i = clickForScreen(a, a.findViewById(R.id.id_imPhoto), PhotoScaleActivity.class);
		assertTrue(i.getStringExtra("url").endsWith("/huoguitong/pictures/driver2.png"));
	}

	@Test
	public void cancelsASentOrderWithTheReasonTapped() {
		OrderDetailActivity a = detail(s, 1);
		assertFalse(shown(a, R.id.relativeLayout3));
		CancelOrderDialog d = clickForDialog(a.findViewById(R.id.id_tvCancelOrder), CancelOrderDialog.class);
		assertEquals("订单已取消", clickForToast(d.findViewById(R.id.id_tvNotNeed)));
		assertTrue(a.isFinishing());
		assertEquals(0, order(s, 1).get("order_status").getAsInt());
		assertEquals("不需要用车了", order(s, 1).get("cancel_reason").getAsString());
	}

	@Test
	public void confirmsTheDriverArrivedThenThePayCountdownShows() {
		OrderDetailActivity a = detail(s, 2);
		a.findViewById(R.id.id_btnDriverArrived).performClick();
		StubBackend.waitFor(() -> !shown(a, R.id.id_btnDriverArrived));
		assertEquals(2, order(s, 2).get("driver_arrive_status").getAsInt());
		OrderDetailActivity b = detail(s, 2);
		StubBackend.waitFor(() -> text(b, R.id.id_tvCountdownMinute).length() > 0);
		assertTrue(shown(b, R.id.id_llCountdownTv));
		assertTrue((text(b, R.id.id_tvCountdownHour) + ":" + text(b, R.id.id_tvCountdownMinute)).matches("01:5[89]"));
	}

	@Test
	public void tracksTheTruckOnTheMap() throws InterruptedException {
		OrderDetailActivity a = detail(s, 2);
		Intent i = clickForScreen(a, a.findViewById(R.id.id_btnTrack), MapActivity.class);
		MapActivity m = open(MapActivity.class, i);
		BaiduMap map = ((MapView) m.findViewById(R.id.baidu_map)).getMap();
		assertEquals(29.859, map.getLocationData().latitude, 1e-9);
		assertEquals(121.5317, map.getLocationData().longitude, 1e-9);
		s.find("drivers", "id", "3").addProperty("latitude", 29.9);
		m.followOrder(); // what the minute's timer calls
		StubBackend.waitFor(() -> map.getLocationData().latitude == 29.9);

		// locating oneself: the minute's reply keeps the one location client
		MapActivity self = open(MapActivity.class, new Intent(m, MapActivity.class).putExtra("orderId", 2).putExtra("self", true));
		// In self mode, the static location client is captured, then followOrder sends a request.
		// The sleep lets the reply arrive off the main thread, and idling the looper runs what it
		// posted; the client must still be the same object.
		Object client = ReflectionHelpers.getStaticField(MapActivity.class, "mLocationClient");
		int calls = s.log.size();
		self.followOrder();
		StubBackend.waitFor(() -> s.log.size() > calls);
		Thread.sleep(1000); // the reply's way back
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(client == ReflectionHelpers.getStaticField(MapActivity.class, "mLocationClient"));
	}

	@Test
	public void prepaysFromTheBalance() {
		OrderDetailActivity a = detail(s, 2);
		PayUIDialog sheet = clickForDialog(a.findViewById(R.id.id_btnType), PayUIDialog.class);
		PayDialog pay = clickForDialog(sheet.findViewById(R.id.my_money_ll), PayDialog.class);
		assertEquals("350.00元 5000.00元", text(pay, R.id.id_tvNeedPay) + " " + text(pay, R.id.id_tvBalance));
		assertEquals("支付成功", clickForToast(pay.findViewById(R.id.id_btnPositive)));
		StubBackend.waitFor(() -> text(a, R.id.id_btnType).equals("已预付款"));
		assertFalse(a.findViewById(R.id.id_btnType).isEnabled());
		assertFalse(sheet.isShowing());
		assertEquals(4650.0, balance(), 0.001);
		assertEquals(1, order(s, 2).get("pay_status").getAsInt());
	}

	@Test
	public void showsTheBillPaysItsRestAndConfirmsIt() {
		OrderDetailActivity a = detail(s, 5);
		Intent i = clickForScreen(a, a.findViewById(R.id.id_btnDetail), OrderBillDetailActivity.class);
		OrderBillDetailActivity b = open(OrderBillDetailActivity.class, i, R.id.id_tvOrderSn);
		assertEquals("1760.00 1500.00 支付", text(b, R.id.id_tvUserTotalPrice) + " " + text(b, R.id.id_tvAlreadyPay) + " " + text(b, R.id.id_btnPositive));
		GridView photos = (GridView) b.findViewById(R.id.photo_list_bt);
		assertEquals(4, photos.getAdapter().getCount());
		// Tapping photo 1 opens the browser at index 1 of the 4 photos, shown as "1/4".
		photos.performItemClick(null, 1, 1);
		Intent browse = shadowOf(b).getNextStartedActivity();
		BrowserPicActivity p = open(BrowserPicActivity.class, browse);
		ViewPager pager = (ViewPager) p.findViewById(R.id.viewpager);
		assertEquals("1/4", pager.getCurrentItem() + "/" + pager.getAdapter().getCount());

		PayUIDialog sheet = clickForDialog(b.findViewById(R.id.id_btnPositive), PayUIDialog.class);
		PayDialog pay = clickForDialog(sheet.findViewById(R.id.my_money_ll), PayDialog.class);
		assertEquals("260.00元", text(pay, R.id.id_tvNeedPay));
		assertEquals("支付成功", clickForToast(pay.findViewById(R.id.id_btnPositive)));
		assertEquals("确认账单", text(b, R.id.id_btnPositive));
		assertEquals(4740.0, balance(), 0.001);
		b.findViewById(R.id.id_btnPositive).performClick();
		StubBackend.waitFor(b::isFinishing);
		assertTrue(Const.isRefreshOrderDetail);
		OrderDetailActivity again = detail(s, 5);
		assertEquals("待评价 评价", text(again, R.id.tvOrderStatus) + " " + text(again, R.id.id_btnType));
	}

	@Test
	public void ratesTheDriverAndMakesThemAUsualDriver() {
		OrderDetailActivity a = detail(s, 6);
		Intent i = clickForScreen(a, a.findViewById(R.id.id_btnType), OrderCommentActivity.class);
		OrderCommentActivity c = open(OrderCommentActivity.class, i, R.id.id_tvDriver);
		assertEquals("赵师傅 浙B34567 5吨厢式货车", text(c, R.id.id_tvDriver) + " " + text(c, R.id.id_tvCarNum) + " " + text(c, R.id.id_tvCarType));
		c.findViewById(R.id.id_btnSetUsuallyDriver).performClick(); // it first toasts "加载中"
		StubBackend.waitFor(() -> "设置常用司机成功".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(shown(c, R.id.id_btnSetUsuallyDriver));
		assertTrue(s.table("common_drivers").toString().contains("{\"account_id\":1,\"driver_id\":3}"));
		((RatingBar) c.findViewById(R.id.id_ratingBar)).setRating(4);
		assertEquals("评价成功", clickForToast(c.findViewById(R.id.id_btnPositive)));
		assertTrue(c.isFinishing());
		assertEquals("1 4 已评价", order(s, 6).get("commet_status") + " " + order(s, 6).get("comment_star").getAsString()
				+ " " + text(detail(s, 6), R.id.tvOrderStatus));
	}
}
