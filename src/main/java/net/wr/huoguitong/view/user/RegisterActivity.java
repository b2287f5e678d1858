/*
 * Runs the registration screen: it checks the phone number, password and confirmation entered,
 * MD5-hashes the password and posts it with the SMS code to the register endpoint. The code button
 * posts the phone number to the verification-code endpoint, and only a success status starts a
 * 60-second countdown that keeps the button disabled. A successful registration opens a dialog
 * that cannot be cancelled, whose button moves to LoginActivity and finishes this screen. initView
 * must run before addListener, because the listeners attach to the views it looks up.
 */
package net.wr.huoguitong.view.user;

import net.wr.huoguitong.utils.InterfaceApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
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

import java.util.Timer;
import java.util.TimerTask;

import net.wr.huoguitong.R;
import net.wr.huoguitong.base.BaseActivity;
import net.wr.huoguitong.customview.EditTextWithDel;
import net.wr.huoguitong.entity.UserEntity;
import net.wr.huoguitong.utils.Const;
import net.wr.huoguitong.utils.ExceptionUtil;
import net.wr.huoguitong.utils.MD5Util;
import net.wr.huoguitong.utils.Tools;

import org.apache.http.Header;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {

	private EditTextWithDel etRegisterCompanyname, etRegisterPhoneNum, etRegisterVerificationCode,
			etRegisterPassword, etRegisterConfirmPassword;
	private Button btnRegisterSubmit, btnVerificationCode;
	private AlertDialog alertDialog;
	
	/**
	 * One Timer for the activity; each countdown schedules a new task on it.
	 */
	private Timer timer = new Timer();
	private TimerTask task;
	/**
	 * Seconds left in the countdown. It is reset to 60 before each schedule, and it ends at -1
	 * once a countdown finishes.
	 */
	private int time = 60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initView();
		addListener();
		
	}

	protected void initView() {
		etRegisterCompanyname = (EditTextWithDel) findViewById(R.id.id_et_register_company);
		etRegisterPhoneNum = (EditTextWithDel) findViewById(R.id.id_et_register_phoneNum);
		etRegisterVerificationCode = (EditTextWithDel) findViewById(R.id.id_et_register_verificationCode);
		etRegisterPassword = (EditTextWithDel) findViewById(R.id.id_et_register_pwd);
		etRegisterConfirmPassword = (EditTextWithDel) findViewById(R.id.id_et_register_confirmPwd);
		btnRegisterSubmit = (Button) findViewById(R.id.id_btn_register_submit);
		btnVerificationCode = (Button) findViewById(R.id.id_btnVerificationCode);

	}

	protected void addListener() {
		etRegisterConfirmPassword.setOnEditorActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the GO action submits, but returning true consumes every editor action on
				// this field.
				if (EditorInfo.IME_ACTION_GO == actionId) {
					register();
				}
				return true;
			}
		});
		btnRegisterSubmit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				register();
			}
		});
		btnVerificationCode.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getSMSVerificationCodeCheck();
			}
		});
	}

	protected void getSMSVerificationCodeCheck() {
		// Both a blank field and a number rejected by Tools.isPhone give the same message, and no
		// request is sent.
		if(TextUtils.isEmpty(etRegisterPhoneNum.getText().toString().trim()) ||
				!Tools.isPhone(etRegisterPhoneNum.getText().toString().trim())){
			showInfo("请填写正确的手机号码");
		}else{
			showProgressDialog("正在获取短信验证码，请稍候");
			getSMSVerificationCode(etRegisterPhoneNum.getText().toString().trim());
		}
	}

	/**
	 * Disables the button, then ticks once a second, starting at once. The first tick shows 60s
	 * and each tick lowers time by one. After 60 seconds the tick that sees 0 restores the button
	 * and cancels the task.
	 */
	private void getVerificationCodeTime() {
		btnVerificationCode.setEnabled(false);
		task = new TimerTask() {
			@Override
			public void run() {
				// TimerTask runs on the timer's own thread, so the button is changed only inside
				// runOnUiThread.
				runOnUiThread(new Runnable() { // UI thread

					@Override
					public void run() {
						if (time <= 0) {
							btnVerificationCode.setEnabled(true);
							btnVerificationCode.setText("获取验证码");
							btnVerificationCode.setBackgroundResource(R.drawable.select_bt_yellow);
							btnVerificationCode.setTextColor(Color.WHITE);
							// Cancels the task held in the field, which is the one most recently
							// scheduled.
							task.cancel();
						}else{
							btnVerificationCode.setBackgroundResource(R.drawable.bt_gray);
							btnVerificationCode.setText(time+"s");
							btnVerificationCode.setTextColor(Color.WHITE);
						}

						// Runs on every tick, including the one that cancels.
						time--;
					}
				});
			}

		};
		time=60;
		timer.schedule(task, 0, 1000);       // 设置定时器
	}
	private void register() {
		String companyname = etRegisterCompanyname
				.getText().toString().trim();
		String phoneNum = etRegisterPhoneNum
				.getText().toString().trim();
		String code = etRegisterVerificationCode
				.getText().toString().trim();
		String password = etRegisterPassword
				.getText().toString().trim();
		String confirmPassword = etRegisterConfirmPassword
				.getText().toString().trim();
		// The else-if chain keeps only the first rule that fails. An empty builder means every
		// check passed. The company name is never checked.
		StringBuilder builder = new StringBuilder();
		if (TextUtils.isEmpty(phoneNum)) {
			builder.append("手机号码不能为空");
		} else if (TextUtils.isEmpty(code)) {
			builder.append("验证码不能为空");
		} else if (TextUtils.isEmpty(password)) {
			builder.append("密码不能为空");
		} else if (TextUtils.isEmpty(confirmPassword)) {
			builder.append("再次输入密码不能为空");
		} else if (password.length() < 6) {
			builder.append("密码不能小于6位数");
		} else if (!password.equals(confirmPassword)) {
			builder.append("两次密码输入不一致");
		}
		if (TextUtils.isEmpty(builder.toString())) {
			String md5Password = MD5Util.getStringMD5(password);
			UserEntity userEntity = new UserEntity();
			userEntity.setCompanyname(companyname);
			userEntity.setPhoneNum(phoneNum);
			userEntity.setVerificationCode(code);
			userEntity.setPassword(md5Password);
			showProgressDialog("正在注册");
			register(userEntity);
		} else {
			showInfo(builder.toString());
		}

	}
	
	/**
	 * The dialog ignores back presses and outside touches, so its button is the only way out.
	 */
	public void showDialog() {
		alertDialog = new AlertDialog.Builder(this).create();
		View view = View.inflate(this, R.layout.alertdialog_positive, null);
		TextView tvContent = (TextView) view.findViewById(R.id.tvContent);
		tvContent.setText("您已成功注册");
		Button btn = (Button) view.findViewById(R.id.button1);
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
				alertDialog.dismiss();
				finish();
			}
		});

		alertDialog.setView(view);
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setCancelable(false);
		alertDialog.show();
	}
	
	public void getSMSVerificationCode(String phoneNum) {
		RequestParams params = new RequestParams();
		params.put("mobile", phoneNum);
		// Const.session_id is sent with both requests in this activity.
		params.put("session_id", Const.session_id);
		AsyncHttpClient client = new AsyncHttpClient();
		client.setConnectTimeout(Const.TIMEOUT);
		client.post(InterfaceApi.verificationCode, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						try {
							String JsonString = new String(responseBody, "UTF-8");
							JSONObject jsonObject = new JSONObject(JsonString);
							// optInt gives 0 and optString gives "" when a key is missing, so a
							// malformed reply is simply treated as a status that is not success.
							int status = jsonObject.optInt("status");
							String message = jsonObject.optString("message");
							if(status == Const.OPERATE_SUCCESS){
								getVerificationCodeTime();
							}
							// The server message is shown whether or not the status is success.
							showInfo(message);
						} catch (Exception e) {
							// A response body that is null or not JSON ends up here. The finally
							// block still closes the progress dialog.
							ExceptionUtil.handleException(e);
						} finally {
							closeProgressDialog();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						closeProgressDialog();
						showInfo("请求失败");
					}
				});
	}
	
	public void register(UserEntity userEntity) {
		RequestParams params = new RequestParams();
		// The password sent is the MD5 hash built in register(). The company name on the entity is
		// not put into the request.
		params.put("password", userEntity.getPassword());
		params.put("mobile", userEntity.getPhoneNum());
		params.put("verify", userEntity.getVerificationCode());
		params.put("session_id", Const.session_id);
		// user_type is always 2 for accounts made on this screen.
		params.put("user_type", 2);
		AsyncHttpClient client = new AsyncHttpClient();
		client.setConnectTimeout(Const.TIMEOUT);
		client.post(InterfaceApi.register, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						try {
							String JsonString = new String(responseBody, "UTF-8");
							JSONObject jsonObject = new JSONObject(JsonString);
							int status = jsonObject.optInt("status");
							String message = jsonObject.optString("message");
							if(status == Const.OPERATE_SUCCESS){
								// Success opens the dialog, and the server message is still shown
								// after it by the next line.
								showDialog();
							}
							showInfo(message);
						} catch (Exception e) {
							ExceptionUtil.handleException(e);
						} finally {
							closeProgressDialog();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// A network failure only closes the progress dialog; no message is shown
						// here.
						closeProgressDialog();
					}
				});
	}

}
