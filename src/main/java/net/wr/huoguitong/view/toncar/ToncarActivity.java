/*
 * Collects the details of a ton-car order (order type Const.TONCAR) and posts them, with the
 * chosen photos, to the add-order endpoint. Start, end and customs-hold address ids, the customs
 * type, the award and the waypoint JSON come in through the launching intent's extras. On start it
 * fetches the driver counts for the two driver tabs. Car type and use time come back through
 * onActivityResult, and photo results go to CameraGridAdapter. One MyListener handles every click,
 * including the two-button driver tab switch, cost estimate, car and time pickers, and submit.
 */
package net.wr.huoguitong.view.toncar;

import net.wr.huoguitong.utils.InterfaceApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import net.wr.huoguitong.entity.UsuallyAddressEntity;
import net.wr.huoguitong.selectpicture.CameraGridAdapter;
import net.wr.huoguitong.selectpicture.CustomGridView;
import net.wr.huoguitong.utils.Const;
import net.wr.huoguitong.utils.ExceptionUtil;
import net.wr.huoguitong.utils.OnDevice;
import net.wr.huoguitong.utils.Tools;
import net.wr.huoguitong.view.addorder.CostDetailActivity;
import net.wr.huoguitong.view.addorder.SelectDateTimeActivity;
import net.wr.huoguitong.view.home.MainFragmentActivity;

import org.apache.http.Header;
import org.json.JSONObject;

public class ToncarActivity extends BaseActivity {

	/* 组件 */
	private Button btnSubmit;//下单
	private EditText etCargoValue;//输入货值
	private EditText etCargoName;
	private RelativeLayout rlUseCarTime;//用车时间
	private TextView tvTime;//所填时间
	private LinearLayout llCost;//费用预估
	private RelativeLayout rlSelectCar;//选车
	private TextView tvCarType;//车型选择
	private TextView tvAward;//奖励费用
	private CustomGridView photo_list_bt;

	/* localVar */
	private Button[] btnArray = new Button[2];
	/**
	 * currentIndex is the tab shown as selected and selectedIndex is the tab last tapped; both
	 * start at 0, which matches btnArray[0] being preselected in initView.
	 */
	private int currentIndex = 0;// 当前选项卡的索引
	private int selectedIndex;//被选中的索引
	private Context context;
	/**
	 * Stays null unless the launching intent carries "jsonAddress"; addOrder then falls back to
	 * serialising listMidAddress.
	 */
	private String jsonAddress = null;
	private String date;//用车时间格式化
	/**
	 * Stays 0 until a car is picked, and becomes -1 if the picker result has no "data" extra;
	 * submitOrder and the cost estimate reject both values.
	 */
	private int carId;//所选车型
	/**
	 * Defaults to the usual-driver type to match the preselected first tab, and is sent to the
	 * server as ship_type.
	 */
	private int driverType = Const.DRIVER_TYPE_USUALLY;//是常用司机1还是码头司机2
	/**
	 * The -1 start values are replaced in onCreate, where Bundle.getInt returns 0 for a missing
	 * key.
	 */
	private int startAddressId = -1;
	private int endAddressId = -1;
	private int fgAddressId = -1;
	private String award;//奖励费用
	private String tonCarUsedDriverCount;//(常用司机)司机总数
	private String tonCarNearbyDriverCount;//(码头司机)司机总数
	/**
	 * Value 2 is the only case in which addOrder sends closed_address_id.
	 */
	private int customs_type ;//1、出口或者2进口

	private List<UsuallyAddressEntity> listMidAddress = new ArrayList<UsuallyAddressEntity>();//途经地址
	private UsuallyAddressEntity usuallyAddressEntity;


	/**
	 * Owns the photos chosen for the order; addOrder reads them back with getUploadFiles.
	 */
	private CameraGridAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.toncar_activity_);
		context = this;
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// Assumes the intent always has extras; getExtras can return null and the next line would
		// then throw.
		customs_type = extras.getInt("customs_type");//1、出口，2、进口
		startAddressId = extras.getInt("startAddressId");
		endAddressId = extras.getInt("endAddressId");
		award = extras.getString("user_award","0");//获取奖励费用
		fgAddressId = extras.getInt("fgAddressId");//防关存储地ID
		// 获取途经地址json数据
		jsonAddress = extras.getString("jsonAddress", jsonAddress);
		initView();
		addListener();
		// Runs after initView because the success callback writes the counts into btnArray labels.
		getDriverSumBeforeAddOrder(Const.TONCAR);//获取司机总数
	}
	
	private void initView() {
		btnSubmit = (Button) findViewById(R.id.id_btnSubmit);
		btnArray[0] = (Button) findViewById(R.id.id_btn1);
		btnArray[1] = (Button) findViewById(R.id.id_btn2);
		//设置常用司机被默认选中
		btnArray[0].setSelected(true);
		tvAward = (TextView) findViewById(R.id.tvAward);
		tvAward.setText("奖励费用:" + award +"元");
		tvTime = (TextView) findViewById(R.id.id_tvTime);
		llCost = (LinearLayout) findViewById(R.id.id_llCost);
		rlSelectCar = (RelativeLayout) findViewById(R.id.id_rvSelectCar);
		rlUseCarTime = (RelativeLayout) findViewById(R.id.id_rlUseCarTime);
		tvCarType = (TextView) findViewById(R.id.id_tvCar);
		etCargoValue = (EditText) findViewById(R.id.id_etCargoValue);
		etCargoName = (EditText) findViewById(R.id.id_etCargoName);
		initPhotoView();
	}

	public void initPhotoView() {
		photo_list_bt = (CustomGridView) findViewById(R.id.photo_list_bt);
		adapter = new CameraGridAdapter(this);
		photo_list_bt.setAdapter(adapter);
	}
	/**
	 * 添加事件监听
	 */
	private void addListener() {
		for (int i = 0; i < 2; i++) {
			btnArray[i].setOnClickListener(new MyListener());
		}
		llCost.setOnClickListener(new MyListener());
		rlSelectCar.setOnClickListener(new MyListener());
		rlUseCarTime.setOnClickListener(new MyListener());
		btnSubmit.setOnClickListener(new MyListener());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 拍照 && 本地
		if (adapter != null)
			adapter.onActivityResult(requestCode, resultCode, data);

		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
			case Const.REQUESTCODE_TIME:
				// 用车时间
				date = data.getStringExtra("data");
				if (date != null) {
					tvTime.setText(date);
					//格式化时间
					date = Tools.getStrTime(date);
				} else {
					tvTime.setText("");
				}
				break;
			case Const.REQUESTCODE_START_CAR_TYPE:
				// 选车
				carId = data.getIntExtra("data", -1);
				tvCarType.setText(data.getStringExtra("carType"));
				break;
			default:
				break;
		}
	}

	/**
	 * 下单
	 */
	public void submitOrder() {
		// 用车时间
		if (!tvTime.getText().toString().equals("") && tvTime.getText() != null){
			//格式化时间用于提交后台
			date = Tools.getStrTime(tvTime.getText().toString());
		}
		
		StringBuilder builder = new StringBuilder();
		String cargoValue = etCargoValue.getText().toString();// 货值
		String cargoName = etCargoName.getText().toString();
	   	// Only the first missing item is reported, checked in the order value, name, time, car;
	   	// e.g. an empty value with no car shows just "请输入货值".
	   	if (TextUtils.isEmpty(cargoValue)) {
	   		builder.append("请输入货值");
		} else if (TextUtils.isEmpty(cargoName)) {
			builder.append("请输入货物名称");
		} else if (date == null) { 
			builder.append("请选择用车时间");
		} else if (carId == 0 || carId == -1 ) {
			builder.append("请选择所需车辆");
		} 
		
		if (TextUtils.isEmpty(builder.toString())) {
			// The dialog opened here is closed in the finally blocks of addOrder's response
			// handler.
			showProgressDialog("正在添加订单");
			addOrder(cargoValue, cargoName);
		} else {
			showInfo(builder.toString());
		}
	}
	
	/**
	 * 添加卡车的订单
	 * @param cargoValue
	 */
	public void addOrder (String cargoValue, String cargoName) {
		
		File[] files = adapter.getUploadFiles();
		
		try { 
			// A serialisation failure only prints the trace, and jsonAddress then stays null.
			if (jsonAddress == null) jsonAddress = Tools.getJsonData(listMidAddress);
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		RequestParams params = new RequestParams();
		params.put("session_id", Const.session_id);
		params.put("order_type", Const.TONCAR);
		params.put("customs_type", customs_type);//1、出口或者2进口
		params.put("gallery_type",Const.GALLERY_TYPE_GOODS);

		// 起始地址ID
		params.put("start_address_id", startAddressId);
		params.put("end_address_id", endAddressId);
		//途经地址
		if (jsonAddress == null || jsonAddress.equals("[]")){
			params.put("midway_address", 0);
		}else{
			params.put("midway_address", jsonAddress);
		}
		
		//防关地址id
		if (customs_type == 2 && fgAddressId != 0){
			params.put("closed_address_id", fgAddressId);
		}
		
		params.put("car_id", carId);
		params.put("goods_amount", cargoValue);
		params.put("ship_type", driverType);
		params.put("loading_time", date);
		params.put("order_name", cargoName);
		
		try {
			// If a file is missing the exception is printed and the request is still posted.
			params.put("order_img[]", files);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		
		AsyncHttpClient client = new AsyncHttpClient();
		client.setConnectTimeout(Const.TIMEOUT);
		// The request runs asynchronously; both handlers run on completion and close the progress
		// dialog in finally.
		client.post(InterfaceApi.addOrder, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				try {
					showInfo("请求失败");
				} catch (Exception e) {
					ExceptionUtil.handleException(e);
				} finally {
					closeProgressDialog();
				}
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String JsonString = new String(responseBody, "UTF-8");
					JSONObject jsonObject = new JSONObject(JsonString);
					int status = jsonObject.optInt("status");// 状态码
					String message = jsonObject.optString("message");// 接口调用信息
					// On success the flag Const.isShowOrder is set before MainFragmentActivity
					// starts.
					if (status == Const.OPERATE_SUCCESS) {
						showInfo("添加订单成功！");
						Intent intent = new Intent(ToncarActivity.this,MainFragmentActivity.class);
						Const.isShowOrder = true;
						startActivity(intent);
					}else if(status == Const.OVERDUE || status == Const.ONEDEVICE){
						// Expired-session and signed-in-elsewhere statuses go to the shared
						// OnDevice handler together with the server message.
						OnDevice.oneDeviceloginHanle(ToncarActivity.this, Const.session_id, message, status);
					} else {
						showInfo(message);
					}
				} catch (Exception e) {
					ExceptionUtil.handleException(e);
				} finally {
					closeProgressDialog();
				}
			}
		});
	}
	
	/**
	 * 拼车、卡车添加订单前获取司机总数
	 */
	private void getDriverSumBeforeAddOrder(int orderType) {
		// Uses the Tools progress dialog rather than the BaseActivity one, so it is closed through
		// Tools.closeProgressDialog in both callbacks.
		Tools.showProgressDialog(ToncarActivity.this, "请稍候...");
		RequestParams params = new RequestParams();
		params.put("session_id", Const.session_id);
		params.put("order_type", orderType);
		
		AsyncHttpClient client = new AsyncHttpClient();
		client.setConnectTimeout(Const.TIMEOUT);
		client.post(InterfaceApi.getDriverSumBeforeAddOrder, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Tools.closeProgressDialog();
				Tools.showInfo(ToncarActivity.this, "请求失败");
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String JsonString = new String(responseBody, "UTF-8");
					JSONObject jsonObject = new JSONObject(JsonString);
					int status = jsonObject.optInt("status");// 状态码
					String message = jsonObject.optString("message");// 接口调用信息
					if (status == Const.OPERATE_SUCCESS) {
						tonCarNearbyDriverCount = jsonObject.optString("tonCarNearbyDriverCount");
						tonCarUsedDriverCount = jsonObject.optString("tonCarUsedDriverCount");
						if (tonCarNearbyDriverCount != null && tonCarUsedDriverCount != null) {
							// Labels become the tab name plus the count on a second line, e.g. a
							// count of 5 gives "常用司机\n(5)".
							btnArray[0].setText("常用司机\n(" + tonCarUsedDriverCount + ")");
							btnArray[1].setText("码头司机\n(" + tonCarNearbyDriverCount + ")");
						}
					}else if(status == Const.OVERDUE || status == Const.ONEDEVICE){
						OnDevice.oneDeviceloginHanle(ToncarActivity.this, Const.session_id, message, status);
					} else {
						Tools.showInfo(ToncarActivity.this, message);
					}
				} catch (Exception e) {
					ExceptionUtil.handleException(e);
				} finally {
					Tools.closeProgressDialog();
				}
			}
		});
	}

	/**
	 * One shared listener for all clickable views; the tab-sync step at the end runs after every
	 * click but only acts when a tab button changed selectedIndex.
	 */
	class MyListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.id_btn1://常用司机
				selectedIndex = 0;
				driverType = Const.DRIVER_TYPE_USUALLY;
				// The cost panel background follows the driver type: f_k for usual drivers, f_k_r
				// for dock drivers.
				llCost.setBackgroundResource(R.drawable.f_k);
				break;
			case R.id.id_btn2://码头司机
				selectedIndex = 1;
				driverType = Const.DRIVER_TYPE_NEARBY;
				llCost.setBackgroundResource(R.drawable.f_k_r);
				break;
			case R.id.id_btnSubmit://下单
				submitOrder();
				break;
			case R.id.id_llCost://费用预估
				// Checks the same value and car preconditions as submitOrder, but not the cargo
				// name or time.
				if (TextUtils.isEmpty(etCargoValue.getText().toString().trim())) {
					showInfo("请输入货值");
				} else if (carId == 0 || carId == -1) {
					showInfo("请选择所需车辆");
				} else {
					// Passes the trimmed cargo value and current driver type so the estimate uses
					// the same inputs the order would.
					Intent intent = new Intent(context, CostDetailActivity.class);
					intent.putExtra("carId", carId);
					intent.putExtra("award", award);
					intent.putExtra("startAddressId",startAddressId);
					intent.putExtra("endAddressId",endAddressId);
					intent.putExtra("customs_type",customs_type);
					intent.putExtra("cargoValue", etCargoValue.getText().toString().trim());
					intent.putExtra("driverType", driverType);
					intent.putExtra("orderType", Const.TONCAR);
					startActivity(intent);
				}
				break;
			case R.id.id_rvSelectCar://选车
				startActivityForResult(new Intent(context, SelectCarActivity.class), Const.REQUESTCODE_START_CAR_TYPE);
				break;
			case R.id.id_rlUseCarTime://用车时间
				Intent intent = new Intent(ToncarActivity.this, SelectDateTimeActivity.class);
				intent.putExtra("flag", 0);
				startActivityForResult(intent, Const.REQUESTCODE_TIME);
				break;
			default:
				break;
			}
			//模拟切换按钮的点击事件
			if (selectedIndex != currentIndex) {
				btnArray[selectedIndex].setSelected(true);
				btnArray[currentIndex].setSelected(false);
				currentIndex = selectedIndex;
			}
		}
	}

}
