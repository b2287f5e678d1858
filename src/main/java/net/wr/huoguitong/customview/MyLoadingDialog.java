/*
 * A dialog whose only content is the loading layout; callers choose the theme and decide when to
 * show and dismiss it.
 */
package net.wr.huoguitong.customview;

import android.app.Dialog;
import android.content.Context;

import net.wr.huoguitong.R;

/**
 * 加载框
 */
public class MyLoadingDialog extends Dialog {

	public MyLoadingDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.dialog_loading);
	}
}
