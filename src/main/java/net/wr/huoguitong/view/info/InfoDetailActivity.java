/*
 * Shows the full text of one message. The message id comes from the intent extra infoId and is
 * posted to the getUserMessage endpoint together with the shared session id. On success,
 * data.content fills the single text view. Session-expiry statuses are handed to OnDevice, and the
 * progress dialog opened in onCreate is closed in both callbacks.
 */
package net.wr.huoguitong.view.info;

import net.wr.huoguitong.utils.InterfaceApi;
import android.os.Bundle;
import android.widget.TextView;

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

public class InfoDetailActivity extends BaseActivity {

	private int infoId;
	private TextView tvInfoDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The dialog is opened before the content view is set; it is closed in onFailure and in
		// the finally block of onSuccess.
		this.showProgressDialog("加载中");
		this.setContentView(R.layout.info_detail);
		// If the extra is absent, infoId is -1, and that value is still sent as the id.
		this.infoId=this.getIntent().getIntExtra("infoId", -1);
		initView();
		getUserMessage();
	}

	private void initView(){
		tvInfoDetail = (TextView) findViewById(R.id.id_tvInfoDetail);
	}
	private void getUserMessage(){
		RequestParams params = new RequestParams();
		params.put("session_id", Const.session_id);
		params.put("id", infoId);
	    AsyncHttpClient client = new AsyncHttpClient();
	    client.setConnectTimeout(Const.TIMEOUT);
	    client.post(InterfaceApi.getUserMessage, params,
	            new AsyncHttpResponseHandler() {
	                @Override
	                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
	                	// On a network or HTTP failure, the dialog is closed and a load-failure
	                	// toast is shown; the text view stays empty.
	                	InfoDetailActivity.this.closeProgressDialog();
	                	InfoDetailActivity.this.showInfo("加载失败");
	                }

	                @Override
	                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
	                	try {
							// The response body is decoded as UTF-8 before it is parsed as JSON.
							String JsonString = new String(responseBody, "UTF-8");
							JSONObject jsonObject = new JSONObject(JsonString);
							int status = jsonObject.optInt("status");
							String message = jsonObject.optString("message");
							// Any status other than success or the two session statuses changes
							// nothing on screen.
							if (status==Const.OPERATE_SUCCESS) {
								JSONObject data = jsonObject.optJSONObject("data");
								tvInfoDetail.setText(data.optString("content"));
							}else if(status==Const.OVERDUE||status==Const.ONEDEVICE){
								// The status is passed along so the handler can tell an expired
								// session from a login on another device.
								OnDevice.oneDeviceloginHanle(InfoDetailActivity.this, 
										Const.session_id, message,status);
							}
						} catch (Exception e) {
							ExceptionUtil.handleException(e);
						}finally{
							// Running this in finally closes the dialog even when decoding or
							// parsing throws.
							InfoDetailActivity.this.closeProgressDialog();
						}
	                }
	        });
		
	}
}
