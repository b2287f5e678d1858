/*
 * Shows the cost breakdown for an order being created. onCreate reads the order details from the
 * launching Intent and sends one of two pricing requests, chosen by orderType. It then binds the
 * views, reveals the layout rows that fit the order kind, and highlights one driver-type button.
 * Each request posts its parameters with the shared Const.session_id. On a success status, the
 * handler copies fields of the response's "data" object into the text views. The progress dialog
 * opened in onCreate is closed from each response callback.
 */
package net.wr.huoguitong.view.addorder;

import net.wr.huoguitong.utils.InterfaceApi;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import net.wr.huoguitong.R;
import net.wr.huoguitong.base.BaseActivity;
import net.wr.huoguitong.utils.Const;
import net.wr.huoguitong.utils.ExceptionUtil;
import net.wr.huoguitong.utils.OnDevice;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 费用明细
 * @ClassName: CostDetailActivity  
 *
 */
public class CostDetailActivity extends BaseActivity{

	/**
	 * Index 0 is marked selected for the usual driver type; index 1 is marked for the nearby or
	 * dock driver types.
	 */
	private Button[] btnArray = new Button[2];   //货车，吨车选择按钮
	private RelativeLayout rlCost,rlCustomsPrice,rlOverWeightPrice;
	private RelativeLayout rlUnitPrice,rlStartPrice,rlMileage;//吨车界面布局
	private TextView tvShipPrice,tvMileage;//运费  总里程
	private TextView tvServiceCharge;  //服务费
	private TextView tvSavePrice;      //保价费
	private TextView tvPerPrice;       //车上人工装卸费
	private TextView tvOverWeightPrice;  //超重运费
	private TextView tvCustomsPrice;   //通关费
	private TextView tvStartPrice,tvUnitPrice;//吨车起步费  吨车按吨数运费单价
	private TextView tvTotalPrice;     //合计
	/**
	 * Every int read in onCreate falls back to -1 when its extra is absent. endId and carId are
	 * read only for TONCAR orders, and dockId only for container orders.
	 */
	private int customsType,orderType,startId,endId,driverType,dockId,carId;
	/**
	 * cargoWeight is read only for container orders and is sent as the "weight" parameter.
	 */
	private String cargoWeight,cargoValue;
	/**
	 * Passed in by the caller and shown as the service charge for ton-car orders instead of a
	 * value from the server.
	 */
	private String award;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			showProgressDialog("加载中");
			setContentView(R.layout.toncar_cost_activity);
			//获取类型
			Intent intent = getIntent();
			customsType = intent.getIntExtra("customs_type", -1);
			orderType = intent.getIntExtra("orderType", -1);
			cargoValue = intent.getStringExtra("cargoValue");
			startId = intent.getIntExtra("startAddressId", -1);
			driverType = intent.getIntExtra("driverType", -1);
			award = intent.getStringExtra("award");
			// The branch decides both which extras are read and which pricing endpoint is called.
			if(orderType==Const.COINTAINER){
				cargoWeight = intent.getStringExtra("cargoWeight");
				dockId = intent.getIntExtra("endDockId", -1);
				getShipPriceForTruck();  //请求服务器数据
			}else if(orderType==Const.TONCAR){
				endId = intent.getIntExtra("endAddressId", -1);
				carId = intent.getIntExtra("carId", -1);
				getShipPriceForTonsCar();  //请求服务器数据
			}
			// The requests have already been issued here. Their handlers write to text views that
			// initView assigns, so views must be bound before any response is delivered.
			initView();
			addListener();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends car, start, end, customs type and goods amount. The response also fills the mileage,
	 * start price and unit price rows that only ton-car orders show.
	 */
	private void getShipPriceForTonsCar() {
		RequestParams params = new RequestParams();
		params.put("session_id", Const.session_id);
		params.put("car_id", carId);
		params.put("start_id",startId);
		params.put("end_id",endId);
		params.put("customs_type", customsType);
		params.put("goods_amount", cargoValue);
		AsyncHttpClient client = new AsyncHttpClient();
		client.setConnectTimeout(Const.TIMEOUT);
		client.post(InterfaceApi.getShipPriceForTonsCar, params, new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						try {
							closeProgressDialog();
							showInfo("请求失败");
						} catch (Exception e) {
							ExceptionUtil.handleException(e);
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						try {
							// The body is decoded as UTF-8 before parsing. A malformed body throws
							// into the catch below.
							String JsonString = new String(responseBody, "UTF-8");
							JSONObject jsonObject = new JSONObject(JsonString);
							int status = jsonObject.optInt("status");
							String message = jsonObject.optString("message");
							// On success the views are filled. OVERDUE or ONEDEVICE is handed to
							// OnDevice with the server message and status. Any other status just
							// shows the message.
							if (status == Const.OPERATE_SUCCESS) {
								// optJSONObject returns null when "data" is missing. The following
								// setText calls would then throw, and the catch below handles it.
								JSONObject jsonData = jsonObject.optJSONObject("data");
								tvShipPrice.setText(jsonData.optString("fee"));
								// Unlike the truck request, the service charge here is the award
								// extra, not a response field.
								tvServiceCharge.setText(award);
								tvMileage.setText(jsonData.optString("mileage"));
								tvStartPrice.setText(jsonData.optString("start_price"));
								tvUnitPrice.setText(jsonData.optString("unit_price"));
								tvSavePrice.setText(jsonData.optString("save_price"));
								tvPerPrice.setText(jsonData.optString("per_price"));
								tvCustomsPrice.setText(jsonData.optString("customs_price"));
								tvTotalPrice.setText(jsonData.optString("total_price"));
							} else if(status==Const.OVERDUE||status==Const.ONEDEVICE){
								OnDevice.oneDeviceloginHanle(CostDetailActivity.this, Const.session_id, message, status);
							} else {
								showInfo(message);
							}
						} catch (Exception e) {
							ExceptionUtil.handleException(e);
						} finally {
							// Runs on every success-callback path, including parse errors, so the
							// dialog is always closed once a response arrives.
							closeProgressDialog();
						}
					}
				});		
	}

	/**
	 * Sends dock id and cargo weight in place of car and end ids. This handler has no OVERDUE or
	 * ONEDEVICE branch, so every non-success status only shows the message.
	 */
	private void getShipPriceForTruck() {
		RequestParams params = new RequestParams();
		params.put("session_id", Const.session_id);
		params.put("start_id",startId);
		params.put("dock_id", dockId);
		params.put("goods_amount", cargoValue);
		params.put("weight", cargoWeight);
		params.put("customs_type", customsType);
		AsyncHttpClient client = new AsyncHttpClient();
		client.setConnectTimeout(Const.TIMEOUT);
		client.post(InterfaceApi.getShipPriceForTruck, params, new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						try {
							closeProgressDialog();
							showInfo("加载失败");
						} catch (Exception e) {
							ExceptionUtil.handleException(e);
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						try {
							String JsonString = new String(responseBody, "UTF-8");
							JSONObject jsonObject = new JSONObject(JsonString);
							int status = jsonObject.optInt("status");
							String message = jsonObject.optString("message");
							if (status == Const.OPERATE_SUCCESS) {
								JSONObject jsonData = jsonObject.optJSONObject("data");
								// The service charge is taken from the response's "service_charge"
								// here, not from award.
								tvShipPrice.setText(jsonData.optString("fee"));											tvServiceCharge.setText(jsonData.optString("service_charge"));
								tvSavePrice.setText(jsonData.optString("save_price"));
								tvPerPrice.setText(jsonData.optString("per_price"));
								tvOverWeightPrice.setText(jsonData.optString("over_weight_price"));
								tvCustomsPrice.setText(jsonData.optString("customs_price"));
								tvTotalPrice.setText(jsonData.optString("total_price"));

							}else {			
								showInfo(message);
							}					
						} catch (Exception e) {
							ExceptionUtil.handleException(e);
						}finally{
							closeProgressDialog();
						}
					}
				});	
	}

	private void initView() {
		btnArray[0] = (Button)findViewById(R.id.btn1);
		btnArray[1] = (Button)findViewById(R.id.btn2);
		tvShipPrice = (TextView)findViewById(R.id.id_tvShipPrice);
		tvServiceCharge = (TextView)findViewById(R.id.id_tvServiceCharge);
		tvSavePrice = (TextView)findViewById(R.id.id_tvSavePrice);
		tvPerPrice = (TextView)findViewById(R.id.id_tvPerPrice);
		tvTotalPrice = (TextView)findViewById(R.id.id_tvTotalPrice);
		tvOverWeightPrice = (TextView)findViewById(R.id.id_tvOverWeightPrice);
		tvCustomsPrice = (TextView)findViewById(R.id.id_tvCustomsPrice);	
		tvMileage=(TextView)findViewById(R.id.id_tvMileage);
		tvStartPrice=(TextView)findViewById(R.id.id_tvStartPrice);
		tvUnitPrice=(TextView)findViewById(R.id.id_tvUnitPrice);
		rlCost = (RelativeLayout)findViewById(R.id.rlCost);
		rlCustomsPrice = (RelativeLayout)findViewById(R.id.id_rlCustomsPrice);
		rlOverWeightPrice = (RelativeLayout)findViewById(R.id.id_rlOverWeightPrice);
		rlUnitPrice=(RelativeLayout)findViewById(R.id.id_rlUnitPrice);
		rlStartPrice=(RelativeLayout)findViewById(R.id.id_rlStartPrice);
		rlMileage=(RelativeLayout)findViewById(R.id.id_rlMileage);
		// Only customsType 2 reveals the customs fee row. Any other value leaves the row at its
		// layout default.
		if(customsType==2){
			rlCustomsPrice.setVisibility(View.VISIBLE);
		}
		// Container orders get the overweight row and a relabelled second button. Ton-car orders
		// instead get the start price, unit price and mileage rows.
		if(orderType==Const.COINTAINER){
			rlOverWeightPrice.setVisibility(View.VISIBLE);
			btnArray[1].setText("码头司机");
		} else if(orderType==Const.TONCAR){
			rlStartPrice.setVisibility(View.VISIBLE);
			rlUnitPrice.setVisibility(View.VISIBLE);
			rlMileage.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Registers no listeners. It only chooses rlCost's background and marks one button selected by
	 * driverType. Any other driverType leaves both buttons unselected and the background
	 * unchanged.
	 */
	private void addListener() {
		if(driverType==Const.DRIVER_TYPE_USUALLY){
			rlCost.setBackgroundResource(R.drawable.f_k);
			btnArray[0].setSelected(true);
		}else if(driverType==Const.DRIVER_TYPE_NEARBY||driverType==Const.DRIVER_TYPE_DOCK){
			rlCost.setBackgroundResource(R.drawable.f_k_r);
			btnArray[1].setSelected(true);
		}
	}
}
