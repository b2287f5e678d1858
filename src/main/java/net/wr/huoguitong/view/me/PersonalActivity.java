/*
 * Shows the logged-in user's company, name, phone and address, loaded from the user-info endpoint
 * when the screen opens. The edit link passes the four displayed texts to PersonalActivityEdit and
 * waits for its result. When that screen returns RESULT_OK, getUserInfo runs again so the labels
 * show the saved values.
 */
package net.wr.huoguitong.view.me;

import net.wr.huoguitong.utils.InterfaceApi;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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

/**
 * 个人信息
 */
public class PersonalActivity extends BaseActivity {

	/**
	 * Used by startActivityForResult and matched again in onActivityResult.
	 */
	private static final int MY_REQUEST_CODE = 100;
	/**
	 * 编辑
	 */
	private TextView tvEdit;
	/**
	 * 货主/司机 地址
	 */
	private TextView tvAddress;
	/**
	 * 货主/司机 电话
	 */
	private TextView tvPhoneNum;
	/**
	 * 姓名
	 */
	private TextView tvName;
	
	/**
	 * 公司名称
	 */
	private TextView tvCompanyName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layout setup, listeners and the first load share one try, so a failure in any of them is
		// handed to ExceptionUtil instead of crashing onCreate.
		try {
			setContentView(R.layout.me_activity_personal);
			Const.clickParentFragment=2;	//记录当前点击的Fragment
			initView();
			addListener();
			getUserInfo();
		} catch (Exception e) {
			ExceptionUtil.handleException(e);
		}
	}

	
	private void initView() {
		tvEdit=(TextView) findViewById(R.id.id_tvEdit);
		tvAddress=(TextView) findViewById(R.id.id_tvAddress);
		tvPhoneNum=(TextView) findViewById(R.id.id_tvPhoneNum);
		tvName=(TextView) findViewById(R.id.id_tvName);
		tvCompanyName=(TextView) findViewById(R.id.id_tvCompanyName);
	}

	private void addListener() {
		tvEdit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					// Extras use the keys company, real_name, mobile and resident_area, which
					// PersonalActivityEdit reads back to prefill its fields.
					Intent intent=new Intent(PersonalActivity.this,PersonalActivityEdit.class);
					intent.putExtra("company", tvCompanyName.getText().toString());  //公司
					intent.putExtra("real_name", tvName.getText().toString());  //姓名
					intent.putExtra("mobile", tvPhoneNum.getText().toString());  //电话
					intent.putExtra("resident_area", tvAddress.getText().toString());  //地址
					startActivityForResult(intent, MY_REQUEST_CODE);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The edit screen sets RESULT_OK only after a successful save, so a back press without
		// saving does not reload.
		if (RESULT_OK==resultCode) {
			// 请求结果
			switch (requestCode) {
			case MY_REQUEST_CODE: //个人资料修改
				
				getUserInfo();
				break;
			default:
				break;
			}
		}
		
	}

	
	/**
	 * 获取个人信息
	 */
	public void getUserInfo(){
		// The dialog is closed in onFailure or near the end of the try in onSuccess.
		showProgressDialog("加载中");
		RequestParams requestParams = new RequestParams();
		requestParams.put("session_id", Const.session_id);
		AsyncHttpClient client = new AsyncHttpClient();
		client.setConnectTimeout(Const.TIMEOUT);
		client.post(InterfaceApi.getUserInfo, requestParams, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,	byte[] responseBody, Throwable error) {
				closeProgressDialog();
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,	byte[] responseBody) {
				try {
					String JsonString = new String(responseBody, "UTF-8");
					JSONObject jsonObject = new JSONObject(JsonString);
					// optInt and optString return 0 and an empty string instead of throwing when a
					// key is missing.
					int status = jsonObject.optInt("status");
					String message = jsonObject.optString("message");
					if(status==Const.OPERATE_SUCCESS){
						// When data is absent optJSONObject gives null, and the following
						// optString calls throw into the catch block.
						JSONObject data=jsonObject.optJSONObject("data");
						String company=data.optString("company");
						String real_name=data.optString("real_name");
						String mobile=data.optString("mobile");
						String resident_area=data.optString("resident_area");
						Log.e("response", "a"+company+"//b:"+real_name+"//c:"+mobile+"//d:"+resident_area);
						Log.e("response", "status:"+status+"//message:"+message+"//data:"+data);
						
						//赋值 
						
						tvAddress.setText(resident_area);
						tvName.setText(real_name);
						tvPhoneNum.setText(mobile);
						tvCompanyName.setText(company);
					}else if(status == Const.OVERDUE||status == Const.ONEDEVICE){
						OnDevice.oneDeviceloginHanle(PersonalActivity.this, Const.session_id, message, status);
					}else{
						// Any other status only shows the server message and leaves the labels
						// unchanged.
						showInfo(message);
					}
					// Reached only when nothing above threw.
					closeProgressDialog();
				} catch (Exception e) {
					ExceptionUtil.handleException(e);
				} 
			}
		});
	}
	
	

}
