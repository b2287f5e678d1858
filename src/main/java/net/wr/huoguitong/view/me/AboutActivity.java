/*
 * Shows the about page, with the version from Tools.getCurrentVersion after a label.
 */
package net.wr.huoguitong.view.me;

import android.os.Bundle;
import android.widget.TextView;

import net.wr.huoguitong.R;
import net.wr.huoguitong.base.BaseActivity;
import net.wr.huoguitong.utils.ExceptionUtil;
import net.wr.huoguitong.utils.Tools;

/**
 * 关于我们
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_activity_about);
		// A failure while reading the version is logged, and the version text keeps whatever the
		// layout gave it.
		try {
			((TextView) findViewById(R.id.id_tvVersion)).setText("版本号：" + Tools.getCurrentVersion(this));
		} catch (Exception e) {
			ExceptionUtil.handleException(e);
		}
	}
}
