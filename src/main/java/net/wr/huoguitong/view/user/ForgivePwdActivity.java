/*
 * Starts the forgotten-password flow by checking the phone through an SMS code. The get-code
 * button validates the phone number and posts it to InterfaceApi.getResetPwdSMSVerificationCode;
 * on success, a one-second Timer countdown disables that button for about a minute. The OK button,
 * or the GO key on the code field, validates phone and code, disables OK, and posts both to
 * InterfaceApi.checkResetPwdSMSVerifyCode. On success, the returned sms_token is handed to
 * ResetPwdActivity. Both requests send Const.session_id, show the server message, and route
 * expired or other-device statuses to OnDevice.oneDeviceloginHanle.
 */
package net.wr.huoguitong.view.user;

import net.wr.huoguitong.utils.InterfaceApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Timer;
import java.util.TimerTask;

import net.wr.huoguitong.R;
import net.wr.huoguitong.base.BaseActivity;
import net.wr.huoguitong.listener.ClearTextWatcher;
import net.wr.huoguitong.utils.Const;
import net.wr.huoguitong.utils.ExceptionUtil;
import net.wr.huoguitong.utils.OnDevice;
import net.wr.huoguitong.utils.Tools;

import org.apache.http.Header;
import org.json.JSONObject;

public class ForgivePwdActivity extends BaseActivity {

	private ImageView imClearPhoneNum;
	private EditText etPhoneNum,etVerificationCode;//手机号，验证码
	private Button btOk,btnGetSMSVerification;//确定，获取验证码
	
	
	
	/**
	 * One Timer serves the whole activity; each countdown schedules a new TimerTask on it.
	 */
	private Timer timer = new Timer();
	/**
	 * Kept as a field so the running task can cancel itself when the count reaches zero.
	 */
	TimerTask task;
	
	/**
	 * Seconds left, reset to 60 whenever a countdown starts and decremented once per tick.
	 */
	private int time=60;//点击获取短信验证码计时器
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Errors from layout inflation or view binding are passed to ExceptionUtil instead of
		// propagating out of onCreate.
		try {
			setContentView(R.layout.activity_forgive_pwd);
			initView();
			addListener();
		} catch (Exception e) {
			ExceptionUtil.handleException(e);
		}
		
		
	}


	private void initView() {
		imClearPhoneNum=(ImageView) findViewById(R.id.id_imClearPhoneNum);
		etPhoneNum=(EditText)findViewById(R.id.id_et_phoneNum);
		etVerificationCode=(EditText) findViewById(R.id.id_et_verificationCode);
		btOk=(Button) findViewById(R.id.button1);
		btnGetSMSVerification=(Button) findViewById(R.id.id_btnGetSMSVerification);
	}
	/*
	 * 添加监听
	 * */
	private void addListener() {
		etPhoneNum.addTextChangedListener(new ClearTextWatcher(etPhoneNum, imClearPhoneNum));
		
		etVerificationCode.setOnEditorActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(EditorInfo.IME_ACTION_GO == actionId){
					checkSMSVerifyCodeCheck();
				}
				return true;
			}
		});
		btOk.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				checkSMSVerifyCodeCheck();
			}
		});
		btnGetSMSVerification.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getSMSVerificationCode();
			}
		});
	}
	/*
	 * 检查输入的验证码
	 * */
	private void checkSMSVerifyCodeCheck(){
		// The phone must be non-empty and pass Tools.isPhone, and the code must be non-empty; any
		// failure shows the same prompt asking for the code.
		if(TextUtils.isEmpty(etPhoneNum.getText().toString().trim()) ||
				Tools.isPhone(etPhoneNum.getText().toString().trim())==false ||
				TextUtils.isEmpty(etVerificationCode.getText().toString().trim())){
			showInfo("请输入验证码");
		}else{
			// OK stays disabled until a checkSMSVerifyCode callback re-enables it, so a second tap
			// cannot send a duplicate check while one is in flight.
			btOk.setEnabled(false);
			showProgressDialog("加载中");
			checkSMSVerifyCode(etPhoneNum.getText().toString().trim(),etVerificationCode.getText().toString().trim());
		}
	}
	/*
	 * 获取验证码
	 * */
	private void getSMSVerificationCode(){
		
		if(TextUtils.isEmpty(etPhoneNum.getText().toString().trim()) ||
				Tools.isPhone(etPhoneNum.getText().toString().trim())==false){
			showInfo("请填写正确的手机号码");
		}else{
			showProgressDialog("正在获取短信验证码，请稍候");
			// Delegates to the one-argument overload, which performs the request; this no-argument
			// version only validates.
			getSMSVerificationCode(etPhoneNum.getText().toString().trim());
		}
		
	}
	
	/*
	 * 验证码定时器
	 * */
	private void getVerificationCodeTime(){
		btnGetSMSVerification.setEnabled(false);
		task=new TimerTask() {
			public void run() {
				// A TimerTask runs on the Timer's own thread, so the button updates are posted to
				// the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// With time at 60, the first tick at delay 0 shows "60s", the next shows
						// "59s", and so on down to "1s" at 59 seconds. The tick at 60 seconds
						// finds time at 0, restores the button's text and colours, and cancels the
						// task.
						if (time <= 0) {
							
							btnGetSMSVerification.setEnabled(true);
							btnGetSMSVerification.setText("获取验证码");
							
							btnGetSMSVerification.setBackgroundResource(R.drawable.select_bt_yellow);
							btnGetSMSVerification.setTextColor(Color.WHITE);
							
							task.cancel();
							
						} else {
							btnGetSMSVerification.setBackgroundResource(R.drawable.bt_gray);
							btnGetSMSVerification.setText(time+"s");
							btnGetSMSVerification.setTextColor(Color.WHITE);
						}
						// Runs on every tick including the last, so time ends at -1 after a
						// finished countdown.
						time--;
						
						
					}
				});
				
			}
		};
		// Reset before scheduling so the first tick, fired immediately, shows the full 60.
		time=60;
		timer.schedule(task, 0L, 1000L);
	}
	/*
	 * 获取短信验证码
	 * */
	public void getSMSVerificationCode(String phoneNum) {
		RequestParams params=new RequestParams();
		params.put("mobile", phoneNum);
		params.put("session_id", Const.session_id);
		AsyncHttpClient client=new AsyncHttpClient();
		client.setConnectTimeout(Const.TIMEOUT);
		client.post(InterfaceApi.getResetPwdSMSVerificationCode, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// A failed request only closes the progress dialog; no message is shown and the
				// countdown does not start.
				closeProgressDialog();
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				
				try {
					
					String JsonString=new String(responseBody,"UTF-8");
					JSONObject jsonObject=new JSONObject(JsonString);
					int status=jsonObject.optInt("status");
					String message=jsonObject.optString("message");
					// The server message is shown whatever the status, including on success.
					showInfo(message);
					if(status==Const.OPERATE_SUCCESS){
						// The countdown begins only after the server accepts the request.
						getVerificationCodeTime();
					}else if(status==Const.OVERDUE || status==Const.ONEDEVICE){
						OnDevice.oneDeviceloginHanle(ForgivePwdActivity.this,Const.session_id,message,status);
					}
					
				} catch (Exception e) {
					ExceptionUtil.handleException(e);
				}finally{
					closeProgressDialog();
				}
				
			}
		});
	}
	/*
	 * 验证验证码是否有效
	 * */
	public void checkSMSVerifyCode(String phoneNum,String verificationCode) {
		RequestParams params=new RequestParams();
		params.put("mobile", phoneNum);
		params.put("verify", verificationCode);
		params.put("session_id", Const.session_id);
		AsyncHttpClient client=new AsyncHttpClient();
		client.setConnectTimeout(Const.TIMEOUT);
		client.post(InterfaceApi.checkResetPwdSMSVerifyCode, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				closeProgressDialog();
				btOk.setEnabled(true);
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Re-enabled before any parsing that might throw, so OK is usable again on every
				// response.
				btOk.setEnabled(true);
				try {
					String JsonString=new String(responseBody,"UTF-8");
					JSONObject jsonObject=new JSONObject(JsonString);
					int status=jsonObject.optInt("status");
					String message=jsonObject.optString("message");
					// optString yields an empty string when the key is absent; the value is
					// forwarded only when the status is success.
					String sms_token=jsonObject.optString("sms_token");
					showInfo(message);
					if(status==Const.OPERATE_SUCCESS){
						Intent intent=new Intent();
						// The token travels to ResetPwdActivity as the "sms_token" extra; this
						// activity is not finished, so it stays on the back stack.
						intent.putExtra("sms_token", sms_token);
						intent.setClass(ForgivePwdActivity.this, ResetPwdActivity.class);
						startActivity(intent);
					}else if(status==Const.OVERDUE || status==Const.ONEDEVICE){
						OnDevice.oneDeviceloginHanle(ForgivePwdActivity.this,Const.session_id,message,status);
					}

				}catch (Exception e) {
					ExceptionUtil.handleException(e);
				}finally{
					closeProgressDialog();
				}
				
			}
		});
	}
	
	
	
}
