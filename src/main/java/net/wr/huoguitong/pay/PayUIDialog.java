/*
 * A dialog anchored to the bottom of the screen that lets the user pay one order by Alipay, WeChat
 * or wallet balance. The constructor builds the "abandon payment?" tip dialog, sizes the window,
 * wires the three option rows and then shows itself. Each option posts the session id and order id
 * to an endpoint chosen by payType: Alipay results are reported back through alipaySync, WeChat
 * parameters go to WeixinPayAsyncTask, and balance info opens a PayDialog. Successful paths close
 * this dialog through actualDismiss and notify the optional OnPayListener. The static
 * Const.out_trade_no is shared state, written by the parameter requests and read by alipaySync.
 */
package net.wr.huoguitong.pay;

import net.wr.huoguitong.utils.InterfaceApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.io.UnsupportedEncodingException;

import net.wr.huoguitong.R;
import net.wr.huoguitong.customview.PayDialog;
import net.wr.huoguitong.selectpicture.TipDialog;
import net.wr.huoguitong.utils.Const;
import net.wr.huoguitong.utils.OnDevice;
import net.wr.huoguitong.utils.Tools;
import net.wr.huoguitong.wxapi.WeixinPayAsyncTask;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 支付类型弹出框
 */
public class PayUIDialog extends Dialog implements View.OnClickListener {

	private TextView my_money_tv;
	private Activity context;
	/**
	 * Wallet balance shown to PayDialog, overwritten by the "balance" field of the balance-pay
	 * response or the "data" field of getUserBalance.
	 */
	private String account = "0.00";
	private String total_fee = "0.00";
	private String order_name;
	private String order_id;
	/**
	 * Picks the endpoint set in every request method: 2 and 0 are mapped, and any other value
	 * leaves the endpoint null.
	 */
	private int payType;

	/**
	 * The context is cast to Activity, so callers must pass an Activity. The tip dialog is built
	 * first because the overridden dismiss() dereferences it, and show() at the end means callers
	 * never show this dialog themselves.
	 */
	public PayUIDialog(Context context, int theme, String order_id, int payType) {
		super(context, theme);
		setContentView(R.layout.dialog_pay_ui);
		this.context = (Activity) context;
		this.order_id = order_id;
		this.payType = payType;
		initTipsDialog();
		init();
		initView();
		show();
	}
	
	/**
	 * Uses payType 0, the first endpoint set.
	 */
	public PayUIDialog(Context context, int theme, String order_id) {
		this(context, theme, order_id, 0);
	}
	
	private TipDialog dialog;

	/**
	 * 提示dialog
	 */
	private void initTipsDialog() {
		// Confirming closes both the tip and the payment dialog; cancelling only hides the tip, so
		// the user can still choose a method.
		dialog = new TipDialog(context, R.style.MyDialogStyle);
		dialog.setTips("是否要放弃支付");
		dialog.setOnConfirmListener(new TipDialog.OnConfirmListener() {
			
			@Override
			public void onConfirm() {
				dialog.dismiss();
				actualDismiss();
			}
			
			@Override
			public void onCancel() {
				dialog.dismiss();
			}
		});
	}
	
	// 真实消失
	public void actualDismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.dismiss();
	}
	
	/**
	 * Overridden so that every close request, including back-key or outside-touch cancels
	 * (Dialog.cancel() calls dismiss()), asks for confirmation instead of closing.
	 */
	public void dismiss() {
		dialog.show();
	}

	private void initView() {
		LinearLayout zhifubao_ll = (LinearLayout) findViewById(R.id.zhifubao_ll);
		zhifubao_ll.setOnClickListener(this);
		LinearLayout weixin_ll = (LinearLayout) findViewById(R.id.weixin_ll);
		weixin_ll.setOnClickListener(this);
		LinearLayout my_money_ll = (LinearLayout) findViewById(R.id.my_money_ll);
		my_money_ll.setOnClickListener(this);
		my_money_tv = (TextView) findViewById(R.id.my_money_tv);
	}

	private void init() {
		// The dialog is stretched to the full display width and placed at the bottom by editing
		// the window attributes in place.
		WindowManager m = getWindow().getWindowManager();
		int width = m.getDefaultDisplay().getWidth();
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.gravity = Gravity.BOTTOM;
		wl.width = width;
		window.setWindowAnimations(R.style.anim_my_dialog);
		// 设置是否能取消
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}

	@Override
	public void onClick(View v) {
		// Each branch passes the payType given to the constructor.
		switch (v.getId()) {
		// 支付宝支付
		case R.id.zhifubao_ll:
			alipayPayGetPara(Const.session_id, order_id, payType);
			break;
		// 微信支付
		case R.id.weixin_ll:
			weixinPayGetPara(Const.session_id, order_id, payType);
			break;
		// 余额支付
		case R.id.my_money_ll:
			getBalancePayInfo(payType);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Optional; each call site checks it for null before notifying.
	 */
	private OnPayListener mListener;
	
	public interface OnPayListener{
		void onSuccess();
		void onFailue();
	}
	
	public void setOnPayListener(OnPayListener mListener) {
		this.mListener = mListener;
	}
	
	/**
	 * 加载支付宝支付的数据
	 */
	public void alipayPayGetPara(String session_id, String id, int payType) {
		String interfaceApi = null;
		if (payType == 2) {
			interfaceApi = InterfaceApi.secondAlipayPayGetPara;
		}else if (payType == 0) {
			interfaceApi = InterfaceApi.ALIPAYPAYGETPARA;
		}
		// The progress dialog stays open across the SDK step and is closed on failure here or when
		// alipaySync's response arrives.
		Tools.showProgressDialog(context, "正在支付中...");
		RequestParams params = new RequestParams();
		params.put("session_id", session_id);
		params.put("id", id);
		AsyncHttpClient client = new AsyncHttpClient();
		client.setConnectTimeout(Const.TIMEOUT);
		client.post(interfaceApi, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String response = "";
				String request_string = "";
				String msg = "支付失败";
				// Stays true unless status equals OPERATE_SUCCESS, so parse errors and rejected
				// orders both end in a toast. If "message" is absent, optString yields an empty
				// string and the toast is blank rather than the default text.
				boolean isException = true;
				try {
					response = new String(responseBody, "UTF-8");
					JSONObject obj = new JSONObject(response);
					int status = obj.optInt("status");
					msg = obj.optString("message");
					if (status == Const.OPERATE_SUCCESS) {
						// Kept in static Const so alipaySync can send it after the SDK step.
						Const.out_trade_no = obj.optString("out_trade_no");
						request_string = obj.optString("request_string");
						isException = false;
					}else if (status == Const.OVERDUE || status == Const.ONEDEVICE) {
						// Expired or other-device sessions go to OnDevice, and the toast below
						// still shows because isException stays true.
						OnDevice.oneDeviceloginHanle(context, Const.session_id, msg, status);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (isException) {
					Tools.closeProgressDialog();
					Tools.showInfo(context, msg);
				} else {
					// Both outcomes report the status and result info to the server through
					// alipaySync. On failure the progress dialog closes at once, and alipaySync's
					// handler later closes it again and shows its own toast.
					ZhifubaoPayAsyncTask task = new ZhifubaoPayAsyncTask(context, request_string);
					task.setOnPayResultListener(new ZhifubaoPayAsyncTask.OnPayResultListener() {
						
						@Override
						public void success(String resultStatus, String resultInfo) {
							alipaySync(Const.session_id, resultInfo, resultStatus, payType);
						}
						
						@Override
						public void failue(String resultStatus, String resultInfo) {
							alipaySync(Const.session_id, resultInfo, resultStatus, payType);
							Tools.closeProgressDialog();
							Tools.showInfo(context, "支付失败");
						}
					});
					task.execute();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Tools.closeProgressDialog();
				Tools.showInfo(context, "支付失败");
			}
		});
	}

	/**
	 * 加载支付宝支付回掉的数据
	 */
	public void alipaySync(String session_id, String result, String resultStatus, int payType) {
		String interfaceApi = null;
		if (payType == 2) {
			interfaceApi = InterfaceApi.secondAlipaySync;
		}else if (payType == 0) {
			interfaceApi = InterfaceApi.ALIPAYSYNC;
		}
		RequestParams params = new RequestParams();
		params.put("session_id", session_id);
		params.put("result", result);
		params.put("resultStatus", resultStatus);
		// The trade number from the most recent parameter request is sent only when it is non-null
		// and non-empty.
		if (Const.out_trade_no != null && !Const.out_trade_no.equals("")) {
			params.put("out_trade_no", Const.out_trade_no);
		}
		AsyncHttpClient client = new AsyncHttpClient();
		client.setConnectTimeout(Const.TIMEOUT);
		client.post(interfaceApi, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Closed before parsing, so every outcome of this request ends the progress
				// display.
				Tools.closeProgressDialog();
				String response = "";
				String msg = "支付失败";
				boolean isException = true;
				try {
					response = new String(responseBody, "UTF-8");
					JSONObject obj = new JSONObject(response);
					int status = obj.optInt("status");
					msg = obj.optString("message");
					if (status == Const.OPERATE_SUCCESS) {
						isException = false;
					}else if (status == Const.OVERDUE || status == Const.ONEDEVICE) {
						OnDevice.oneDeviceloginHanle(context, Const.session_id, msg, status);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Only a success status closes this dialog and notifies the listener. The server
				// message is toasted in every case, so a success also shows a message.
				if (!isException) {
					actualDismiss();
					if (mListener != null) {
						mListener.onSuccess();
					}
				}
				Tools.showInfo(context, msg);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Tools.closeProgressDialog();
				Tools.showInfo(context, "支付失败");
			}
		});
	}
	
	/**
	 * 加载微信支付数据
	 */
	public void weixinPayGetPara(String session_id, String id, int payType) {
		String interfaceApi = null;
		if (payType == 2) {
			interfaceApi = InterfaceApi.secondWeixinPayGetPara;
		}else if (payType == 0) {
			interfaceApi = InterfaceApi.weixinPayGetPara;
		}
		Tools.showProgressDialog(context, "正在支付中...");
		RequestParams params = new RequestParams();
		params.put("session_id", session_id);
		params.put("id", id);
		AsyncHttpClient client = new AsyncHttpClient();
		client.setConnectTimeout(Const.TIMEOUT);
		client.post(interfaceApi, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String response = "";
				String msg = "支付失败";
				boolean isException = true;
				try {
					response = new String(responseBody, "UTF-8");
					JSONObject obj = new JSONObject(response);
					int status = obj.optInt("status");
					msg = obj.optString("message");
					if (status == Const.OPERATE_SUCCESS) {
						Const.out_trade_no = obj.optString("out_trade_no");
						// If "data" is missing, optJSONObject returns null and the next line
						// throws a NullPointerException. The catch below swallows it, isException
						// stays true and the server message is toasted.
						JSONObject dataJsonObj = obj.optJSONObject("data");
						PayReq req = new PayReq();
						req.appId = dataJsonObj.optString("appid");
						req.nonceStr = dataJsonObj.optString("noncestr");
						req.packageValue = dataJsonObj.optString("package");
						req.partnerId = dataJsonObj.optString("partnerid");
						req.prepayId = dataJsonObj.optString("prepayid");
						req.timeStamp = dataJsonObj.optString("timestamp");
						req.sign = dataJsonObj.optString("sign");
						WeixinPayAsyncTask task = new WeixinPayAsyncTask(context);
						// isException is cleared only after the task starts. On this path, nothing
						// here closes the progress dialog or this dialog, or notifies mListener.
						task.execute(req);
						isException = false;
					}else if (status == Const.OVERDUE || status == Const.ONEDEVICE) {
						OnDevice.oneDeviceloginHanle(context, Const.session_id, msg, status);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (isException) {
					Tools.showInfo(context, msg);
					Tools.closeProgressDialog();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Tools.closeProgressDialog();
				Tools.showInfo(context, "支付失败");
			}
		});
	}

	/**
	 * 获取余额
	 */
	private void getUserBalance() {
		Tools.showProgressDialog(context, "正在请求中");
		RequestParams params = new RequestParams();
		params.put("session_id", Const.session_id);
		AsyncHttpClient client = new AsyncHttpClient();
		client.setConnectTimeout(Const.TIMEOUT);
		client.post(InterfaceApi.getUserBalance, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				Tools.closeProgressDialog();
				String response = "";
				String msg = "请求失败";
				boolean isException = true;
				try {
					response = new String(responseBody, "UTF-8");
					JSONObject obj = new JSONObject(response);
					int status = obj.optInt("status");
					msg = obj.optString("message");
					if (status == Const.OPERATE_SUCCESS) {
						account = obj.optString("data");
						// This local shadows the field but looks up the same view.
						TextView my_money_tv = (TextView) findViewById(R.id.my_money_tv);
						my_money_tv.setText("使用钱包支付(剩余" + account + "元)");
						isException = false;
					} else if (status == Const.OVERDUE || status == Const.ONEDEVICE) {
						OnDevice.oneDeviceloginHanle(context, Const.session_id, msg, status);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (!isException) {
					// Shows this dialog again only after the balance is known; on failure it stays
					// in its current state.
					show();
				} else {
					Tools.showInfo(context, msg);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				try {
					// On a network failure the body can be null, so it is logged only when
					// present.
					if (responseBody != null) {
						String response = new String(responseBody, "UTF-8");
						Log.e("response", response);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				Tools.closeProgressDialog();
				Tools.showInfo(context, "请求失败");
			}
		});
	}

	/**
	 * 加载余额支付信息的数据
	 */
	private void getBalancePayInfo(int payType) {
		String interfaceApi = null;
		if (payType == 2) {
			interfaceApi = InterfaceApi.secondBalancePayInfo;
		}else if (payType == 0) {
			interfaceApi = InterfaceApi.balancePayInfo;
		}
		// Closed at the start of either callback, before any follow-up dialog appears.
		Tools.showProgressDialog(context, "正在请求中");
		RequestParams params = new RequestParams();
		params.put("session_id", Const.session_id);
		params.put("id", order_id);
		AsyncHttpClient client = new AsyncHttpClient();
		client.setConnectTimeout(Const.TIMEOUT);
		client.post(interfaceApi, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				Tools.closeProgressDialog();
				String response = "";
				String msg = "请求失败";
				boolean isException = true;
				try {
					response = new String(responseBody, "UTF-8");
					JSONObject obj = new JSONObject(response);
					int status = obj.optInt("status");
					msg = obj.optString("message");
					if (status == Const.OPERATE_SUCCESS) {
						account = obj.optString("balance");
						total_fee = obj.optString("total_fee");
						// A missing "orderinfo" causes a NullPointerException on the next line,
						// which is caught, so the user sees the server message instead of the
						// PayDialog.
						JSONObject orderinfo = obj.optJSONObject("orderinfo");
						order_name = orderinfo.optString("order_name");
						isException = false;
					} else if (status == Const.OVERDUE || status == Const.ONEDEVICE) {
						OnDevice.oneDeviceloginHanle(context, Const.session_id, msg, status);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (!isException) {
					// PayDialog gets the order id, balance, total fee, order name and payType from
					// this response. On its success the listener is notified first, then both
					// dialogs close.
					final PayDialog  payDialog = new PayDialog(context, order_id, account, total_fee, order_name, payType);
					payDialog.show();
					payDialog.setOnPayDialogListener(new PayDialog.OnPayDialogListener() {
						
						@Override
						public void onSuccess() {
							if (mListener != null) {
								mListener.onSuccess();
							}
							payDialog.dismiss();
							actualDismiss();
						}
						
						// Empty, so after a failed balance payment this dialog stays open for
						// another method.
						@Override
						public void onFailue() {
							
						}
					});
				} else {
					Tools.showInfo(context, msg);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Tools.closeProgressDialog();
				Tools.showInfo(context, "请求失败");
			}
		});
	}
}
