/*
 * Shows the usage tutorial as HTML fetched from the server. onCreate opens a progress dialog
 * before calling getUserTutorial, and that method's callbacks close it. On success the
 * data.content string is loaded into the WebView. Session problems go to OnDevice, and other
 * statuses show the server message.
 */
package net.wr.huoguitong.view.me;

import net.wr.huoguitong.utils.InterfaceApi;
import android.os.Bundle;
import android.webkit.WebView;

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
 * 用户使用教程
 */
public class TutorialActivity extends BaseActivity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_activity_tutorial);
		webView = (WebView) findViewById(R.id.id_webView);
		showProgressDialog("加载中...");
		getUserTutorial();
	}

	/**
	 * 获取用户使用教程
	 */
	private void getUserTutorial() {
		RequestParams params = new RequestParams();
		params.put("session_id", Const.session_id);
		AsyncHttpClient client = new AsyncHttpClient();
		client.setConnectTimeout(Const.TIMEOUT);
		client.post(InterfaceApi.getUserTutorial, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String JsonString = new String(responseBody, "UTF-8");
					JSONObject jsonObject = new JSONObject(JsonString);
					int status = jsonObject.optInt("status");
					String message = jsonObject.optString("message");
					if (status == Const.OPERATE_SUCCESS) {
						// UTF-8 is set as the default encoding, matching the charset in the MIME
						// type, so non-ASCII text is read as UTF-8.
						webView.getSettings().setDefaultTextEncodingName("UTF-8");
						// A null encoding means the string is taken as plain content, not base64.
						// A missing data object throws here, and the exception is caught and
						// logged.
						webView.loadData(jsonObject.optJSONObject("data").optString("content"), "text/html;charset=UTF-8", null);
					} else if (status == Const.OVERDUE || status == Const.ONEDEVICE) {
						OnDevice.oneDeviceloginHanle(TutorialActivity.this, Const.session_id, message, status);
					} else {
						showInfo(message);
					}
				} catch (Exception e) {
					ExceptionUtil.handleException(e);
				} finally {
					// The finally block closes the dialog even when parsing throws.
					closeProgressDialog();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// Network errors and non-2xx responses end here with a generic message.
				closeProgressDialog();
				showInfo("加载失败");
			}
		});
	}
}
