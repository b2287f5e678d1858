/*
 * A GridView that measures to the full height of all its rows, so it can sit inside a ScrollView
 * without scrolling itself.
 */
package net.wr.huoguitong.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 可放在ScrollView中的GridView：按全部内容的高度测量
 */
public class GridViewForScrollView extends GridView {

	public GridViewForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec packs its mode into the top two bits, so the size is shifted right by 2 to
		// fit; AT_MOST with this huge size makes the grid report its total content height instead
		// of a single row.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
