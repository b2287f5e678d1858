// Stand-in for the ViewPagerIndicator library's com.shizhefei.view.indicator.ScrollIndicatorView, built from
// plain views (inflatable from XML): a horizontally scrolling row of tabs. Tapping a tab selects it and tells
// the OnItemSelectedListener; the OnTransitionListener restyles the tabs and the ScrollBar is drawn under the
// selected one. With setSplitAuto(true) the tabs share the width equally.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

public class ScrollIndicatorView extends HorizontalScrollView implements Indicator {
	private final TabStrip strip;
	private IndicatorAdapter adapter;
	private OnItemSelectedListener itemSelectedListener;
	private OnTransitionListener transitionListener;
	private ScrollBar scrollBar;
	private boolean splitAuto;
	private int currentItem;

	public ScrollIndicatorView(Context context) {
		this(context, null);
	}

	public ScrollIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		strip = new TabStrip(context);
		addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setAdapter(IndicatorAdapter adapter) {
		this.adapter = adapter;
		int count = adapter.getCount();
		while (strip.getChildCount() > count) {
			strip.removeViewAt(strip.getChildCount() - 1);
		}
		for (int i = 0; i < count; i++) {
			View old = strip.getChildAt(i);
			View tab = adapter.getView(i, old, strip);
			if (tab != old) {
				if (old != null) {
					strip.removeViewAt(i);
				}
				strip.addView(tab, i);
			}
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int preSelect = currentItem;
					setCurrentItem(position);
					if (itemSelectedListener != null) {
						itemSelectedListener.onItemSelected(v, position, preSelect);
					}
				}
			});
		}
		applySplit();
		setCurrentItem(Math.min(currentItem, Math.max(0, count - 1)));
	}

	public void setSplitAuto(boolean splitAuto) {
		this.splitAuto = splitAuto;
		applySplit();
	}

	private void applySplit() {
		setFillViewport(splitAuto);
		for (int i = 0; i < strip.getChildCount(); i++) {
			View tab = strip.getChildAt(i);
			tab.setLayoutParams(splitAuto
					? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1)
					: new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	@Override
	public void setOnItemSelectListener(OnItemSelectedListener listener) {
		itemSelectedListener = listener;
	}

	@Override
	public void setOnTransitionListener(OnTransitionListener listener) {
		transitionListener = listener;
		setCurrentItem(currentItem);
	}

	@Override
	public void setScrollBar(ScrollBar scrollBar) {
		this.scrollBar = scrollBar;
		strip.invalidate();
	}

	@Override
	public void setCurrentItem(int item) {
		currentItem = item;
		for (int i = 0; i < strip.getChildCount(); i++) {
			View tab = strip.getChildAt(i);
			tab.setSelected(i == item);
			if (transitionListener != null) {
				// Only 0 or 1 is passed to the listener here, so a tab's style flips at once; the
				// library also passes fractions in between while its pages are dragged.
				transitionListener.onTransition(tab, i, i == item ? 1 : 0);
			}
		}
		final View selected = strip.getChildAt(item);
		if (selected != null) {
			post(new Runnable() {
				@Override
				public void run() {
					smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
				}
			});
		}
		strip.invalidate();
	}

	@Override
	public int getCurrentItem() {
		return currentItem;
	}

	/** The row of tabs; draws the scroll bar under the selected tab. */
	private class TabStrip extends LinearLayout {

		TabStrip(Context context) {
			super(context);
			setOrientation(HORIZONTAL);
		}

		@Override
		protected void dispatchDraw(Canvas canvas) {
			super.dispatchDraw(canvas);
			View selected = getChildAt(currentItem);
			if (scrollBar != null && selected != null) {
				// The bar is drawn only under the selected tab and jumps when the selection
				// changes, whereas the library slides it between tabs as the pages scroll.
				scrollBar.draw(canvas, selected);
			}
		}
	}
}
