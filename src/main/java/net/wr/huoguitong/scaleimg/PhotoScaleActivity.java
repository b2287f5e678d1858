/*
 * Shows one image, from a URL or a local file path, and lets the user zoom it. Pinch and double
 * tap both go through zoom, which keeps the shared scale between 1 and 4 and scales the ImageView
 * around the touch point.
 */
package net.wr.huoguitong.scaleimg;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.wr.huoguitong.R;
import net.wr.huoguitong.base.BaseActivity;

/**
 * 查看大图：网络图片（url）或本地图片（local），双指缩放，双击放大/还原
 */
public class PhotoScaleActivity extends BaseActivity {

	private static final float MAX_SCALE = 4f;
	private ImageView iv;
	/**
	 * Current zoom shared by both gestures; zoom keeps it within 1 to 4.
	 */
	private float scale = 1f;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_scale);
		iv = (ImageView) findViewById(R.id.iv);
		((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
		findViewById(R.id.ll_photoview_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		String url = getIntent().getStringExtra("url");
		if (getIntent().getBooleanExtra("local", false)) {
			url = "file://" + url;
		}
		// An empty or failed URI shows icon_no_photo; loaded images are cached in memory and on
		// disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.icon_no_photo)
				.showImageOnFail(R.drawable.icon_no_photo)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build();
		ImageLoader.getInstance().displayImage(url, iv, options);
		addZoom();
	}

	private void addZoom() {
		final ScaleGestureDetector scaleDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// The pinch factor multiplies the current scale, e.g. 2 with a factor of 1.1 gives
				// 2.2 before clamping.
				zoom(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		final GestureDetector tapDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Any zoom above 1 resets to 1; otherwise the tap point is zoomed to 2.
				zoom(scale > 1f ? 1f : 2f, e.getX(), e.getY());
				return true;
			}
		});
		iv.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Both detectors see every event, and returning true keeps the view receiving the
				// rest of each gesture.
				scaleDetector.onTouchEvent(event);
				tapDetector.onTouchEvent(event);
				return true;
			}
		});
	}

	/**
	 * 以(x, y)为中心缩放，1到4倍
	 */
	private void zoom(float s, float x, float y) {
		// Clamps the requested scale, e.g. 5 becomes 4 and 0.8 becomes 1.
		scale = Math.max(1f, Math.min(s, MAX_SCALE));
		// Touch coordinates are in the view's own frame, which is the frame pivots use.
		iv.setPivotX(x);
		iv.setPivotY(y);
		iv.setScaleX(scale);
		iv.setScaleY(scale);
	}
}
