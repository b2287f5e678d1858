// Stand-in for the ViewPagerIndicator library's com.shizhefei.view.indicator.slidebar.ScrollBar: what an
// indicator draws over its selected tab.
package com.shizhefei.view.indicator.slidebar;

import android.graphics.Canvas;
import android.view.View;

public interface ScrollBar {

	/** Draws the bar for the selected tab; the canvas has the coordinates of the tab's parent. */
	void draw(Canvas canvas, View selectedTab);
}
