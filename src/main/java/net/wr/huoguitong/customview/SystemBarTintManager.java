/*
 * Tints the status bar area by adding a plain View of status-bar height to the top of the
 * activity's decor view. The view starts hidden; setStatusBarTintEnabled shows it and
 * setStatusBarTintResource sets its background.
 */
package net.wr.huoguitong.customview;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 透明状态栏着色：在窗口顶部放一个状态栏高度的View，显示给定的颜色
 */
public class SystemBarTintManager {
	private View statusBarTintView;

	public SystemBarTintManager(Activity activity) {
		ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
		statusBarTintView = new View(activity);
		// FrameLayout params with Gravity.TOP match the decor view, which is a FrameLayout, and
		// pin the view to the top edge.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				getStatusBarHeight(activity));
		params.gravity = Gravity.TOP;
		statusBarTintView.setLayoutParams(params);
		statusBarTintView.setVisibility(View.GONE);
		// Added last, so it draws above the window's content.
		decorView.addView(statusBarTintView);
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	public void setStatusBarTintResource(int res) {
		statusBarTintView.setBackgroundResource(res);
	}

	private int getStatusBarHeight(Activity activity) {
		// Looks the platform dimen up by name; if it is missing the height is 0 and the view takes
		// no space.
		int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
	}
}
