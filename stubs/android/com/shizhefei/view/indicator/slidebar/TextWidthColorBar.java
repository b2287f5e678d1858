// Stand-in for the ViewPagerIndicator library's com.shizhefei.view.indicator.slidebar.TextWidthColorBar: a bar
// of one colour and height, as wide as the selected tab's text, along the bottom of the tab.
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shizhefei.view.indicator.ScrollIndicatorView;

public class TextWidthColorBar implements ScrollBar {
	private final Paint paint = new Paint();
	private final int height;

	/**
	 * The context and indicatorView arguments are ignored in this stub, unlike the library, which
	 * keeps the indicator to size the bar.
	 */
	public TextWidthColorBar(Context context, ScrollIndicatorView indicatorView, int color, int height) {
		this.height = height;
		paint.setColor(color);
	}

	@Override
	public void draw(Canvas canvas, View selectedTab) {
		TextView text = findTextView(selectedTab);
		float width = selectedTab.getWidth();
		if (text != null) {
			width = Math.min(width, text.getPaint().measureText(text.getText().toString()));
		}
		float center = selectedTab.getLeft() + selectedTab.getWidth() / 2f;
		canvas.drawRect(center - width / 2, selectedTab.getBottom() - height, center + width / 2,
				selectedTab.getBottom(), paint);
	}

	private static TextView findTextView(View view) {
		if (view instanceof TextView) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView text = findTextView(group.getChildAt(i));
				if (text != null) {
					return text;
				}
			}
		}
		return null;
	}
}
