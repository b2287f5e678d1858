// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.MapView: a plain view with no tiles and no native
// library. It keeps its BaiduMap's centre, zoom level, "my location" and markers, and draws the markers and
// "my location" as dots placed from their coordinates around the centre. Dragging moves the centre.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {
	/** Metres the scale bar shows at zoom levels 3 to 21. */
	private static final int[] SCALES = { 2000000, 1000000, 500000, 200000, 100000, 50000, 25000, 20000, 10000,
			5000, 2000, 1000, 500, 200, 100, 50, 20, 10, 5 };

	private final BaiduMap map = new BaiduMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float lastX, lastY;

	public MapView(Context context) {
		super(context);
		setWillNotDraw(false);
		setBackgroundColor(Color.rgb(0xEE, 0xEB, 0xE3));
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		setBackgroundColor(Color.rgb(0xEE, 0xEB, 0xE3));
	}

	public BaiduMap getMap() {
		return map;
	}

	/** The scale in metres of the current zoom level. */
	public int getMapLevel() {
		int level = Math.round(map.getMapStatus().zoom);
		return SCALES[Math.max(3, Math.min(21, level)) - 3];
	}

	public void showScaleControl(boolean show) {
	}

	public void showZoomControls(boolean show) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	/** Pixels per degree of longitude at the current zoom level (256-pixel world at zoom 0). */
	private double pixelsPerDegree() {
		return 256 * Math.pow(2, map.getMapStatus().zoom) / 360.0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Marker marker : map.getMarkers()) {
			drawDot(canvas, marker.getPosition(), 8, Color.rgb(0x33, 0x66, 0xCC));
		}
		MyLocationData location = map.getLocationData();
		if (map.isMyLocationEnabled() && location != null) {
			drawDot(canvas, new LatLng(location.latitude, location.longitude), 12, Color.rgb(0xE5, 0x39, 0x35));
		}
	}

	private void drawDot(Canvas canvas, LatLng position, float radius, int color) {
		if (position == null) {
			return;
		}
		LatLng center = map.getMapStatus().target;
		double scale = pixelsPerDegree();
		float x = (float) (getWidth() / 2.0 + (position.longitude - center.longitude) * scale);
		float y = (float) (getHeight() / 2.0
				- (position.latitude - center.latitude) * scale / Math.cos(Math.toRadians(center.latitude)));
		paint.setColor(color);
		canvas.drawCircle(x, y, radius, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (map.touchListener != null) {
			map.touchListener.onTouch(event);
		}
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			LatLng center = map.getMapStatus().target;
			double scale = pixelsPerDegree();
			map.moveCenter(new LatLng(
					center.latitude + (event.getY() - lastY) / scale * Math.cos(Math.toRadians(center.latitude)),
					center.longitude - (event.getX() - lastX) / scale));
		}
		lastX = event.getX();
		lastY = event.getY();
		return true;
	}
}
