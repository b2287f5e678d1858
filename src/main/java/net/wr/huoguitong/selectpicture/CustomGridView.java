/*
 * A grid for picture selection that takes all its behaviour from GridViewForScrollView and offers
 * only the constructor used when inflating from XML.
 */
package net.wr.huoguitong.selectpicture;

import android.content.Context;
import android.util.AttributeSet;

import net.wr.huoguitong.customview.GridViewForScrollView;

/**
 * 图片选择的网格，放在ScrollView中时显示全部高度
 */
public class CustomGridView extends GridViewForScrollView {

	public CustomGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
