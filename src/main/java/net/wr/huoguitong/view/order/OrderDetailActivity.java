/*
 * Shows one shipment order for the sender and lets them act on it: cancel, prepay, rate the
 * driver, open the bill, track the driver on a map, mark the driver as arrived, and view addresses
 * or the driver photo. orderDetailForUser posts the order id and the session, parses the reply
 * into orderDetailEntity and the address fields, and then initData picks which buttons and panels
 * to show from the order, pay, comment and arrival status. Each action posts its own request and,
 * on success, either reloads the detail, updates the screen or opens another activity. Shared
 * static state in Const carries the session id, the WeChat pay result code, the trade number and a
 * refresh flag between this screen and others. A Timer drives a minute countdown that changes hour
 * and minute on the UI thread.
 */
package net.wr.huoguitong.view.order;

import net.wr.huoguitong.utils.InterfaceApi;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.wr.huoguitong.R;
import net.wr.huoguitong.base.BaseActivity;
import net.wr.huoguitong.customview.CancelOrderDialog;
import net.wr.huoguitong.entity.AddressEntity;
import net.wr.huoguitong.entity.OrderDetailEntity;
import net.wr.huoguitong.parse.OrderParser;
import net.wr.huoguitong.pay.PayUIDialog;
import net.wr.huoguitong.scaleimg.PhotoScaleActivity;
import net.wr.huoguitong.utils.Const;
import net.wr.huoguitong.utils.ExceptionUtil;
import net.wr.huoguitong.utils.OnDevice;
import net.wr.huoguitong.utils.Tools;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity{

	private TextView tvOrderSn;
	private TextView tvCancelOrder;
	private RelativeLayout rlDriver;
	private ImageView imLine1;
	private ImageView imLine2;
	private Button btnType;
	private Button btnDetail;
	private Button btnTrack;
	private Button btnDriverArrived;
	private LinearLayout llCountdown;
	private LinearLayout llCountdownTv;
	private TextView tvTimeOut;
	private TextView tvDriverName;
	private TextView tvDriverPhoneNum;
	private TextView tvCarNum;
	private TextView tvCarType;
	private TextView tvCommentStar;
	private LinearLayout llContainer;
	private LinearLayout llAddress;
	private TextView tvSO;
	private TextView tvContainerType;
	private TextView tvContainerNum;
	private TextView tvSeal;
	private TextView tvSendUser;
	/**
	 * Driver id from the last loaded detail; it is passed to the comment screen when the rating
	 * button is tapped.
	 */
	private int driverId;
	private TextView tvPrice;
	private TextView tvTime;
	private TextView tvCountdownHour;
	private TextView tvCountdownMinute;
	/**
	 * Last parsed order detail. After the first load it is never null, because a failed or
	 * non-success reply leaves the old value or puts an empty entity here before initData runs.
	 */
	private OrderDetailEntity orderDetailEntity;
	private TextView tvOrderStatus;
	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private ImageView imPhoto;
	private TextView tvStartAddress;
	private TextView tvEndAddress;
	private TextView tvSendUserPhoneNum;
	private AddressEntity startAddressEntity;
	private AddressEntity endAddressEntity;
	/**
	 * Mid-route addresses. This list is only created when the reply has at least one element, so
	 * it stays null for orders without mid-route addresses and is passed on as null.
	 */
	private List<AddressEntity> listMid;
	private AddressEntity checkAddressEntity;
	/**
	 * Holds at most the single check address, wrapped in a list so it can be passed to the address
	 * screen like listMid; it is null when the reply had none.
	 */
	private List<AddressEntity> listCheck;
	/**
	 * Order id read from the launching Intent, or -1 when the extra is missing. Every request from
	 * this screen sends it.
	 */
	private int orderId;
	/**
	 * Countdown timer. It is replaced with a fresh Timer each time a countdown starts, and it is
	 * set to null once the countdown reaches zero, so anything that uses it checks for null first.
	 */
	private Timer timer = new Timer();
	private TimerTask task;
	/**
	 * Remaining hours and minutes of the countdown. The TimerTask reads and changes them on the UI
	 * thread.
	 */
	private int hour;
	private int minute;
	private CancelOrderDialog alertDialog;
	private String longitude;
	private String latitude;
	private PayUIDialog payUIDialog;
	/**
	 * Order status passed in by the caller, used only to hide the driver area before the server
	 * reply arrives; -1 when the extra is missing.
	 */
	private int orderStatus;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_activity_detail);
		Intent intent = getIntent();
		orderId = intent.getIntExtra("orderId", -1);
		orderStatus = intent.getIntExtra("orderStatus", -1);
		initView();
		addListener();
		orderDetailForUser();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops any countdown still scheduled so its task no longer posts view updates after the
		// activity is gone.
		if (timer != null) {
			timer.cancel();
		}
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Const.WX_ERROR_CODE is set elsewhere after a WeChat payment returns control to the app.
		// Only "0" asks the server to confirm the payment. "-1" closes the spinner and reports
		// failure, and "-2" (the user cancelled) only closes the spinner.
		if("0".equals(Const.WX_ERROR_CODE)) {//成功
			weixinPaySync();
		}else if("-1".equals(Const.WX_ERROR_CODE)) {//失败
			Tools.closeProgressDialog();
			showInfo("对不起，支付失败");
		}else if("-2".equals(Const.WX_ERROR_CODE)) {//用户取消不去查询
			Tools.closeProgressDialog();
		}
		// Resets the shared code to a value no branch above matches, so a later restart, for
		// example returning from the map, does not handle the same payment twice.
		Const.WX_ERROR_CODE = "1001";
		// Another screen can set this shared flag to ask for a reload. It is cleared once the
		// reload has been sent.
		if (Const.isRefreshOrderDetail) {
			orderDetailForUser();
			Const.isRefreshOrderDetail = false;
		}
	}

	public void weixinPaySync() {

		// Sends the trade number only when one is stored. In every outcome the handler below
		// clears Const.out_trade_no and dismisses the pay dialog, so one payment is confirmed at
		// most once.
		RequestParams params = new RequestParams();
		params.put("session_id", Const.session_id);
		if (Const.out_trade_no != null && !Const.out_trade_no.equals("")) {
			params.put("out_trade_no", Const.out_trade_no);
		}

		AsyncHttpClient client = new AsyncHttpClient();
		client.setConnectTimeout(Const.TIMEOUT);
		client.post(InterfaceApi.weixinPaySync, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Tools.closeProgressDialog();
				Tools.showInfo(context, "支付失败");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				Tools.closeProgressDialog();
				String JsonString;
				boolean isException = true;
				// Default text, used when parsing fails before the server message is read. A reply
				// without a message field replaces it with an empty string from optString.
				String msg = "支付失败";
				try {
					JsonString = new String(responseBody, "UTF-8");
					JSONObject obj = new JSONObject(JsonString);
					int status = obj.optInt("status");
					msg = obj.optString("message");
					// Only a success status clears isException. Expired or duplicate-device
					// sessions go to OnDevice, and both those and other statuses then take the
					// failure branch below.
					if (status == Const.OPERATE_SUCCESS) {
						isException = false;
					} else if (status == Const.OVERDUE || status == Const.ONEDEVICE) {
						OnDevice.oneDeviceloginHanle(OrderDetailActivity.this, Const.session_id, msg, status);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (!isException) {
					Tools.showInfo(context, msg);
					Const.out_trade_no = null;
					if(payUIDialog != null) {
						payUIDialog.actualDismiss();
					}
					// Reloads the detail after a confirmed payment so the prepay button turns into
					// the disabled "paid" state.
					orderDetailForUser();

				} else {
					Const.out_trade_no = null;
					Tools.showInfo(context, msg);
					if(payUIDialog != null) {
						payUIDialog.actualDismiss();
					}
				}

			}
		});

	}
	//订单详情
	private void orderDetailForUser() {
		// The spinner is closed in onFailure or in the finally block of onSuccess, so it does not
		// stay open whatever the reply is.
		showProgressDialog("加载中...");
		RequestParams params = new RequestParams();
		params.put("session_id", Const.session_id);
		params.put("id", orderId);
		AsyncHttpClient client = new AsyncHttpClient();
		client.setConnectTimeout(Const.TIMEOUT);
		client.post(InterfaceApi.orderDetailForUser, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				closeProgressDialog();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String JsonString;
				try {
					JsonString = new String(responseBody, "UTF-8");
					JSONObject jsonObject = new JSONObject(JsonString);
					String message = jsonObject.optString("message");
					int status = jsonObject.optInt("status");
					Log.e("response", "获取订单详情成功" + JsonString);
					if (status == Const.OPERATE_SUCCESS) {
						// 请求成功
						// 解析数据
						JSONObject jsonObjData = jsonObject.optJSONObject("data");
						JSONObject jsonObjStart = jsonObjData.optJSONObject("StartAddress");
						JSONObject jsonObjEnd = jsonObjData.optJSONObject("EndAddress");
						JSONArray jsonAryMid = jsonObjData.optJSONArray("MidAddress");
						JSONObject jsonObjCheck = jsonObjData.optJSONObject("CheckAddress");
						// OrderParser builds the entity from the whole data object; the address
						// blocks are read here by hand into AddressEntity objects for the address
						// screen.
						orderDetailEntity = OrderParser.parserOrderDetail(jsonObjData);
						// 起点地址
						startAddressEntity = new AddressEntity();
						startAddressEntity.setFull_address(jsonObjStart.optString("address_fulladdress"));
						startAddressEntity.setAddressId(jsonObjStart.optInt("id"));
						startAddressEntity.setLongitude(jsonObjStart.optString("address_longitude"));
						startAddressEntity.setLatitude(jsonObjStart.optString("address_latitude"));
						startAddressEntity.setContacts(jsonObjStart.optString("address_contacts"));
						startAddressEntity.setContacts_mobile(jsonObjStart.optString("address_contacts_mobile"));
						startAddressEntity.setCompany(jsonObjStart.optString("address_company"));
						startAddressEntity.setAddressType(jsonObjStart.optInt("address_type"));
						// 中间地址
						if (jsonAryMid != null) {
							for (int i = 0; i < jsonAryMid.length(); i++) {
								JSONObject jsonObj = jsonAryMid.optJSONObject(i);
								AddressEntity midAddressEntity = new AddressEntity();
								midAddressEntity.setContacts(jsonObj.optString("address_contacts"));
								midAddressEntity.setCompany(jsonObj.optString("address_company"));
								midAddressEntity.setContacts_mobile(jsonObj.optString("address_contacts_mobile"));
								midAddressEntity.setFull_address(jsonObj.optString("address_fulladdress"));
								midAddressEntity.setAddressId(jsonObj.optInt("id"));
								midAddressEntity.setLongitude(jsonObj.optString("address_longitude"));
								midAddressEntity.setLatitude(jsonObj.optString("address_latitude"));
								// The list is created when index 0 is reached, so a reply with an
								// empty MidAddress array leaves listMid as it was.
								if (i == 0) {
									listMid = new ArrayList<AddressEntity>();
								}
								listMid.add(midAddressEntity);
							}
						}
						// 中转地址
						if (!Tools.isEmpty(jsonObjCheck)) {
							checkAddressEntity = new AddressEntity();
							checkAddressEntity.setContacts(jsonObjCheck.optString("address_contacts"));
							checkAddressEntity.setCompany(jsonObjCheck.optString("address_company"));
							checkAddressEntity.setContacts_mobile(jsonObjCheck.optString("address_contacts_mobile"));
							checkAddressEntity.setFull_address(jsonObjCheck.optString("address_fulladdress"));
							checkAddressEntity.setAddressId(jsonObjCheck.optInt("id"));
							checkAddressEntity.setLongitude(jsonObjCheck.optString("address_longitude"));
							checkAddressEntity.setLatitude(jsonObjCheck.optString("address_latitude"));
							// A new one-element list is built on each reload that has a check
							// address.
							listCheck = new ArrayList<AddressEntity>();
							listCheck.add(checkAddressEntity);
						}
						// 终点地址
						endAddressEntity = new AddressEntity();
						endAddressEntity.setFull_address(jsonObjEnd.optString("address_fulladdress"));
						endAddressEntity.setAddressId(jsonObjEnd.optInt("id"));
						endAddressEntity.setLongitude(jsonObjEnd.optString("address_longitude"));
						endAddressEntity.setLatitude(jsonObjEnd.optString("address_latitude"));
						endAddressEntity.setContacts(jsonObjEnd.optString("address_contacts"));
						endAddressEntity.setContacts_mobile(jsonObjEnd.optString("address_contacts_mobile"));
						endAddressEntity.setCompany(jsonObjEnd.optString("address_company"));
						endAddressEntity.setAddressType(jsonObjEnd.optInt("address_type"));
					} else if (status == Const.OVERDUE || status == Const.ONEDEVICE) {
						OnDevice.oneDeviceloginHanle(OrderDetailActivity.this, Const.session_id, message, status);
					} else {
						showInfo(message);
					}

					// On a failed or non-success status the screen is still filled. An empty
					// entity is used only when no detail was ever loaded.
					if (orderDetailEntity == null) {
						orderDetailEntity = new OrderDetailEntity();
					}
					// initData runs inside the try, so a NumberFormatException from the countdown
					// value or any other error while filling views is passed to ExceptionUtil, and
					// the finally still closes the spinner.
					initData();
				} catch (Exception e) {
					ExceptionUtil.handleException(e);
				} finally {
					closeProgressDialog();
				}

			}
		});

	}

	private void initData() {
		// Hides the action button found visible first, checking them in this order, before the
		// status logic below shows the ones that fit the current state.
		if (btnType.getVisibility() == View.VISIBLE) {
			btnType.setVisibility(View.GONE);
		} else if (btnDetail.getVisibility() == View.VISIBLE) {
			btnDetail.setVisibility(View.GONE);
		} else if (btnTrack.getVisibility() == View.VISIBLE) {
			btnTrack.setVisibility(View.GONE);
		} else if(btnDriverArrived.getVisibility() == View.VISIBLE){
			btnDriverArrived.setVisibility(View.GONE);
		}
		driverId = orderDetailEntity.getDriverId();
		tvOrderSn.setText(orderDetailEntity.getOrder_sn());
		tvDriverName.setText(orderDetailEntity.getDriverRealName());
		tvDriverPhoneNum.setText(orderDetailEntity.getDriverPhoneNum());
		tvCarNum.setText(orderDetailEntity.getCarNum());
		tvCarType.setText(orderDetailEntity.getCarType());
		tvCommentStar.setText(orderDetailEntity.getCommentStar());
		tvSendUser.setText(orderDetailEntity.getUserRealName());
		tvPrice.setText(orderDetailEntity.getPrice().toString());
		// Order type 1 hides the container panel and its divider line. Type 2 shows it and fills
		// the SO, container type, container number and seal fields.
		if (orderDetailEntity.getOrderType() == 1) {
			llContainer.setVisibility(View.GONE);
			imLine2.setVisibility(View.GONE);
		}
		if (orderDetailEntity.getDriverPhotoUrl() != null) {
			// The photo path from the server is relative, so the project base URL is put in front.
			// An empty or failed load shows icon_no_photo through options.
			imageLoader.displayImage(InterfaceApi.net_project + orderDetailEntity.getDriverPhotoUrl(), imPhoto, options);
		}
		if (orderDetailEntity.getOrderType() == 2) {
			llContainer.setVisibility(View.VISIBLE);
			tvSO.setText(orderDetailEntity.getSo_num());
			tvContainerType.setText(orderDetailEntity.getContainerType());
			tvContainerNum.setText(orderDetailEntity.getContainerNum());
			tvSeal.setText(orderDetailEntity.getSeal());
		}
		tvTime.setText(orderDetailEntity.getLoadingTime());
		// Status decides the actions. SEND allows only cancelling. SHIP shows tracking plus
		// pay-related controls. AUDIT shows the bill detail and, when the pay status is JIE and
		// there is no comment yet, a rating button.
		if (orderDetailEntity.getOrderStatus() == Const.ORDER_STATUS_SEND) {
			tvCancelOrder.setVisibility(View.VISIBLE);
		} else if (orderDetailEntity.getOrderStatus() == Const.ORDER_STATUS_SHIP) {
			btnTrack.setVisibility(View.VISIBLE);
			if (orderDetailEntity.getPayStatus() == Const.PAY_STATUS_NO) {
				btnType.setVisibility(View.VISIBLE);
				btnType.setText(R.string.yu_pay);
				// The tag holds the string resource id so the shared click listener can tell
				// prepay (yu_pay) from rating (comment_star) without comparing button text.
				btnType.setTag(R.string.yu_pay);
				// Arrival status 0 shows the "driver arrived" button and allows cancelling. Status
				// 2 shows the countdown panel, which reads "timed out" when the server countdown
				// is "0" and otherwise starts the minute timer.
				if(orderDetailEntity.getDriver_arrive_status()==0){
					btnDriverArrived.setVisibility(View.VISIBLE);	
					tvCancelOrder.setVisibility(View.VISIBLE);
				} else if(orderDetailEntity.getDriver_arrive_status()==2) { 
					if (orderDetailEntity.getCountdown().equals("0")) {
						llCountdown.setVisibility(View.VISIBLE);
						llCountdownTv.setVisibility(View.GONE);
						tvTimeOut.setVisibility(View.VISIBLE);
					} else {
						 llCountdown.setVisibility(View.VISIBLE);
						 llCountdownTv.setVisibility(View.VISIBLE);
						 startCountdownTime();
					}		
				}
			} else {
				btnType.setVisibility(View.VISIBLE);
				// Once paid, the same button stays visible but disabled and grey, showing a fixed
				// "prepaid" label instead of a pay action.
				btnType.setEnabled(false);
				btnType.setBackgroundResource(R.drawable.bt_gray_radius);
				btnType.setText("已预付款");
				// Hides the countdown view found visible first, checking in this order, since a
				// paid order no longer needs the payment countdown.
				if (llCountdown.getVisibility() == View.VISIBLE) {
					llCountdown.setVisibility(View.GONE);
				} else if (llCountdownTv.getVisibility() == View.VISIBLE) {
					llCountdownTv.setVisibility(View.GONE);
				} else if (tvTimeOut.getVisibility() == View.VISIBLE) {
					tvTimeOut.setVisibility(View.GONE);
				}
				if(orderDetailEntity.getDriver_arrive_status() == 0){
					btnDriverArrived.setVisibility(View.VISIBLE);
					tvCancelOrder.setVisibility(View.VISIBLE);
				}
			}
		} else if (orderDetailEntity.getOrderStatus() == Const.ORDER_STATUS_AUDIT) {
			btnDetail.setVisibility(View.VISIBLE);
			if (orderDetailEntity.getPayStatus() == Const.PAY_STATUS_JIE) {
				if (orderDetailEntity.getCommentStatus() == Const.COMMENT_NO) {
					btnType.setVisibility(View.VISIBLE);
					btnType.setText(R.string.comment_star);
					btnType.setTag(R.string.comment_star);
				}
			}
		}
		tvOrderStatus.setText(orderDetailEntity.getStatus());
		// Uses the address fields filled by orderDetailForUser from the same reply, or from an
		// earlier successful load.
		tvStartAddress.setText(startAddressEntity.getFull_address());
		tvEndAddress.setText(endAddressEntity.getFull_address());
		tvSendUserPhoneNum.setText(orderDetailEntity.getSendUserPhoneNum());
	}

	private void addListener() {
		// 取消订单
		tvCancelOrder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showCancelDialog();
			}
		});
		// 支付、评价
		btnType.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent;
				// Dispatches on the resource id stored in the tag by initData. The tag is set only
				// in initData, on the branches that make this button actionable.
				switch ((Integer) v.getTag()) {
				case R.string.yu_pay:
					// The order id goes to the pay dialog as a string. A successful payment
					// reported by the dialog reloads this screen. The WeChat path is confirmed
					// separately in onRestart.
					payUIDialog = new PayUIDialog(context,
							R.style.MyDialogStyle,
							orderId+"");
					payUIDialog.setOnPayListener(new PayUIDialog.OnPayListener() {
						@Override
						public void onSuccess() {
							
							orderDetailForUser();
						}
						
						@Override
						public void onFailue() {
							
						}
					});
					break;
				case R.string.comment_star:
					intent = new Intent(OrderDetailActivity.this, OrderCommentActivity.class);
					intent.putExtra("driverId", driverId);
					intent.putExtra("orderId", orderId);
					startActivity(intent);
					break;
				default:
					break;
				}
			}
		});
		// 详单
		btnDetail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OrderDetailActivity.this, OrderBillDetailActivity.class);
				intent.putExtra("orderId", orderId);
				startActivity(intent);
			}
		});
		// 追踪
		btnTrack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The spinner started here is closed by followOrder's response handler.
				showProgressDialog("加载中...");
				followOrder();
			}
		});
		// 司机到达
		 btnDriverArrived.setOnClickListener(new View.OnClickListener() {
								 @Override
								 public void onClick(View v) {
									driverArrived();
								 }
		 });
		// 地址
		llAddress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OrderDetailActivity.this, AddressDetailActivity.class);
				intent.putExtra("startAddressEntity", startAddressEntity);
				intent.putExtra("endAddressEntity", endAddressEntity);
				// The lists are cast to Serializable for the Intent extras; either one may be null
				// when the order has no such address.
				intent.putExtra("listMid", (Serializable) listMid);
				intent.putExtra("listCheck", (Serializable) listCheck);
				startActivity(intent);
			}
		});
		// 放大照片
		imPhoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the full-size photo only when the detail has a photo path, using the same
				// base URL as the thumbnail.
				if(orderDetailEntity.getDriverPhotoUrl() != null) {
					Intent intent = new Intent(OrderDetailActivity.this, PhotoScaleActivity.class);
					intent.putExtra("url", InterfaceApi.net_project + orderDetailEntity.getDriverPhotoUrl());
					intent.putExtra("title", " ");
					intent.putExtra("local", false);
					startActivity(intent);
				}
				
			}
		});

	}

	private void showCancelDialog() {
		// 自定义对话框
		alertDialog = new CancelOrderDialog(context);
		alertDialog.setOnCancelOrderListener(new CancelOrderDialog.OnCancelOrderListener() {

			@Override
			public void onOther(String reason) {
				alertDialog.dismiss();
				showProgressDialog("正在删除");
				cancelOrderForUser(reason);
			}
			@Override
			public void onNoSendCargo(String reason) {
				alertDialog.dismiss();
				showProgressDialog("正在删除");
				
				cancelOrderForUser(reason);
			}

			@Override
			public void onNotNeed(String reason) {
				alertDialog.dismiss();
				showProgressDialog("正在删除");
				cancelOrderForUser(reason);
			}
		});
	}
	/**
	 * Tells the server the driver has arrived. On success only the button is hidden, and the rest
	 * of the screen is not reloaded. No spinner is shown for this request.
	 */
	public void driverArrived() {
		RequestParams params = new RequestParams();
		params.put("session_id", Const.session_id);
		params.put("id", orderId);
	AsyncHttpClient client = new AsyncHttpClient();
	client.setConnectTimeout(Const.TIMEOUT);
	client.post(InterfaceApi.driverArrive,
		  params,new AsyncHttpResponseHandler() {
				 @Override
				 public void
				 onFailure(int statusCode, Header[] headers, byte[] responseBody,
				 Throwable error) {
					showInfo("请求失败");
				 }
				 @Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				 String JsonString;
				 try {
				 JsonString = new String(responseBody, "UTF-8");
				 JSONObject jsonObject = new JSONObject(JsonString);
				 int status = jsonObject.optInt("status");
				 String message = jsonObject.optString("message");
				 if (status == Const.OPERATE_SUCCESS) {
					 btnDriverArrived.setVisibility(View.GONE);
				} else if (status == Const.OVERDUE || status == Const.ONEDEVICE) {
					OnDevice.oneDeviceloginHanle(OrderDetailActivity.this,
							Const.session_id, message, status);
				} else {
					showInfo(message);
				}
				 } catch (Exception e) {
				 ExceptionUtil.handleException(e);
				 }
				 }
		  });
	}
		
	
	
	/**
	 * Expects showCancelDialog to have opened a spinner; both the failure handler and the finally
	 * block close it.
	 */
	public void cancelOrderForUser(String reason) {
		RequestParams params = new RequestParams();
		params.put("session_id", Const.session_id);
		params.put("id", orderId);
		params.put("cancel_reason", reason);
		AsyncHttpClient client = new AsyncHttpClient();
		client.setConnectTimeout(Const.TIMEOUT);
		client.post(InterfaceApi.cancelOrderForUser, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				closeProgressDialog();
				showInfo("请求失败，请检查网络");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

				String JsonString;
				try {
					JsonString = new String(responseBody, "UTF-8");
					JSONObject jsonObject = new JSONObject(JsonString);
					int status = jsonObject.optInt("status");
					String message = jsonObject.optString("message");
					// The server message is shown for every parsed reply. On success the activity
					// finishes, so the user goes back to the previous screen.
					showInfo(message);
					if (status == Const.OPERATE_SUCCESS) {
						OrderDetailActivity.this.finish();
					} else if (status == Const.OVERDUE || status == Const.ONEDEVICE) {
						OnDevice.oneDeviceloginHanle(OrderDetailActivity.this, Const.session_id, message, status);
					}
				} catch (Exception e) {
					ExceptionUtil.handleException(e);
				} finally {
					closeProgressDialog();
				}

			}
		});

	}

	private void initView() {

		tvOrderSn = (TextView) findViewById(R.id.id_tvOrderSn);
		tvCancelOrder = (TextView) findViewById(R.id.id_tvCancelOrder);
		rlDriver = (RelativeLayout) findViewById(R.id.relativeLayout3);
		btnType = (Button) findViewById(R.id.id_btnType);
		btnDetail = (Button) findViewById(R.id.id_btnDetail);
		btnTrack = (Button) findViewById(R.id.id_btnTrack);
		btnDriverArrived = (Button) findViewById(R.id.id_btnDriverArrived);
		tvTimeOut = (TextView) findViewById(R.id.id_tvTimeOut);
		tvDriverName = (TextView) findViewById(R.id.id_tvDriver);
		tvDriverPhoneNum = (TextView) findViewById(R.id.id_tvDriverPhoneNum);
		tvCarNum = (TextView) findViewById(R.id.id_tvCarNum);
		tvCarType = (TextView) findViewById(R.id.id_tvCarType);
		tvCommentStar = (TextView) findViewById(R.id.id_tvComment);
		tvSO = (TextView) findViewById(R.id.id_tvSO);
		tvContainerType = (TextView) findViewById(R.id.id_tvContainer);
		tvContainerNum = (TextView) findViewById(R.id.id_tvContainerNum);
		tvSeal = (TextView) findViewById(R.id.id_tvSealNum);
		tvSendUser = (TextView) findViewById(R.id.id_tvSendUser);
		tvPrice = (TextView) findViewById(R.id.id_tvPrice);
		tvTime = (TextView) findViewById(R.id.id_tvTime);
		tvCountdownHour = (TextView) findViewById(R.id.id_tvCountdownHour);
		tvCountdownMinute = (TextView) findViewById(R.id.id_tvCountdownMinute);
		tvOrderStatus = (TextView) findViewById(R.id.tvOrderStatus);
		tvStartAddress = (TextView) findViewById(R.id.id_tvStart);
		tvEndAddress = (TextView) findViewById(R.id.id_tvEnd);
		tvSendUserPhoneNum = (TextView) findViewById(R.id.id_tvSendUserPhoneNum);

		llCountdownTv = (LinearLayout) findViewById(R.id.id_llCountdownTv);
		llContainer = (LinearLayout) findViewById(R.id.id_llContainer);
		llAddress = (LinearLayout) findViewById(R.id.id_llAddress);
		llCountdown = (LinearLayout) findViewById(R.id.id_llCountdown);
		imLine2 = (ImageView) findViewById(R.id.id_line2);
		imLine1 = (ImageView) findViewById(R.id.id_line1);
		imPhoto = (ImageView) findViewById(R.id.id_imPhoto);
		// The same fallback image is used when the URL is empty and when loading fails. Images are
		// cached in memory and on disc, so reloads reuse the photo.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.icon_no_photo)
				.showImageOnFail(R.drawable.icon_no_photo).cacheInMemory(true).cacheOnDisc(true).build();
		// Uses the status from the Intent, because the detail has not loaded yet; orders still in
		// SEND have no driver, so the driver block and its divider are hidden at once.
		if (orderStatus == Const.ORDER_STATUS_SEND) {
			rlDriver.setVisibility(View.GONE);
			imLine1.setVisibility(View.GONE);
		}

	}

	// 追踪
	public void followOrder() {
		RequestParams params = new RequestParams();
		params.put("session_id", Const.session_id);
		params.put("order_id", orderId);
		AsyncHttpClient client = new AsyncHttpClient();
		client.setConnectTimeout(Const.TIMEOUT);
		client.post(InterfaceApi.followOrder, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				closeProgressDialog();
				showInfo("请求失败");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String JsonString;
				try {
					JsonString = new String(responseBody, "UTF-8");
					JSONObject jsonObject = new JSONObject(JsonString);
					int status = jsonObject.optInt("status");
					String message = jsonObject.optString("message");
					// A success reply without a data object counts as a failed location. Otherwise
					// the driver's current coordinates, kept as strings, open MapActivity with
					// self set to false.
					if (status == Const.OPERATE_SUCCESS) {
						JSONObject dataJsonObj = jsonObject.optJSONObject("data");
						if (dataJsonObj != null) {
							longitude = dataJsonObj.optString("now_longitude");
							latitude = dataJsonObj.optString("now_latitude");
							Intent intent = new Intent(OrderDetailActivity.this, MapActivity.class);
							intent.putExtra("orderId", orderId);
							intent.putExtra("longitude", longitude);
							intent.putExtra("latitude", latitude);
							intent.putExtra("self", false);
							startActivity(intent);

						} else {
							showInfo("定位失败");
						}
					} else if (status == Const.OVERDUE || status == Const.ONEDEVICE) {
						OnDevice.oneDeviceloginHanle(OrderDetailActivity.this, Const.session_id, message, status);
					} else {
						showInfo(message);
					}
				} catch (Exception e) {
					ExceptionUtil.handleException(e);
				} finally {
					closeProgressDialog();
				}
			}
		});
	}

	// 倒计时
	private void startCountdownTime() {
		// Treats the server countdown as seconds: 5400 gives hour = 1 and minute = 30. A
		// non-numeric value throws here. When the value is 0, hour and minute keep their previous
		// values.
		long countdownTime = Long.valueOf(orderDetailEntity.getCountdown());
		if (countdownTime != 0) {
			hour = (int) (countdownTime / 3600);
			minute = (int) ((countdownTime % 3600) / 60);
		}

		// Timer runs tasks on its own thread, so each tick posts its work with runOnUiThread,
		// because the text views may only be changed on the UI thread.
		task = new TimerTask() {

			@Override
			public void run() {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Each tick removes one minute, taking from the hour when minutes are at
						// 0. For example 1:00 becomes hour 0 and minute 59, shown "00" and "59".
						// When both reach 0 the timer is cancelled and cleared instead of going
						// below zero.
						if (hour == 0) {
							if (minute == 0) {
								if (timer != null) {
									timer.cancel();
									timer = null;
								}
								if (task != null) {
									task = null;
								}
							} else {
								minute--;
								// Values under 10 get a leading zero: 1 hour 6 minutes ticks to
								// "01" and "05".
								if (minute >= 10) {
									tvCountdownMinute.setText(minute + "");
									tvCountdownHour.setText("0" + hour);
								} else {
									tvCountdownMinute.setText("0" + minute);
									tvCountdownHour.setText("0" + hour);
								}
							}
						} else {
							if (minute == 0) {
								hour--;
								minute = 59;
								if (hour >= 10) {
									tvCountdownMinute.setText(minute + "");
									tvCountdownHour.setText(hour + "");
								} else {
									tvCountdownMinute.setText(minute + "");
									tvCountdownHour.setText("0" + hour);
								}
							} else {
								minute--;
								if (minute >= 10) {
									if (hour >= 10) {
										tvCountdownMinute.setText(minute + "");
										tvCountdownHour.setText(hour + "");
									} else {
										tvCountdownMinute.setText(minute + "");
										tvCountdownHour.setText("0" + hour);
									}
								} else {
									if (hour >= 10) {
										tvCountdownMinute.setText(minute + "");
										tvCountdownHour.setText(hour + "");
									} else {
										tvCountdownMinute.setText("0" + minute);
										tvCountdownHour.setText("0" + hour);
									}
								}
							}
						}
					}
				});

			}
		};
		// Cancels a countdown already running from an earlier load before starting a new one, so
		// two tasks never change hour and minute at the same time.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		// The first tick runs at once, with delay 0, and then every 60 000 ms. So 5400 s shows
		// 01:29 straight away and 01:28 one minute later.
		timer.schedule(task, 0, 1000 * 60);
	}
}
