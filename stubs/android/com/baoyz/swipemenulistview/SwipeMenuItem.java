// Stand-in for the SwipeMenuListView library's com.baoyz.swipemenulistview.SwipeMenuItem: one button of a row's
// swipe-out menu (background, width in pixels, icon).
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {
	private Drawable background;
	private int width;
	private int icon;

	public SwipeMenuItem(Context context) {
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public Drawable getBackground() {
		return background;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getWidth() {
		return width;
	}

	public void setIcon(int resId) {
		icon = resId;
	}

	public int getIcon() {
		return icon;
	}
}
