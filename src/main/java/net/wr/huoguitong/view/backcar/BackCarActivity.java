/*
 * Collects a return-trip cargo order from a form and posts it to a remote endpoint as a multipart
 * request. onCreate reads the start and end address ids from the launching intent's extras, then
 * builds the views and attaches click handlers. The loading time is picked on a separate date-time
 * screen, and its result returns through onActivityResult, which first forwards every result to
 * the photo grid adapter. submitOrder checks the fields in a fixed order and reports only the
 * first missing one. addOrder then sends the fields and the adapter's files and branches on the
 * JSON status code.
 */
package net.wr.huoguitong.view.backcar;

import net.wr.huoguitong.utils.InterfaceApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

import net.wr.huoguitong.R;
import net.wr.huoguitong.base.BaseActivity;
import net.wr.huoguitong.entity.UsuallyAddressEntity;
import net.wr.huoguitong.selectpicture.CameraGridAdapter;
import net.wr.huoguitong.selectpicture.CustomGridView;
import net.wr.huoguitong.utils.Const;
import net.wr.huoguitong.utils.ExceptionUtil;
import net.wr.huoguitong.utils.OnDevice;
import net.wr.huoguitong.utils.Tools;
import net.wr.huoguitong.view.addorder.SelectAddressActivity;
import net.wr.huoguitong.view.addorder.SelectDateTimeActivity;
import net.wr.huoguitong.view.home.MainFragmentActivity;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 回程车
 */
public class BackCarActivity extends BaseActivity {

	private RelativeLayout rlTime;
	private TextView tvTime;
	private EditText etCargoName;
	private EditText etCargoValue;
	private EditText etCargoWeight;
	private EditText etCargoSize;
	private EditText etCargoPrice;
	private Button btnSubmit;
	/**
	 * Holds the loading time after conversion by Tools.getStrTime; it stays null until a time is
	 * picked, and submitOrder will not send while it is null.
	 */
	private String date;
	/**
	 * Sent as order_type and never reassigned here, so every request carries 1.
	 */
	private int type = 1;
	private UsuallyAddressEntity usuallyAddressEntity;
	private Context context;
	private CustomGridView photo_list_bt;
	private CameraGridAdapter adapter;
	private int startAddressId = -1;
	private int endAddressId = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.backcar_activity);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();// 从intent取出bundle
		// If a key is absent, Bundle.getInt yields 0, which replaces the -1 default.
		startAddressId = bundle.getInt("startAddressId");
		endAddressId = bundle.getInt("endAddressId");
		context = this;
		initView();
		addListener();

	}

	private void initView() {
		btnSubmit = (Button) findViewById(R.id.id_btnSubmit);
		tvTime = (TextView) findViewById(R.id.id_tvTime);
		rlTime = (RelativeLayout) findViewById(R.id.id_rlTime);
		etCargoValue = (EditText) findViewById(R.id.et_cargoValue);
		etCargoName = (EditText) findViewById(R.id.et_cargoName);
		etCargoWeight = (EditText) findViewById(R.id.et_CargoWeight);
		etCargoSize = (EditText) findViewById(R.id.et_CargoSize);
		etCargoPrice = (EditText) findViewById(R.id.et_CargoPrice);

		initPhotoView();

	}
	
	public void initPhotoView() {
		photo_list_bt = (CustomGridView) findViewById(R.id.photo_list_bt);
		// The adapter owns the chosen photos; addOrder later reads its files, so it must exist
		// before a submit.
		adapter = new CameraGridAdapter(this);
		photo_list_bt.setAdapter(adapter);


	}

	private void addListener() {

		rlTime.setOnClickListener(new MyListener());
		btnSubmit.setOnClickListener(new MyListener());

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result reaches the adapter regardless of request or result code, so photo picks
		// are handled here before the time case below.
		if (adapter != null) {
			adapter.onActivityResult(requestCode, resultCode, data);
		}
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

			case Const.REQUESTCODE_TIME:
				date = data.getStringExtra("data");// 取得用户设定的日期时间
				if (date != null) {
					tvTime.setText(date);
					// The text view keeps the string as the picker returned it, while date holds
					// the converted form that is sent.
					date = Tools.getStrTime(date);
				} else {
					tvTime.setText("");
				}

				break;
			}

		}
	}

	/**
	 * One listener type serves all clicks and dispatches on the view id; it keeps no state of its
	 * own.
	 */
	class MyListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.id_rlTime:
				Intent intent = new Intent(BackCarActivity.this,
						SelectDateTimeActivity.class);
				intent.putExtra("flag", 0);
				startActivityForResult(intent, Const.REQUESTCODE_TIME);
				break;
			case R.id.id_btnSubmit:
				submitOrder();
				break;
			case R.id.id_rlStart:
				Intent intent1 = new Intent(context, SelectAddressActivity.class);
				startActivityForResult(intent1, Const.REQUESTCODE_START_ADDRESS);
				break;
			case R.id.id_rlEnd:
				Intent intent2 = new Intent(context, SelectAddressActivity.class);
				startActivityForResult(intent2, Const.REQUESTCODE_END_ADDRESS);
				break;

			default:
				break;
			}
		}

	}

	public void submitOrder() {
		if (!(tvTime.getText().toString().equals(""))
				&& tvTime.getText() != null) {
			// The date is re-derived from the shown text on each submit, so the sent value matches
			// what the user sees.
			date = Tools.getStrTime(tvTime.getText().toString());
		}
		// The checks form an else-if chain, so at most one message is appended: with both value
		// and name empty, only the value prompt appears.
		StringBuilder sb = new StringBuilder();
		String goods_amount = etCargoValue.getText().toString();
		String order_name = etCargoName.getText().toString();
		String ship_price = etCargoPrice.getText().toString();
		String goodsweight = etCargoWeight.getText().toString();
		String goods_volume = etCargoSize.getText().toString();
		if (TextUtils.isEmpty(goods_amount))
			sb.append("请输入货值");
		else if (TextUtils.isEmpty(order_name))
			sb.append("请输入货物名称");	
		else {
			if (TextUtils.isEmpty(ship_price)) {
				sb.append("请输入运费");
			} else if (date == null) {
				sb.append("请选择装货时间");
			}else if (TextUtils.isEmpty(goodsweight))
				sb.append("请输入货物重量");
			else if (TextUtils.isEmpty(goods_volume)) {
				sb.append("请输入货物体积");
			}
		}
		String result = sb.toString();
		// An empty builder means every check passed; the progress dialog opened here is closed by
		// the response callbacks.
		if (TextUtils.isEmpty(result)) {
			showProgressDialog("正在添加订单");
			addOrder(goods_amount, order_name, ship_price, goodsweight,
					goods_volume);
		} else {
			showInfo(result);
		}
	}

	public void addOrder(String goods_amount, String order_name,
			String ship_price, String goodsweight, String goods_volume) {
		File[] listFile = adapter.getUploadFiles();
		RequestParams params = new RequestParams();
		params.put("session_id", Const.session_id);
		params.put("order_type", type);
		params.put("start_address_id", startAddressId);
		params.put("end_address_id", endAddressId);
		params.put("goods_amount", goods_amount);
		params.put("ship_price", ship_price);
		params.put("loading_time", date);
		params.put("order_name", order_name);
		params.put("goodsweight", goodsweight);
		params.put("goods_volume", goods_volume);
		try {
			// If this put throws FileNotFoundException, the trace is printed and the request is
			// still sent.
			params.put("order_img[]", listFile);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		AsyncHttpClient client = new AsyncHttpClient();
		client.setConnectTimeout(Const.TIMEOUT);
		client.post(
				InterfaceApi.addReturnOrder,
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						// A generic failure prompt is shown; finally closes the dialog even if
						// showInfo throws.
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
							// optInt yields 0 for a missing status and optString yields an empty
							// string for a missing message, so a bare JSON body falls to the
							// default branch.
							int status = jsonObject.optInt("status");
							String message = jsonObject.optString("message");
							switch (status) {
							case Const.OPERATE_SUCCESS:
								showInfo("添加订单成功！");
								Intent intent = new Intent(
										BackCarActivity.this,
										MainFragmentActivity.class);
								startActivity(intent);// 跳转到货单界面
								// After the main screen is launched, the shared Const.isShowOrder
								// flag is set.
								Const.isShowOrder = true;
								break;
							case Const.OVERDUE:
							// Both session cases go to OnDevice with the current session id, the
							// server message and the status.
							case Const.ONEDEVICE:
								OnDevice.oneDeviceloginHanle(
										BackCarActivity.this,
										Const.session_id, message, status);
								break;
							default:
								showInfo(message);
								break;
							}
						} catch (Exception e) {
							// A decoding or parse failure goes to ExceptionUtil, and finally still
							// closes the dialog.
							ExceptionUtil.handleException(e);
						} finally {
							closeProgressDialog();
						}
					}
				});
	}

}
