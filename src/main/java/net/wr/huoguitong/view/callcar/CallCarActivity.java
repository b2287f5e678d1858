/*
 * Runs the order-start screen. The user picks one of three vehicle tabs, a start point, an end
 * point (a dock for the container tab, a saved address otherwise), an optional rlFg address and
 * any number of mid-way addresses, then presses next. Picker activities return these choices
 * through onActivityResult, and the screen stores them as ids, with -1 meaning not chosen. A Baidu
 * map shows the device location or the chosen start, with car markers for drivers returned by two
 * HTTP endpoints. dataCheck validates the ids for the active tab, then opens the matching order
 * activity with the ids in a Bundle, going through a server call first for two of the tabs.
 */
package net.wr.huoguitong.view.callcar;

import net.wr.huoguitong.utils.InterfaceApi;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.wr.huoguitong.R;
import net.wr.huoguitong.base.BaseActivity;
import net.wr.huoguitong.entity.DockEntity;
import net.wr.huoguitong.entity.NearByDriver;
import net.wr.huoguitong.entity.UsuallyAddressEntity;
import net.wr.huoguitong.utils.Const;
import net.wr.huoguitong.utils.ExceptionUtil;
import net.wr.huoguitong.utils.OnDevice;
import net.wr.huoguitong.utils.Tools;
import net.wr.huoguitong.view.addorder.SelectAddressActivity;
import net.wr.huoguitong.view.backcar.BackCarActivity;
import net.wr.huoguitong.view.container.ContainerActivity;
import net.wr.huoguitong.view.container.SelectDockActivity;
import net.wr.huoguitong.view.toncar.ToncarActivity;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 叫车Activity;
 */
public class CallCarActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Tab buttons and their underline views share indices: 0 btnContainer, 1 btnToncar, 2
	 * btnBackCar. onClick keeps only the entry at currentIndex selected and its line visible.
	 */
	private Button btnArray[] = new Button[3];
	private View[] lineArray = new View[3];
	//地图控件;
	public MapView mMapView;
	//百度地图;
	public BaiduMap mMap;
	//起点、终点、封关地址的布局;
	private RelativeLayout rlStart,rlEnd,rlFg;
	/**
	 * These two buttons toggle customs_type. btnQg sets CUSTOMS_TYPE_Q and hides the rlFg row, and
	 * btnFg sets CUSTOMS_TYPE_F and shows it. btnQg starts selected to match the field's default.
	 */
	private Button btnQg,btnFg;
	//定位按钮;
	private Button btnMyLoc;
	//当前选中的车型选项;
	private int currentIndex = 0;
	//地图缩放级别;
	private String level = "0.5";
	//是否首次定位(防止初始不在当前地);
	private volatile boolean isFristLocation = true;
	//添加中途地址按钮;
	private ImageView imAdd;
	//中途地址;
	private LinearLayout llAdd,llCustom;
	//起点、终点、所选位置的对象;
	private UsuallyAddressEntity usuallyAddressEntity;
	/**
	 * Holds the dock returned for the container tab's end point; only its dock id and address text
	 * are read.
	 */
	private DockEntity dockEntity;
	//List集合中存储UsuallyAddressEntity对象;
	private List<UsuallyAddressEntity> listMidAddress  = new ArrayList<UsuallyAddressEntity>();
	//存储附近司机信息的集合;
	private List<NearByDriver> listNearByDriver;
	//起始地址，终点地址，封关地址;
	private TextView tvStart,tvEnd,tvFG;
	/**
	 * These are static and reassigned on every center2MyLoc call, so they always hold the most
	 * recently created client, listener and options.
	 */
	private static MyLocationListener mListener = null;
	private static LocationClientOption mOption = null;
	public static LocationClient mclient = null;
	private View fgLine;
	//经-纬度;
	private String latitude,longitude;
	//id初始;
	private int startAddressId = -1;
	/**
	 * All four address ids (with startAddressId above) use -1 for "not chosen". Switching tabs
	 * resets all of them to -1, and dataCheck tests against -1 before anything is sent.
	 */
	private int endAddressId = -1;
	private int fgAddressId = -1;
	private int endDockId = -1;
	//下一步;
	private Button btnNext;
	//新选中的车型选项;
	private int selectedIndex; 
	//报关类型(1、2封关);
	private int customs_type = Const.CUSTOMS_TYPE_Q;
	//运送类型;
	private int order_type = Const.COINTAINER;
	/**
	 * Mid-way address TextViews in row order. Each view's tag holds its current index in this
	 * list, which is also its index in listMidAddress, so both lists are always added to and
	 * removed from together.
	 */
	private List<TextView> listTv = new ArrayList<TextView>();
	//标志位(点击了当前自定义中途地址);
	private int pos = 0;
	/**
	 * Outer scroll container. The map touch listener toggles its interception so that drags on the
	 * map pan the map instead of scrolling the page.
	 */
	private ScrollView sv;
	//百度地图初始化;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before addListener, which attaches listeners to the views it finds.
		// initMyLocation comes last because it uses the map built in initMapView and, on this
		// first call, starts location.
		super.onCreate(savedInstanceState);
		//百度地图初始化--在setContentView之前进行初始化;
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.callcaractivity);
		initView();
		addListener();
		initMyLocation();
	}
	//按钮用：默认选择;
	private void initView(){
		btnArray[0] = (Button) findViewById(R.id.btnContainer);
		btnArray[1] = (Button) findViewById(R.id.btnToncar);
		btnArray[2] = (Button) findViewById(R.id.btnBackCar);
		lineArray[0] = findViewById(R.id.tab_line0);
		lineArray[1] = findViewById(R.id.tab_line1);
		lineArray[2] = findViewById(R.id.tab_line2);
		//默认选中第一项;
		btnArray[currentIndex].setSelected(true);
		lineArray[currentIndex].setVisibility(View.VISIBLE);
		rlStart = (RelativeLayout) findViewById(R.id.id_rlStart);
		rlEnd = (RelativeLayout) findViewById(R.id.id_rlEnd);
		rlFg = (RelativeLayout) findViewById(R.id.id_rlFg);
		btnQg = (Button) findViewById(R.id.id_btnQG);
		btnFg = (Button) findViewById(R.id.id_btnFG);
		btnMyLoc = (Button) findViewById(R.id.btnMyLoc);
		btnQg.setSelected(true);
		imAdd = (ImageView) findViewById(R.id.id_imAdd);
		llAdd = (LinearLayout) findViewById(R.id.id_llAdd);
		llCustom = (LinearLayout) findViewById(R.id.llCustom);
		tvStart = (TextView) findViewById(R.id.id_tvStart);
		tvEnd = (TextView) findViewById(R.id.id_tvEnd);
		tvFG = (TextView) findViewById(R.id.id_tvFG);
		fgLine = findViewById(R.id.fgLine);
		btnNext = (Button) findViewById(R.id.btnNext);
		sv = (ScrollView) findViewById(R.id.scrollView);
		initMapView();
	}
	//地图初始化;
	private void initMapView() {
		// mMap comes from this MapView and is used by every marker and location call, so this must
		// run before initMyLocation.
		mMapView = (MapView) findViewById(R.id.baidu_map);
		mMap = mMapView.getMap();
		// 隐藏缩放控件
		View child = mMapView.getChildAt(1);
		// Child 1 of the MapView is hidden only when it is an ImageView or ZoomControls, so any
		// other child there is left alone. INVISIBLE keeps the space it takes in the layout.
		if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
			child.setVisibility(View.INVISIBLE);
		}
		//获取地图比例尺级别;
		mMapView.getMapLevel();
		//隐藏缩放比例尺;
		mMapView.showScaleControl(false);
		//隐藏放大缩小按钮;
		mMapView.showZoomControls(false);
		//地图实时交通;
		mMap.setTrafficEnabled(true);
		//普通地图;
		mMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		//设置地图显示比例;
		mMap.setMapStatus(
				MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(15f).build()));
		//显示定位层和默认蓝色定位图标;
		mMap.setMyLocationEnabled(true);	
		// While a finger is down or moving on the map, the ScrollView is told not to intercept, so
		// drags stay with the map. ACTION_UP gives interception back so the page scrolls again.
		mMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
			@Override
			public void onTouch(MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP){
					sv.requestDisallowInterceptTouchEvent(false);					
				}else{
					sv.requestDisallowInterceptTouchEvent(true);
				}
				
			}
		});
		
	}
	//地图初始化（显示当前所在位置）;
	private void initMyLocation(){
		//是否首次初始;
		if(isFristLocation){
			// The first call starts a one-shot location request whose result arrives in
			// MyLocationListener. Clearing the flag sends every later call, from onActivityResult,
			// into the start-address branch instead.
			center2MyLoc(0);
			isFristLocation = false;
		//已选定起点时按起点位置显示;
		}else if(!(longitude == null) && !(latitude == null)){
			// Reached after a start address is picked. Both coordinates are strings from the
			// address entity, and parseDouble throws on an empty or non-numeric value, which the
			// catch below only prints.
			try {
				// The zoom sent to the server is the map level divided by 1000. For example, a
				// level of 500 becomes the string "0.5".
				level = mMapView.getMapLevel() / 1000.0f + "";
				//定义MapView中定位图标样式;
				MyLocationData locData = new MyLocationData.Builder().
						//位置方向;
						direction(0)
						//位置(纬度、经度);
						.latitude(Double.parseDouble(latitude)).longitude(Double.parseDouble(longitude)).build();
				//设置定位数据;
				mMap.setMyLocationData(locData);
				//设置自定义图标;
				BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.icon_u_three);
				// 设置定位图层显示方式;
				MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true,
						mCurrentMarker);
				// FOLLOWING mode with this icon centres the map on the start address just set as
				// location data, not on the device position.
				mMap.setMyLocationConfigeration(config);
				//显示附近的司机;
				if(order_type == Const.COINTAINER){
					// Drivers are requested by start address id for the active tab. The measured
					// map height goes out as screenLength and the width as screenWidth; both are 0
					// if the map has not been measured yet.
					getNearbyDriver(Const.COINTAINER,level,mMapView.getMeasuredHeight()+"",mMapView.getMeasuredWidth()+"",startAddressId);
				}else if(order_type == Const.TONCAR){
					getNearbyDriver(Const.TONCAR,level,mMapView.getMeasuredHeight()+"",mMapView.getMeasuredWidth()+"",startAddressId);
				}else if(order_type == Const.BACKCAR){
					getNearbyDriver(Const.BACKCAR,level,mMapView.getMeasuredHeight()+"",mMapView.getMeasuredWidth()+"",startAddressId);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	//显示附近司机;--使用最小车的图标;
	private void showNearByDriver(List<NearByDriver> nearByDrivers){
		// Adds one car_loc marker per driver at zIndex 5, on top of whatever is already drawn. A
		// driver whose latitude or longitude string is not a number throws out of the loop into
		// the caller's catch, and markers added before it stay on the map.
		for (NearByDriver nearByDriver : nearByDrivers) {
			//纬度,经度;
			LatLng latLng = new LatLng(Double.parseDouble(nearByDriver.getLatitude()),
					Double.parseDouble(nearByDriver.getLongitude()));
			//图标;
			BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.car_loc);
			//初始化图层;
			OverlayOptions overlayOptions = new MarkerOptions().position(latLng).icon(mCurrentMarker).zIndex(5);
			mMap.addOverlay(overlayOptions);
		}
	}
	//获取位置信息;
	private void center2MyLoc(int interval_time){
		// Each call creates and starts a new LocationClient with a new listener. The tab buttons
		// and btnMyLoc pass 0, so each press asks for one fresh fix, which is handled later and
		// asynchronously in MyLocationListener.onReceiveLocation.
		mclient = new LocationClient(this);
		mListener = new MyLocationListener();
		// 注册定位监听;
		mclient.registerLocationListener(mListener);
		//设置定位SDK;
		mOption = new LocationClientOption();
		// 设置定位模式
		mOption.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
		// 返回的定位结果类型
		mOption.setCoorType("bd09ll");
		// 设置发起定位请求的间隔时间,0表示只定位一次;
		mOption.setScanSpan(interval_time);
		// 是否需要位置描述信息
		mOption.setIsNeedAddress(true);
		// 是否打开gps;
		mOption.setOpenGps(false);
		// 设置是否当gps有效时按照1S1次频率输出GPS结果;
		mOption.setLocationNotify(true);
		// 设置是否在stop的时候杀死定位服务进程
		mOption.setIgnoreKillProcess(false);
		//应用设置定位参数;
		mclient.setLocOption(mOption);
		mclient.start();
	}
	//获取起点附近的司机;
	private void getNearbyDriverForStart(int orderType,String zoom,String screenLength,String screenWidth,
    		String longitude,String latitude){
		// Sends the device coordinates instead of an address id. Only MyLocationListener calls
		// this, and it handles the response the same way as getNearbyDriver.
		RequestParams params = new RequestParams();
		// session_id;
		params.put("session_id", Const.session_id);
		//drivertype：订单类型(2,1,3);
		params.put("drivertype", orderType);
		//zoom:地图缩放级别;
		params.put("zoom", zoom);
		params.put("screenLength", screenLength);
		params.put("screenWidth", screenWidth);
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		AsyncHttpClient client = new AsyncHttpClient();
		client.setConnectTimeout(Const.TIMEOUT);
		client.post(InterfaceApi.getNearbyDriverForStart,params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					// The body is decoded as UTF-8, and listNearByDriver is replaced before
					// parsing so it holds only this response's drivers. Status 1005 is handled the
					// same way as OPERATE_SUCCESS.
					String JsonString = new String(responseBody, "UTF-8");
					JSONObject jsonObject = new JSONObject(JsonString);
					int status = jsonObject.optInt("status");
					String message = jsonObject.optString("message");
					listNearByDriver = new ArrayList<NearByDriver>();
					if(status == 1005 || status == Const.OPERATE_SUCCESS){
						// optJSONArray returns null when "data" is missing or is not an array;
						// then array.length() throws and the catch hands the exception to
						// ExceptionUtil. Missing coordinate fields become empty strings through
						// optString.
						JSONArray array = jsonObject.optJSONArray("data");
						//如果此数组里面的{}是一个json字符串，则可以遍历;
						for(int i = 0; i < array.length(); i++){
							JSONObject jsonObj = array.optJSONObject(i);
							NearByDriver nearByDriver = new NearByDriver();
							nearByDriver.setLatitude(jsonObj.optString("now_latitude"));
							nearByDriver.setLongitude(jsonObj.optString("now_longitude"));
							jsonObj.optInt("id");
							listNearByDriver.add(nearByDriver);
						}
						if(listNearByDriver != null){
							showNearByDriver(listNearByDriver);
						}
					}else if(status == Const.OVERDUE || status == Const.ONEDEVICE){
						// An expired session or a login from another device is handed to OnDevice
						// with the server message; any other status just shows the message.
						OnDevice.oneDeviceloginHanle(CallCarActivity.this, Const.session_id, message, status);
					}else{
						showInfo(message);
					}
				} catch (Exception e) {
					ExceptionUtil.handleException(e);
				}
			}

		});
	}
	//获取附近司机;
	private void getNearbyDriver(int orderType,String zoom,String screenLength,String screenWidth,int startAddressId){
		// Same request as getNearbyDriverForStart, but it identifies the origin by
		// start_address_id instead of coordinates. initMyLocation calls it after a start address
		// is picked. A failed request here shows a short failure notice.
		RequestParams params = new RequestParams();
		// session_id;
		params.put("session_id", Const.session_id);
		//drivertype：订单类型(2,1,3);
		params.put("drivertype", orderType);
		//zoom:地图缩放级别;
		params.put("zoom", zoom);
		params.put("screenLength", screenLength);
		params.put("screenWidth", screenWidth);
		//当前所选定的起始地址id;
		params.put("start_address_id",startAddressId);
		AsyncHttpClient client = new AsyncHttpClient();
		client.setConnectTimeout(Const.TIMEOUT);
		client.post(InterfaceApi.getNearbyDriver,params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				try {
					showInfo("请求失败");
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
					listNearByDriver = new ArrayList<NearByDriver>();
					// Parsing matches getNearbyDriverForStart: each data element becomes a
					// NearByDriver carrying only now_latitude and now_longitude, and all of them
					// are drawn at once.
					if(status == 1005 || status == Const.OPERATE_SUCCESS){
						JSONArray array = jsonObject.optJSONArray("data");
						//如果此数组里面的{}是一个json字符串，则可以遍历;
						for(int i = 0; i < array.length(); i++){
							JSONObject jsonObj = array.optJSONObject(i);
							NearByDriver nearByDriver = new NearByDriver();
							nearByDriver.setLatitude(jsonObj.optString("now_latitude"));
							nearByDriver.setLongitude(jsonObj.optString("now_longitude"));
							jsonObj.optInt("id");
							listNearByDriver.add(nearByDriver);
						}
						if(listNearByDriver != null){
							showNearByDriver(listNearByDriver);
						}
					}else if(status == Const.OVERDUE || status == Const.ONEDEVICE){
						OnDevice.oneDeviceloginHanle(CallCarActivity.this, Const.session_id, message, status);
					}else{
						showInfo(message);
					}
				} catch (Exception e) {
					ExceptionUtil.handleException(e);
				}
			}

		});
	}
	/**
	 * Receives fixes from the client started in center2MyLoc. It first clears every overlay, so
	 * driver markers from earlier requests disappear, then shows the fix with the red_loc icon in
	 * follow mode. Finally it asks for drivers near those coordinates for the active tab. A fix
	 * arriving after onDestroy finds mMapView null and is dropped.
	 */
	private class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// 地图销毁后，不再处理新接收的位置
			if (location == null || mMapView == null)
				return;
			// 定位完成后,获取地图当前的缩放等级
			level = (mMapView.getMapLevel() / 1000.0f) + "";
			mMap.clear();
			//定义MapView中定位图标样式;
			MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(location.getDirection())
					// 设置位置（纬度、经度）[double类型]
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			// 设置定位数据
			mMap.setMyLocationData(locData);
			//设置自定义图标;
			BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.red_loc);
			// 设置定位图层显示方式;
			MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true,
					mCurrentMarker);
			mMap.setMyLocationConfigeration(config);
			//显示附近的司机;
			if(order_type == Const.COINTAINER){
				getNearbyDriverForStart(Const.COINTAINER,level,mMapView.getMeasuredHeight()+"", mMapView.getMeasuredWidth()+"",
	    				location.getLongitude()+"", location.getLatitude()+"");
			}else if(order_type == Const.TONCAR){
				getNearbyDriverForStart(Const.TONCAR,level,mMapView.getMeasuredHeight()+"", mMapView.getMeasuredWidth()+"",
	    				location.getLongitude()+"", location.getLatitude()+"");
			}else if(order_type == Const.BACKCAR){
				getNearbyDriverForStart(Const.BACKCAR,level,mMapView.getMeasuredHeight()+"", mMapView.getMeasuredWidth()+"",
	    				location.getLongitude()+"", location.getLatitude()+"");
			}
		}
	}
	//增加监听事件;
	private void addListener(){
		// Every clickable view here routes to onClick, which switches on the view id; the three
		// tab buttons are registered in a loop over btnArray.
		btnFg.setOnClickListener(this);
		btnQg.setOnClickListener(this);
		imAdd.setOnClickListener(this);
		btnMyLoc.setOnClickListener(this);
		rlStart.setOnClickListener(this);
		rlEnd.setOnClickListener(this);
		rlFg.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		for (int i = 0; i < 3; i++) {
			btnArray[i].setOnClickListener(this);
		}
	}
	@Override
	public void onClick(View v) {
		// Each tab case clears the shown addresses and resets all ids to -1, so addresses picked
		// under one vehicle type are not carried to another. It then requests a fresh location so
		// the map and driver markers match the new type.
		switch (v.getId()) {
			case R.id.btnContainer:
				selectedIndex = 0;
				order_type = Const.COINTAINER;
				//清空之前车型选择所选的地址;
				tvStart.setText("");
				tvEnd.setText("");
				tvFG.setText("");
				startAddressId = endAddressId = endDockId = fgAddressId = -1;
				//显示自定义位置;
				if(imAdd.getVisibility() != View.VISIBLE || llCustom.getVisibility() != View.VISIBLE){
					imAdd.setVisibility(View.VISIBLE);
					llCustom.setVisibility(View.VISIBLE);
				}
				center2MyLoc(0);
				break;
			case R.id.btnToncar:
				tvStart.setText("");
				tvEnd.setText("");
				tvFG.setText("");
				startAddressId = endAddressId = endDockId = fgAddressId = -1;
				order_type = Const.TONCAR;
				selectedIndex = 1;
				if(imAdd.getVisibility() != View.VISIBLE || llCustom.getVisibility() != View.VISIBLE){
					imAdd.setVisibility(View.VISIBLE);
					llCustom.setVisibility(View.VISIBLE);
				}
				center2MyLoc(0);
				delAllView();
				break;
			case R.id.btnBackCar:
				tvStart.setText("");
				tvEnd.setText("");
				tvFG.setText("");
				startAddressId = endAddressId = endDockId = fgAddressId = -1;
				order_type = Const.BACKCAR;
				selectedIndex = 2;
				if((imAdd.getVisibility() == View.VISIBLE) || llCustom.getVisibility() == View.VISIBLE){
					imAdd.setVisibility(View.INVISIBLE);
					llCustom.setVisibility(View.GONE);
				}
				center2MyLoc(0);
				delAllView();
				break;
			case R.id.btnMyLoc:
				//定位到当前位置;
				center2MyLoc(0);
				break;
			case R.id.id_rlStart:
				// Each picker returns its choice to onActivityResult under its own request code;
				// the rlFg picker is the same activity, launched with isFg set to true.
				startActivityForResult(new Intent(CallCarActivity.this,SelectAddressActivity.class),Const.REQUESTCODE_START_ADDRESS);
				break;
			case R.id.id_imAdd:
				AddMidAddress();
				break;
			case R.id.id_rlFg:
				Intent intent = new Intent(CallCarActivity.this,SelectAddressActivity.class);
				intent.putExtra("isFg", true);
				startActivityForResult(intent,Const.REQUESTCODE_FG_ADDRESS);
				break;
			case R.id.id_rlEnd:
				//货柜选择终点;
				if(order_type == Const.COINTAINER){
					startActivityForResult(new Intent(CallCarActivity.this,SelectDockActivity.class),Const.REQUESTCODE_END_ADDRESS);
				//其他车型选择终点;
				}else{
					startActivityForResult(new Intent(CallCarActivity.this,SelectAddressActivity.class),Const.REQUESTCODE_END_ADDRESS);
				}
				break;
			case R.id.id_btnQG:
				btnQg.setSelected(true);
				btnFg.setSelected(false);
				// Choosing btnQg hides the rlFg row and its divider, but fgAddressId and tvFG's
				// text keep their values.
				if(rlFg.getVisibility() == View.VISIBLE){
					rlFg.setVisibility(View.GONE);
				}
				if(fgLine.getVisibility() == View.VISIBLE){
					fgLine.setVisibility(View.GONE);
				}
				customs_type = Const.CUSTOMS_TYPE_Q;
				break;
			case R.id.id_btnFG:
				btnQg.setSelected(false);
				btnFg.setSelected(true);
				rlFg.setVisibility(View.VISIBLE);
				fgLine.setVisibility(View.VISIBLE);
				// With btnFg selected, dataCheck requires tvFG to have text for the container and
				// ton car tabs.
				customs_type = Const.CUSTOMS_TYPE_F;
				break;
			case R.id.btnNext:
				dataCheck();
				break;
			default:
				break;
		}
		// Only the tab buttons change selectedIndex, so any other click leaves it equal to
		// currentIndex and skips this block. Example: on tab 0, pressing btnBackCar sets
		// selectedIndex to 2, selects btnArray[2], shows lineArray[2], hides lineArray[0] and
		// makes currentIndex 2.
		if(!(selectedIndex == currentIndex)) {
			btnArray[selectedIndex].setSelected(true);
			btnArray[currentIndex].setSelected(false);
			lineArray[selectedIndex].setVisibility(View.VISIBLE);
			lineArray[currentIndex].setVisibility(View.INVISIBLE);
			currentIndex = selectedIndex;
		}
	}
	//判断某个位置是否处于封关范围内;--货柜检测;
	private void checkLocation(){
		// Container path only, reached from dataCheck once startAddressId and endDockId are set.
		// The server is asked about start_address_id, and only OPERATE_SUCCESS opens
		// ContainerActivity. The progress dialog is closed on failure and, through finally, after
		// any response.
		Tools.showProgressDialog(CallCarActivity.this, "请稍候...");
		RequestParams params = new RequestParams();
		params.put("session_id", Const.session_id);
		params.put("start_address_id",startAddressId);
		AsyncHttpClient client = new AsyncHttpClient();
		client.setConnectTimeout(Const.TIMEOUT);
		client.post(InterfaceApi.checkLocation,params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				try {
					Tools.closeProgressDialog();
					showInfo("请求失败");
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
					if(status == Const.OPERATE_SUCCESS){
						Bundle bundle = new Bundle();
						Intent intent = new Intent(CallCarActivity.this,ContainerActivity.class);
						// Extras for ContainerActivity: customs_type, startAddressId and endDockId
						// always; user_award only when is_user_award equals IS_USER_AWARD_OPEN;
						// fgAddressId only when tvFG shows text; jsonAddress (the mid-way entities
						// serialized by Tools.getJsonData) only when at least one row exists.
						bundle.putInt("customs_type", customs_type);
						bundle.putInt("startAddressId", startAddressId);
						bundle.putInt("endDockId", endDockId);
						//获取用户福利
						if(jsonObject.optString("is_user_award").equals(Const.IS_USER_AWARD_OPEN)){
							bundle.putString("user_award", jsonObject.optString("user_award"));
						}
						if(!tvFG.getText().equals("") && !(tvFG.getText() == null)){
							bundle.putInt("fgAddressId", fgAddressId);
						}
						if(!(listMidAddress == null) && listMidAddress.size() != 0){
							String jsonAddress = Tools.getJsonData(listMidAddress);
							bundle.putString("jsonAddress", jsonAddress);
						}
						intent.putExtras(bundle);
						startActivity(intent);
					}else if(status == Const.OVERDUE || status == Const.ONEDEVICE){
						OnDevice.oneDeviceloginHanle(CallCarActivity.this, Const.session_id, message, status);
					}else{
						showInfo(message);
					}
				} catch (Exception e) {
					ExceptionUtil.handleException(e);
				}finally{
					Tools.closeProgressDialog();
				}
			}
		});
	}
	//货车、仓库、货柜选定后 判定是否满足查询条件;
	private void dataCheck(){
		// Collects at most one message, because each chain of branches stops at the first missing
		// item. An empty builder means the input passed.
		StringBuilder builder = new StringBuilder();
		if(order_type == Const.COINTAINER){
			if(startAddressId == -1){
				builder.append("请选择起点");
			}else if(endDockId == -1){
				builder.append("请选择终点");
			}else if(!(customs_type == Const.CUSTOMS_TYPE_F) || !TextUtils.isEmpty(tvFG.getText())){
				for (int i = 0; i < listMidAddress.size(); i++) {
					if(listMidAddress.get(i).getAddressId() == 0){
						builder.append("所添加的中途地址不能为空");
						break;
					}
				}
			}else if(tvFG.getText() == null || tvFG.getText().equals("")){
				builder.append("所选择的封关地址不能为空");
			}
		}else if(order_type == Const.TONCAR){
			if(startAddressId == -1){
				builder.append("请选择起点");
			}else if(endAddressId == -1){
				builder.append("请选择终点");
			}else if(!(customs_type == Const.CUSTOMS_TYPE_F) || !TextUtils.isEmpty(tvFG.getText())){
				for (int i = 0; i < listMidAddress.size(); i++) {
					if(listMidAddress.get(i).getAddressId() == 0){
						builder.append("所添加的中途地址不能为空");
						break;
					}
				}
			}else if(tvFG.getText() == null || tvFG.getText().equals("")){
				builder.append("所选择的封关地址不能为空");
			}
		}else if(order_type == Const.BACKCAR){
			// The back car tab checks only the start and end ids, with no customs or mid-way
			// checks, in line with the mid-way controls being hidden for that tab.
			if(startAddressId == -1){
				builder.append("请选择起点");
			}else if(endAddressId == -1){
				builder.append("请选择终点");
			}
		}
		// The container tab goes through checkLocation and the ton car tab through
		// getUserAwardForTonsCar before their next screen opens. The back car tab opens
		// BackCarActivity at once with just the two ids.
		if(TextUtils.isEmpty(builder.toString())){
			if(order_type == Const.COINTAINER){
				checkLocation();
			}else if(order_type == Const.TONCAR){
				getUserAwardForTonsCar();
			}else if(order_type == Const.BACKCAR){
				Bundle bundle = new Bundle();
				Intent intent = new Intent(CallCarActivity.this,BackCarActivity.class);
				bundle.putInt("startAddressId", startAddressId);
				bundle.putInt("endAddressId", endAddressId);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}else{
			Tools.showInfo(CallCarActivity.this, builder.toString());
		}
	}
	//获取吨车用户福利
	private void getUserAwardForTonsCar() {
		// Ton car path from dataCheck. The request carries only session_id, and on OPERATE_SUCCESS
		// ToncarActivity opens with customs_type, both address ids, the optional user_award,
		// fgAddressId and the serialized mid-way list.
		Tools.showProgressDialog(CallCarActivity.this, "请稍候...");
		RequestParams params = new RequestParams();
		params.put("session_id", Const.session_id);
		AsyncHttpClient client = new AsyncHttpClient();
		client.setConnectTimeout(Const.TIMEOUT);
		client.post(InterfaceApi.getUserAwardForTonsCar, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				try {
					closeProgressDialog();
					showInfo("请求失败");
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
					if(status == Const.OPERATE_SUCCESS){
						Bundle bundle = new Bundle();
						Intent intent = new Intent(CallCarActivity.this,ToncarActivity.class);
						bundle.putInt("customs_type", customs_type);
						//起点地址id;
						bundle.putInt("startAddressId", startAddressId);
						//终点地址id;
						bundle.putInt("endAddressId", endAddressId);
						//获取用户福利
						if(jsonObject.optString("is_user_award").equals(Const.IS_USER_AWARD_OPEN)){
							bundle.putString("user_award", jsonObject.optString("user_award"));
						}
						//判断封关地址是否为空;
						if(!(tvFG.getText() == null) || !tvFG.getText().equals("")){
							bundle.putInt("fgAddressId", fgAddressId);
						}
						//中途地址不为空;
						String jsonAddress = null;
						if(!(listMidAddress == null)){
							try {
								// jsonAddress is put into the bundle even when the list is empty,
								// and it stays null if Tools.getJsonData throws IOException.
								jsonAddress = Tools.getJsonData(listMidAddress);
							} catch (IOException e) {
								e.printStackTrace();
							}
							bundle.putString("jsonAddress", jsonAddress);
						}
						intent.putExtras(bundle);
						startActivity(intent);
					}else if(status == Const.OVERDUE || status == Const.ONEDEVICE){
						OnDevice.oneDeviceloginHanle(CallCarActivity.this, Const.session_id, message, status);
					}else{
						Tools.showInfo(CallCarActivity.this, message);
					}
				} catch (Exception e) {
					ExceptionUtil.handleException(e);
				}finally{
					Tools.closeProgressDialog();
				}
			}
		});
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every case acts only on RESULT_OK, so a cancelled picker keeps the previous choice. Each
		// picker returns its entity as the serializable extra "data".
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			//封关地址;
			case Const.REQUESTCODE_FG_ADDRESS:
				if (resultCode == RESULT_OK) {
					usuallyAddressEntity = (UsuallyAddressEntity) data.getSerializableExtra("data");
					fgAddressId = usuallyAddressEntity.getAddressId();
					tvFG.setText(usuallyAddressEntity.getFull_address());
				}
				break;
			//起点地址;
			case Const.REQUESTCODE_START_ADDRESS:
				if (resultCode == RESULT_OK) {
					usuallyAddressEntity = (UsuallyAddressEntity) data.getSerializableExtra("data");
					startAddressId = usuallyAddressEntity.getAddressId();
					tvStart.setText(usuallyAddressEntity.getFull_address());
					//用来出现附近车辆;
					latitude = usuallyAddressEntity.getLatitude();
					longitude = usuallyAddressEntity.getLongitude();
					//防止返回是-1;
					if(!(startAddressId == -1)){
						initMyLocation();
					}
				}
				break;
			//终点地址;
			case Const.REQUESTCODE_END_ADDRESS:
				if (resultCode == RESULT_OK) {
					if(order_type == Const.COINTAINER){
						// This cast must match the picker launched in onClick: SelectDockActivity
						// for the container tab, SelectAddressActivity otherwise.
						dockEntity = (DockEntity) data.getSerializableExtra("data");
						endDockId = dockEntity.getDockId();
						tvEnd.setText(dockEntity.getDockAddress());
					}else{
						usuallyAddressEntity = (UsuallyAddressEntity) data.getSerializableExtra("data");
						endAddressId = usuallyAddressEntity.getAddressId();
						tvEnd.setText(usuallyAddressEntity.getFull_address());
					}
				}
				break;
			//中途地址;
			case Const.REQUESTCODE_MID_ADDRESS:
				if (resultCode == RESULT_OK) {
					usuallyAddressEntity = (UsuallyAddressEntity) data.getSerializableExtra("data");
					//获取当前中途地址的TextView数据;
					TextView tv =listTv.get(pos);
					// pos selects the row that was clicked. The entity at that index is replaced
					// by the picked one, so listMidAddress stays aligned with listTv.
					tv.setText(usuallyAddressEntity.getFull_address());
					listMidAddress.remove(pos);
					listMidAddress.add(pos,usuallyAddressEntity);
				}
				break;
		}
	}
	//自定义控件--加载中途地址
	private void AddMidAddress() {
		//找到需要添加的自定义控件(相当于把此处的view载入到内存中);
		View view = View.inflate(CallCarActivity.this, R.layout.mid_, null);
		//给自定义控件的删除(中途地址)增加按钮事件;
		ImageView imDelMid = (ImageView) view.findViewById(R.id.id_imDelMid);
		// Each new row's tag is its index, taken as listTv.size() before the add; with two rows
		// present, the new one gets tag 2. Both listeners read the tag at click time, so indices
		// rewritten by delView stay correct.
		final TextView tvMid = (TextView) view.findViewById(R.id.id_tvMid);
		tvMid.setTag(listTv.size());
		listTv.add(tvMid);
		RelativeLayout rlMid = (RelativeLayout) view.findViewById(R.id.id_rvAdd);
		rlMid.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//获取当前中途地址所在的tag值;
				pos = (Integer) tvMid.getTag();
				//自定义控件中 当前点击按钮就知道是哪个位置的中途地址;
				startActivityForResult(new Intent(CallCarActivity.this,SelectAddressActivity.class),Const.REQUESTCODE_MID_ADDRESS);
			}
		});
		//需要设置OnClickListener 与position相互绑定;
		imDelMid.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//删除时按tvMid当前的tag取位置;
				delView(tvMid, view);
			}
		});
        //把此View添加到linearLayout中;
        llAdd.addView(view);
        //初始化一个空的UsuallyAddressEntity，与中途地址view一一对应;
        listMidAddress.add(new UsuallyAddressEntity());
	}
	//删除所有中途地址view;
	private void delAllView() {
		//删除当前所有的view;
		llAdd.removeAllViews();
		//删除所有集合中的中途地址;
		listTv.removeAll(listTv);
		//删除所有集合中的中途地址UsuallyAddressEntity;
		listMidAddress.removeAll(listMidAddress);
	}
	//删除当前确定位置的中途地址view;由index索引控制;
	private void delView(TextView tvMid, View view) {
		//获取点击删除按钮的tvMid的索引位置;
		int i = (Integer) tvMid.getTag();
		// Example: with rows tagged 0, 1 and 2, deleting tag 1 removes that view and index 1 from
		// listTv. The remaining two are retagged 0 and 1, and index 1 is removed from
		// listMidAddress, keeping both lists and the tags aligned.
		llAdd.removeView(view);
		//删除集合中存放的中途地址;
		listTv.remove(i);
		//重新设置剩余中途地址的索引;
		for (int j = 0; j < listTv.size(); j++) {
			listTv.get(j).setTag(j);
		}
		listMidAddress.remove(i);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The map is released and the field nulled; MyLocationListener checks for null and drops
		// any fix that arrives after this.
		mMapView.onDestroy();
		mMapView = null;
	}
	//同步地图的生命周期;
	@Override
	public void onResume() {
		super.onResume();
		// The MapView needs the activity's resume and pause calls forwarded to it, here and in
		// onPause.
		mMapView.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
	}
	@Override
	public void onStop() {
		super.onStop();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}
}
