/*
 * Plain View with no added behaviour; the (Context, AttributeSet) constructor lets layouts inflate
 * it.
 */
package net.wr.huoguitong.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MidView extends View{

	public MidView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
