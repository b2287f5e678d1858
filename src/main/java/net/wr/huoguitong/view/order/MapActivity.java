/*
 * Shows a vehicle's position on a Baidu map with traffic and a starting zoom of 15. When the
 * "self" extra is true, a Baidu location client reports this device's network fix every minute;
 * otherwise the coordinates passed in the Intent are drawn with the car marker. Independently, a
 * timer calls followOrder once a minute on the UI thread, and a successful reply overwrites
 * longitude and latitude and calls fixedLocation again. initView must run before fixedLocation
 * because both branches draw through map. onDestroy stops the client, clears the static location
 * fields and cancels the timer.
 */
package net.wr.huoguitong.view.order;

import net.wr.huoguitong.utils.InterfaceApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Timer;
import java.util.TimerTask;

import net.wr.huoguitong.R;
import net.wr.huoguitong.base.BaseActivity;
import net.wr.huoguitong.utils.Const;
import net.wr.huoguitong.utils.ExceptionUtil;
import net.wr.huoguitong.utils.OnDevice;

import org.apache.http.Header;
import org.json.JSONObject;

public class MapActivity extends BaseActivity {

    private MapView mMapView;//地图容器
    private BaiduMap map;//百度地图封装对象

    /**
     * These fields are static, so every instance of the activity shares them. fixedLocation starts
     * a client only when this one is null, so a second instance created before the first is
     * destroyed starts no client of its own.
     */
    private static LocationClient mLocationClient = null;  //定位通知地图位置改变
    private static MyLocationListener mListener = null;    // 定位监听器

    private static LocationClientOption option = null;

    private boolean self = false;  // 是否定位自己的位置
    private String longitude;      // 经度
    private String latitude;       // 纬度
    /**
     * The extra defaults to 0 when absent, and followOrder then omits order_id from the request.
     */
    private int orderId;           // 订单id

    private Timer timer = new Timer();
    private volatile boolean isFristLocation = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The Baidu SDK has to be initialized with the application context before setContentView
        // inflates the layout that holds the MapView.
        SDKInitializer.initialize(getApplicationContext());
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        orderId = intent.getIntExtra("orderId", 0);
        self = intent.getBooleanExtra("self", false);
        longitude = intent.getStringExtra("longitude");
        latitude = intent.getStringExtra("latitude");

        setContentView(R.layout.activity_map);
        initView();
        // This runs after initView because both branches of fixedLocation draw through map.
        fixedLocation();

        fixedTime();
    }

    /**
     * 定位位置
     */
    private void fixedLocation() {

        if (self) {// 车主定位自己位置
            if (mLocationClient == null) {
                // The interval is in milliseconds, so 60000 asks for one fix per minute.
                startLocationService(this, 60000);
            }
        } else {// 货主定位车辆位置
            // Without both coordinates nothing is drawn until a followOrder reply supplies some.
            if (longitude == null || latitude == null) {
                return;
            }
            // A non-numeric coordinate, such as the empty string optString gives for a missing
            // key, makes parseDouble throw. The exception is caught, so the map keeps its previous
            // location data.
            try {
                MyLocationData locData = new MyLocationData.Builder()
                        .direction(0) // 移动的方向参数
                        .latitude(Double.parseDouble(latitude)) // 移动的人的纬度
                        .longitude(Double.parseDouble(longitude)) // 移动的人的经度
                        .build();
                map.setMyLocationData(locData);  // 描绘出现的位置

                BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
                        .fromResource(R.drawable.car_loc);
                // 配置自定义的位置效果
                MyLocationConfiguration config = new MyLocationConfiguration(
                        MyLocationConfiguration.LocationMode.FOLLOWING, true,
                        mCurrentMarker);
                // FOLLOWING mode recentres the map on each new location data, the true flag
                // enables the direction indicator, and car_loc replaces the default marker.
                map.setMyLocationConfigeration(config);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化界面
     */
    private void initView() {

        mMapView = (MapView) findViewById(R.id.baidu_map);  // 拿到map容器
        map = mMapView.getMap();  // 拿到百度地图的封装

        map.setTrafficEnabled(true);  // 允许地图有路况(车流量显示)

        map.setMapType(BaiduMap.MAP_TYPE_NORMAL);  // 地图类型标准

        // 设置地图初始缩放级别为15
        MapStatus mapStatus = new MapStatus.Builder().zoom(15).build();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                .newMapStatus(mapStatus);

        map.setMapStatus(mapStatusUpdate);

        map.setMyLocationEnabled(true); // 允许显示定位图层

    }

    /**
     * 定位位置 -- 开启定位服务
     */
    public void startLocationService(Context context, int interval_time) {


        mLocationClient = new LocationClient(context.getApplicationContext());

        mListener = new MyLocationListener();

        mLocationClient.registerLocationListener(mListener);

        option = new LocationClientOption();

        // Battery_Saving 低功耗模式
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);

        option.setCoorType("bd09ll"); // 百度经纬度坐标

        option.setScanSpan(interval_time); // 定位间隔

        option.setIsNeedAddress(true); // 设置是否需要地址信息

        // GPS is off and battery-saving mode is set, so fixes come from the network, which is the
        // only fix type MyLocationListener draws.
        option.setOpenGps(false); // 不使用gps定位

        option.setLocationNotify(true);

        option.setIgnoreKillProcess(false); // 设置是否当killProcess之后停止定位服务

        // Options and listener are set before start so the first fix already follows them.
        mLocationClient.setLocOption(option);

        mLocationClient.start();
    }

    @Override
    protected void onDestroy() {  // 在onDestroy时，销毁地图
        super.onDestroy();
        // The static fields are nulled after stopping, so the next instance's fixedLocation sees a
        // null client and starts a fresh one.
        mMapView.onDestroy(); // 框架必至的，百度地图的销毁

        if (option != null) {
            option = null;
        }
        if (mLocationClient != null) { // 关闭服务，关闭监听器，，销毁定位
            mLocationClient.stop();
            if (mListener != null) {
                mLocationClient.unRegisterLocationListener(mListener);
                mListener = null;
            }
            mLocationClient = null;
        }

        // Cancelling drops pending followOrder runs, which would otherwise keep firing after the
        // map view is destroyed.
        timer.cancel();
        timer = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume(); //  框架必至的，地图的生命周期
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause(); // 框架必至的，地图的生命周期
    }

    /**
     * 追踪运输中订单接口
     */
    public void followOrder() {
        RequestParams params = new RequestParams();
        params.put("session_id", Const.session_id);
        // An id of 0 is treated as no order, and the parameter is left out.
        if (orderId != 0) {
            params.put("order_id", orderId);
        }
        AsyncHttpClient httpClient = new AsyncHttpClient();
        httpClient.setConnectTimeout(Const.TIMEOUT);

        httpClient.post(InterfaceApi.followOrder, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                showInfo("请求失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // The body is decoded as UTF-8 JSON, and its status is compared with the Const
                    // codes.
                    String JsonString = new String(responseBody, "UTF-8");
                    JSONObject jsonObject = new JSONObject(JsonString);

                    final int status = jsonObject.optInt("status");  // status成功返回码为：1000
                    String message = jsonObject.optString("message");

                    if (status == Const.OPERATE_SUCCESS) { //返回状态为成功

                        JSONObject dataJsonObj = jsonObject.optJSONObject("data");
                        longitude = dataJsonObj.optString("now_longitude");
                        latitude = dataJsonObj.optString("now_latitude");

                        // In self mode fixedLocation does not draw these values and only checks
                        // whether a location client exists.
                        fixedLocation();
                    } else if (status == Const.OVERDUE || status == Const.ONEDEVICE) {
                        // An expired session or a login from another device is passed to OnDevice
                        // with the current session id and the server message.
                        OnDevice.oneDeviceloginHanle(MapActivity.this, Const.session_id, message, status);

                    } else { // 否则不成功的情况，提示向用户提示错误信息

                        showInfo(message);
                    }

                } catch (Exception e) {
                    // Any exception in parsing or drawing, including a reply without a data
                    // object, goes here instead of reaching the HTTP library.
                    ExceptionUtil.handleException(e);
                }
            }
        });
    }

    /**
     * 定时追踪接口
     */
    private void fixedTime() {
        // The TimerTask runs on the timer's own thread, so followOrder, which touches the map and
        // shows messages, is posted to the UI thread. The first call comes 60 s after onCreate,
        // then one every 60 s.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                MapActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        followOrder();
                    }
                });
            }
        }, 60000, 60000); // 一分钟追踪一次
    }

    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Only network-based fixes are drawn; any other location type is ignored, and the
            // marker stays at its last position. The fix radius becomes the accuracy circle.
            if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius()) // 定位精度
                        .direction(location.getDirection()) // 移动的方向参数
                        .latitude(location.getLatitude()) // 移动的人的纬度
                        .longitude(location.getLongitude()).build();//移动的人的经度

                map.setMyLocationData(locData);  // 描绘出现的位置

                BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
                        .fromResource(R.drawable.car_loc);
                // 配置自定义的位置效果
                MyLocationConfiguration config = new MyLocationConfiguration(
                        MyLocationConfiguration.LocationMode.FOLLOWING, true,
                        mCurrentMarker);
                map.setMyLocationConfigeration(config);

            }

        }
    }
}
