/*
 * Bank-card withdrawal form. The user enters an account holder name, picks a bank from a list
 * fetched from the server, picks a province and city in ProvinceActivity, types a card number and
 * an amount, and submits. The balance comes in through the fragment arguments and is only
 * displayed. The province and city choice arrives either through TApplication's static fields,
 * read in onResume once flag is 1, or through onActivityResult; both write the provinceId and
 * cityId that submitGetmoneyRequest later posts. The chosen bank name is kept in bankName, which
 * is the value sent.
 */
package net.wr.huoguitong.view.wallet;

import net.wr.huoguitong.utils.InterfaceApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import net.wr.huoguitong.R;
import net.wr.huoguitong.TApplication;
import net.wr.huoguitong.utils.Const;
import net.wr.huoguitong.utils.ExceptionUtil;
import net.wr.huoguitong.utils.OnDevice;
import net.wr.huoguitong.utils.Tools;
import net.wr.huoguitong.view.selectaddress.ProvinceActivity;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 银行卡提现：户名 账号 金额
 */
public class WalletFragment0 extends Fragment {
	private EditText etBankAccount;
	private TextView tvBank, tvPC,tvBalance;
	private RelativeLayout rlBank, rlPC;
	private EditText etAccount, etMoney;
	private Button btnSubmit;
	private View view;
	/**
	 * Bank names from the last response that carried a data array, in server order. The dialog's
	 * row index maps straight into this array; it stays null until such a response arrives.
	 */
	private String[] bank = null;
	/**
	 * 城市id
	 */
	private int cityId;
	/**
	 * 省份id
	 */
	private int provinceId;
	/**
	 * Set to 1 once the province/city picker has been opened, and from then on every onResume
	 * copies the picker values from TApplication. It is not reset to 0 here.
	 */
	private int flag = 0;
	/**
	 * Set only by the bank dialog's click handler. This value, not tvBank's text, is what is
	 * posted as bank.
	 */
	private String bankName;//选中的银行名称
	private String balance;//余额

	public WalletFragment0(){
	}

	/**
	 * Stores the balance in the arguments Bundle as well as the field. A fragment re-created by
	 * the framework through the no-arg constructor still gets its arguments back, so the balance
	 * survives.
	 */
	WalletFragment0(String balance){
		this.balance=balance;
		Bundle args=new Bundle();
		args.putString("balance", balance);
		setArguments(args);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.wallet_cash_fragment1, container, false);
		// Reads the balance from the arguments rather than the field, so this requires the
		// fragment to have been given arguments, as the balance constructor does.
		balance = getArguments().getString("balance");
		initView();
		addListener();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// TApplication values are ignored until the picker has been opened. A null address or a
		// zero id counts as not chosen and leaves the current value in place.
		if (flag == 1) {
			if (TApplication.fourthAddress != null)
				tvPC.setText(TApplication.fourthAddress);
			if (TApplication.provinceId != 0)
				provinceId = TApplication.provinceId;
			if (TApplication.cityId != 0)
				cityId = TApplication.cityId;
		}
	}

	private void initView() {
		// 开户账号
		etBankAccount = (EditText) view.findViewById(R.id.id_etBankAccount);
		// 开户人名称
		etAccount = (EditText) view.findViewById(R.id.id_etAccount);
		etMoney = (EditText) view.findViewById(R.id.id_etMoney);
		rlBank = (RelativeLayout) view.findViewById(R.id.id_rlBank);
		rlPC = (RelativeLayout) view.findViewById(R.id.id_rlPC);
		tvBank = (TextView) view.findViewById(R.id.id_tvBank);
		tvPC = (TextView) view.findViewById(R.id.id_tvPC);
		btnSubmit = (Button) view.findViewById(R.id.id_btnPositive);
		tvBalance=(TextView) view.findViewById(R.id.id_tvBalance);
		tvBalance.setText(balance);
	}

	private void addListener() {
		rlBank.setOnClickListener(new View.OnClickListener() {
			// 下拉弹出银行列表
			@Override
			public void onClick(View v) {
				// The progress dialog opened here is closed by both getBankList callbacks,
				// including when parsing throws.
				Tools.showProgressDialog(getActivity(), "加载中...");
				getBankList();
			}
		});
		rlPC.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳转到选择省市地区的Activity
				flag = 1;
				// flag was set to 1 just before this, so onResume pulls the chosen province and
				// city from TApplication when this fragment shows again. The extra 1000 is handed
				// to ProvinceActivity as is.
				Intent intent = new Intent(getActivity(),
						ProvinceActivity.class);
				intent.putExtra("flag", 1000);
				startActivity(intent);
			}
		});
		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 点击确定提交数据的接口
				submit();
			}
		});

	}

	/**
	 * Checks fields in a fixed order and reports only the first empty one. For example, with the
	 * name filled but no bank chosen, the message is 请选择开户银行 and the later checks are not reached.
	 * Emptiness is the only check made: the amount is neither parsed nor compared with the
	 * balance.
	 */
	private void submit() {
		String account = etAccount.getText().toString().trim();
		String bankAccount = etBankAccount.getText().toString().trim();
		String money = etMoney.getText().toString().trim();
		StringBuilder builder = new StringBuilder();
		if (TextUtils.isEmpty(account))
			builder.append("账户名称不能为空");
		else if (TextUtils.isEmpty(tvBank.getText()))
			builder.append("请选择开户银行");
		else if (TextUtils.isEmpty(tvPC.getText()))
			builder.append("请选择开户省市");
		else if (TextUtils.isEmpty(bankAccount))
			builder.append("银行账号不能为空");
		else if (TextUtils.isEmpty(money))
			builder.append("请输入提现金额");
		// An empty builder means every check passed. The progress dialog is closed by
		// submitGetmoneyRequest's callbacks.
		if (TextUtils.isEmpty(builder.toString())) {
			Tools.showProgressDialog(getActivity(), "正在请求，请稍候...");
			submitGetmoneyRequest(account, bankAccount, money);
		} else
			Tools.showInfo(getActivity(), builder.toString());
	}

	/**
	 * 选取完地址后返回数据
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result code, including a cancel, leaves the province, the city and the label
		// as they are. A missing id extra becomes -1.
		if (resultCode == FragmentActivity.RESULT_OK) {
			switch (requestCode) {
			case Const.REQUESTCODE_PCD:// 开户省市
				provinceId = data.getIntExtra("provinceId", -1);
				cityId = data.getIntExtra("cityId", -1);
				tvPC.setText(data.getStringExtra("pc"));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Posts the session id and expects JSON with status, message and a data array of objects, each
	 * with a bank field. The array is rebuilt before status is checked, so a response that has
	 * data but a non-success status still replaces the list.
	 */
	private void getBankList() {
		RequestParams params = new RequestParams();
		params.put("session_id", Const.session_id);
		AsyncHttpClient client = new AsyncHttpClient();
		client.setConnectTimeout(Const.TIMEOUT);
		client.post(InterfaceApi.getBankList, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						try {
							String JsonString = new String(responseBody, "UTF-8");
							JSONObject jsonObject = new JSONObject(JsonString);
							if (jsonObject != null) {
								String message = jsonObject.optString("message");
								int status = jsonObject.optInt("status");
								JSONArray array = jsonObject.optJSONArray("data");
								// If data is absent, bank keeps its previous contents or stays
								// null.
								if (array != null) {
									bank = new String[array.length()];
									for (int i = 0; i < array.length(); i++) {
										JSONObject dataObj = array
												.optJSONObject(i);
										// optJSONObject gives null for an element that is not an
										// object. In that case this line throws, and the catch and
										// finally path runs.
										bank[i] = dataObj.optString("bank");
									}
								}
								// OVERDUE and ONEDEVICE go to the shared session handler with the
								// server message. Any other non-success status just shows the
								// message.
								if (status == Const.OPERATE_SUCCESS) {
									new AlertDialog.Builder(getActivity())
											.setTitle("银行列表")
											.setItems(bank,
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialog, int which) {
															// which is the tapped row index, and it is valid for
															// bank because the same array supplies the dialog
															// items.
															bankName = bank[which];
															tvBank.setText(bankName);
														}
													}).show();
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
							// Runs after success, session handling and parse exceptions alike, so
							// every response closes the dialog.
							Tools.closeProgressDialog();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Tools.closeProgressDialog();
						Tools.showInfo(getActivity(), "加载失败，请检查网络");
					}
				});
	}

	/**
	 * Posts a card withdrawal. request_cate marks it as a card request, bank is the name chosen in
	 * the dialog, and the ids come from whichever of onResume or onActivityResult ran last. Only
	 * OPERATE_SUCCESS gets its own branch here; any other status shows the server message.
	 */
	private void submitGetmoneyRequest(String account, String bankAccount,
			String money) {
		RequestParams params = new RequestParams();
		params.put("session_id", Const.session_id);
		params.put("request_cate", Const.REQUEST_CATE_CARD);
		params.put("bank", bankName);
		params.put("bank_account", bankAccount);
		params.put("real_name", account);
		params.put("province_id", provinceId);
		params.put("city_id", cityId);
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
								if (status == Const.OPERATE_SUCCESS) {
									Tools.showInfo(getActivity(), "提现成功");
									// Finishing the host activity closes the withdrawal screen
									// after a success.
									getActivity().finish();
								} else
									Tools.showInfo(getActivity(), message);
							}

						} catch (Exception e) {
							ExceptionUtil.handleException(e);
						} finally {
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
