/*
 * Static helpers that post order requests (cancel and detail) with the global session id. Each
 * reports to the caller's Handler: what 0 means success, 1 means network failure, and 2 means the
 * server status was not "1000", with the server message in obj. Callbacks post to the Handler, so
 * results are handled on the Handler's thread.
 */
package net.wr.huoguitong.biz;

import net.wr.huoguitong.utils.InterfaceApi;
import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import net.wr.huoguitong.entity.OrderDetailEntity;
import net.wr.huoguitong.parse.OrderParser;
import net.wr.huoguitong.utils.Const;
import net.wr.huoguitong.utils.ExceptionUtil;
import net.wr.huoguitong.utils.LogUtil;

import org.apache.http.Header;
import org.json.JSONObject;

public class AddOrderBiz {
	
	/**
	 * Shared by every call. orderDetailForUser writes it, while cancelOrderForUser uses a local of
	 * the same name instead.
	 */
	private static String message;
	private static int result_status = -1;
	

	/**
	 * 用户取消订单
	 * 
	 * @param orderId
	 * @param reason
	 */
	public static void cancelOrderForUser(int orderId,String reason, final Handler handler) {
		RequestParams params = new RequestParams();
		params.put("id", orderId);
		params.put("cancel_reason", reason);
		// Logged before the session id is added, so the session id does not appear in this log
		// line.
		LogUtil.i("info", "-------------------------"+params.toString());
		params.put("session_id", Const.session_id);


		AsyncHttpClient client = new AsyncHttpClient();
		client.setConnectTimeout(Const.TIMEOUT);
		client.post(InterfaceApi.cancelOrderForUser, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						try {
							String JsonString = new String(responseBody,
									"UTF-8");
							JSONObject jsonObject = new JSONObject(JsonString);
							// getString throws when a key is missing; the catch then only logs,
							// and the handler receives no message.
							String status = jsonObject.getString("status");
							String message = jsonObject.getString("message");
							Message msg = Message.obtain();
							LogUtil.i("取消订单成功", "status = "+status +"//message="+message);
							// Status is compared as the string "1000". Success sends what 0 with
							// no obj.
							if(status.equals("1000")){
								msg.what = 0;
								handler.sendMessage(msg);
							}else{
								msg.what = 2;
								msg.obj = message;
								handler.sendMessage(msg);
							}
						} catch (Exception e) {
                            ExceptionUtil.handleException(e);
						}
						
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						
						try {
							LogUtil.i("取消订单失败", error.getMessage());
							Message msg = Message.obtain();
							// Network failure sends what 1 without obj or server message.
							msg.what = 1;
							handler.sendMessage(msg);
						} catch (Exception e) {
                            ExceptionUtil.handleException(e);
						}

					}
				});
	}
	
	/**
	 * 订单详情
	 * 
	 * @param orderId
	 */
	public static void orderDetailForUser(int orderId, final Handler handler) {
		RequestParams params = new RequestParams();
		params.put("order_id", orderId);
		LogUtil.i("info", "-------------------------"+params.toString());
		params.put("session_id",Const.session_id);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(InterfaceApi.orderDetailForUser, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						try {
							String JsonString = new String(responseBody,
									"UTF-8");
							JSONObject jsonObject = new JSONObject(JsonString);
							String status = jsonObject.getString("status");
							message = jsonObject.getString("message");
							JSONObject jsonData = jsonObject.optJSONObject("data");
							// Parsing runs before the status check. On a non-"1000" status, obj is
							// replaced with the server message and what becomes 2.
							OrderDetailEntity orderDetailEntity = OrderParser.parserOrderDetail(jsonData);
							Message msg = Message.obtain();
							msg.obj = orderDetailEntity;
							if (!status.equals("1000")) {
								msg.what = 2;
								msg.obj = message;
							}
							// On success what keeps its default of 0 from Message.obtain and obj
							// holds the parsed detail.
							handler.sendMessage(msg);
						} catch (Exception e) {
                            ExceptionUtil.handleException(e);
						}
						
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {

						try {
							Message msg = Message.obtain();
							msg.what = 1;
							handler.sendMessage(msg);
						} catch (Exception e) {
                            ExceptionUtil.handleException(e);
						}

					}
				});
	}
	
	
}
