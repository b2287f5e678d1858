/*
 * WeChat recharge screen. The amount typed by the user is posted to the server, which returns
 * payment parameters; these are packed into a WeChat SDK PayReq and handed to WeixinPayAsyncTask.
 * When the activity restarts, onRestart reads Const.WX_ERROR_CODE and, on code 0, syncs the order
 * with the server by its out_trade_no. The activity registers itself in TApplication.listAddress,
 * and a successful sync finishes every activity in that list. Const.out_trade_no and
 * Const.WX_ERROR_CODE are static state shared beyond this class.
 */
package net.wr.huoguitong.view.wallet;

import net.wr.huoguitong.utils.InterfaceApi;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelpay.PayReq;

import net.wr.huoguitong.R;
import net.wr.huoguitong.TApplication;
import net.wr.huoguitong.base.BaseActivity;
import net.wr.huoguitong.utils.Const;
import net.wr.huoguitong.utils.ExceptionUtil;
import net.wr.huoguitong.utils.OnDevice;
import net.wr.huoguitong.wxapi.WeixinPayAsyncTask;

import org.apache.http.Header;
import org.json.JSONObject;

/*
 * 微信充值
 */
public class WechatRechargeActivity extends BaseActivity {
	private Button btnPositive;
	private TextView tvTitle;
	private Activity context;
	private EditText etMoney;
	/**
	 * Order number from the last parameter response, stored even when the status is not a success.
	 * weixinPaySync sends Const.out_trade_no instead whenever that is non-empty.
	 */
	private String out_trade_no;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_wallet_recharge_alipay);
		// Registering here lets a successful sync finish this screen together with the other
		// listed activities.
		TApplication.listAddress.add(this);
		context = this;
		initView();
		addListener();
	}
	
	private void initView() {
		tvTitle = (TextView) findViewById(R.id.id_tvTitle);
		btnPositive = (Button) findViewById(R.id.id_btnPositive);
		etMoney = (EditText) findViewById(R.id.id_etMoney);
		tvTitle.setText("微信充值");
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Code 0 triggers the server sync, -1 shows a failure message, and -2 does nothing.
		if ("0".equals(Const.WX_ERROR_CODE)) {// 支付成功
			weixinPaySync();
		} else if ("-1".equals(Const.WX_ERROR_CODE)) {// 错误
			showInfo("对不起，支付失败");
		} else if ("-2".equals(Const.WX_ERROR_CODE)) {// 用户取消
			
		}
		// Resetting to 1001, which matches none of the branches, makes a later restart with no new
		// code do nothing.
		Const.WX_ERROR_CODE = "1001";
	}

	// 同步订单到服务器
	public void weixinPaySync() {
		// Posts the session id and the order number. The second put uses the same key, so
		// Const.out_trade_no wins when it is non-empty; for example, a field value of A1 and a
		// Const value of B2 sends B2.
		RequestParams params = new RequestParams();
		params.put("session_id", Const.session_id);
		params.put("out_trade_no", out_trade_no);
		if(Const.out_trade_no!=null && !Const.out_trade_no.equals(""))
			params.put("out_trade_no", Const.out_trade_no);
		AsyncHttpClient client = new AsyncHttpClient();
		client.setConnectTimeout(Const.TIMEOUT);
		client.post(InterfaceApi.weixinPayRechargeSync,
				params, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// isException stays true unless the status is OPERATE_SUCCESS, so session
						// errors and parse failures skip the finishing loop. msg keeps 充值失败 if
						// parsing fails before message is read, and otherwise becomes the server
						// message.
						boolean isException = true;
						String msg = "充值失败";
						try {
							String response = new String(responseBody, "UTF-8");
							Log.e("response", response);
							JSONObject obj = new JSONObject(response);
							int status = obj.optInt("status");
							msg = obj.optString("message");
							if (status == Const.OPERATE_SUCCESS) {
								isException = false;
							} else if (status == Const.OVERDUE || status == Const.ONEDEVICE)
								OnDevice.oneDeviceloginHanle(WechatRechargeActivity.this, Const.session_id, msg, status);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (!isException) {
							// Each finish is wrapped on its own so one failing activity does not
							// stop the rest from closing. The list includes this activity.
							for (FragmentActivity fragmentActivity : TApplication.listAddress) {
								try {
									fragmentActivity.finish();
								} catch (Exception e) {
									ExceptionUtil.handleException(e);
								}
							}
						}
						// Shown for every successful HTTP response, whether or not the status was
						// a success.
						showInfo(msg);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						closeProgressDialog();
						showInfo("充值失败");
					}
				});
	}

	private void addListener() {
		btnPositive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String money = etMoney.getText().toString().trim();
				if (!TextUtils.isEmpty(money)) {
					weixinPayRechargeGetPara(money);// 获取微信支付参数
				} else {
					showInfo("请输入充值金额");
				}
			}
		});
	}

	/**
	 * Sends the amount as typed. On success it stores the order number in Const.out_trade_no and
	 * builds a PayReq from the data object's appid, noncestr, package, partnerid, prepayid,
	 * timestamp and sign, then runs WeixinPayAsyncTask with it.
	 */
	public void weixinPayRechargeGetPara(String money) {// 获取微信支付参数并发起支付
		showProgressDialog("正在充值中...");
		RequestParams params = new RequestParams();
		params.put("session_id", Const.session_id);
		params.put("amount", money);
		AsyncHttpClient client = new AsyncHttpClient();
		client.setConnectTimeout(Const.TIMEOUT);
		client.post(InterfaceApi.weixinPayRechargeGetPara,
				params, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						try {
							String response = new String(responseBody, "UTF-8");
							JSONObject obj = new JSONObject(response);
							int status = obj.optInt("status");
							String msg = obj.optString("message");
							out_trade_no = obj.optString("out_trade_no");
							if (status == Const.OPERATE_SUCCESS) {
								Const.out_trade_no = obj.optString("out_trade_no");
								// If data is absent, this is null and the next lines throw. The
								// catch prints the error and the finally block still closes the
								// dialog.
								JSONObject dataJsonObj = obj.optJSONObject("data");
								PayReq req = new PayReq();
								req.appId = dataJsonObj.optString("appid");
								req.nonceStr = dataJsonObj.optString("noncestr");
								req.packageValue = dataJsonObj.optString("package");
								req.partnerId = dataJsonObj.optString("partnerid");
								req.prepayId = dataJsonObj.optString("prepayid");
								req.timeStamp = dataJsonObj.optString("timestamp");
								req.sign = dataJsonObj.optString("sign");
								new WeixinPayAsyncTask(context).execute(req);
							} else if (status == Const.OVERDUE || status == Const.ONEDEVICE)
								OnDevice.oneDeviceloginHanle(WechatRechargeActivity.this, Const.session_id, msg, status);
							else
								showInfo(msg);
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							// Closes the dialog opened at the start of this method, for every
							// response.
							closeProgressDialog();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						closeProgressDialog();
						showInfo("充值失败");
					}
				});
	}
}
