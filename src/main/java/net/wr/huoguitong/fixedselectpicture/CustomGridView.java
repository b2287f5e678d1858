/*
 * A grid that inherits GridViewForScrollView's full-height measuring and adds nothing else.
 */
package net.wr.huoguitong.fixedselectpicture;

import android.content.Context;
import android.util.AttributeSet;

import net.wr.huoguitong.customview.GridViewForScrollView;

/**
 * 固定图片位的网格，放在ScrollView中时显示全部高度
 */
public class CustomGridView extends GridViewForScrollView {

	public CustomGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
