// Stand-in for the ViewPagerIndicator library's com.shizhefei.view.indicator.Indicator: a row of tabs, one
// selected, whose views come from an IndicatorAdapter.
package com.shizhefei.view.indicator;

import android.view.View;
import android.view.ViewGroup;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

public interface Indicator {

	void setAdapter(IndicatorAdapter adapter);

	void setOnItemSelectListener(OnItemSelectedListener listener);

	void setOnTransitionListener(OnTransitionListener listener);

	void setScrollBar(ScrollBar scrollBar);

	void setCurrentItem(int item);

	int getCurrentItem();

	/** Called when the user taps a tab. */
	interface OnItemSelectedListener {
		void onItemSelected(View selectItemView, int select, int preSelect);
	}

	/** Told how far each tab is selected (1 selected, 0 not), to restyle it. */
	interface OnTransitionListener {
		void onTransition(View view, int position, float selectPercent);
	}

	abstract class IndicatorAdapter {

		public abstract int getCount();

		public abstract View getView(int position, View convertView, ViewGroup parent);
	}
}
