/*
 * Static helpers for a Baidu map placed inside a ScrollView. initMapView hides the zoom and scale
 * controls, turns on traffic and the my-location layer, and starts at zoom 15. center2MyLoc starts
 * a LocationClient that reports to the given listener. setLocationData puts one fix on the map. A
 * usual order is initMapView, then center2MyLoc, then setLocationData from the listener each time
 * a location arrives, so the fix lands in the layer initMapView enabled.
 */
package net.wr.huoguitong.utils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.ZoomControls;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;

import net.wr.huoguitong.R;

public class BaiduMapUtils {

    /**
     * 初始化百度地图
     */
    public static void initMapView(MapView mapView, BaiduMap map, final ScrollView sv) {

        // 为了获取缩放控件VIEW
        View child = mapView.getChildAt(1);
        // The child at index 1 is hidden only when it is an image or a zoom control, so a
        // different layout leaves it untouched.
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }

        mapView.getMapLevel();
        // 删除比例尺控件
        mapView.showScaleControl(false);
        // 删除缩放图标
        mapView.showZoomControls(false);
        // 开启路况
        map.setTrafficEnabled(true);
        // 普通地图
        map.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // 启动地图级别
        map.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(15).build()));
        // 设置定位图层配置信息
        map.setMyLocationEnabled(true);
        // 当在ScrollView中使用该方法使其能够正常滚动
        map.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {

            @Override
            public void onTouch(MotionEvent event) {
                // While a finger is on the map the ScrollView is told not to intercept, so drags
                // pan the map; on lift, page scrolling resumes.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    sv.requestDisallowInterceptTouchEvent(false);
                } else {
                    sv.requestDisallowInterceptTouchEvent(true);
                }
            }
        });
    }

    /**
     * 设置中心点到我的位置
     */
    public static void center2MyLoc(int interval_time, LocationClient mclient, Context context, BDLocationListener mListener,
                                    LocationClientOption mOption) {
        // setScanSpan gets interval_time, so the listener receives a result every that many
        // milliseconds until the caller stops the client.
        mclient.registerLocationListener(mListener); // 注册监听函数
        // 设置定位的相关配置
        mOption = new LocationClientOption();
        mOption.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);// 设置定位模式
        mOption.setCoorType("bd09ll");// 返回的定位结果是百度经纬度,默认值gcj02
        mOption.setScanSpan(interval_time);// 设置发起定位请求的间隔时间为n毫秒
        mOption.setIsNeedAddress(true);// 返回的定位结果包含地址信息
        mOption.setOpenGps(false);// 不使用GPS
        mOption.setLocationNotify(true);// 可选，设置是否当GPS有效时按照1S1次频率输出GPS结果，默认false
        mOption.setIgnoreKillProcess(false);// 可选，设置是否在stop的时候杀死定位进程
        mclient.setLocOption(mOption);
        // 开启定位
        mclient.start();
    }

    /**
     * 设置定位显示信息
     *
     * @param direction 设置图标旋转角度
     */
    public static void setLocationData(Float direction, Double longitude, Double latitude, MapView mMapView, BaiduMap mMap) {
        MyLocationData locData = new MyLocationData.Builder()
                // 设置方向信息，顺时针0-360
                .direction(direction)
                // 设置纬度
                .latitude(latitude)
                // 设置经度
                .longitude(longitude).build();

        // 设置定位数据
        mMap.setMyLocationData(locData);
        // 设置定位图标
        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.red_loc);
        // FOLLOWING keeps the map centred on each new fix, and true turns on direction, so the
        // red_loc icon rotates by the direction given above.
        MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true, mCurrentMarker);
        mMap.setMyLocationConfigeration(config);
    }
}
