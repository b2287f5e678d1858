/*
 * Sets a new password using the sms_token handed in by the launching Intent. It checks that both
 * fields are filled and match, MD5-hashes the password and posts it with that token. On a success
 * status it shows a dialog that cannot be cancelled; its button clears the "userInfo" preferences
 * and goes to LoginActivity. Any other status shows the server message.
 */
package net.wr.huoguitong.view.user;

import net.wr.huoguitong.utils.InterfaceApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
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

import org.apache.http.Header;
import org.json.JSONObject;

public class ResetPwdActivity extends BaseActivity {
	private EditTextWithDel etPassword, etConfirmPassword;
	private ImageView imClearPwd, imClearConfirmPwd;
	private Button btOk;
	private AlertDialog alertDialog;
	private String password;
	private String confirmPassword;
	private String sms_token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Errors during layout or view setup are passed to ExceptionUtil rather than ending
		// onCreate. sms_token is read last and stays null if the extra is missing.
		try {
			setContentView(R.layout.activity_reset_pwd);
			initView();
			addListener();
			this.sms_token = getIntent().getStringExtra("sms_token");
		} catch (Exception e) {
			ExceptionUtil.handleException(e);
		}

	}

	private void initView() {
		etPassword = (EditTextWithDel) findViewById(R.id.id_et_password);
		etConfirmPassword = (EditTextWithDel) findViewById(R.id.id_et_confirmPassword);
		btOk = (Button) findViewById(R.id.button1);
	}

	private void addListener() {
		etConfirmPassword.setOnEditorActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (EditorInfo.IME_ACTION_GO == actionId) {
					resetPasswordCheck();
				}
				return true;
			}
		});
		btOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				resetPasswordCheck();
			}
		});
	}

	/**
	 * Only emptiness and equality are checked here, with no minimum length. The first failing rule
	 * becomes the message.
	 */
	private void resetPasswordCheck() {
		StringBuilder builder = new StringBuilder();
		this.password = etPassword.getText().toString().trim();
		confirmPassword = etConfirmPassword.getText().toString()
				.trim();
		if (TextUtils.isEmpty(password)) {
			builder.append("密码不能为空");
		} else if (TextUtils.isEmpty(confirmPassword)) {
			builder.append("请再次输入密码");
		} else if (!password.equals(confirmPassword)) {
			builder.append("两次密码输入不一致");
		}
		if (TextUtils.isEmpty(builder.toString())) {
			String md5Password = MD5Util.getStringMD5(password);
			showProgressDialog("正在重置密码，请稍候...");
			resetPassword(md5Password, sms_token);
		} else {
			showInfo(builder.toString());
		}
	}
	public void resetPassword(String password, String sms_token) {
		RequestParams params = new RequestParams();
		params.put("sms_token", sms_token);
		params.put("password", password);
		// The same hash goes in both fields, because the two inputs were already found to be
		// equal.
		params.put("confirmpassword", password);
		params.put("session_id",Const.session_id);
		AsyncHttpClient client = new AsyncHttpClient();
		client.setConnectTimeout(Const.TIMEOUT);
		client.post(InterfaceApi.resetPwd, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						try {
							String JsonString = new String(responseBody, "UTF-8");
							JSONObject jsonObject = new JSONObject(JsonString);
							int status = jsonObject.optInt("status");
							String message = jsonObject.optString("message");
							// Unlike registration, the server message is shown only when the
							// status is not success.
							if (status == Const.OPERATE_SUCCESS) {
								showDialog();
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
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						closeProgressDialog();
					}
				});
	}
	
	private void showDialog() {
		alertDialog = new AlertDialog.Builder(this).create();
		View view = View.inflate(this, R.layout.alertdialog_positive, null);
		TextView tvContent = (TextView) view.findViewById(R.id.tvContent);
		tvContent.setText("重置密码成功，请重新登录");
		Button btn = (Button) view.findViewById(R.id.button1);
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// clear() removes every entry stored under "userInfo". commit() writes the change
				// at once, before the login screen starts.
				SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
				sp.edit().clear().commit();
				alertDialog.dismiss();
				startActivity(new Intent(ResetPwdActivity.this, LoginActivity.class));
				finish();
			}
		});

		alertDialog.setView(view);
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setCancelable(false);
		alertDialog.show();
	}  
}
