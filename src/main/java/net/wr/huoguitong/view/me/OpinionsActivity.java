/*
 * Collects free-text feedback and posts it with the session id to the feedback endpoint. On a
 * success status the screen closes. OVERDUE or ONEDEVICE is passed to the session handler, and any
 * other status only shows the server's message.
 */
package net.wr.huoguitong.view.me;

import net.wr.huoguitong.utils.InterfaceApi;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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
 * 意见反馈
 */

public class OpinionsActivity extends BaseActivity {

	private Button btnSubmit;
	/**
	 * 意见
	 */
	private EditText etContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_activity_advice);
		// Writes the shared static Const.clickParentFragment before the views are built.
		Const.clickParentFragment = 0; // 点击Fragment设置为默认
		initView();
		addListener();
	}

	private void initView() {
		btnSubmit = (Button) findViewById(R.id.id_btnSubmit);
		etContent = (EditText) findViewById(R.id.id_etContent);
	}

	private void addListener() {

		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only a zero-length string is refused; text made only of spaces is still sent.
				if (!TextUtils.isEmpty(etContent.getText().toString())) {
					submitFeedback(etContent.getText().toString());
				} else {
					showInfo("请输入您的意见");
				}
			}
		});

	}

	private void submitFeedback(String content) {
		showProgressDialog("请稍候...");
		RequestParams requestParams = new RequestParams();
		requestParams.put("session_id", Const.session_id);		
		requestParams.put("content", content);
		AsyncHttpClient client = new AsyncHttpClient();
		client.setConnectTimeout(Const.TIMEOUT);
		// Asynchronous post; both callbacks close the progress dialog opened in the first line of
		// this method.
		client.post(InterfaceApi.submitFeedback, requestParams, new AsyncHttpResponseHandler() {

			@Override			
			public void onFailure(int statusCode, Header[] headers,	byte[] responseBody, Throwable error) {
				closeProgressDialog();
				showInfo("意见反馈失败");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,	byte[] responseBody) {
				try {
					String JsonString = new String(responseBody, "UTF-8");
					JSONObject jsonObject = new JSONObject(JsonString);
					int status = jsonObject.getInt("status");
					String message = jsonObject.getString("message");
					showInfo(message);
					// finish() runs only on OPERATE_SUCCESS, after the message has been shown.
					if (status == Const.OPERATE_SUCCESS) {
						finish();
					}else if(status == Const.OVERDUE||status == Const.ONEDEVICE){
						OnDevice.oneDeviceloginHanle(OpinionsActivity.this, Const.session_id, message, status);
					}
				} catch (Exception e) {
					ExceptionUtil.handleException(e);
				} finally {
					// Closes the dialog even when the reply cannot be parsed.
					closeProgressDialog();
				}
			}
		});
	}

}
