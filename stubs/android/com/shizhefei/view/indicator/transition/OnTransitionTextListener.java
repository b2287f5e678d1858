// Stand-in for the ViewPagerIndicator library's com.shizhefei.view.indicator.transition.OnTransitionTextListener:
// colours each tab's TextView with the selected or the unselected colour.
package com.shizhefei.view.indicator.transition;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shizhefei.view.indicator.Indicator;

public class OnTransitionTextListener implements Indicator.OnTransitionListener {
	private int selectColor;
	private int unSelectColor;

	public OnTransitionTextListener() {
	}

	public OnTransitionTextListener setColorId(Context context, int selectColorId, int unSelectColorId) {
		selectColor = context.getResources().getColor(selectColorId);
		unSelectColor = context.getResources().getColor(unSelectColorId);
		return this;
	}

	/** The TextView of a tab: the tab itself or its first TextView. */
	public TextView getTextView(View tabItemView, int position) {
		if (tabItemView instanceof TextView) {
			return (TextView) tabItemView;
		}
		if (tabItemView instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) tabItemView;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView text = getTextView(group.getChildAt(i), position);
				if (text != null) {
					return text;
				}
			}
		}
		return null;
	}

	@Override
	public void onTransition(View view, int position, float selectPercent) {
		TextView text = getTextView(view, position);
		if (text != null) {
			text.setTextColor(selectPercent >= 0.5f ? selectColor : unSelectColor);
		}
	}
}
