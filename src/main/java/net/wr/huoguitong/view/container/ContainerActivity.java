/*
 * Collects a container-shipping order: route, customs and award values arrive as launch extras,
 * and a server query labels the two driver-type buttons with available driver counts. The loading
 * time, cut-off time and container type come back from picker activities through onActivityResult.
 * They are stored in fields that submitOrder later reads together with the text inputs and the SO
 * photos held by CameraGridAdapter. After checking the inputs, the order is posted as a multipart
 * request, and success returns to MainFragmentActivity with Const.isShowOrder set.
 */
package net.wr.huoguitong.view.container;

import net.wr.huoguitong.utils.InterfaceApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.wr.huoguitong.R;
import net.wr.huoguitong.base.BaseActivity;
import net.wr.huoguitong.entity.DockEntity;
import net.wr.huoguitong.entity.UsuallyAddressEntity;
import net.wr.huoguitong.selectpicture.CameraGridAdapter;
import net.wr.huoguitong.selectpicture.CustomGridView;
import net.wr.huoguitong.utils.Const;
import net.wr.huoguitong.utils.ExceptionUtil;
import net.wr.huoguitong.utils.OnDevice;
import net.wr.huoguitong.utils.Tools;
import net.wr.huoguitong.view.addorder.CostDetailActivity;
import net.wr.huoguitong.view.addorder.SelectAddressActivity;
import net.wr.huoguitong.view.addorder.SelectDateTimeActivity;
import net.wr.huoguitong.view.home.MainFragmentActivity;

import org.apache.http.Header;
import org.json.JSONObject;

public class ContainerActivity extends BaseActivity {

	private TextView tvAward;

	private String award;

	/**
	 * Two driver-type toggles; currentIndex is the one shown as selected, starting at 0 to match
	 * the default driverType.
	 */
	private Button[] btnArray = new Button[2];
	private int currentIndex = 0;

	private Button btnSubmit;

	private RelativeLayout rlNeedGP; // 所选柜型

	private RelativeLayout rlTime; // 选择时间

	private EditText etCargoValue;// 货值

	private EditText etCargoName; // 货物名称

	private EditText etCargoWeight; // 预估货重

	private TextView tvBuLiaoTime;// 补料单截单时间

	private EditText etSONum; // so号

	private CustomGridView photo_list_bt;// 图片选择布局

	private LinearLayout llCost;// 费用详情

	private ImageView imClearTime;

	private TextView tvNeedGP;// 需要集装柜型

	private TextView tvTime; // 用车时间

	/** 查询当前可用司机数的 **/
	private String truckCarUsedDriverCount;
	/** 查询当前码头可用主车数的 **/
	private String truckCarDockDriverCount;

	private DockEntity dockEntity;

	private UsuallyAddressEntity usuallyAddressEntity;

	/**
	 * Holds the loading time after Tools.getStrTime conversion, not the displayed text;
	 * submitOrder refuses to send while it is null.
	 */
	private String date; // 用车时间

	/**
	 * Optional cut-off time; when null the csi_time parameter is left out of the order.
	 */
	private String buliaoDate; // 补料截单时间

	private int customs_type; // 海关类型

	private CameraGridAdapter adapter;

	private Context context;

	private RelativeLayout rlBuLiao; // 补料单

	/**
	 * Written only by the driver-type buttons and compared with currentIndex after every click.
	 */
	private int selectedIndex;

	/**
	 * Taken from the launch extras when present; otherwise addOrder serializes listMidAddress into
	 * it on first submit.
	 */
	private String jsonAddress = null;

	private int driverType = Const.DRIVER_TYPE_USUALLY; // 司机类型
	/**
	 * These -1 defaults are replaced in onCreate, where Bundle.getInt yields 0 for a missing key.
	 */
	private int startAddressId = -1;
	private int endDockId = -1;
	private int fgAddressId = -1;

	private List<UsuallyAddressEntity> listMidAddress = new ArrayList<UsuallyAddressEntity>();

	/**
	 * Stays -1 until NeedGPActivity returns a choice; sent to the server as car_id.
	 */
	private int typeId = -1; // 集装箱类型id

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.contain_activity);

		context = this;

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Assumes the launching Intent carries extras, since getExtras() can return null and the
		// reads below would then throw.
		customs_type = bundle.getInt("customs_type"); // 海关类型
		startAddressId = bundle.getInt("startAddressId"); // 起始地地址id
		endDockId = bundle.getInt("endDockId"); // 码头地址id
		// Falls back to "0", so the label reads "奖励费用:0元" when no award is passed.
		award = bundle.getString("user_award", "0"); // 奖励费用
		fgAddressId = bundle.getInt("fgAddressId"); // 海关暂存地地址id
		jsonAddress = bundle.getString("jsonAddress", jsonAddress);

		// initView must run before the driver-count request, because that request's response
		// handler writes into btnArray.
		initView();

		getDriverSumBeforeAddOrder(Const.COINTAINER);

		addListener();

	}

	private void initView() {
		btnArray[0] = (Button) this.findViewById(R.id.id_btn1);
		btnArray[1] = (Button) this.findViewById(R.id.id_btn2);

		// Marks the first toggle as selected so the screen agrees with currentIndex 0 and the
		// usual-driver default.
		btnArray[0].setSelected(true);

		tvAward = (TextView) findViewById(R.id.tvAward);
		tvAward.setText("奖励费用:" + award + "元");
		rlNeedGP = (RelativeLayout) findViewById(R.id.id_rlNeedGP);
		rlTime = (RelativeLayout) findViewById(R.id.id_rlTime);
		llCost = (LinearLayout) findViewById(R.id.id_llCost);

		tvTime = (TextView) findViewById(R.id.id_tvTime);
		tvNeedGP = (TextView) findViewById(R.id.id_tvNeedGP);
		rlBuLiao = (RelativeLayout) findViewById(R.id.id_rlBuLiao);
		btnSubmit = (Button) findViewById(R.id.id_btnSubmit);

		etCargoValue = (EditText) findViewById(R.id.id_etCargoValue);
		etCargoName = (EditText) findViewById(R.id.id_etCargoName);

		etCargoWeight = (EditText) findViewById(R.id.id_etCargoWeight);

		etSONum = (EditText) findViewById(R.id.id_etSO);

		tvBuLiaoTime = (TextView) findViewById(R.id.id_tvBuLiaoTime);
		imClearTime = (ImageView) findViewById(R.id.imClearTime);

		// 初始化图片列表
		initPhotoView();
	}

	/**
	 * 初始化图片列表
	 */
	public void initPhotoView() {
		// The adapter keeps the chosen pictures; submitOrder later reads them back through
		// getUploadFiles.
		photo_list_bt = (CustomGridView) findViewById(R.id.photo_list_bt);
		adapter = new CameraGridAdapter(this);
		photo_list_bt.setAdapter(adapter);
	}

	private void addListener() {

		// Each view gets its own MyListener, but the listeners hold no state of their own; every
		// change goes to activity fields.
		for (int i = 0; i < 2; i++) {
			btnArray[i].setOnClickListener(new MyListener());
		}

		rlNeedGP.setOnClickListener(new MyListener());

		llCost.setOnClickListener(new MyListener());

		rlTime.setOnClickListener(new MyListener());

		rlBuLiao.setOnClickListener(new MyListener());

		btnSubmit.setOnClickListener(new MyListener());

		imClearTime.setOnClickListener(new MyListener());

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The photo adapter sees every result, even canceled ones, before the result-code check
		// filters the form's own request codes.
		if (adapter != null)
			adapter.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode) {
		case Const.REQUESTCODE_TIME: // 用车时间
			// The picker's text is shown as returned, while the field keeps the Tools.getStrTime
			// form sent to the server.
			date = data.getStringExtra("data");
			if (date != null) {
				tvTime.setText(date);
				date = Tools.getStrTime(date);
			} else {
				tvTime.setText("");
			}
			break;
		case Const.REQUESTCODE_NEEDGP:// 需要集装箱
			// Falls back to -1 if the picker returns no id, leaving car_id unset-looking on the
			// server.
			typeId = data.getIntExtra("typeId", -1);// 集装柜型id
			tvNeedGP.setText(data.getStringExtra("data"));
			break;
		case Const.REQUESTCODE_BULIAO_TIME: // 补料单
			buliaoDate = data.getStringExtra("data");
			if (buliaoDate != null) {
				tvBuLiaoTime.setText(buliaoDate);
				// The clear icon appears only once a cut-off time has been chosen.
				imClearTime.setVisibility(View.VISIBLE);
				buliaoDate = Tools.getStrTime(buliaoDate);
			} else {
				tvBuLiaoTime.setText("");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Re-derives both times from the visible labels, then checks the inputs and either starts the
	 * upload or shows one message.
	 */
	public void submitOrder() {

		if (!tvTime.getText().toString().equals("") && tvTime.getText() != null) {
			date = Tools.getStrTime(tvTime.getText().toString());
		}

		if (!tvBuLiaoTime.getText().toString().equals("") && tvBuLiaoTime.getText() != null) {
			tvBuLiaoTime.setTextSize(13);
			buliaoDate = Tools.getStrTime(tvBuLiaoTime.getText().toString());
		}

		StringBuilder builder = new StringBuilder();// 进行判断字符串的拼接

		File[] files = adapter.getUploadFiles();

		String cargoValue = etCargoValue.getText().toString();

		String cargoWeight = etCargoWeight.getText().toString();

		String cargoName = etCargoName.getText().toString();

		String soNum = etSONum.getText().toString();

		String containerType = tvNeedGP.getText().toString();

		// The else-if chain records only the first missing item; for example, with a cargo value
		// entered and the name blank, only "请输入货物名称" is shown. An empty builder means every check
		// passed.
		if (TextUtils.isEmpty(cargoValue)) {
			builder.append("请输入货值");
		} else if (TextUtils.isEmpty(cargoName)) {
			builder.append("请输入货物名称");
		} else if (date == null) {
			builder.append("请选择用车时间");
		} else if (TextUtils.isEmpty(containerType)) {
			builder.append("请选择所需柜型");
		} else if (TextUtils.isEmpty(cargoWeight)) {
			builder.append("请输入货物重量");
		} else if (TextUtils.isEmpty(soNum)) {
			builder.append("请输入SO号");
		} else if (files.length == 0) {
			builder.append("请上传相关SO图片");
		}

		if (TextUtils.isEmpty(builder.toString())) {
			// This BaseActivity dialog is closed by addOrder's response handlers.
			showProgressDialog("正在添加订单");
			addOrder(cargoValue, cargoName, containerType, cargoWeight, soNum, files);
		} else {
			showInfo(builder.toString());
		}

	}

	public void addOrder(String cargoValue, String cargoName, String containerType, String cargoWeight, String soNum,
			File[] files) {
		try {
			// Serializes the mid-way addresses only when none came from the extras; on an
			// IOException jsonAddress stays null and the midway value becomes 0.
			if (jsonAddress == null) jsonAddress = Tools.getJsonData(listMidAddress);
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		RequestParams params = new RequestParams();
		params.put("session_id", Const.session_id);
		params.put("order_type", Const.COINTAINER);
		params.put("customs_type", customs_type);
		params.put("gallery_type", Const.GALLERY_TYPE_SO);
		params.put("start_address_id", startAddressId);
		params.put("dock_id", endDockId);
		params.put("car_id", typeId);
		// A missing list or an empty JSON array "[]" is sent as 0.
		if (jsonAddress == null || jsonAddress.equals("[]")) {
			params.put("midway_address", 0);
		} else {
			params.put("midway_address", jsonAddress);
		}
		// closed_address_id is sent only for customs type F, and only when a non-zero id was
		// passed in, because 0 is what a missing extra produces.
		if (customs_type == Const.CUSTOMS_TYPE_F && fgAddressId != 0) {
			params.put("closed_address_id", fgAddressId);
		}
		params.put("container_type", containerType);
		params.put("goodsweight", cargoWeight);
		params.put("goods_amount", cargoValue);
		params.put("ship_type", driverType);
		params.put("loading_time", date);
		params.put("so", soNum);
		if (buliaoDate != null) {
			params.put("csi_time", buliaoDate);
		}
		params.put("order_name", cargoName);
		try {
			// A FileNotFoundException is only logged, and the request continues.
			params.put("order_img[]", files);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		AsyncHttpClient client = new AsyncHttpClient();
		client.setConnectTimeout(Const.TIMEOUT);
		client.post(InterfaceApi.addOrder, params,
				new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// The reply is parsed as UTF-8 JSON; a missing status reads as 0 through optInt.
				try {
					String JsonString = new String(responseBody, "UTF-8");
					JSONObject jsonObject = new JSONObject(JsonString);
					int status = jsonObject.optInt("status");
					String message = jsonObject.optString("message");
					// On success the app goes back to the main screen and sets the shared flag
					// that asks it to show orders.
					if (status == Const.OPERATE_SUCCESS) {
						showInfo("添加订单成功！");
						startActivity(new Intent(ContainerActivity.this, MainFragmentActivity.class));
						Const.isShowOrder = true;
					} else if (status == Const.OVERDUE || status == Const.ONEDEVICE) {
						OnDevice.oneDeviceloginHanle(ContainerActivity.this, Const.session_id, message, status);
					} else {
						showInfo(message);
					}
				} catch (Exception e) {
					ExceptionUtil.handleException(e);
				} finally {
					// The finally block closes the progress dialog on every success-callback
					// outcome, parse errors included.
					closeProgressDialog();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				try {
					closeProgressDialog();
					showInfo("请求失败");

				} catch (Exception e) {
					ExceptionUtil.handleException(e);

				}
			}

		});
	}

	/*
	 * 查询当前可用司机数目
	 */
	private void getDriverSumBeforeAddOrder(final int orderType) {

		// Uses the Tools progress dialog, which is separate from the BaseActivity one used by
		// submit; it is closed in both callbacks below.
		Tools.showProgressDialog(ContainerActivity.this, "请稍候...");

		RequestParams params = new RequestParams();
		params.put("session_id", Const.session_id);
		params.put("order_type", orderType);

		AsyncHttpClient client = new AsyncHttpClient();
		client.setConnectTimeout(Const.TIMEOUT);
		client.post(InterfaceApi.getDriverSumBeforeAddOrder, params,
				new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String JsonString = new String(responseBody, "UTF-8");
					JSONObject jsonObject = new JSONObject(JsonString);
					int status = jsonObject.optInt("status");
					String message = jsonObject.optString("message");
					if (status == Const.OPERATE_SUCCESS) {
						// 解析返回的数据
						truckCarDockDriverCount = jsonObject.optString("truckCarDockDriverCount");
						truckCarUsedDriverCount = jsonObject.optString("truckCarUsedDriverCount");

						// With counts of, for example, 3 and 5, the buttons read "常用司机\n(3)" and
						// "码头司机\n(5)".
						if (truckCarUsedDriverCount != null && truckCarDockDriverCount != null) {
							btnArray[0].setText("常用司机\n(" + truckCarUsedDriverCount + ")");
							btnArray[1].setText("码头司机\n(" + truckCarDockDriverCount + ")");
						}

					} else if (status == Const.OVERDUE || status == Const.ONEDEVICE) {
						OnDevice.oneDeviceloginHanle(ContainerActivity.this, Const.session_id, message, status);
					} else {
						showInfo(message);
					}
				} catch (Exception e) {
					ExceptionUtil.handleException(e);
				} finally {
					// Closes the dialog opened at the start of this request whatever the success
					// path did.
					Tools.closeProgressDialog();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				try {
					Tools.closeProgressDialog();
					showInfo("请求失败");

				} catch (Exception e) {
					ExceptionUtil.handleException(e);

				}
			}

		});

	}

	/**
	 * A single handler for every clickable view, dispatching on the view id. The selection sync at
	 * the end runs after every click.
	 */
	class MyListener implements View.OnClickListener {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.id_rlTime:
				// Flag 1 asks the picker for the loading time; the cut-off picker below passes 0.
				Intent intent2 = new Intent(ContainerActivity.this, SelectDateTimeActivity.class);
				intent2.putExtra("flag", 1);
				startActivityForResult(intent2, Const.REQUESTCODE_TIME);
				break;
			case R.id.id_btnSubmit:
				submitOrder();
				break;
			case R.id.id_rlFg:
				startActivityForResult(new Intent(ContainerActivity.this, SelectAddressActivity.class), Const.REQUESTCODE_FG_ADDRESS);
				break;
			case R.id.id_rlNeedGP: // 所需柜型
				startActivityForResult(new Intent(ContainerActivity.this, NeedGPActivity.class), Const.REQUESTCODE_NEEDGP);
				break;
			case R.id.id_rlBuLiao: // 截单时间
				Intent intent3 = new Intent(ContainerActivity.this, SelectDateTimeActivity.class);
				intent3.putExtra("flag", 0);
				startActivityForResult(intent3, Const.REQUESTCODE_BULIAO_TIME);
				break;
			case R.id.imClearTime: // 去掉截单时间
				// Clearing resets both the label and buliaoDate, so csi_time is dropped from the
				// next submit, and the icon is hidden again.
				if (tvBuLiaoTime.getText() != null && tvBuLiaoTime.getTextSize() > 0) {
					tvBuLiaoTime.setText("");
					buliaoDate = null;
					imClearTime.setVisibility(View.GONE);
				}
				break;
			case R.id.id_btn1:
				// Choosing the usual driver also switches the cost panel to the f_k background;
				// the dock button uses f_k_r.
				selectedIndex = 0;
				driverType = Const.DRIVER_TYPE_USUALLY;
				llCost.setBackgroundResource(R.drawable.f_k);
				break;
			case R.id.id_btn2:
				selectedIndex = 1;
				driverType = Const.DRIVER_TYPE_DOCK;
				llCost.setBackgroundResource(R.drawable.f_k_r);
				break;
			case R.id.id_llCost: // 费用详情

				// Cost details need the value and weight; both are trimmed and passed on with the
				// route and driver type, without waiting for a result.
				if (TextUtils.isEmpty(etCargoValue.getText().toString().trim())) {
					showInfo("请输入货值");
				} else if (TextUtils.isEmpty(etCargoWeight.getText().toString().trim())) {
					showInfo("请输入货物重量");
				} else {
					Intent intent = new Intent(context, CostDetailActivity.class);
					intent.putExtra("award", award);
					intent.putExtra("driverType", driverType);
					intent.putExtra("orderType", Const.COINTAINER);
					intent.putExtra("customs_type", customs_type);
					intent.putExtra("startAddressId", startAddressId);
					intent.putExtra("endDockId", endDockId);
					intent.putExtra("cargoWeight", etCargoWeight.getText().toString().trim());
					intent.putExtra("cargoValue", etCargoValue.getText().toString().trim());
					startActivity(intent);
				}

				break;
			default:
				break;
			}

			// Moves the highlight only when the choice changed. For example, with currentIndex 0 a
			// tap on the second button sets selectedIndex to 1, selects the second button,
			// deselects the first and stores 1. Taps on other views leave selectedIndex alone, so
			// nothing moves.
			if (selectedIndex != currentIndex) {
				btnArray[selectedIndex].setSelected(true);
				btnArray[currentIndex].setSelected(false);
				currentIndex = selectedIndex;
			}

		}
	}

}
