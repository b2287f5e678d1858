/*
 * Runs a two-request recharge. The amount the user types is posted to the server to get an order
 * string. A ZhifubaoRechargeAsyncTask then runs the payment with that string, and its outcome is
 * posted back to a second endpoint. The order number from the first reply is kept in the static
 * Const.out_trade_no so that alipaySync can send it later. One progress dialog opens before the
 * first request and stays up across the payment task, and every ending path closes it. The
 * activity registers itself in TApplication.listAddress, so a confirmed recharge finishes it along
 * with the other listed screens.
 */
package net.wr.huoguitong.view.wallet;

import net.wr.huoguitong.utils.InterfaceApi;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import net.wr.huoguitong.R;
import net.wr.huoguitong.TApplication;
import net.wr.huoguitong.base.BaseActivity;
import net.wr.huoguitong.recharge.ZhifubaoRechargeAsyncTask;
import net.wr.huoguitong.utils.Const;
import net.wr.huoguitong.utils.ExceptionUtil;
import net.wr.huoguitong.utils.OnDevice;

import org.apache.http.Header;
import org.json.JSONObject;

public class AlipayRechargeActivity extends BaseActivity {
	/**
	 * Kept so the payment task gets the Activity, because inside the anonymous handlers "this"
	 * refers to the handler.
	 */
	private Activity context;
	private EditText etMoney;
	private Button btnPositive;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_wallet_recharge_alipay);
		TApplication.listAddress.add(this);
		context = this;
		initView();
		addListener();
	}

	private void addListener() {
		btnPositive.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				String money = etMoney.getText().toString().trim();
				// Only emptiness after trimming is checked; the trimmed text goes to the server as
				// typed, e.g. " 50 " is sent as "50".
				if (!TextUtils.isEmpty(money)) {
					alipayRechargeGetPara(money);
				} else {
					showInfo("请输入充值金额");
				}

			}
		});
	}

	private void initView() {
		etMoney = (EditText) this.findViewById(R.id.id_etMoney);
		btnPositive = (Button) this.findViewById(R.id.id_btnPositive);
	}

	public void alipayRechargeGetPara(String money) {
		showProgressDialog("正在充值中...");
		RequestParams params = new RequestParams();
		params.put("session_id", Const.session_id );
		params.put("amount", money);
		AsyncHttpClient client = new AsyncHttpClient();
		client.setConnectTimeout(Const.TIMEOUT);
		client.post(InterfaceApi.alipayRechargeGetPara, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						closeProgressDialog();
						showInfo("支付失败");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] binaryData) {
						String msg = "充值失败";
						String request_string="";
						// Stays true unless the server reports success, so a parse error and any
						// other status both reach the error branch below. That branch shows msg:
						// the default text if parsing failed before message was read, otherwise
						// the server's message.
						boolean isException = true;
						try {
							String response = new String(binaryData, "UTF-8");
							JSONObject obj = new JSONObject(response);
							int status = obj.optInt("status");
							msg = obj.optString("message");
							if (status == Const.OPERATE_SUCCESS) {
								Const.out_trade_no= obj.optString("out_trade_no");
								request_string= obj.optString("request_string");
								isException = false;
							} else if (status == Const.OVERDUE || status == Const.ONEDEVICE) {
								// The session handler runs here, and control still reaches the
								// else branch below, which closes the dialog and shows the
								// message.
								OnDevice.oneDeviceloginHanle(AlipayRechargeActivity.this,Const.session_id, msg, status);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						if (!isException) {
							ZhifubaoRechargeAsyncTask task = new ZhifubaoRechargeAsyncTask(context,request_string);
							task.setOnRechargeResultListener(new ZhifubaoRechargeAsyncTask.OnRechargeResultListener() {

								@Override
								public void success(String resultStatus,String resultInfo) {
									// The listener hands over (status, info) but alipaySync takes
									// (result, status), hence the swapped order.
									alipaySync(resultInfo, resultStatus);
								}

								@Override
								public void failue(String resultStatus,String resultInfo) {
									closeProgressDialog();
									showInfo("充值失败");

								}
							});
							task.execute();
						} else {
							closeProgressDialog();
							showInfo(msg);
						}
					}
				});
	}

	public void alipaySync(String result,String resultStatus ) {
		RequestParams params = new RequestParams();
		params.put("session_id", Const.session_id );
		params.put("result", result );
		params.put("resultStatus", resultStatus );
		// The order number is sent only when the first reply held a non-empty one.
		if (Const.out_trade_no != null && !Const.out_trade_no.equals("") ) {
			params.put("out_trade_no", Const.out_trade_no);
		}
		AsyncHttpClient client = new AsyncHttpClient();
		client.setConnectTimeout(Const.TIMEOUT);
		client.post(InterfaceApi.alipayRechargeSync, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						closeProgressDialog();
						showInfo("支付失败");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] binaryData) {
						// Closed first because both outcomes below end the recharge flow.
						closeProgressDialog();
						String msg = "支付失败";
						boolean isException = true;
						try {
							String response = new String(binaryData, "UTF-8");
							JSONObject obj = new JSONObject(response);
							int status = obj.optInt("status");
							msg = obj.optString("message");
							if (status == Const.OPERATE_SUCCESS) {
								isException = false;
							} else if (status == Const.OVERDUE || status == Const.ONEDEVICE) {
								OnDevice.oneDeviceloginHanle(AlipayRechargeActivity.this,Const.session_id, msg, status);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (!isException) {
							// Finishes every registered screen, including this one and
							// RechargeActivity; a screen whose finish throws does not stop the
							// rest.
							for (FragmentActivity activity : TApplication.listAddress) {
								try {
									activity.finish();
								} catch (Exception e) {
									ExceptionUtil.handleException(e);
								}
							}
						}
						// Shown on success and on failure alike; after a success it appears while
						// the screens close.
						showInfo(msg);
					}
				});
	}

}
