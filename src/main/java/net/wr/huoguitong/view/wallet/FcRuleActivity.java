/*
 * Shows one of two rule texts as server HTML in a WebView. onCreate checks whether the data extra
 * equals LoginActivity.ACTIVITY_TYPE. If it does, the page gets the user-agreement title and
 * fetches getUsersRules. Otherwise it gets the other title and fetches getUserSplilRule. getRule
 * posts the session, loads data.content on success, sends session problems to OnDevice and
 * otherwise shows the server message.
 */
package net.wr.huoguitong.view.wallet;

import net.wr.huoguitong.utils.InterfaceApi;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import net.wr.huoguitong.R;
import net.wr.huoguitong.base.BaseActivity;
import net.wr.huoguitong.utils.Const;
import net.wr.huoguitong.utils.ExceptionUtil;
import net.wr.huoguitong.utils.OnDevice;
import net.wr.huoguitong.view.user.LoginActivity;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 规则：从登录页进入显示用户使用协议，从钱包进入显示分成规则
 */
public class FcRuleActivity extends BaseActivity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_activity_rule);
		webView = (WebView) findViewById(R.id.webView);
		// Calling equals on the constant means a missing extra does not throw. A missing extra
		// selects getUserSplilRule.
		boolean isUserRule = LoginActivity.ACTIVITY_TYPE.equals(getIntent().getStringExtra("data"));
		((TextView) findViewById(R.id.tvTitle)).setText(isUserRule ? "用户使用协议" : "分成规则");
		// The dialog is opened before the request, and both callbacks close it.
		showProgressDialog("加载中...");
		getRule(isUserRule ? InterfaceApi.getUsersRules : InterfaceApi.getUserSplilRule);
	}

	/*
	 * 获取规则内容
	 * */
	private void getRule(String url) {
		RequestParams params = new RequestParams();
		params.put("session_id", Const.session_id);
		AsyncHttpClient client = new AsyncHttpClient();
		client.setConnectTimeout(Const.TIMEOUT);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String JsonString = new String(responseBody, "UTF-8");
					JSONObject jsonObject = new JSONObject(JsonString);
					int status = jsonObject.optInt("status");
					String message = jsonObject.optString("message");
					if (status == Const.OPERATE_SUCCESS) {
						webView.getSettings().setDefaultTextEncodingName("UTF-8");
						// A missing data object throws inside the try and is logged, and nothing
						// is loaded.
						webView.loadData(jsonObject.optJSONObject("data").optString("content"), "text/html;charset=UTF-8", null);
					} else if (status == Const.OVERDUE || status == Const.ONEDEVICE) {
						OnDevice.oneDeviceloginHanle(FcRuleActivity.this, Const.session_id, message, status);
					} else {
						showInfo(message);
					}
				} catch (Exception e) {
					ExceptionUtil.handleException(e);
				} finally {
					closeProgressDialog();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				closeProgressDialog();
				// Network errors and non-2xx responses end here with a generic message.
				showInfo("加载失败");
			}
		});
	}
}
