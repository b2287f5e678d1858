/*
 * Shows the freight bill of one order and lets the user confirm or pay it. onCreate binds the
 * views, wires the listeners, then calls orderBillDetailForUser. That request fills the fee texts,
 * shows container-only rows, rebuilds the photo list the grid adapter reads, and tags the main
 * button as either pay or confirm. A button click dispatches on that tag: confirm posts auditBill
 * and closes the screen on success, while pay opens a PayUIDialog. onRestart reads the static
 * Const.WX_ERROR_CODE and Const.isRefreshBillDetail to sync a WeChat payment or reload the bill,
 * then resets both flags.
 */
package net.wr.huoguitong.view.order;

import net.wr.huoguitong.utils.InterfaceApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.wr.huoguitong.R;
import net.wr.huoguitong.base.BaseActivity;
import net.wr.huoguitong.customview.GridViewForScrollView;
import net.wr.huoguitong.pay.PayUIDialog;
import net.wr.huoguitong.selectpicture.BrowserPicActivity;
import net.wr.huoguitong.utils.Const;
import net.wr.huoguitong.utils.ExceptionUtil;
import net.wr.huoguitong.utils.OnDevice;
import net.wr.huoguitong.utils.Tools;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 我的订单的订单详情 支付界面运费账单详情
 */
public class OrderBillDetailActivity extends BaseActivity
{
	/**
	 * Holds this activity so the anonymous HTTP handlers and listeners can pass it to Tools and
	 * PayUIDialog.
	 */
	private Context context;
	private TextView tvDriverOtherFee, tvDriverNote, tvShipPrice, tvAlreadyPay, tvOrderSn, tvNightFee;
	private Button btnPositive;
	private ScrollView sv;
	private TextView tvCsiFees,tvOverWeightFees,tvBookcontainerFees,tvDifferentPlacesPrice,
	tvTakeOrderFee,tvCustomsTransitFee,tvProtBuildingFee,tvScanFee;
	private TextView tvSavePrice, tvMultipointLoadPrice, tvHighFee, tvWeighFee, tvPerPrice,
			tvCustomsPrice, tvCheckFee, tvLandFee, tvPassDriverBookFee, tvParkingFee, tvOtherFee, tvUserTotalPrice,
			tvServiceCharge,tvReward;
	private LinearLayout llReward; //订单类型1、2不显示奖励
	
	/**
	 * Taken from the "orderId" intent extra, or -1 when the extra is absent; sent as order_id by
	 * both requests and as a string to PayUIDialog.
	 */
	private int orderId;
	/**
	 * Stays -1 until a detail response arrives; it is only read inside that response handler to
	 * choose the button mode.
	 */
	private int payStatus = -1;

	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Replaced by a new list on every successful detail load; MyGridViewAdapter reads this field
	 * directly, so the grid shows whatever list it currently holds.
	 */
	private ArrayList<String> listPic;
	
	private GridViewForScrollView gv;
	private LinearLayout llCsiFees,llOverWeightFees,llBookcontainerFees,llDifferentPlacesPrice,
	llTakeOrderFee,llCustomsTransitFee,llProtBuildingFee,llScanFee;
	private String secondOrderSn;
	/**
	 * Kept as a field so weixinPaySync can call actualDismiss on the dialog after the WeChat
	 * result is synced.
	 */
	private PayUIDialog payUIDialog;
	private MyGridViewAdapter gvAdapter;
	/**
	 * Read from order_type in the detail response; decides which fee rows are filled and which
	 * photos are collected.
	 */
	private int orderType;

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this;
		// The dialog stays up until orderBillDetailForUser's onFailure or its success finally
		// block closes it.
		showProgressDialog("加载中...");
		setContentView(R.layout.order_activity_bill);
		orderId = this.getIntent().getIntExtra("orderId", -1);
		// initView must run first, because addListener and the response callbacks use gv,
		// btnPositive and the text views it assigns.
		initView();
		addListener();
		orderBillDetailForUser();

	}
	@Override protected void onRestart()
	{
		super.onRestart();
		// Only the three codes below have a branch: "0" syncs the payment with the server, "-1"
		// shows a failure message and "-2" shows a cancel message.
		if ("0".equals(Const.WX_ERROR_CODE))
		{
			weixinPaySync();
		} else if ("-1".equals(Const.WX_ERROR_CODE))
		{
			Tools.closeProgressDialog();
			this.showInfo("对不起，支付失败");
		} else if ("-2".equals(Const.WX_ERROR_CODE))
		{
			Tools.closeProgressDialog();
			this.showInfo("取消");
		}
		// Reset to a value that matches none of the branches, so a later restart does not handle
		// the same payment result a second time.
		Const.WX_ERROR_CODE = "1001";
		// One-shot reload flag: the detail is fetched again and the flag is cleared, so the next
		// restart does not refetch.
		if(Const.isRefreshBillDetail){
			orderBillDetailForUser();
			Const.isRefreshBillDetail = false;
		}
	}
	/**
	 * 微信支付完成后同步支付结果
	 */
	public void weixinPaySync()
	{
		RequestParams params = new RequestParams();
		params.put("session_id", Const.session_id);
		// out_trade_no is only sent when it holds a non-empty value; otherwise the server gets
		// just the session.
		if (Const.out_trade_no != null && !Const.out_trade_no.equals(""))
		{
			params.put("out_trade_no", Const.out_trade_no);
		}
		AsyncHttpClient client = new AsyncHttpClient();
		client.setConnectTimeout(Const.TIMEOUT);
		client.post(InterfaceApi.secondWeixinPaySync, params,
				new AsyncHttpResponseHandler()
				{
					@Override public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
					{
						// Starts as a generic failure text. If the body cannot be decoded or
						// parsed, this text is shown and isException stays true. Otherwise the
						// server's message replaces it.
						String msg = "支付失败";
						boolean isException = true;
						Tools.closeProgressDialog();
						try
						{
							String response = new String(responseBody, "UTF-8");
							JSONObject obj = new JSONObject(response);
							int status = obj.optInt("status");
							msg = obj.optString("message");
							// Only OPERATE_SUCCESS clears isException. Expired-session and
							// one-device statuses go to OnDevice, and their message is still shown
							// by the failure branch below.
							if (status == Const.OPERATE_SUCCESS)
							{
								isException = false;
							} else if (status == Const.OVERDUE || status == Const.ONEDEVICE)
							{
								OnDevice.oneDeviceloginHanle(OrderBillDetailActivity.this, Const.session_id, msg, status);
							}
						} catch (Exception e)
						{
							e.printStackTrace();
						}
						// Both branches clear out_trade_no and dismiss the pay dialog. Only
						// success switches the button to confirm, so the next tap confirms the
						// bill instead of paying again.
						if (!isException)
						{
							Tools.showInfo(context, msg);
							Const.out_trade_no = null;
							if(payUIDialog != null){
								payUIDialog.actualDismiss();
							}
							btnPositive.setText(R.string.positive);
							btnPositive.setTag(R.string.positive);
						} else
						{
							Const.out_trade_no = null;
							Tools.showInfo(context, msg);
							if(payUIDialog != null){
								payUIDialog.actualDismiss();
							}
						}
					}
					@Override public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
					{
						Tools.closeProgressDialog();
						Tools.showInfo(context, "支付失败");
					}
				});
	}

	private void addListener()
	{
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Opens the picture browser with the whole list and the tapped index. For example,
				// tapping the second cell passes position 1, so browsing starts on the second
				// picture.
				Intent intent = new Intent(OrderBillDetailActivity.this, BrowserPicActivity.class);
				intent.putStringArrayListExtra("paths", listPic);
				//id=1，就是第二张图，就在第二张开始阅览
				intent.putExtra("id", position);
				startActivity(intent);
			}

		});
		
		btnPositive.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				// The tag holds the same string resource id that was set as the text. A null tag
				// maps to 0 and hits default, so taps before the detail has loaded do nothing.
				switch (v.getTag() == null ? 0 : (Integer)v.getTag())
				{
				case R.string.positive:
					showProgressDialog("请稍候...");
					auditBill();
					break;
				case R.string.pay:
				// The dialog gets the order id as a string plus the constant 2. A successful pay
				// callback switches the button to confirm, the same as a synced WeChat success
				// does.
				payUIDialog = new PayUIDialog(context, R.style.MyDialogStyle, "" + orderId, 2);
				payUIDialog.setOnPayListener(new PayUIDialog.OnPayListener() {
					
					@Override
					public void onSuccess() {
						btnPositive.setText(R.string.positive);
						btnPositive.setTag(R.string.positive);
					}
					
					@Override
					public void onFailue() {
						
					}
				});
					break;
				default:
					break;
				}
			}
		});
	}

	private void orderBillDetailForUser()
	{
		RequestParams params = new RequestParams();
		params.put("session_id", Const.session_id);
		// Posts the session and order id; the response drives every field on the screen, the
		// button mode and the photo grid.
		params.put("order_id", orderId);

		AsyncHttpClient client = new AsyncHttpClient();
		client.setConnectTimeout(Const.TIMEOUT);
		client.post(InterfaceApi.voucherDetailForUser, params,
				new AsyncHttpResponseHandler()
				{

					@Override public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
					{
						showInfo("加载失败");
						closeProgressDialog();
					}

					@Override public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
					{
						try
						{
							String JsonString = new String(responseBody, "UTF-8");
							JSONObject jsonObject = new JSONObject(JsonString);

							String message = jsonObject.optString("message");
							int status = jsonObject.optInt("status");

							if (status == Const.OPERATE_SUCCESS)
							{
								JSONObject jsonObjData = jsonObject.optJSONObject("data");
								if (jsonObjData != null)
								{
									payStatus = jsonObjData.optInt("pay_status");
									
									// The order's second serial number is kept in a field.
									secondOrderSn = jsonObjData.optString("order_second_sn");
									// pay_status 为0或1时显示支付按钮
									if(payStatus == Const.PAY_STATUS_NO || payStatus == Const.PAY_STATUS_OK){
										btnPositive.setText(R.string.pay);
										btnPositive.setTag(R.string.pay);
									}else{
										btnPositive.setText(R.string.positive);
										btnPositive.setTag(R.string.positive);
									}
									
									// org.json's optString returns "" for a missing key, so an
									// absent fee leaves its text view blank instead of failing.
									tvShipPrice.setText(jsonObjData.optString("ship_price"));
									tvSavePrice.setText(jsonObjData.optString("save_price"));
									tvMultipointLoadPrice.setText(jsonObjData.optString("multipoint_load_price"));
									tvHighFee.setText(jsonObjData.optString("high_fee"));
									tvWeighFee.setText(jsonObjData.optString("weigh_fee"));
									tvNightFee.setText(jsonObjData.optString("night_fee"));
									
									tvUserTotalPrice.setText(jsonObjData.optString("user_total_price"));
									tvDriverNote.setText(jsonObjData.optString("driver_note"));
									tvDriverOtherFee.setText(jsonObjData.optString("driver_other_fee"));
									tvAlreadyPay.setText(jsonObjData.optString("payed_money"));
									tvOrderSn.setText(jsonObjData.optString("order_sn"));
									tvReward.setText(jsonObjData.optString("user_reward"));
									
									// optInt yields 0 when order_type is missing, so such an order
									// takes the else branch and shows only the service charge.
									orderType = jsonObjData.optInt("order_type");
									//1吨车，2货柜
									if (orderType == 1 || orderType == 2) {
										
										tvPerPrice.setText(jsonObjData.optString("per_price"));
										tvCustomsPrice.setText(jsonObjData.optString("customs_price"));
										tvCheckFee.setText(jsonObjData.optString("check_fee"));
										tvLandFee.setText(jsonObjData.optString("land_fee"));
										tvPassDriverBookFee.setText(jsonObjData.optString("pass_driver_book_fee"));
										tvParkingFee.setText(jsonObjData.optString("parking_fee"));
										tvOtherFee.setText(jsonObjData.optString("other_fee"));
										// This method never sets the reward row back to VISIBLE.
										// For other order types, the row's visibility comes from
										// the layout.
										llReward.setVisibility(View.GONE);
									} else {
										tvServiceCharge.setText(jsonObjData.optString("service_charge"));
									}
									
									//货柜订单才有的费用
									if (orderType == 2) {
										// These rows are only ever made visible here. For
										// non-container orders they keep whatever visibility the
										// layout gives them.
										llCsiFees.setVisibility(View.VISIBLE);
										llOverWeightFees.setVisibility(View.VISIBLE);
										llBookcontainerFees.setVisibility(View.VISIBLE);
										llDifferentPlacesPrice.setVisibility(View.VISIBLE);
										llTakeOrderFee.setVisibility(View.VISIBLE);
										llCustomsTransitFee.setVisibility(View.VISIBLE);
										llProtBuildingFee.setVisibility(View.VISIBLE);
										llScanFee.setVisibility(View.VISIBLE);
										tvCsiFees.setText(jsonObjData.optString("csi_fees"));
										tvOverWeightFees.setText(jsonObjData.optString("over_weight_fees"));
										tvBookcontainerFees.setText(jsonObjData.optString("bookcontainer_fees"));
										tvDifferentPlacesPrice.setText(jsonObjData.optString("different_places_price"));
										tvTakeOrderFee.setText(jsonObjData.optString("take_order_fee"));
										tvCustomsTransitFee.setText(jsonObjData.optString("customs_transit_fee"));
										tvProtBuildingFee.setText(jsonObjData.optString("prot_building_fee"));
										tvScanFee.setText(jsonObjData.optString("scan_fee"));
									
									}
									
									
									//照片
									listPic = new ArrayList<String>();
									
								
									//吨车只要回单图片，货柜只有异提单和还柜纸
									if (orderType == 1 &&!jsonObjData.optString("pic_receipt").equals("")){
										// Type 1 adds the receipt picture only when its path is
										// non-empty; type 2 checks its two pictures separately
										// below.
										listPic.add(jsonObjData.optString("pic_receipt"));
										Log.e("info",  "回单图片(吨车)" + jsonObjData.optString("pic_receipt"));
										
									}else if (orderType == 2) {
										if (!jsonObjData.optString("pic_return_container").equals("")) {
											listPic.add(jsonObjData.optString("pic_return_container"));
											Log.e("info",  "还柜纸图片(货柜)" + jsonObjData.optString("pic_return_container"));
										}
										if (!jsonObjData.optString("pic_different_places").equals("")) {
											listPic.add(jsonObjData.optString("pic_different_places"));
											Log.e("info",  "异提单图片(货柜)" + jsonObjData.optString("pic_different_places"));
										}
									}
									
									//托运单图片（显示在下面）
									if (!jsonObjData.optString("pic_consignment_bill").equals("")) {
										listPic.add(jsonObjData.optString("pic_consignment_bill"));
										Log.e("info", "托运单图片" + jsonObjData.optString("pic_consignment_bill"));
									}
									//过磅票据图片（显示在下面）
									if (!jsonObjData.optString("pic_weigh_fee").equals("")) {
										listPic.add(jsonObjData.optString("pic_weigh_fee"));
										Log.e("info", "过磅票据图片" + jsonObjData.optString("pic_weigh_fee"));
									}
									//高速费票据图片（显示在下面）
									if (!jsonObjData.optString("pic_high_fee").equals("")) {
										listPic.add(jsonObjData.optString("pic_high_fee"));
										Log.e("info", "高速票据图片" + jsonObjData.optString("pic_high_fee"));
									}
									//封关图片（显示在下面）
									if (!jsonObjData.optString("pic_check_fee").equals("")) {
										listPic.add(jsonObjData.optString("pic_check_fee"));
										Log.e("info", " 封关图片" + jsonObjData.optString("pic_check_fee"));
									}
									
									
								}
								
								// A new adapter is set after each successful status, so the grid
								// redraws from the list just rebuilt.
								gvAdapter = new MyGridViewAdapter();
								gv.setAdapter(gvAdapter);

							} else if (status == Const.OVERDUE)
							{
								OnDevice.oneDeviceloginHanle(OrderBillDetailActivity.this, Const.session_id, message, status);
							} else if (status == Const.ONEDEVICE)
							{
								OnDevice.oneDeviceloginHanle(OrderBillDetailActivity.this, Const.session_id, message, status);
							} else
							{
								showInfo(message);
							}
						} catch (Exception e)
						{
							ExceptionUtil.handleException(e);
						} finally
						{
							// Runs after success, error status and parse exceptions alike, so the
							// loading dialog never stays open once a response arrives.
							closeProgressDialog();
						}

					}
				});
	}

	/**
	 * 点击确认：确认账单
	 */
	private void auditBill()
	{
		RequestParams params = new RequestParams();
		params.put("session_id", Const.session_id);
		params.put("order_id", orderId);

		AsyncHttpClient client = new AsyncHttpClient();
		client.setConnectTimeout(Const.TIMEOUT);
		client.post(InterfaceApi.auditBill, params, new AsyncHttpResponseHandler()
		{

			@Override public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
			{
				showInfo("请求失败");
				closeProgressDialog();
			}

			@Override public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
			{
				try
				{
					String JsonString = new String(responseBody, "UTF-8");
					JSONObject jsonObject = new JSONObject(JsonString);

					String message = jsonObject.optString("message");
					int status = jsonObject.optInt("status");

					if (status == Const.OPERATE_SUCCESS)
					{
						// Flags the order detail screen to reload, then closes this screen; the
						// flag is read outside this class.
						Const.isRefreshOrderDetail = true;
						finish();
					} else if (status == Const.OVERDUE)
					{
						OnDevice.oneDeviceloginHanle(OrderBillDetailActivity.this, Const.session_id, message, status);
					} else if (status == Const.ONEDEVICE)
					{
						OnDevice.oneDeviceloginHanle(OrderBillDetailActivity.this, Const.session_id, message, status);
					} else
					{
						showInfo(message);
					}
				} catch (Exception e)
				{
					ExceptionUtil.handleException(e);
				} finally
				{
					closeProgressDialog();
				}

			}
		});
	}
	private void initView()
	{
		sv = (ScrollView)findViewById(R.id.id_sv);
		// Scrolls to the top before any content is filled in.
		sv.smoothScrollTo(0, 0);
		
		btnPositive = (Button)findViewById(R.id.id_btnPositive);
		tvDriverOtherFee = (TextView)findViewById(R.id.id_tvDriverOtherFee);
		tvDriverNote = (TextView)findViewById(R.id.id_tvDriverNote);
		tvShipPrice = (TextView)findViewById(R.id.id_tvShipPrice);
		tvOverWeightFees = (TextView)findViewById(R.id.id_tvOverWeightFees);
		tvSavePrice = (TextView)findViewById(R.id.id_tvSavePrice);
		tvServiceCharge = (TextView)findViewById(R.id.id_tvServiceCharge);
		tvReward = (TextView)findViewById(R.id.id_tvReward);
		llReward = (LinearLayout)findViewById(R.id.id_llReward);
		tvBookcontainerFees = (TextView)findViewById(R.id.id_tvBookcontainerFees);
		tvDifferentPlacesPrice = (TextView)findViewById(R.id.id_tvDifferentPlacesPrice);
		tvMultipointLoadPrice = (TextView)findViewById(R.id.id_tvMultipointLoadPrice);
		tvHighFee = (TextView)findViewById(R.id.id_tvHighFee);
		tvWeighFee = (TextView)findViewById(R.id.id_tvWeighFee);
		tvNightFee = (TextView)findViewById(R.id.id_tvNightFee);
		tvCsiFees = (TextView)findViewById(R.id.id_tvCsiFees);
		tvPerPrice = (TextView)findViewById(R.id.id_tvPerPrice);
		tvCustomsPrice = (TextView)findViewById(R.id.id_tvCustomsPrice);
		tvCheckFee = (TextView)findViewById(R.id.id_tvCheckFee);
		tvTakeOrderFee = (TextView)findViewById(R.id.id_tvTakeOrderFee);
		tvCustomsTransitFee = (TextView)findViewById(R.id.id_tvCustomsTransitFee);
		tvLandFee = (TextView)findViewById(R.id.id_tvLandFee);
		tvProtBuildingFee = (TextView)findViewById(R.id.id_tvProtBuildingFee);
		tvPassDriverBookFee = (TextView)findViewById(R.id.id_tvPassDriverBookFee);
		tvParkingFee = (TextView)findViewById(R.id.id_tvParkingFee);
		tvScanFee = (TextView)findViewById(R.id.id_tvScanFee);
		tvOtherFee = (TextView)findViewById(R.id.id_tvOtherFee);
		tvUserTotalPrice = (TextView)findViewById(R.id.id_tvUserTotalPrice);
		tvAlreadyPay = (TextView)findViewById(R.id.id_tvAlreadyPay);
		tvOrderSn = (TextView)findViewById(R.id.id_tvOrderSn);
		
		llCsiFees = (LinearLayout)findViewById(R.id.llCsiFees);
		llOverWeightFees = (LinearLayout)findViewById(R.id.llOverWeightFees);
		llBookcontainerFees = (LinearLayout)findViewById(R.id.llBookcontainerFees);
		llDifferentPlacesPrice = (LinearLayout)findViewById(R.id.llDifferentPlacesPrice);
		llTakeOrderFee = (LinearLayout)findViewById(R.id.llTakeOrderFee);
		llCustomsTransitFee = (LinearLayout)findViewById(R.id.llCustomsTransitFee);
		llProtBuildingFee = (LinearLayout)findViewById(R.id.llProtBuildingFee);
		llScanFee = (LinearLayout)findViewById(R.id.llScanFee);
		
		//客户上传的凭证
		gv = (GridViewForScrollView)findViewById(R.id.photo_list_bt);

		// Shows the empty_photo drawable for an empty URI or a failed load, and caches images in
		// memory and on disk.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.empty_photo).showImageOnFail(R.drawable.empty_photo).cacheInMemory(true).cacheOnDisc(true).build();
	}
	/**
	 * Reads the activity's listPic field each time it is called, so reassigning that list changes
	 * what later calls see.
	 */
	class MyGridViewAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return listPic.size();
		}
		
		@Override
		public Object getItem(int position) {
			return listPic.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new cell for every call and ignores convertView.
			View view = View.inflate(OrderBillDetailActivity.this, R.layout.item_post_published_grida,null);
			ImageView ima = (ImageView)view.findViewById(R.id.item_grida_image);
			
			// The list holds server-relative paths, so each one is prefixed with
			// InterfaceApi.net_project before loading.
			String uri = InterfaceApi.net_project +listPic.get(position);
			imageLoader.displayImage(uri,ima, options);
			
			
			
			return view;
		}
	}
	
}
