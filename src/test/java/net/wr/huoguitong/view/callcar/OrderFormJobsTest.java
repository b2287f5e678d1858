/*
 * Drives the app's car-calling and order-placing jobs through its screens under Robolectric,
 * against the in-process stub server. Each test opens a form, types into it, picks values on
 * sub-screens, submits, and then reads the server's tables to check what was stored. A sub-screen
 * is opened from the intent its parent started, and back() hands the finished sub-screen's result
 * to the parent, because Robolectric delivers no activity result by itself. setUp reloads the
 * server's seed with the demo account logged in and clears the app's static state, so every test
 * starts from the same data.
 */
package net.wr.huoguitong.view.callcar;

import static net.wr.huoguitong.Screens.choose;
import static net.wr.huoguitong.Screens.clickForScreen;
import static net.wr.huoguitong.Screens.clickForToast;
import static net.wr.huoguitong.Screens.follow;
import static net.wr.huoguitong.Screens.open;
import static net.wr.huoguitong.Screens.photo;
import static net.wr.huoguitong.Screens.pickPhoto;
import static net.wr.huoguitong.Screens.row;
import static net.wr.huoguitong.Screens.shoot;
import static net.wr.huoguitong.Screens.tapRow;
import static net.wr.huoguitong.Screens.text;
import static net.wr.huoguitong.Screens.type;
import static net.wr.huoguitong.Screens.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.baidu.mapapi.map.MapView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.wr.huoguitong.R;
import net.wr.huoguitong.StubBackend;
import net.wr.huoguitong.TApplication;
import net.wr.huoguitong.biz.AddressBiz;
import net.wr.huoguitong.selectpicture.CameraGridAdapter;
import net.wr.huoguitong.utils.Const;
import net.wr.huoguitong.view.addorder.SelectAddressActivity;
import net.wr.huoguitong.view.addorder.SelectDateTimeActivity;
import net.wr.huoguitong.view.addressmanage.AddAddressActivity;
import net.wr.huoguitong.view.addressmanage.EditAddressActivity;
import net.wr.huoguitong.view.backcar.BackCarActivity;
import net.wr.huoguitong.view.container.ContainerActivity;
import net.wr.huoguitong.view.container.NeedGPActivity;
import net.wr.huoguitong.view.container.SelectDockActivity;
import net.wr.huoguitong.view.home.MainFragmentActivity;
import net.wr.huoguitong.view.me.CommonAddressActivity;
import net.wr.huoguitong.view.me.MeScreensTest;
import net.wr.huoguitong.view.selectaddress.AddOrderAddressActivity;
import net.wr.huoguitong.view.selectaddress.CityActivity;
import net.wr.huoguitong.view.selectaddress.DistrictActivity;
import net.wr.huoguitong.view.selectaddress.ProvinceActivity;
import net.wr.huoguitong.view.selectaddress.TownActivity;
import net.wr.huoguitong.view.toncar.SelectCarActivity;
import net.wr.huoguitong.view.toncar.ToncarActivity;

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

import stubserver.StubServer;

/** One test a job of calling a car and placing orders, through the screens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OrderFormJobsTest {
	private StubServer server;

	@Before
	public void setUp() {
		// Const.session_id is set here, so every request the screens make runs as the demo
		// account.
		server = StubBackend.startLoggedIn();
	}

	/** Hands the finished screen's result back to the screen that started it. */
	static void back(Activity to, Activity from) {
		// The child must already have called finish(), or its result code and data might not be
		// final.
		assertTrue(from.isFinishing());
		// Robolectric matches the child's intent to the parent's pending request and passes the
		// code and data to the parent's onActivityResult.
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/** Picks the row of a region list and opens the next step. */
	static <T extends Activity> T region(Activity a, int count, int pos, Class<T> next) {
		// Tapping a row starts the next region level; at the last level the tap instead ends the
		// chain, and passing null for next opens nothing.
		tapRow(a, R.id.id_listView, count, pos);
		return next == null ? null : open(next, shadowOf(a).getNextStartedActivity());
	}

	/** Picks tomorrow and the first time offered. */
	static void pickTime(Activity form, int id) {
		SelectDateTimeActivity time = follow(form, id, SelectDateTimeActivity.class);
		Calendar day = Calendar.getInstance();
		// One day ahead keeps the picked date in the future whatever the time of the run.
		day.add(Calendar.DAY_OF_MONTH, 1);
		time.onDateSelected(day.getTime());
		// The OK button of the time dialog confirms the choice and finishes the time screen, which
		// back() checks.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		back(form, time);
	}

	static void submitted(Activity form) {
		// Drains the intents started earlier, so clickForScreen sees the one that the submit
		// starts.
		while (shadowOf(form).getNextStartedActivity() != null) {
		}
		clickForScreen(form, R.id.id_btnSubmit, MainFragmentActivity.class);
		assertEquals("添加订单成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(Const.isShowOrder);
	}

	JsonObject lastOrder() {
		JsonArray orders = server.table("orders");
		// A submit appends its order, so the newest order is the last row of the table.
		return orders.get(orders.size() - 1).getAsJsonObject();
	}

	@Test
	public void callCarWithStartMidwayAndDockGoesToTheContainerForm() {
		CallCarActivity car = open(CallCarActivity.class, null);
		MapView map = (MapView) car.findViewById(R.id.baidu_map);
		// The map shows two markers once its loading is done.
		StubBackend.waitFor(() -> map.getMap().getMarkers().size() == 2);
		SelectAddressActivity pick = follow(car, R.id.id_rlStart, SelectAddressActivity.class);
		// Row 3 of the four saved addresses becomes the start; its address text and a latitude of
		// 29.905 then show on the call-car screen.
		row(pick, R.id.listView, 4, 3).findViewById(R.id.id_llAddress).performClick();
		back(car, pick);
		assertEquals("浙江省宁波市北仑区新碶街道明州路100号", text(car, R.id.id_tvStart));
		assertEquals(29.905, map.getMap().getLocationData().latitude, 1e-6);
		// The add button puts a midway-stop row into id_llAdd; that row's id_rvAdd opens the
		// address picker for the stop.
		car.findViewById(R.id.id_imAdd).performClick();
		pick = follow(car, ((android.view.ViewGroup) car.findViewById(R.id.id_llAdd)).getChildAt(0).findViewById(R.id.id_rvAdd), SelectAddressActivity.class);
		row(pick, R.id.listView, 4, 1).findViewById(R.id.id_llAddress).performClick();
		back(car, pick);
		SelectDockActivity dock = follow(car, R.id.id_rlEnd, SelectDockActivity.class);
		((AdapterView<?>) dock.findViewById(R.id.listView)).performItemClick(row(dock, R.id.listView, 4, 0), 0, 0);
		back(car, dock);
		assertEquals("浙江省宁波市北仑区新碶街道港区四期", text(car, R.id.id_tvEnd));
		Intent next = clickForScreen(car, R.id.btnNext, ContainerActivity.class);
		// The extras carry what was picked: start address 1, dock 1, the award "30", and the
		// midway stop as JSON with addressId 3.
		assertEquals(1, next.getIntExtra("startAddressId", 0));
		assertEquals(1, next.getIntExtra("endDockId", 0));
		assertEquals("30", next.getStringExtra("user_award"));
		assertTrue(next.getStringExtra("jsonAddress").contains("\"addressId\":3"));
	}

	@Test
	public void addAddressWithCustomsWordingAndRegionPicker() {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), SelectAddressActivity.class).putExtra("isFg", true);
		ActivityController<SelectAddressActivity> ctl = Robolectric.buildActivity(SelectAddressActivity.class, in).setup();
		SelectAddressActivity pick = ctl.get();
		waitForRows(pick, R.id.listView, 4);
		ActivityController<AddOrderAddressActivity> addCtl = Robolectric.buildActivity(AddOrderAddressActivity.class,
				clickForScreen(pick, R.id.id_btnAdd, AddOrderAddressActivity.class)).setup();
		AddOrderAddressActivity add = addCtl.get();
		// The add form opened from this picker shows the customs wording "封关关场".
		assertEquals("封关关场", text(add, R.id.tvCustomType));
		ProvinceActivity province = follow(add, R.id.id_rlPCD, ProvinceActivity.class);
		// The levels hold 3, 2, 4 and 3 rows; each pick opens the next level, and the town pick
		// finishes the whole chain, as the next check shows.
		CityActivity city = region(province, 3, 0, CityActivity.class);
		DistrictActivity district = region(city, 2, 0, DistrictActivity.class);
		TownActivity town = region(district, 4, 0, TownActivity.class);
		region(town, 3, 0, null);
		assertTrue(province.isFinishing() && town.isFinishing());
		// Pausing and resuming lets the form read the picked region, which is kept in
		// TApplication's static fields, in onResume.
		addCtl.pause().resume();
		assertEquals("浙江省宁波市北仑区新碶街道", text(add, R.id.id_tv_pcd));
		type(add, R.id.id_et_company, "宁波港务");
		type(add, R.id.id_et_detailed, "港城路1号");
		type(add, R.id.id_et_contacts, "吴先生");
		type(add, R.id.id_et_phoneNum, "13700000009");
		add.findViewById(R.id.button).performClick();
		// Saving goes to the server first, and the form finishes only once the answer comes back.
		StubBackend.waitFor(add::isFinishing);
		// Resuming the picker reloads its list, which then holds five rows with the new address
		// first.
		ctl.pause().resume();
		View first = row(pick, R.id.listView, 5, 0);
		assertEquals("浙江省宁波市北仑区新碶街道港城路1号", text(first, R.id.id_tvAddress));
	}

	@Test
	public void containerOrderWith20GPTimePhotoAndMidwayStops() throws Exception {
		// These extras match those the call-car screen sends on.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class).putExtra("customs_type", 1)
				.putExtra("startAddressId", 1).putExtra("endDockId", 1).putExtra("user_award", "30")
				.putExtra("jsonAddress", "[{\"addressId\":3}]");
		ContainerActivity form = open(ContainerActivity.class, in);
		// The driver count in brackets appears once the form has loaded its data from the server.
		StubBackend.waitFor(() -> text(form, R.id.id_btn2).contains("("));
		assertEquals("常用司机\n(2)", text(form, R.id.id_btn1));
		// No dialog stays on screen once loading is over.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("奖励费用:30元", text(form, R.id.tvAward));
		type(form, R.id.id_etCargoValue, "100000");
		type(form, R.id.id_etCargoName, "电子产品");
		type(form, R.id.id_etCargoWeight, "20");
		type(form, R.id.id_etSO, "SO123");
		pickTime(form, R.id.id_rlTime);
		NeedGPActivity gp = follow(form, R.id.id_rlNeedGP, NeedGPActivity.class);
		// Row 0 of the container grid and the option id_rl2 together give "20GP，双拖".
		row(gp, R.id.gridView1, 4, 0).findViewById(R.id.id_button).performClick();
		gp.findViewById(R.id.id_rl2).performClick();
		gp.findViewById(R.id.id_btnPositive).performClick();
		back(form, gp);
		assertEquals("20GP，双拖", text(form, R.id.id_tvNeedGP));
		// Submitting without an SO picture is refused with this toast.
		assertEquals("请上传相关SO图片", clickForToast(form, R.id.id_btnSubmit));
		GridView grid = (GridView) form.findViewById(R.id.photo_list_bt);
		// The view of grid position 0 is the slot tapped; pickPhoto answers its album request with
		// a copy of a picture.
		pickPhoto(form, grid.getAdapter().getView(0, null, grid), photo());
		submitted(form);
		JsonObject o = lastOrder();
		// Container orders are stored with order type 2 and status 1, the midway stop from
		// jsonAddress keeps id 3, and the single photo yields one image.
		assertEquals(2, o.get("order_type").getAsInt());
		assertEquals(1, o.get("order_status").getAsInt());
		assertEquals("20GP，双拖", o.get("container_type").getAsString());
		assertEquals(3, o.getAsJsonArray("MidAddress").get(0).getAsJsonObject().get("id").getAsInt());
		assertEquals(1, o.getAsJsonArray("order_img").size());
	}

	@Test
	public void tonTruckOrderWithTruckTypeAndTime() {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), ToncarActivity.class).putExtra("customs_type", 1)
				.putExtra("startAddressId", 1).putExtra("endAddressId", 2).putExtra("jsonAddress", "[{\"addressId\":3}]");
		ToncarActivity form = open(ToncarActivity.class, in);
		StubBackend.waitFor(() -> text(form, R.id.id_btn2).contains("("));
		// The second driver button shows one dock driver.
		assertEquals("码头司机\n(1)", text(form, R.id.id_btn2));
		type(form, R.id.id_etCargoValue, "5000");
		type(form, R.id.id_etCargoName, "日用百货");
		pickTime(form, R.id.id_rlUseCarTime);
		SelectCarActivity car = follow(form, R.id.id_rvSelectCar, SelectCarActivity.class);
		// The first of the three truck types is picked and confirmed.
		tapRow(car, R.id.id_lv, 3, 0);
		car.findViewById(R.id.id_btnPositive).performClick();
		back(form, car);
		assertEquals("4.2米厢式货车", text(form, R.id.id_tvCar));
		submitted(form);
		JsonObject o = lastOrder();
		// Ton-truck orders are stored with order type 1 and carry the one midway stop from
		// jsonAddress.
		assertEquals(1, o.get("order_type").getAsInt());
		assertEquals("4.2米厢式货车", o.get("size").getAsString());
		assertEquals(1, o.getAsJsonArray("MidAddress").size());
		// The price the server stores for this truck and route has to exceed 150.
		assertTrue(o.get("ship_price").getAsDouble() > 150);
	}

	@Test
	public void returnTripOrder() {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), BackCarActivity.class).putExtra("startAddressId", 2)
				.putExtra("endAddressId", 1);
		BackCarActivity form = open(BackCarActivity.class, in);
		type(form, R.id.et_cargoValue, "3000");
		type(form, R.id.et_cargoName, "家具");
		type(form, R.id.et_CargoPrice, "260");
		type(form, R.id.et_CargoWeight, "3");
		type(form, R.id.et_CargoSize, "12");
		pickTime(form, R.id.id_rlTime);
		submitted(form);
		JsonObject o = lastOrder();
		// Return-trip orders are stored with order type 3, with the typed 260 as ship_price and
		// start address 2 from the extra.
		assertEquals(3, o.get("order_type").getAsInt());
		assertEquals(260.0, o.get("ship_price").getAsDouble(), 0);
		assertEquals(2, o.getAsJsonObject("StartAddress").get("id").getAsInt());
	}

	@Test
	public void commonAddressesListSearchDeleteEditAdd() {
		ActivityController<CommonAddressActivity> ctl = Robolectric.buildActivity(CommonAddressActivity.class).setup();
		CommonAddressActivity a = ctl.get();
		waitForRows(a, R.id.listView, 4);
		// The session id must not appear in the "info" log while the list loads.
		assertTrue(ShadowLog.getLogsForTag("info").stream().noneMatch(l -> l.msg.contains(Const.session_id)));
		// The search text narrows the list to one row, whose delete button opens a confirm dialog.
		type(a, R.id.id_etSearch, "江北");
		row(a, R.id.listView, 1, 0).findViewById(R.id.id_btnDel).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.id_btnPositive).performClick();
		// After confirming, the server's address table drops from four rows to three and the
		// filtered list empties; clearing the search shows the three that are left.
		StubBackend.waitFor(() -> server.table("addresses").size() == 3);
		waitForRows(a, R.id.listView, 0);
		type(a, R.id.id_etSearch, "");
		waitForRows(a, R.id.listView, 3);
		ActivityController<EditAddressActivity> edit = Robolectric.buildActivity(EditAddressActivity.class,
				clickForScreen(a, row(a, R.id.listView, 3, 0).findViewById(R.id.id_btnEdit), EditAddressActivity.class)).setup();
		assertEquals("宁波货运有限公司", text(edit.get(), R.id.id_et_company));
		clickForScreen(edit.get(), R.id.id_rlPCD, ProvinceActivity.class);
		// Rather than walking the region screens again, the test writes the picked region into
		// TApplication's static fields, which the edit form reads when it resumes.
		TApplication.fourthAddress = "浙江省宁波市镇海区招宝山街道";
		TApplication.provinceId = 1;
		TApplication.cityId = 11;
		TApplication.districtId = 104;
		TApplication.townId = 1031;
		edit.pause().resume();
		type(edit.get(), R.id.id_et_detailed, "城河路8号");
		edit.get().findViewById(R.id.button).performClick();
		StubBackend.waitFor(edit.get()::isFinishing);
		// The stored full address joins the region with the detail text.
		assertEquals("浙江省宁波市镇海区招宝山街道城河路8号", server.find("addresses", "id", "1").get("full_address").getAsString());
		ctl.pause().resume();
		StubBackend.waitFor(() -> text(row(a, R.id.listView, 3, 0), R.id.id_tvAddress).equals("浙江省宁波市镇海区招宝山街道城河路8号"));
		clickForScreen(a, R.id.id_btnAdd, AddAddressActivity.class);
	}

	@Test
	public void addressDeleteTheServerRefusesAndAListAnswerWithoutData() {
		ActivityController<CommonAddressActivity> ctl = Robolectric.buildActivity(CommonAddressActivity.class).setup();
		CommonAddressActivity a = ctl.get();
		View last = row(a, R.id.listView, 4, 3);
		// Removing the row on the server first makes the delete of a row still on screen fail, so
		// the server's refusal shows as a toast and the list keeps its four rows.
		server.table("addresses").remove(3);
		last.findViewById(R.id.id_btnDel).performClick();
		assertEquals("地址不存在", clickForToast(ShadowDialog.getLatestDialog().findViewById(R.id.id_btnPositive)));
		waitForRows(a, R.id.listView, 4);
		List<Integer> answers = new ArrayList<Integer>();
		// deleteAddress posts its answer to the handler; for this delete the message's arg1 is 2.
		AddressBiz.deleteAddress(4, new Handler(Looper.getMainLooper(), m -> answers.add(m.arg1)));
		StubBackend.waitFor(() -> !answers.isEmpty());
		assertEquals(2, (int) answers.get(0));
		// An unknown session makes the resumed list reload with no data, and the list then shows
		// no rows.
		Const.session_id = "expired";
		ctl.pause().resume();
		waitForRows(a, R.id.listView, 0);
	}

	@Test
	public void orderPhotosFromTheCameraAPickWithoutAFileAndTheDeleteScreen() throws Exception {
		// Only a start address is passed, which is enough for the form to load.
		ContainerActivity form = open(ContainerActivity.class, new Intent().putExtra("startAddressId", 1));
		StubBackend.waitFor(() -> text(form, R.id.id_btn2).contains("("));
		GridView grid = (GridView) form.findViewById(R.id.photo_list_bt);
		CameraGridAdapter adapter = (CameraGridAdapter) grid.getAdapter();
		Robolectric.setupContentProvider(MeScreensTest.Contacts.class, "pictures"); // a provider with no file path column
		shadowOf(form).receiveResult(choose(form, grid.getChildAt(0), R.id.album_tv), Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://pictures/1")));
		assertTrue(adapter.getPics().isEmpty());
		// shoot writes the photo to the EXTRA_OUTPUT path and answers with an empty intent, so the
		// adapter has to take the path from the request it made.
		File shot = shoot(form, choose(form, grid.getChildAt(0), R.id.camera_tv));
		adapter.getView(0, null, grid); // a redraw before the thumbnail is decoded
		assertEquals(shot.getPath(), adapter.getPics().get(0));
		// The grid gains a second child once the shot has been added.
		StubBackend.waitFor(() -> grid.getChildCount() == 2);
		ImageView thumb = (ImageView) grid.getChildAt(0).findViewById(R.id.item_grida_image);
		Bitmap shown = ((BitmapDrawable) thumb.getDrawable()).getBitmap();
		// Tapping the thumbnail starts the delete screen; answering it with an empty paths list
		// removes every photo.
		thumb.performClick();
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("paths", new ArrayList<String>()));
		// until the decoding thread hands its list to the main thread, where the grid has not redrawn yet
		for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle() && !shown.isRecycled(); i++) {
			// The loop ends after at most 500 waits of 10 ms, as soon as the main looper has work
			// queued, or once the bitmap is recycled.
			Thread.sleep(10);
		}
		// The bitmap still on screen must not be recycled before the grid has redrawn.
		assertFalse(shown.isRecycled());
		StubBackend.waitFor(() -> grid.getChildCount() == 1);
	}
}
