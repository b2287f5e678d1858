/*
 * Drives the forgotten-password flow: request an SMS code, check the code to get an sms_token,
 * then reset the password with that token. Each step posts with loopj AsyncHttpClient and reports
 * back by broadcasting an Intent inside the app instead of using a callback. Receivers read the
 * extras data (a Const status code), msg (the server message) and, after the check, sms_token. The
 * first two steps reuse one static Intent with action Const.ACTION_FORGIVE_PWD, while the reset
 * builds a fresh Intent with Const.ACTION_FORGIVE_RESET_PWD, so receivers tell the final step
 * apart by its action.
 */
package net.wr.huoguitong.biz;

import net.wr.huoguitong.utils.InterfaceApi;
import android.content.Intent;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import net.wr.huoguitong.TApplication;
import net.wr.huoguitong.utils.Const;
import net.wr.huoguitong.utils.ExceptionUtil;
import net.wr.huoguitong.utils.LogUtil;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 获取验证码
 *
 */
public class ResetPwdBiz {
	/**
	 * Holds the code that goes into the data extra; it keeps its last value between calls,
	 * starting at -1.
	 */
	private static int result_status = -1;
	private static int status;
	private static String message=null;
	private static String sms_token=null;
	/**
	 * Both code steps share this single Intent; putExtra replaces only the keys it is given, so
	 * extras set by an earlier broadcast remain on it.
	 */
	private static Intent intent = new Intent(
			Const.ACTION_FORGIVE_PWD);

	/**
	 * setPackage limits delivery to receivers in this app's own package, and every result in this
	 * class is sent through here.
	 */
	private static void sendAppBroadcast(Intent broadcast) {
		broadcast.setPackage(TApplication.instance.getPackageName());
		TApplication.instance.sendBroadcast(broadcast);
	}
	
	
	/**
	 * 发送验证码
	 * 
	 * @param phoneNum
	 */
	public static void getSMSVerificationCode(final String phoneNum){
		
		RequestParams params = new RequestParams();
		params.put("mobile", phoneNum);
		params.put("session_id", Const.session_id);
		
		AsyncHttpClient client = new AsyncHttpClient();
		client.setConnectTimeout(Const.TIMEOUT);
		client.post(InterfaceApi.getResetPwdSMSVerificationCode, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						try {
							// On network failure, msg carries whatever message an earlier response
							// left in the static field, or null if there has been none.
							result_status = Const.STATUS_GET_VERIFICATIONCODE_FAILURE;
						} catch (Exception e) {
							ExceptionUtil.handleException(e);
						}finally{
							// The broadcast sits in finally so that the screen waiting on this
							// step always gets a reply.
							intent.putExtra("data", result_status);
							intent.putExtra("msg", message);
							sendAppBroadcast(intent);
						}

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						try {
							String JsonString = new String(responseBody,"UTF-8");
							JSONObject jsonObject = new JSONObject(JsonString);
							status = jsonObject.optInt("status");
							message = jsonObject.optString("message");

							// The code step has three outcomes: SUCCESS when the server accepts,
							// ERROR when it answers with any other status, and FAILURE from
							// onFailure when the request fails.
							if (status == Const.OPERATE_SUCCESS) {
								result_status = Const.STATUS_GET_VERIFICATIONCODE_SUCCESS;
							}else{
								result_status = Const.STATUS_GET_VERIFICATIONCODE_ERROR;
							}

						} catch (Exception e) {
							ExceptionUtil.handleException(e);
						}finally{
							// If the body fails to parse, result_status keeps its previous value,
							// for example -1 on the first call or a code from an earlier step, and
							// that value is what gets broadcast.
							intent.putExtra("data", result_status);
							intent.putExtra("msg", message);
							sendAppBroadcast(intent);
						}
						 

					}
				});
		
	}
	/**
	 * 检查验证码
	 * 
	 * @param phoneNum
	 */
	public static void checkSMSVerifyCode(final String phoneNum,String verificationCode){
		
		RequestParams params = new RequestParams();
		params.put("mobile", phoneNum);
		params.put("verify", verificationCode);
		params.put("session_id", Const.session_id);
		
		AsyncHttpClient client = new AsyncHttpClient();
		client.setConnectTimeout(Const.TIMEOUT);
		client.post(InterfaceApi.checkResetPwdSMSVerifyCode, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						try {
							result_status = Const.STATUS_FAILURE;
						} catch (Exception e) {
							ExceptionUtil.handleException(e);
						}finally{
							// Only data is replaced here, so msg and sms_token still hold the
							// values that earlier puts left on the shared Intent.
							intent.putExtra("data", result_status);
							sendAppBroadcast(intent);
						}
						
						
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						try {
							String JsonString = new String(responseBody,"UTF-8");
							JSONObject jsonObject = new JSONObject(JsonString);
							status = jsonObject.optInt("status");
							message = jsonObject.optString("message");
							// sms_token is read and broadcast whatever the status; the data code
							// tells whether the check passed, and the reset step sends the token
							// back as its sms_token parameter.
							sms_token = jsonObject.optString("sms_token");
							LogUtil.i("info","status:"+status+"//message:"+message);

							if (status == Const.OPERATE_SUCCESS) {
								result_status = Const.STATUS_SUCCESS;
							}else{
								result_status = Const.STATUS_ERROR;
							}

						} catch (Exception e) {
							ExceptionUtil.handleException(e);
						}finally{
							intent.putExtra("data", result_status);
							intent.putExtra("sms_token", sms_token);
							intent.putExtra("msg", message);
							sendAppBroadcast(intent);
						}

					}
				});
		
	}
	/**
	 * 重设密码
	 * 
	 * @param password
	 * @param sms_token
	 */
	public static void resetPassword(String password,String sms_token){
		
		RequestParams params = new RequestParams();
		params.put("sms_token", sms_token);
		params.put("password", password);
		// confirmpassword receives the same value as password, so the server's confirmation field
		// always matches what was passed in.
		params.put("confirmpassword", password);
		params.put("session_id", Const.session_id);
		
		AsyncHttpClient client = new AsyncHttpClient();
		client.setConnectTimeout(Const.TIMEOUT);
		client.post(InterfaceApi.resetPwd, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						try {
							result_status = Const.STATUS_FAILURE;
							LogUtil.i("重设密码失败",error.getMessage());
						} catch (Exception e) {
							ExceptionUtil.handleException(e);
						}finally{
							// A new Intent is built for each reset result, so no extras from the
							// code steps come along with it.
							Intent intent = new Intent(Const.ACTION_FORGIVE_RESET_PWD);
							intent.putExtra("data", result_status);
							intent.putExtra("msg", message);
							sendAppBroadcast(intent);
						}
						
						
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						try {
							String JsonString = new String(responseBody,"UTF-8");
							JSONObject jsonObject = new JSONObject(JsonString);
							status = jsonObject.optInt("status");
							message = jsonObject.optString("message");

							if (status == Const.OPERATE_SUCCESS) {
								result_status = Const.STATUS_SUCCESS;
							}else{
								result_status = Const.STATUS_ERROR;
							}

						} catch (Exception e) {
							ExceptionUtil.handleException(e);
						}finally{
							Intent intent = new Intent(Const.ACTION_FORGIVE_RESET_PWD);
							intent.putExtra("data", result_status);
							intent.putExtra("msg", message);
							sendAppBroadcast(intent);
						}

					}
				});
		
	}
	
}
