/*
 * Shows the user's balance and links to recharge, invitation, withdrawal and the rule page. The
 * balance is fetched in onResume, so it refreshes each time the screen comes back, for example
 * after a recharge finishes the recharge screens. The last fetched value is kept in balance and
 * handed to CashActivity.
 */
package net.wr.huoguitong.view.wallet;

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
import net.wr.huoguitong.view.me.InviteActivity;

import org.apache.http.Header;
import org.json.JSONObject;

/*
 * 钱包
 */
public class WalletActivity extends BaseActivity {
	/**
	 * Sent to FcRuleActivity as its "data" extra.
	 */
	public static final String ACTIVITY_TYPE = "net.wr.huoguitong.view.home.WalletActivity";
	private TextView tvBalance,tvFCRule;
	private RelativeLayout rlInvite, rlRecharge;
	private Button btnCash;
	private String balance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_activity_wallet2);
		initView();
		addListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		getUserBalance();
	}

	/**
	 * 获取用户余额
	 */
	private void getUserBalance() {
		// Shown on every resume; both reply paths close it.
		showProgressDialog("加载中...");
		RequestParams params = new RequestParams();
		params.put("session_id", Const.session_id);
		AsyncHttpClient client = new AsyncHttpClient();
		client.setConnectTimeout(Const.TIMEOUT);
		client.post(InterfaceApi.getUserBalance, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						closeProgressDialog();
						showInfo("加载失败");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] binaryData) {
						try {
							// Closed before parsing, so a malformed reply still leaves no dialog
							// open.
							closeProgressDialog();
							String JsonString = new String(binaryData, "UTF-8");
							JSONObject jsonObject = new JSONObject(JsonString);
							int status = jsonObject.optInt("status");
							String message = jsonObject.optString("message");
							// Stored before the status check. After a failed status, balance holds
							// whatever data carried (empty text if absent) and is passed on to
							// CashActivity, while the label keeps its old value.
							balance = jsonObject.optString("data");
							// The server message is shown whatever the status.
							showInfo(message);
							if (status == Const.OPERATE_SUCCESS) {
								tvBalance.setText(balance);
							} else if (status == Const.OVERDUE || status == Const.ONEDEVICE) {
								OnDevice.oneDeviceloginHanle(
										WalletActivity.this,
										Const.session_id, message, status);
							}
						} catch (Exception e) {
							ExceptionUtil.handleException(e);
						}
					}
				});
	}

	private void initView() {
		rlRecharge = (RelativeLayout) this.findViewById(R.id.id_rlRecharge);
		rlInvite = (RelativeLayout) this.findViewById(R.id.invite);
		btnCash = (Button) this.findViewById(R.id.btnCash);
		tvBalance = (TextView) this.findViewById(R.id.id_tvBalance);
		tvFCRule= (TextView) this.findViewById(R.id.tvFCRule);
	}

	private void addListener() {

		rlRecharge.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(WalletActivity.this,
						RechargeActivity.class));
			}
		});

		rlInvite.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(WalletActivity.this,
						InviteActivity.class));
			}
		});
		btnCash.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(WalletActivity.this,
						CashActivity.class);
				// null if no balance reply has arrived yet.
				intent.putExtra("data", balance);
				startActivity(intent);
			}
		});
		tvFCRule.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(WalletActivity.this,
						FcRuleActivity.class);
				intent.putExtra("data", ACTIVITY_TYPE);
				startActivity(intent);
			}
		});
	}
}
