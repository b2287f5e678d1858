/*
 * Signs the user in with a username and an MD5-hashed password. The login button checks, in order,
 * network connectivity, the rules checkbox and that both fields are non-empty; the GO key on the
 * password field runs the same checks except connectivity. login creates a random UUID session id
 * in Const.session_id when none is set and posts it with the credentials to InterfaceApi.login. On
 * success it stores the id in the "userInfo" preferences and opens MainFragmentActivity. Separate
 * links open registration, password recovery and the rules page, and the back key needs two
 * presses within two seconds to exit the application.
 */
package net.wr.huoguitong.view.user;

import net.wr.huoguitong.utils.InterfaceApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.UUID;

import net.wr.huoguitong.R;
import net.wr.huoguitong.TApplication;
import net.wr.huoguitong.base.BaseActivity;
import net.wr.huoguitong.customview.EditTextWithDel;
import net.wr.huoguitong.utils.CommonUtils;
import net.wr.huoguitong.utils.Const;
import net.wr.huoguitong.utils.ExceptionUtil;
import net.wr.huoguitong.utils.MD5Util;
import net.wr.huoguitong.view.home.MainFragmentActivity;
import net.wr.huoguitong.view.wallet.FcRuleActivity;

import org.apache.http.Header;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
	/**
	 * Sent to FcRuleActivity as the "data" extra when the rules link is tapped.
	 */
	public static final String ACTIVITY_TYPE="net.wr.huoguitong.view.user.LoginActivity";
	private EditTextWithDel etUsername,etPassword;
	private TextView tvRegister,tvRule;
	private Button btnForgivePwd,btnLogin;
	private CheckBox checkBoxIsAgree;
	private String md5Password;
	/**
	 * Opened in onCreate on the private "userInfo" file; login writes the session id here after a
	 * successful login.
	 */
	private SharedPreferences sp;
	/**
	 * Time of the last back press that showed the exit hint, and 0 until the first press.
	 */
	private long mExitTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		
		setContentView(R.layout.activity_login2);
		sp = getSharedPreferences("userInfo", MODE_PRIVATE);
		initView();
		addListener();
	}
	/*
	 * 初始化布局
	 * */
	private void initView() {
		tvRule=(TextView) findViewById(R.id.tvRule);
		etUsername=(EditTextWithDel) findViewById(R.id.et_login_username);
		etPassword=(EditTextWithDel) findViewById(R.id.et_login_pwd);
		tvRegister=(TextView) findViewById(R.id.tvRegister);
		btnForgivePwd=(Button)findViewById(R.id.btnForgivePwd);
		btnLogin=(Button) findViewById(R.id.btnLogin);
		checkBoxIsAgree=(CheckBox) findViewById(R.id.checkBoxIsAgree);
	}
	/*
	 * 添加监听
	 * */
	private void addListener() {
		etPassword.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (EditorInfo.IME_ACTION_GO == actionId) {
				
					if (checkBoxIsAgree.isChecked()==false) {
						showInfo("请仔细阅读准则");
					}else{
						// Emptiness is checked on the raw text, but the values passed to login are
						// trimmed.
						if(!TextUtils.isEmpty(etUsername.getText()) && !TextUtils.isEmpty(etPassword.getText())){
							showProgressDialog("正在登录");
							md5Password=MD5Util.getStringMD5(etPassword.getText().toString().trim());
							login(etUsername.getText().toString().trim(), md5Password);
						}else{
							showInfo("请正确填写账号和密码");
						}
					}
				}
				return true;
			}
		});
		
	
		
		tvRegister.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				tvRegister.setTextColor(Color.rgb(127, 0, 85));
				
				startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
			}
		});
		btnForgivePwd.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoginActivity.this, ForgivePwdActivity.class));
			}
		});
		
		tvRule.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(LoginActivity.this,FcRuleActivity.class);
				intent.putExtra("data", ACTIVITY_TYPE);
				startActivity(intent);
			}
		});
		
		btnLogin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only this button checks connectivity; the GO key path goes straight to the
				// checkbox and field checks.
				if (CommonUtils.isNetWorkConnected(LoginActivity.this)==false) {
					showInfo(getResources().getString(R.string.network_isnot_available));
				}else{
					if(checkBoxIsAgree.isChecked()==false){
						showInfo("请仔细阅读准则");
					}else{
						if(!TextUtils.isEmpty(etUsername.getText()) && !TextUtils.isEmpty(etPassword.getText())){
							showProgressDialog("正在登录");
							md5Password=MD5Util.getStringMD5(etPassword.getText().toString().trim());
							login(etUsername.getText().toString().trim(), md5Password);
						}else{
							showInfo("请正确填写账号和密码");
						}
					}
				}
			}
		});
	}
	/*
	 * 登录
	 * */
	public void login(String username,String passwrod) {
		RequestParams params=new RequestParams();//请求参数
		params.put("username", username);
		params.put("password", passwrod);
		params.put("user_type", 2);
		// The id is generated only when none is set yet, so repeated logins reuse it; the other
		// activities here send the same Const.session_id.
		if(TextUtils.isEmpty(Const.session_id) || Const.session_id.equals("")){
			Const.session_id=UUID.randomUUID().toString();
		}
		params.put("session_id", Const.session_id);
		
		AsyncHttpClient client=new AsyncHttpClient();
		client.setConnectTimeout(Const.TIMEOUT);//超时时间
		client.post(InterfaceApi.login, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				try {
					showInfo("登录失败，请检查网络");
					
				} catch (Exception e) {
					ExceptionUtil.handleException(e);
				}finally{
					closeProgressDialog();
				}
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String JsonString=new String(responseBody,"UTF-8");
					JSONObject jsonObject=new JSONObject(JsonString);
					int status=jsonObject.optInt("status");
					String message=jsonObject.optString("message");
					if(status==Const.OPERATE_SUCCESS){
						// The id is persisted only after the server accepts the login; otherwise
						// it lives in memory only.
						Editor editor = sp.edit();
						editor.putString("session_id", Const.session_id);
						editor.commit();
						showInfo("登录成功");
						// This activity is not finished, so it remains beneath
						// MainFragmentActivity.
						startActivity(new Intent(LoginActivity.this, MainFragmentActivity.class));
					}else {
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
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			// the menu key is consumed without action
			break;
		case KeyEvent.KEYCODE_BACK:
			// For example, with mExitTime at 0, a press at 10000 ms gives 10000 > 2000, so the
			// hint shows and mExitTime becomes 10000. A second press at 11500 ms gives 1500, which
			// is not above 2000, so the application exits.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				showInfo("再按一次退出");
				mExitTime = System.currentTimeMillis();
			} else {
				TApplication.instance.exit();
			}
			// The back key is always consumed, so the default back behaviour never closes this
			// screen.
			return true;
			default:
				return super.onKeyDown(keyCode, event);
		}
		// Reached only from the menu case, so the menu key is consumed as well.
		return true;
	}
	
}
