/*
 * Bottom sheet that shows an order's name, the amount due and the wallet balance, and pays the
 * order from that balance when confirmed. The constructor only stores values; the views are looked
 * up and filled in onCreate when the dialog is shown. The confirm button posts to one of two
 * balance-payment endpoints chosen by payType and shows a progress dialog during the request. It
 * calls OnPayDialogListener.onSuccess only when the server reports Const.OPERATE_SUCCESS, and
 * every response ends with a toast.
 */
package net.wr.huoguitong.customview;

import net.wr.huoguitong.utils.InterfaceApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import net.wr.huoguitong.R;
import net.wr.huoguitong.utils.Const;
import net.wr.huoguitong.utils.Tools;

import org.apache.http.Header;
import org.json.JSONObject;

public class PayDialog extends Dialog{
	
	private Context context;
	private TextView tvOrderInfo,tvNeedPay,tvBalance;
	private Button btnPositive,btnCancel;
	private OnPayDialogListener mListener;
	
	
	
	private String account,total_fee,order_name,orderId;
	private int payType;
	private LayoutInflater inflater;
	
	public PayDialog(Context context,String orderId,String account,String total_fee,String order_name,int payType) {
		super(context, R.style.MyDialogStyle);
		this.context = context;
		this.orderId = orderId;
		this.account = account;
		this.total_fee = total_fee;
		this.order_name = order_name;
		this.payType = payType;
		// The context is cast to Activity, so passing any other Context throws ClassCastException
		// here.
		inflater=((Activity) context).getLayoutInflater();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallet_pay_detail);
		 
		 initView();
		 init();
		 addListener();
	}
	
	public void init() {
		WindowManager manager = getWindow().getWindowManager();
		// 获取屏幕宽、高用
		int width = manager.getDefaultDisplay().getWidth();
		final Window window = getWindow();
		final WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.BOTTOM;
		// Full screen width, anchored to the bottom edge.
		params.width = width;
		window.setWindowAnimations(R.style.anim_my_dialog);
		// 点击空白处取消dialog
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}
	
	private void addListener() {
		btnPositive.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				balancePay(payType);
			}
		});
		
		btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancel closes the dialog without calling the listener.
				PayDialog.this.dismiss();
				
			}
		});

	}
	

	public void initView() {
		tvOrderInfo = (TextView) findViewById(R.id.id_tvOrderInfo);
		tvNeedPay = (TextView) findViewById(R.id.id_tvNeedPay);
		tvBalance = (TextView) findViewById(R.id.id_tvBalance);
		btnPositive = (Button) findViewById(R.id.id_btnPositive);
		btnCancel = (Button) findViewById(R.id.id_btnCancel);
		
		tvOrderInfo.setText(order_name);
		// The amounts are shown exactly as the strings that were passed in, with 元 appended and no
		// formatting.
		tvNeedPay.setText(total_fee + "元");
		tvBalance.setText(account + "元");
		
	}
	
	/**
	 * 零钱支付
	 * 
	 * @param payType
	 *            0 付申请金 2 付尾款
	 */
	private void balancePay(int payType) {
		// payType 2 selects secondBalancePaySync and 0 selects balancePaySync; no other value
		// selects an endpoint.
		String interfaceApi = null;
		if (payType == 2) {
			interfaceApi = InterfaceApi.secondBalancePaySync;
		} else if (payType == 0) {
			interfaceApi = InterfaceApi.balancePaySync;
		}

		Tools.showProgressDialog(context, "正在支付中...");

		RequestParams params = new RequestParams();
		params.put("session_id", Const.session_id);
		// The order id goes out as a string under the key id.
		params.put("id", orderId);

		AsyncHttpClient client = new AsyncHttpClient();
		client.setConnectTimeout(Const.TIMEOUT);
		client.post(interfaceApi, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				Tools.closeProgressDialog();
				Tools.showInfo(context, "支付失败");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// The progress dialog is closed first in both callbacks, before anything else can
				// run.
				Tools.closeProgressDialog();
				// The defaults make a body that fails to parse show 支付失败 without notifying the
				// listener. If the JSON parses but the status is not OPERATE_SUCCESS, the server
				// message is shown, again without onSuccess.
				boolean isException = true;
				String msg = "支付失败";
				try {
					String response = new String(responseBody, "UTF-8");
					JSONObject obj = new JSONObject(response);
					int status = obj.optInt("status");
					msg = obj.optString("message");
					if (status == Const.OPERATE_SUCCESS) {
						isException = false;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (!isException && mListener != null) {
					mListener.onSuccess();
				}
				// The toast appears after onSuccess on every response, showing the server's
				// message on success as well as on rejection.
				Tools.showInfo(context, msg);
			}
		});
	}
	
	public void setOnPayDialogListener(
			OnPayDialogListener mListener) {
		this.mListener = mListener;
	}

	public  interface OnPayDialogListener{
		/** 支付成功回调 */
		void onSuccess();
		/** 支付失败回调 */
		void onFailue();
	}
}
