/*
 * Lets a logged-in user change the password. The OK button, or the GO key on the confirm field,
 * runs changePasswordCheck. That method validates the three trimmed entries; if they pass, it
 * hashes the old and new passwords with MD5Util.getStringMD5 and posts them with Const.session_id
 * to InterfaceApi.changePwd. The response status picks the outcome: success opens a non-cancelable
 * dialog whose button returns to MainFragmentActivity and finishes this screen, an expired or
 * other-device status goes to OnDevice.oneDeviceloginHanle, and any other status shows the server
 * message. Every callback path closes the progress dialog that was opened before the request.
 */
package net.wr.huoguitong.view.user;

import net.wr.huoguitong.utils.InterfaceApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import net.wr.huoguitong.R;
import net.wr.huoguitong.base.BaseActivity;
import net.wr.huoguitong.customview.EditTextWithDel;
import net.wr.huoguitong.utils.Const;
import net.wr.huoguitong.utils.ExceptionUtil;
import net.wr.huoguitong.utils.MD5Util;
import net.wr.huoguitong.utils.OnDevice;
import net.wr.huoguitong.view.home.MainFragmentActivity;

import org.apache.http.Header;
import org.json.JSONObject;

public class ChangePwdActivity extends BaseActivity {
	private EditTextWithDel etOldPassword,etNewPassword,etConfirmNewPassword;
	private Button btOk;
	/**
	 * These hold the raw trimmed entries from the last check; changePassword receives hashed
	 * copies, not these fields.
	 */
	private	String oldPassword,newPassword,confirmNewPassword;
	/**
	 * Held as a field so the button listener created in showDialog can dismiss it.
	 */
	private AlertDialog alertDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_set_change_pwd);
		initView();
		addListener();
	}


	protected void initView() {
		
		etOldPassword=(EditTextWithDel) findViewById(R.id.id_et_oldPassword);
		etNewPassword=(EditTextWithDel) findViewById(R.id.id_et_newPassword);
		etConfirmNewPassword=(EditTextWithDel) findViewById(R.id.id_et_confirmNewPassword);
		btOk=(Button)findViewById(R.id.button);
		
	
	}
	/*
	 * 添加监听
	 * */
	public void addListener(){
		btOk.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				changePasswordCheck();
			}
		});
		
		etConfirmNewPassword.setOnEditorActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(EditorInfo.IME_ACTION_GO == actionId){
					changePasswordCheck();
				}
				// Returns true for every editor action, so actions other than GO are consumed and
				// do nothing.
				return true;
			}
		});
	}
	/*
	 * 修改密码做校验
	 * */
	private void changePasswordCheck(){
		StringBuilder builder = new StringBuilder();
		oldPassword=etOldPassword.getText().toString().trim();
		newPassword=etNewPassword.getText().toString().trim();
		confirmNewPassword=etConfirmNewPassword.getText().toString().trim();
		// Only the first failing rule is reported because the checks are chained with else-if. For
		// example, old "abc" with new and confirm both "abc" passes the first four checks and
		// stops at the same-password rule.
		if(TextUtils.isEmpty(oldPassword)){
			builder.append("请输入旧密码");
		}else if(TextUtils.isEmpty(newPassword)){
			builder.append("请输入新密码");
		}else if(TextUtils.isEmpty(confirmNewPassword)){
			builder.append("请再次输入新密码");
		}else if(!newPassword.equals(confirmNewPassword)){
			builder.append("两次新密码输入不一致");
		}else if(oldPassword.equals(newPassword)){
			builder.append("新旧密码一致，不需更改");
		}
		// An empty builder means every rule passed, and only then is the request sent.
		if(TextUtils.isEmpty(builder.toString())){
			showProgressDialog("正在修改密码，请稍候...");
			String md5OldPassword=MD5Util.getStringMD5(oldPassword);
			String md5NewPassword=MD5Util.getStringMD5(newPassword);
			changePassword(md5OldPassword, md5NewPassword);
		}else{
			showInfo(builder.toString());
		}
	}
	
	public void showDialog() {
		alertDialog=new AlertDialog.Builder(this).create();
		View view=View.inflate(this, R.layout.alertdialog_positive, null);
		TextView	tvContent=(TextView) view.findViewById(R.id.tvContent);
		tvContent.setText("您已成功修改密码");
		Button btn=(Button) view.findViewById(R.id.button1);
	
		btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				startActivity(new Intent(ChangePwdActivity.this, MainFragmentActivity.class));
			finish();
			}
		});
		// Being non-cancelable, the dialog can only be left through its button, which always leads
		// to MainFragmentActivity.
		alertDialog.setCancelable(false);
		alertDialog.setView(view);
		alertDialog.show();
		
	}
	/*
	 * 修改密码
	 * */
	public void changePassword(String oldPassword, String newPassword) {
		RequestParams params=new RequestParams();
		params.put("oldpassword", oldPassword);
		params.put("password", newPassword);
		// The confirmation field is sent equal to the new password because changePasswordCheck
		// already required the two entries to match.
		params.put("repassword", newPassword);
		params.put("session_id", Const.session_id);
		AsyncHttpClient client=new AsyncHttpClient();
		client.setConnectTimeout(Const.TIMEOUT);
		client.post(InterfaceApi.changePwd, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				closeProgressDialog();
				showInfo("修改密码失败");
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				
				try {
					// Decoding or parsing errors land in the catch, and the finally still closes
					// the progress dialog, so neither callback leaves it open.
					String JsonString=new String(responseBody,"UTF-8");
					JSONObject jsonObject=new JSONObject(JsonString);
					int status=jsonObject.optInt("status");
					String message=jsonObject.optString("message");
					if(status==Const.OPERATE_SUCCESS){
					
						showDialog();
					
					}else if(status==Const.OVERDUE || status==Const.ONEDEVICE){
						OnDevice.oneDeviceloginHanle(ChangePwdActivity.this,Const.session_id,message,status);
					}else{
						showInfo(message);
					}
				} catch (Exception e) {
					ExceptionUtil.handleException(e);
				}finally{
					closeProgressDialog();
				}
				
			}
		});
	}
 
}
