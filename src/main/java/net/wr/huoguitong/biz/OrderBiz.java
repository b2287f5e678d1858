/*
 * Sends order requests to the server with loopj AsyncHttpClient and reports the results through an
 * Android Handler or a toast. Each call builds RequestParams with the global Const.session_id,
 * sets Const.TIMEOUT as the connect timeout and posts. The response body is decoded as UTF-8 JSON,
 * and its status is compared with Const.OPERATE_SUCCESS. For the Handler-based methods, what 1
 * means the request itself failed, what 2 carries the server message for a rejected operation, and
 * what 0 carries the success payload. The static message field is written by every response, so
 * concurrent requests share it and the last one to arrive wins.
 */
package net.wr.huoguitong.biz;

import net.wr.huoguitong.utils.InterfaceApi;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import net.wr.huoguitong.entity.OrderDetailEntity;
import net.wr.huoguitong.parse.OrderParser;
import net.wr.huoguitong.utils.Const;
import net.wr.huoguitong.utils.ExceptionUtil;
import net.wr.huoguitong.utils.Tools;

import org.apache.http.Header;
import org.json.JSONObject;

public class OrderBiz {
	private static int result_status = -1;
	private static String message;
	
	
	/**
	 * 获取订单详情数据
	 * 
	 * @param orderId
	 * @param handler
	 */
	public static void orderDetailForUser(int orderId,
			final Handler handler) {
		// The order id goes out under the key order_id; the cancel call below uses id instead.
		RequestParams params = new RequestParams();

		params.put("session_id", Const.session_id);
		params.put("order_id", orderId);

		AsyncHttpClient client = new AsyncHttpClient();
		client.setConnectTimeout(Const.TIMEOUT);
		client.post(InterfaceApi.orderDetailForUser, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						try {

							// Network-level failure sends what 1 with no obj, so the handler can
							// tell it apart from a server rejection by what alone.
							Message msg = Message.obtain();
							msg.what = 1;
							handler.sendMessage(msg);
						} catch (Exception e) {
							ExceptionUtil.handleException(e);
						}

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						try {
							// If decoding, JSON parsing or OrderParser throws, the catch only
							// hands the exception to ExceptionUtil and no Message is sent, so the
							// handler hears nothing for that response.
							String JsonString = new String(responseBody, "UTF-8");
							JSONObject jsonObject = new JSONObject(JsonString);
							int status = jsonObject.optInt("status");
							message = jsonObject.optString("message");

							JSONObject jsonData = jsonObject
									.optJSONObject("data");
							// The entity is parsed before the status is checked, and it is kept
							// only on success.
							OrderDetailEntity orderDetailEntity = OrderParser
									.parserOrderDetail(jsonData);

							// 返回订单详情实体类
							Message msg = Message.obtain();
							msg.obj = orderDetailEntity;
							// When status is not OPERATE_SUCCESS, obj is replaced by the server's
							// message String, so the handler must check what before casting obj.
							if (status != Const.OPERATE_SUCCESS) {
								msg.what = 2;
								msg.obj = message;
							}
							handler.sendMessage(msg);

						} catch (Exception e) {
							ExceptionUtil.handleException(e);
						}
					}
				});
	}
	
	/**
	 * 取消订单
	 * 
	 * @param orderId
	 * @param cancel_reason
	 * @param handler
	 */
	public static void cancelOrderForUser(int orderId,String cancel_reason,
			final Handler handler) {
		RequestParams params = new RequestParams();

		params.put("session_id", Const.session_id);
		// This endpoint expects the order under id, not order_id.
		params.put("id", orderId);
		params.put("cancel_reason", cancel_reason);

		AsyncHttpClient client = new AsyncHttpClient();
		client.setConnectTimeout(Const.TIMEOUT);
		client.post(InterfaceApi.cancelOrderForUser, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						try {
							Message msg = Message.obtain();
							msg.what = 1;
							handler.sendMessage(msg);
						} catch (Exception e) {
							ExceptionUtil.handleException(e);
						}

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						try {
							String JsonString = new String(responseBody, "UTF-8");
							JSONObject jsonObject = new JSONObject(JsonString);
							int status = jsonObject.optInt("status");
							String message = jsonObject.optString("message");

							Message msg = Message.obtain();
							// Both branches send the server message as obj and differ only in
							// what, 0 for success or 2 for rejection; a parse failure sends
							// nothing.
							if (status == Const.OPERATE_SUCCESS) {
								msg.what = 0;
								msg.obj = message;
								handler.sendMessage(msg);

							} else {
								msg.what = 2;
								msg.obj = message;
								handler.sendMessage(msg);

							}

						} catch (Exception e) {
							ExceptionUtil.handleException(e);
						}
					}
				});
	}
	
	/**
	 * 订单余额支付接口信息
	 * 
	 * @param orderId
	 * @param context
	 */
	public void balancePayInfo(int orderId,final Context context) {
		// This instance method has no callback to the caller: the only visible outcome is a toast
		// on the given context when the server rejects the request.
		RequestParams params = new RequestParams();

		params.put("session_id", Const.session_id);
		params.put("order_id", orderId);

		AsyncHttpClient client = new AsyncHttpClient();
		client.setConnectTimeout(Const.TIMEOUT);
		client.post(InterfaceApi.orderDetailForUser, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						try {
							String JsonString = new String(responseBody, "UTF-8");
							JSONObject jsonObject = new JSONObject(JsonString);
							int status = jsonObject.optInt("status");
							message = jsonObject.optString("message");
							if(status == Const.OPERATE_SUCCESS){
								JSONObject jsonData = jsonObject
										.optJSONObject("orderinfo");
								jsonData.optString("order_name");
							}else {
								// A rejection is shown to the user as a toast with the server's
								// message text.
								Tools.showInfo(context, message);
							}

						} catch (Exception e) {
							ExceptionUtil.handleException(e);
						}
					}
				});
	}
}
