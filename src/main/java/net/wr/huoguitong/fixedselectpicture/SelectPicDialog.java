/*
 * Exposes the selectpicture SelectPicDialog under this package without changing it.
 */
package net.wr.huoguitong.fixedselectpicture;

import android.app.Activity;

/**
 * 固定图片位使用的选择框，与selectpicture中的相同
 */
public class SelectPicDialog extends net.wr.huoguitong.selectpicture.SelectPicDialog {

	public SelectPicDialog(Activity context, int theme) {
		super(context, theme);
	}
}
