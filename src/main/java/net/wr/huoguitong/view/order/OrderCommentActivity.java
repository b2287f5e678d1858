/*
 * Shows one driver's details for an order and lets the user rate the service or mark that driver
 * as a regular one. The driver and order ids come from the launching Intent, and each onResume
 * posts a driver lookup whose successful response fills the views through initData. The rate
 * button posts the whole-star score with both ids and, on success, sets the shared
 * Const.isRefreshOrderDetail flag and finishes. The set-regular button posts the driver id and
 * hides itself on success. Every request closes the progress dialog, in its failure handler or in
 * a finally block, and tapping the photo opens PhotoScaleActivity once driver data with a photo
 * URL exists.
 */
package net.wr.huoguitong.view.order;

import net.wr.huoguitong.utils.InterfaceApi;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.wr.huoguitong.R;
import net.wr.huoguitong.base.BaseActivity;
import net.wr.huoguitong.entity.DriverEntity;
import net.wr.huoguitong.parse.OrderParser;
import net.wr.huoguitong.scaleimg.PhotoScaleActivity;
import net.wr.huoguitong.utils.Const;
import net.wr.huoguitong.utils.ExceptionUtil;
import net.wr.huoguitong.utils.OnDevice;

import org.apache.http.Header;
import org.json.JSONObject;

public class OrderCommentActivity extends BaseActivity {


	private RatingBar ratingBar;

	/**
	 * Null until the first lookup succeeds; a null parse result is replaced by an empty
	 * DriverEntity, so initData never dereferences null, but the photo click handler can run
	 * earlier and must check.
	 */
	private DriverEntity driverEntity;

	private TextView tvDriverName;

	private TextView tvDriverPhoneNum;

	private TextView tvCarNum;

	private TextView tvCarType;

	private TextView tvCommentStar;

	private ImageView imDriverPhoto;

	private Button btnSetUsuallyDriver;

	private Button btnPositive;

	/**
	 * Both ids are read from Intent extras in onCreate, default to -1 when the extra is absent,
	 * and are sent unchanged in every request.
	 */
	private int orderId;

	private int driverId;

    private ImageLoader imageLoader = ImageLoader.getInstance(); // Get singleton instance
    
    /**
     * Built in initView and used by initData; an empty URI or a failed load shows icon_no_photo,
     * and images are cached in memory and on disc.
     */
    private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grade);
		// This dialog stays open until the driver lookup started in onResume closes it.
		showProgressDialog("加载中");
		initView();
		addListener();
		// The ids are read here, before onResume runs, so the first lookup already carries them.
		Intent intent = getIntent();
		driverId = intent.getIntExtra("driverId", -1);
		orderId = intent.getIntExtra("orderId", -1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so returning from the photo viewer refetches the driver and
		// rewrites the views.
		getDriverInComment();
	}

	/**
	 * 调用 根据id查询司机信息 接口
	 * **/
	private void getDriverInComment() {

		RequestParams rp = new RequestParams();
		rp.put("session_id", Const.session_id);
		rp.put("driver_id", driverId);

		AsyncHttpClient client = new AsyncHttpClient();
		client.setConnectTimeout(Const.TIMEOUT);
		client.post(InterfaceApi.getDriverInComment, rp,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {

						closeProgressDialog();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {

						try {
							String JsonString = new String(responseBody, "UTF-8");
							JSONObject jsonObject = new JSONObject(JsonString);
							int status = jsonObject.optInt("status");
							String message = jsonObject.optString("message");
							// Statuses other than success, overdue and one-device are ignored
							// here; the message is used only for session handling.
							if (status == Const.OPERATE_SUCCESS) {

								JSONObject jsonData = jsonObject
										.optJSONObject("data");

								driverEntity = OrderParser
										.parserDriverDetail(jsonData);
								// A null parse result becomes an empty entity, so initData below
								// can run without a null check.
								if (driverEntity == null) {

									driverEntity = new DriverEntity();
								}

								initData();

							} else if (status == Const.OVERDUE
									|| status == Const.ONEDEVICE) {
								// An expired session or a login on another device is handed to
								// OnDevice with the current session id and the server message.
								OnDevice.oneDeviceloginHanle(
										OrderCommentActivity.this,
										Const.session_id, message, status);
							}

						} catch (Exception e) {

							ExceptionUtil.handleException(e);
						} finally {
							// Closes the dialog whether parsing succeeded or threw.
							closeProgressDialog();
						}
					}
				});
	}

	/**
	 * Needs the views from initView and a non-null driverEntity, both ensured by the callers
	 * above.
	 */
	private void initData() {

		tvDriverName.setText(driverEntity.getDriverRealName());
		tvDriverPhoneNum.setText(driverEntity.getDriverPhoneNum());
		tvCarNum.setText(driverEntity.getCarNum());
		tvCarType.setText(driverEntity.getCarType());
		tvCommentStar.setText(driverEntity.getCommentStar());

		// This method only ever shows the button, when the driver is not yet a regular; hiding it
		// happens after a successful set request.
		if (driverEntity.getUsuallyDriver() == Const.IS_UUUALLY_DRIVER_NO) {
			btnSetUsuallyDriver.setVisibility(View.VISIBLE);
		}

		// The photo URL is relative and is prefixed with InterfaceApi.net_project, the same prefix
		// passed to the photo viewer.
		imageLoader.displayImage(InterfaceApi.net_project +driverEntity.getDriverPhotoUrl(), imDriverPhoto, options);
	}

	private void addListener() {
		
		btnPositive.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				showProgressDialog("加载中");
				// 调用服务评分接口
				commentScoreOpera();
			}
		});
		
		btnSetUsuallyDriver.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showInfo("加载中");
				setMyCommomDrivers();
			}
		});
		
		imDriverPhoto.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The photo can be tapped before the lookup returns or when it has no URL; both
				// cases do nothing.
				if (driverEntity != null && driverEntity.getDriverPhotoUrl()!=null) {
					Intent intent=new Intent(OrderCommentActivity.this, PhotoScaleActivity.class);
					intent.putExtra("url",InterfaceApi.net_project +driverEntity.getDriverPhotoUrl());
					intent.putExtra("title", " ");
					intent.putExtra("local", false);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * 调用 设置常跑司机 接口
	 * **/
	protected void setMyCommomDrivers() {

		RequestParams rp = new RequestParams();
		rp.put("session_id", Const.session_id);
		rp.put("driver_id", driverId);

		AsyncHttpClient client = new AsyncHttpClient();
		client.setConnectTimeout(Const.TIMEOUT);
		client.post(InterfaceApi.setMyCommomDrivers, rp,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {

						closeProgressDialog();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {

						try {
							String JsonString = new String(responseBody, "UTF-8");
							JSONObject jsonObject = new JSONObject(JsonString);
							int status = jsonObject.optInt("status");
							String message = jsonObject.optString("message");

							// The server message is shown for any status, success or not.
							showInfo(message);

							if (status == Const.OPERATE_SUCCESS) {

								// Hiding the button after success keeps the driver from being set
								// twice.
								btnSetUsuallyDriver.setVisibility(View.GONE);
							}

						} catch (Exception e) {

							ExceptionUtil.handleException(e);
						} finally {
							closeProgressDialog();
						}
					}
				});
	}

	protected void commentScoreOpera() {

		// The cast drops any fraction, so a rating of 3.5 is sent as 3.
		int score = (int) ratingBar.getRating();

		RequestParams rp = new RequestParams();
		rp.put("session_id", Const.session_id);
		rp.put("star", score);
		rp.put("order_id", orderId);
		rp.put("driver_id", driverId);

		AsyncHttpClient client = new AsyncHttpClient();
		client.setConnectTimeout(Const.TIMEOUT);
		client.post(InterfaceApi.commentScoreOpera, rp,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {

						closeProgressDialog();
						showInfo("服务评分失败");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {

						try {
							String JsonString = new String(responseBody, "UTF-8");
							JSONObject jsonObject = new JSONObject(JsonString);
							int status = jsonObject.optInt("status");
							String message = jsonObject.optString("message");

							Log.e("response", "评分成功-status=" + status
									+ "//message:" + message);

							showInfo(message);
							if (status == Const.OPERATE_SUCCESS) {

								// On success the shared static flag is set before finish(); any
								// other status leaves the screen open so the user can retry.
								Const.isRefreshOrderDetail = true;
								finish();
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
		
		tvDriverName = (TextView) findViewById(R.id.id_tvDriver);
		tvDriverPhoneNum = (TextView) findViewById(R.id.id_tvDriverPhoneNum);
		tvCarNum = (TextView) findViewById(R.id.id_tvCarNum);
		tvCarType = (TextView) findViewById(R.id.id_tvCarType);
		tvCommentStar = (TextView) findViewById(R.id.id_tvComment);
		imDriverPhoto = (ImageView) findViewById(R.id.id_imDriverPhoto);
		btnSetUsuallyDriver = (Button) findViewById(R.id.id_btnSetUsuallyDriver);
		btnPositive = (Button) findViewById(R.id.id_btnPositive);
		ratingBar = (RatingBar) findViewById(R.id.id_ratingBar);
	
		// Options are built here so they exist before the first initData call.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.icon_no_photo)
		.showImageOnFail(R.drawable.icon_no_photo).cacheInMemory(true)
		.cacheOnDisc(true)
		.build();
	}

}
