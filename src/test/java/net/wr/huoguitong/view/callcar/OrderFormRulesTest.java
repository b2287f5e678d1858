/*
 * Drives the call-car screen, the three order forms it leads to, the date-time and container-type
 * pickers, and the cost screen through Robolectric against a stub backend that each test starts
 * logged in. Screen results are fed in by calling onActivityResult directly with request codes.
 * Each check then reads back one of three things: the toast, the next started screen's intent
 * extras, or view visibility. The helpers checks and rows turn lists of expected messages, or of
 * visible and hidden rows, into assertions. So the order of the ids and messages passed to them is
 * the order in which the form is expected to validate.
 */
package net.wr.huoguitong.view.callcar;

import static net.wr.huoguitong.Screens.clickForScreen;
import static net.wr.huoguitong.Screens.clickForToast;
import static net.wr.huoguitong.Screens.open;
import static net.wr.huoguitong.Screens.row;
import static net.wr.huoguitong.Screens.shown;
import static net.wr.huoguitong.Screens.text;
import static net.wr.huoguitong.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.util.Calendar;

import net.wr.huoguitong.R;
import net.wr.huoguitong.StubBackend;
import net.wr.huoguitong.entity.DockEntity;
import net.wr.huoguitong.entity.UsuallyAddressEntity;
import net.wr.huoguitong.view.addorder.CostDetailActivity;
import net.wr.huoguitong.view.addorder.SelectDateTimeActivity;
import net.wr.huoguitong.view.backcar.BackCarActivity;
import net.wr.huoguitong.view.container.ContainerActivity;
import net.wr.huoguitong.view.container.NeedGPActivity;
import net.wr.huoguitong.view.toncar.ToncarActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The checks and branches the order forms rest on. */
@RunWith(RobolectricTestRunner.class)
public class OrderFormRulesTest {

	@Before
	public void setUp() {
		// Each test begins from StubBackend.startLoggedIn; the server it returns is not needed in
		// this class.
		StubBackend.startLoggedIn();
	}

	/**
	 * Builds a result intent carrying an address under the key data, with the given id and a label
	 * made from it. For example, with(4) gives id 4 and 地址4, which is how addresses are handed
	 * back to the request codes below.
	 */
	static Intent with(int id) {
		UsuallyAddressEntity a = new UsuallyAddressEntity();
		a.setAddressId(id);
		a.setFull_address("地址" + id);
		return new Intent().putExtra("data", a);
	}

	@Test
	public void callCarChecksEachVehicleTypesAddresses() {
		// Opened with no intent; with nothing chosen, Next first complains that the start is
		// missing.
		CallCarActivity car = open(CallCarActivity.class, null);
		assertEquals("请选择起点", clickForToast(car, R.id.btnNext));
		// Request code 400 delivers the start, after which the end becomes the missing field.
		car.onActivityResult(400, Activity.RESULT_OK, with(1));
		assertEquals("请选择终点", clickForToast(car, R.id.btnNext));
		DockEntity dock = new DockEntity();
		dock.setDockId(2);
		// Code 500 delivers the end; for this default type it takes a DockEntity, while the ton
		// and back cases below hand it an address.
		car.onActivityResult(500, Activity.RESULT_OK, new Intent().putExtra("data", dock));
		// Adding a midway row with no address in it blocks Next.
		car.findViewById(R.id.id_imAdd).performClick();
		assertEquals("所添加的中途地址不能为空", clickForToast(car, R.id.btnNext));
		car.findViewById(R.id.id_btnFG).performClick();
		assertTrue(shown(car, R.id.id_rlFg));
		// With the customs row shown and the midway row still empty, the customs message comes
		// first, so that check runs before the midway one. Once code 800 fills the customs
		// address, the midway message returns.
		assertEquals("所选择的封关地址不能为空", clickForToast(car, R.id.btnNext));
		car.onActivityResult(800, Activity.RESULT_OK, with(4));
		assertEquals("所添加的中途地址不能为空", clickForToast(car, R.id.btnNext));
		// Code 600 fills the midway row; only then does Next open ContainerActivity, with
		// customs_type 2 from the customs switch and fgAddressId 4 from the address given to code
		// 800.
		car.onActivityResult(600, Activity.RESULT_OK, with(3));
		Intent container = clickForScreen(car, R.id.btnNext, ContainerActivity.class);
		assertEquals(2, container.getIntExtra("customs_type", 0));
		assertEquals(4, container.getIntExtra("fgAddressId", 0));

		CallCarActivity ton = open(CallCarActivity.class, null);
		ton.onActivityResult(400, Activity.RESULT_OK, with(1));
		// Switching to the ton type after the start was set drops that start, so Next asks for it
		// again even though an end was given after the switch.
		ton.findViewById(R.id.btnToncar).performClick();
		ton.onActivityResult(500, Activity.RESULT_OK, with(2));
		assertEquals("请选择起点", clickForToast(ton, R.id.btnNext));
		ton.onActivityResult(400, Activity.RESULT_OK, with(1));
		ton.onActivityResult(500, Activity.RESULT_OK, with(2));
		// With no midway row added, jsonAddress goes out as an empty JSON array; the test expects
		// user_award 20.
		Intent toncar = clickForScreen(ton, R.id.btnNext, ToncarActivity.class);
		assertEquals("20", toncar.getStringExtra("user_award"));
		assertEquals("[]", toncar.getStringExtra("jsonAddress"));

		CallCarActivity back = open(CallCarActivity.class, null);
		back.findViewById(R.id.btnBackCar).performClick();
		// The back-car type hides the customs block.
		assertEquals(View.GONE, back.findViewById(R.id.llCustom).getVisibility());
		back.onActivityResult(400, Activity.RESULT_OK, with(2));
		assertEquals("请选择终点", clickForToast(back, R.id.btnNext));
		back.onActivityResult(500, Activity.RESULT_OK, with(1));
		// Here code 500 takes an address rather than a dock, and its id reaches BackCarActivity as
		// endAddressId.
		Intent backcar = clickForScreen(back, R.id.btnNext, BackCarActivity.class);
		assertEquals(1, backcar.getIntExtra("endAddressId", 0));
	}

	@Test
	public void locationThatComesAfterTheScreenIsGoneIsDropped() {
		ActivityController<CallCarActivity> car = Robolectric.buildActivity(CallCarActivity.class).setup();
		car.get().findViewById(R.id.btnMyLoc).performClick();
		// The screen is torn down right after the location request, and idling the main looper
		// then lets any pending callback run; the test passes as long as nothing throws.
		car.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Fills the fields one by one and reads the message each submit gives. */
	static void checks(Activity form, int[] ids, String[] values, String... messages) {
		// Loops over messages, not ids: each round submits first and only then types the next
		// value. So messages needs one more entry than ids for the final message to be checked
		// after every field is filled. For example, the container form passes 6 ids and 7
		// messages, ending with the SO picture request.
		for (int i = 0; i < messages.length; i++) {
			assertEquals(messages[i], clickForToast(form, R.id.id_btnSubmit));
			// Guards the last round, which has no field left to fill.
			if (i < ids.length) {
				type(form, ids[i], values[i]);
			}
		}
	}

	@Test
	public void formsCheckTheirValuesInOrder() {
		// Each form gets its own copy of this intent carrying startAddressId 1.
		Intent in = new Intent().putExtra("startAddressId", 1);
		ContainerActivity c = open(ContainerActivity.class, new Intent(in));
		// The cost row runs the same first check as submit.
		assertEquals("请输入货值", clickForToast(c, R.id.id_llCost));
		checks(c, new int[] {R.id.id_etCargoValue, R.id.id_etCargoName, R.id.id_tvTime, R.id.id_tvNeedGP, R.id.id_etCargoWeight, R.id.id_etSO},
				new String[] {"1", "货", "2030-01-02 10:00", "40HQ", "2", "SO1"},
				"请输入货值", "请输入货物名称", "请选择用车时间", "请选择所需柜型", "请输入货物重量", "请输入SO号", "请上传相关SO图片");

		ToncarActivity t = open(ToncarActivity.class, new Intent(in));
		checks(t, new int[] {R.id.id_etCargoValue, R.id.id_etCargoName, R.id.id_tvTime},
				new String[] {"1", "货", "2030-01-02 10:00"}, "请输入货值", "请输入货物名称", "请选择用车时间", "请选择所需车辆");
		// After the three fields are filled, the cost row stops at the same vehicle check as
		// submit.
		assertEquals("请选择所需车辆", clickForToast(t, R.id.id_llCost));

		BackCarActivity b = open(BackCarActivity.class, new Intent(in));
		// The back-car form uses its own field ids, asks for freight before the time, and ends at
		// the volume.
		checks(b, new int[] {R.id.et_cargoValue, R.id.et_cargoName, R.id.et_CargoPrice, R.id.id_tvTime, R.id.et_CargoWeight},
				new String[] {"1", "货", "100", "2030-01-02 10:00", "2"},
				"请输入货值", "请输入货物名称", "请输入运费", "请选择装货时间", "请输入货物重量", "请输入货物体积");
	}

	@Test
	public void selectedDayAndTimeComeBackAsZeroPaddedText() {
		// Calendar months start at 0, so {2030, 0, 5} is 5 January. The four days pair one- and
		// two-digit months with one- and two-digit days, so each padding case is hit.
		int[][] days = {{2030, 0, 5}, {2030, 10, 5}, {2030, 0, 15}, {2030, 10, 15}};
		String[] texts = {"2030-01-05 00:30", "2030-11-05 00:30", "2030-01-15 00:30", "2030-11-15 00:30"};
		for (int i = 0; i < days.length; i++) {
			SelectDateTimeActivity a = open(SelectDateTimeActivity.class, null);
			Calendar day = Calendar.getInstance();
			day.set(days[i][0], days[i][1], days[i][2]);
			// Picking a day opens a dialog with the time list; checking position 1 and confirming
			// is expected to yield 00:30.
			a.onDateSelected(day.getTime());
			android.widget.ListView times = (android.widget.ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
			times.setItemChecked(1, true);
			ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
			// The picked value comes back as text under data; for example, month 10 and day 5 give
			// 2030-11-05 00:30.
			assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
			assertEquals(texts[i], shadowOf(a).getResultIntent().getStringExtra("data"));
		}
	}

	@Test
	public void containerTypeChoiceAnd20GPOptions() {
		NeedGPActivity gp = open(NeedGPActivity.class, null);
		// Confirming with no type picked is refused.
		assertEquals("请选择柜型", clickForToast(gp, R.id.id_btnPositive));
		// Picking the grid cell that row reaches with the arguments 4 and 2 returns 40HQ with
		// typeId 3.
		row(gp, R.id.gridView1, 4, 2).findViewById(R.id.id_button).performClick();
		gp.findViewById(R.id.id_btnPositive).performClick();
		assertEquals("40HQ", shadowOf(gp).getResultIntent().getStringExtra("data"));
		assertEquals(3, shadowOf(gp).getResultIntent().getIntExtra("typeId", 0));

		gp = open(NeedGPActivity.class, null);
		// The 20GP choice shows the extra options with the first one preselected, so confirming at
		// once gives 20GP，单拖.
		row(gp, R.id.gridView1, 4, 0).findViewById(R.id.id_button).performClick();
		assertTrue(shown(gp, R.id.llBai));
		assertTrue(gp.findViewById(R.id.id_img1).isSelected());
		gp.findViewById(R.id.id_btnPositive).performClick();
		assertEquals("20GP，单拖", shadowOf(gp).getResultIntent().getStringExtra("data"));
		// id_rl3 changes the option, and the text becomes 20GP，单拖、双拖均可, still with typeId 1.
		gp.findViewById(R.id.id_rl3).performClick();
		gp.findViewById(R.id.id_btnPositive).performClick();
		assertEquals("20GP，单拖、双拖均可", shadowOf(gp).getResultIntent().getStringExtra("data"));
		assertEquals(1, shadowOf(gp).getResultIntent().getIntExtra("typeId", 0));
		// Picking another type hides the 20GP options again.
		row(gp, R.id.gridView1, 4, 1).findViewById(R.id.id_button).performClick();
		assertEquals(View.GONE, gp.findViewById(R.id.llBai).getVisibility());
	}

	@Test
	public void costRowsFollowTheOrderType() {
		// A truck order (orderType 2, customs_type 2, driverType 4) with a dock end, a weight of
		// 27 and an award of 30.
		Intent truck = new Intent(RuntimeEnvironment.getApplication(), CostDetailActivity.class).putExtra("orderType", 2)
				.putExtra("customs_type", 2).putExtra("driverType", 4).putExtra("startAddressId", 1).putExtra("endDockId", 1)
				.putExtra("cargoWeight", "27").putExtra("cargoValue", "100000").putExtra("award", "30");
		CostDetailActivity c = open(CostDetailActivity.class, truck);
		// Cost figures come from the backend, so the test waits until a total is shown.
		StubBackend.waitFor(() -> !text(c, R.id.id_tvTotalPrice).isEmpty());
		int[] shown = {R.id.id_rlOverWeightPrice, R.id.id_rlCustomsPrice};
		int[] hidden = {R.id.id_rlMileage, R.id.id_rlStartPrice, R.id.id_rlUnitPrice};
		// This order type shows the overweight and customs rows and hides the mileage, start price
		// and unit price rows.
		rows(c, shown, hidden);
		assertTrue(c.findViewById(R.id.btn2).isSelected());
		assertEquals("码头司机", text(c, R.id.btn2));
		// Expected figures for this input are 120.00 for overweight and 50.00 for service.
		assertEquals("120.00", text(c, R.id.id_tvOverWeightPrice));
		assertEquals("50.00", text(c, R.id.id_tvServiceCharge));

		Intent tons = new Intent(RuntimeEnvironment.getApplication(), CostDetailActivity.class).putExtra("orderType", 1)
				.putExtra("customs_type", 1).putExtra("driverType", 1).putExtra("startAddressId", 1).putExtra("endAddressId", 2)
				.putExtra("carId", 5).putExtra("cargoValue", "1000").putExtra("award", "20");
		CostDetailActivity t = open(CostDetailActivity.class, tons);
		StubBackend.waitFor(() -> !text(t, R.id.id_tvTotalPrice).isEmpty());
		// The ton order shows the opposite set of rows.
		rows(t, hidden, shown);
		assertTrue(t.findViewById(R.id.btn1).isSelected());
		assertEquals("20", text(t, R.id.id_tvServiceCharge));
		// The total must equal the sum of the ship, service, save and per-price figures, formatted
		// to two decimals.
		double sum = 0;
		for (int id : new int[] {R.id.id_tvShipPrice, R.id.id_tvServiceCharge, R.id.id_tvSavePrice, R.id.id_tvPerPrice}) {
			sum += Double.parseDouble(text(t, id));
		}
		assertEquals(String.format("%.2f", sum), text(t, R.id.id_tvTotalPrice));
		assertEquals("4.00", text(t, R.id.id_tvUnitPrice));
	}

	/**
	 * Asserts VISIBLE for each shown id and GONE for each hidden id, so INVISIBLE fails either
	 * way, as does a view that is not found.
	 */
	static void rows(Activity a, int[] shown, int[] hidden) {
		for (int id : shown) {
			assertEquals(View.VISIBLE, a.findViewById(id).getVisibility());
		}
		for (int id : hidden) {
			assertEquals(View.GONE, a.findViewById(id).getVisibility());
		}
	}
}
