/*
 * Edits the four profile fields, prefilled from the extras PersonalActivity passes in. Save checks
 * that the name and phone are filled in, shows a progress dialog, disables the save button and
 * posts all four values with the session id. On success it sets RESULT_OK so the caller reloads,
 * then shows a confirmation dialog whose button closes this screen.
 */
package net.wr.huoguitong.view.me;

import net.wr.huoguitong.utils.InterfaceApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import net.wr.huoguitong.R;
import net.wr.huoguitong.base.BaseActivity;
import net.wr.huoguitong.customview.EditTextWithDel;
import net.wr.huoguitong.utils.Const;
import net.wr.huoguitong.utils.ExceptionUtil;
import net.wr.huoguitong.utils.OnDevice;

import org.apache.http.Header;
import org.json.JSONObject;

public class PersonalActivityEdit extends BaseActivity{
	private Button btn;
	/**
	 * The four inputs for company, name, phone and address, in the order updateInfo sends them.
	 */
	private EditTextWithDel etCompanyName,etName,etPhoneNum,etAddress;
	/**
	 * 弹出提示框
	 */
	private AlertDialog alertDialog;
	/**
	 * Filled from the inputs at the start of updateUserInfo, just before the request is sent.
	 */
	private String companyName=null; //公司名称
	private String name=null; //姓名
	private String phoneNum=null; //联系电话
	private String address=null; //常住地址

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.me_activity_personal_edit);
			initView();
			addListener();
		} catch (Exception e) {
			ExceptionUtil.handleException(e);
		}
	}

	private void initView() {
		btn = (Button) findViewById(R.id.button1);
		etCompanyName = (EditTextWithDel) findViewById(R.id.id_etCompanyName);
		etName = (EditTextWithDel) findViewById(R.id.id_etName);
		etPhoneNum = (EditTextWithDel) findViewById(R.id.id_etPhoneNum);
		etAddress = (EditTextWithDel) findViewById(R.id.id_etAddress);
		//得到上个界面传过来的值
		Intent intent=getIntent();
		String company=intent.getStringExtra("company");
		// Literal "null" text is treated as a missing value and leaves the field empty.
		if (company!=null&&!company.equals("null")) {
			etCompanyName.setText(company);
			// Places the cursor after the prefilled text; the same pattern repeats for the other
			// three fields.
			etCompanyName.setSelection(company.length());
		}
		String real_name=intent.getStringExtra("real_name");
		if (real_name!=null&&!real_name.equals("null")) {
			etName.setText(real_name);
			etName.setSelection(real_name.length());
		}
		String mobile=intent.getStringExtra("mobile");
		if (mobile!=null&&!mobile.equals("null")) {
			etPhoneNum.setText(mobile);
			etPhoneNum.setSelection(mobile.length());
		}
		String resident_area=intent.getStringExtra("resident_area");
		if (resident_area!=null&&!resident_area.equals("null")) {
			etAddress.setText(resident_area);
			etAddress.setSelection(resident_area.length());
		}
	}

	private void addListener() {
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateUserInfo();
			}
		});
	}

	
	
	
	/**
	 * 保存个人资料
	 */
	private void updateUserInfo() {
		companyName = etCompanyName.getText().toString();
		name = etName.getText().toString();
		phoneNum = etPhoneNum.getText().toString();
		address = etAddress.getText().toString();
		StringBuilder builder = new StringBuilder();
		// Only the first failing rule is reported: with name and phone both empty, only the name
		// message appears. Company and address may be empty.
		if (TextUtils.isEmpty(name)) {
			builder.append("姓名不能为空");
		} else if (TextUtils.isEmpty(phoneNum)) {
			builder.append("电话不能为空");
		}

		// An empty builder means both checks passed.
		if(TextUtils.isEmpty(builder.toString())){
			showProgressDialog("正在保存资料");
			// Disabled until the request ends, which keeps repeated taps from sending duplicate
			// saves.
			btn.setEnabled(false);
			updateInfo(companyName, name, phoneNum, address);
		}else{
			showInfo(builder.toString());
		}
	}

	/**
	 * 弹出提示框
	 */
	private void showDialog(){

		// Confirmation shown only after a successful save; it is stored in a field so the button
		// listener can dismiss it.
		alertDialog = new AlertDialog.Builder(this).create();
		View view  = View.inflate(this, R.layout.alertdialog_positive, null);
		((TextView)view.findViewById(R.id.tvContent)).setText("保存成功");
		// This local btn is the dialog's own button and hides the field of the same name inside
		// this method.
		Button btn = (Button) view.findViewById(R.id.button1);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				// Closes the screen, and PersonalActivity then receives the RESULT_OK set before
				// the dialog opened.
				finish();
			}
		});
		alertDialog.setView(view);
		alertDialog.show();
	}
	
	
	/**
	*   修改个人信息
	*/
	public void updateInfo(String companyname,String name,String phone,String address){
		// The progress dialog and the disabled button come from updateUserInfo and are undone in
		// both callbacks.
		RequestParams requestParams = new RequestParams();
		requestParams.put("company", companyname);
		requestParams.put("real_name", name);
		requestParams.put("mobile", phone);
		requestParams.put("resident_area", address);
		requestParams.put("request_check", 0);
		requestParams.put("session_id", Const.session_id);
		AsyncHttpClient client = new AsyncHttpClient();
		client.setConnectTimeout(Const.TIMEOUT);
		client.post(InterfaceApi.updateInfo, requestParams, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,	byte[] responseBody, Throwable error) {
				closeProgressDialog();
				// Re-enabled so the user can try the save again.
				btn.setEnabled(true);
				showInfo("保存失败");
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,	byte[] responseBody) {
				try {
					String JsonString = new String(responseBody, "UTF-8");
					JSONObject jsonObject = new JSONObject(JsonString);
					int status = jsonObject.optInt("status");
					String message = jsonObject.optString("message");
					
					if(status==Const.OPERATE_SUCCESS){
						Intent intent = new Intent();
						// The result is set before the dialog is shown, so it is already in place
						// when the dialog's button calls finish().
						setResult(RESULT_OK, intent);
						//弹出一个提示框
						showDialog();
						
					}else if(status == Const.OVERDUE||status == Const.ONEDEVICE){
						OnDevice.oneDeviceloginHanle(PersonalActivityEdit.this, Const.session_id, message, status);
					}else{
						showInfo(message);
					}
				} catch (Exception e) {
					ExceptionUtil.handleException(e);
				} finally{
					// Runs after every parsed or failed reply, so the dialog closes and the button
					// comes back even when parsing throws.
					closeProgressDialog();
					btn.setEnabled(true);
				}
			}
		});
	}
	


	

	
}
