// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.BaiduMap: keeps the centre, zoom level, "my location"
// and markers of its MapView, which draws them; no tiles, no native library.
package com.baidu.mapapi.map;

import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public static final int MAP_TYPE_NORMAL = 1;

	private final MapView view;
	private LatLng center = new LatLng(39.915, 116.404);
	private float zoom = 12;
	private boolean myLocationEnabled;
	private MyLocationData locationData;
	private MyLocationConfiguration locationConfiguration;
	private final List<Marker> markers = new ArrayList<Marker>();
	OnMapTouchListener touchListener;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public interface OnMapTouchListener {
		void onTouch(MotionEvent event);
	}

	public void setOnMapTouchListener(OnMapTouchListener listener) {
		touchListener = listener;
	}

	/** No tiles are drawn, so traffic and the map type change nothing. */
	public void setTrafficEnabled(boolean enabled) {
	}

	public void setMapType(int type) {
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.status.target != null) {
			center = update.status.target;
		}
		if (update.status.zoom > 0) {
			zoom = Math.max(3, Math.min(21, update.status.zoom));
		}
		view.invalidate();
	}

	/** The centre and zoom level now shown. */
	public MapStatus getMapStatus() {
		return new MapStatus(center, zoom);
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		view.invalidate();
	}

	boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	public void setMyLocationData(MyLocationData data) {
		locationData = data;
		follow();
	}

	public MyLocationData getLocationData() {
		return locationData;
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		locationConfiguration = configuration;
		follow();
	}

	/** In FOLLOWING mode the map keeps "my location" in its centre. */
	private void follow() {
		if (locationData != null && locationConfiguration != null
				&& locationConfiguration.locationMode == MyLocationConfiguration.LocationMode.FOLLOWING) {
			center = new LatLng(locationData.latitude, locationData.longitude);
		}
		view.invalidate();
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.createOverlay();
		if (overlay instanceof Marker) {
			markers.add((Marker) overlay);
		}
		view.invalidate();
		return overlay;
	}

	/** The markers added since the last clear(). */
	public List<Marker> getMarkers() {
		return new ArrayList<Marker>(markers);
	}

	public void clear() {
		markers.clear();
		view.invalidate();
	}

	void moveCenter(LatLng newCenter) {
		center = newCenter;
		view.invalidate();
	}
}
