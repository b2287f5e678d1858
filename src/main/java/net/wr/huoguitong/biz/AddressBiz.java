/*
 * Static helpers for the address endpoints, each posting with the global session id. Adding
 * reports through a broadcast on ACTION_ADD_USUALLY_ADDRESS with "data" (the result status) and
 * "msg". Listing sends the parsed list to a Handler on success and broadcasts
 * ACTION_GET_USUALLY_ADDRESS_LIST on failure. Deleting sends what 1 with the status in arg1. The
 * static `message` and `result_status` are shared by all calls and keep their values between
 * requests.
 */
package net.wr.huoguitong.biz;

import net.wr.huoguitong.utils.InterfaceApi;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import net.wr.huoguitong.TApplication;
import net.wr.huoguitong.entity.UsuallyAddressEntity;
import net.wr.huoguitong.parse.AddressParser;
import net.wr.huoguitong.utils.Const;
import net.wr.huoguitong.utils.ExceptionUtil;
import net.wr.huoguitong.utils.LogUtil;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class AddressBiz {

	/**
	 * Last server message written by any call; both fields are static, so overlapping requests
	 * overwrite each other.
	 */
	private static String message;
	/**
	 * Holds STATUS_SUCCESS when the server accepted, STATUS_ERROR when it returned another status,
	 * and STATUS_FAILURE on an exception or network failure; it starts at -1 before any request.
	 */
	private static int result_status = -1;
	
	/**
	 * 添加地址
	 * @param contacts
	 * @param phoneNum
	 * @param idProvince
	 * @param idCity
	 * @param idDistrict
	 * @param idTown
	 * @param detailed
	 * @param companyName
	 */
	public static void addAddress(String contacts, String phoneNum,
			int idProvince, int idCity, int idDistrict, int idTown,
			String detailed, String companyName) {
		// The parameter names are the server's field names, such as "downtown" for the district
		// id.
		RequestParams params = new RequestParams();
		params.put("contacts", contacts);
		params.put("contacts_mobile", phoneNum);
		params.put("province", idProvince);
		params.put("city", idCity);
		params.put("downtown", idDistrict);
		params.put("town", idTown);
		params.put("detailed_address", detailed);
		params.put("company", companyName);
		params.put("session_id", Const.session_id);

		AsyncHttpClient client = new AsyncHttpClient();
		client.setConnectTimeout(Const.TIMEOUT);
		client.post(InterfaceApi.addAddress, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						try {
							String JsonString = new String(responseBody,
									"UTF-8");
							JSONObject jsonObject = new JSONObject(JsonString);
							int status = jsonObject.optInt("status");
							message = jsonObject.optString("message");
							if (status == Const.OPERATE_SUCCESS) {
								result_status = Const.STATUS_SUCCESS;// 添加地址成功
							} else {
								result_status = Const.STATUS_ERROR; // 添加地址失败
							}
						} catch (Exception e) {
							result_status = Const.STATUS_FAILURE; // 添加地址失败
							// Cleared so the receiver gets a null message when the response could
							// not be parsed.
							message = null;
                            ExceptionUtil.handleException(e);
						} finally {
							// The finally block sends the broadcast whether parsing succeeded or
							// threw, so a receiver always hears once per successful response.
							Intent intent = new Intent(
									Const.ACTION_ADD_USUALLY_ADDRESS);
							intent.putExtra("data", result_status);
							intent.putExtra("msg", message);
							// Sent through the application instance, so no activity context is
							// needed.
							TApplication.instance.sendBroadcast(intent);
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						try {
							result_status = Const.STATUS_FAILURE; // 添加地址失败
							message = null;

						} catch (Exception e) {
                            ExceptionUtil.handleException(e);
						} finally {
							Intent intent = new Intent(
									Const.ACTION_ADD_USUALLY_ADDRESS);
							intent.putExtra("data", result_status);
							intent.putExtra("msg", message);
							TApplication.instance.sendBroadcast(intent);
						}
					}
				});

	}

	/**
	 * 请求地址数据
	 */
	public static void getCommonAddressList(int start, final Handler handler) {
		RequestParams params = new RequestParams();
		params.put("start",start);
		// Logged before the session id is added, so the log line does not contain it.
		LogUtil.i("info", "-------------------------"+params.toString());
		params.put("session_id", Const.session_id);

		AsyncHttpClient client = new AsyncHttpClient();
		client.setConnectTimeout(Const.TIMEOUT);
		client.post(InterfaceApi.getCommonAddressList, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						try {
							String JsonString = new String(responseBody,
									"UTF-8");
							JSONObject jsonObject = new JSONObject(JsonString);
							String status = jsonObject.optString("status");
							message = jsonObject.optString("message");
							LogUtil.i("info", "获取地址列表成功-status=" + status + "//message:" + (message));
							JSONArray array = jsonObject.optJSONArray("data");
							if (array == null) array = new JSONArray(); // 无data时按空列表处理
							LogUtil.i("info", "获取地址列表成功-data=" + array.toString());
							List<UsuallyAddressEntity> list = AddressParser.parser(array);
							// A new Message has what 0; obj is the parsed list.
							Message msg = new Message();
							msg.obj = list;
							// The status field is only logged, not checked, so the list is sent
							// whatever the status value is.
							handler.sendMessage(msg);						
						} catch (Exception e) {
                            ExceptionUtil.handleException(e);
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						try {
							
							LogUtil.i("获取地址列表失败", error.getMessage());
						} catch (Exception e) {
                            ExceptionUtil.handleException(e);
						} finally{
							// This path sets neither field, so the broadcast carries whatever
							// result_status and message the most recent call in this class left
							// behind.
							Intent intent = new Intent(
									Const.ACTION_GET_USUALLY_ADDRESS_LIST);
							intent.putExtra("data", result_status);
							intent.putExtra("msg", message);
							TApplication.instance.sendBroadcast(intent);
						}

						
					}
				});

	}
	
	/**
	 * Posts the delete and reports through the handler with what 1 and the result status in arg1,
	 * for both server replies and network failures.
	 */
	public static void deleteAddress(int addressId, final Handler handler) {

		RequestParams params = new RequestParams();
		params.put("session_id", Const.session_id);
		params.put("id", addressId);

		AsyncHttpClient client = new AsyncHttpClient();
		client.setConnectTimeout(Const.TIMEOUT);
		client.post(InterfaceApi.deleteAddress, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						try {
							String JsonString = new String(responseBody,
									"UTF-8");
							JSONObject jsonObject = new JSONObject(JsonString);
							int status = jsonObject.optInt("status");
							// getString throws when "message" is absent, and then the catch only
							// logs and no message reaches the handler.
							message = jsonObject.getString("message");
							if (status == Const.OPERATE_SUCCESS) {
								result_status = Const.STATUS_SUCCESS;
							} else {
								result_status = Const.STATUS_ERROR;
							} 
							// arg1 carries STATUS_SUCCESS or STATUS_ERROR; arg2 is always 0.
							handler.sendMessage(handler.obtainMessage(1, result_status, 0));
						} catch (Exception e) {
                            ExceptionUtil.handleException(e);
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// A network failure sends the same message shape with STATUS_FAILURE in
						// arg1.
						result_status = Const.STATUS_FAILURE;
						handler.sendMessage(handler.obtainMessage(1, result_status, 0));
					}
				});
	}

}
