/*
 * Alipay withdrawal form. The user enters an account holder name, an Alipay account and an amount,
 * and submit posts them once none is empty. The balance arrives through the fragment arguments and
 * is only displayed. The request goes to the same endpoint as the card withdrawal, with the Alipay
 * request_cate, the Alipay account sent under bank_account, and no bank or region fields.
 */
package net.wr.huoguitong.view.wallet;

import net.wr.huoguitong.utils.InterfaceApi;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import net.wr.huoguitong.R;
import net.wr.huoguitong.utils.Const;
import net.wr.huoguitong.utils.ExceptionUtil;
import net.wr.huoguitong.utils.OnDevice;
import net.wr.huoguitong.utils.Tools;

import org.apache.http.Header;
import org.json.JSONObject;

/*
 * 支付宝提现
 */
public class WalletFragment1 extends Fragment{
	private View view;
	private EditText etAccount,etAlipayAccount,etMoney;
	private Button btnSubmit;
	private TextView tvBalance;
	private String balance;
	
	public WalletFragment1(){
	}

	/**
	 * Stores the balance in the arguments Bundle so that re-creation through the no-arg
	 * constructor keeps it.
	 */
	WalletFragment1(String balance){
		this.balance=balance;
		Bundle args=new Bundle();
		args.putString("balance", balance);
		setArguments(args);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.wallet_cash_fragment2, container,false);
		// Requires arguments to be set. The value assigned in the constructor is replaced by the
		// one read from the Bundle.
		balance=getArguments().getString("balance");
		initView();
		addListener();
		return view;
	}
	
	private void addListener(){
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}
	
	private void initView(){
		etAccount=(EditText) view.findViewById(R.id.id_etAccount);
		etAlipayAccount=(EditText) view.findViewById(R.id.id_etAlipayAccount);
		etMoney=(EditText) view.findViewById(R.id.id_etMoney);
		btnSubmit = (Button) view.findViewById(R.id.id_btnPositive);
		tvBalance=(TextView) view.findViewById(R.id.id_tvBalance);
		tvBalance.setText(balance);
	}
	
	/**
	 * Reports only the first empty field, checked in the order name, Alipay account, amount. No
	 * numeric check is made on the amount.
	 */
	private void submit(){
		String account=etAccount.getText().toString().trim();
		String alipayAccount=etAlipayAccount.getText().toString().trim();
		String money=etMoney.getText().toString().trim();
		StringBuilder builder=new StringBuilder();
		if(TextUtils.isEmpty(account))
			builder.append("账户名称不能为空");
		else if(TextUtils.isEmpty(alipayAccount))
			builder.append("支付宝账号不能为空");
		else if(TextUtils.isEmpty(money))
			builder.append("请输入提现金额");
		// The progress dialog opened here is closed by either callback of submitGetmoneyRequest.
		if(TextUtils.isEmpty(builder.toString())){
			Tools.showProgressDialog(getActivity(), "正在请求，请稍候...");
			submitGetmoneyRequest(account,alipayAccount,money);
		}else
			Tools.showInfo(getActivity(), builder.toString());
	}
	
	private void submitGetmoneyRequest(String account,String alipayAccount,String money){
		RequestParams params = new RequestParams();
		params.put("session_id", Const.session_id);
		params.put("request_cate", Const.REQUEST_CATE_ALIPAY);
		params.put("bank_account", alipayAccount);
		params.put("real_name", account);
		params.put("money", money);
		AsyncHttpClient client = new AsyncHttpClient();
		client.setConnectTimeout(Const.TIMEOUT);
		client.post(InterfaceApi.submitGetmoneyRequest,
				params, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						try {
							String JsonString = new String(responseBody, "UTF-8");
							JSONObject jsonObject = new JSONObject(JsonString);
							if (jsonObject != null) {
								String message = jsonObject
										.optString("message");
								int status = jsonObject.optInt("status");
								// On success the host activity is finished. OVERDUE and ONEDEVICE
								// go to the session handler, and any other status shows the server
								// message.
								if (status == Const.OPERATE_SUCCESS) {
									Tools.showInfo(getActivity(), "提现成功");
									getActivity().finish();
								} else if (status == Const.OVERDUE || status == Const.ONEDEVICE)
									OnDevice.oneDeviceloginHanle(
											getActivity(),
											Const.session_id, message, status);
								else
									Tools.showInfo(getActivity(), message);
							}
						} catch (Exception e) {
							ExceptionUtil.handleException(e);
						} finally {
							// Runs after success, session handling or a parse exception, so every
							// response closes the dialog.
							Tools.closeProgressDialog();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Tools.closeProgressDialog();
						Tools.showInfo(getActivity(), "提现失败，请检查网络");
					}
				});
	}
}
