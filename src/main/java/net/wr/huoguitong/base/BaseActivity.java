/*
 * Base for the app's activities. On creation it colours the status bar, locks the screen to
 * portrait, keeps the soft keyboard hidden, checks the network and adds the activity to
 * TApplication.list. It also offers a toast helper, one reusable loading dialog and a click
 * handler that closes the page.
 */
package net.wr.huoguitong.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import net.wr.huoguitong.R;
import net.wr.huoguitong.TApplication;
import net.wr.huoguitong.customview.MyLoadingDialog;
import net.wr.huoguitong.utils.Helper;
import net.wr.huoguitong.utils.NetWorkUtil;

public abstract class BaseActivity extends FragmentActivity {

	/**
	 * 上下文
	 */
	protected Context context;
	/**
	 * 进度条
	 */
	protected ProgressDialog progressDialog;
	/**
	 * 自定义loading
	 */
	protected MyLoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//沉浸式状态栏
		Helper.setStatusBarColor(this, R.color.titlebar_bg_tianblue);
		super.onCreate(savedInstanceState);
		// 设置禁止屏幕翻转
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// 始终隐藏软键盘
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Stored so the helper methods below can build toasts and dialogs from it.
		context = this;
		// 检测网络状态
		NetWorkUtil.checkNetworkState(this);
		// 加入活动集合
		TApplication.list.add(this);
	}
	
	/**
	 * 显示信息
	 * @param msg
	 */
	protected void showInfo(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示Loading
	 * @param msg
	 */
	protected void showProgressDialog(String msg) {
		// A dialog is built only when none exists, so repeated calls while one is open leave it
		// unchanged. The text shown is always the fixed loading string set below.
		if (loadingDialog == null) {
			loadingDialog = new MyLoadingDialog(context, R.style.Theme_dialog);
			loadingDialog.show();
			((TextView) loadingDialog.findViewById(R.id.progress_dialog_txt))
					.setText("加载中...");
			loadingDialog.setCanceledOnTouchOutside(false);
			// Back can cancel the dialog, but touching outside it cannot.
			loadingDialog.setCancelable(true);
		}
	}

	/**
	 * 关闭loading
	 */
	protected void closeProgressDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			// Cleared so that the next showProgressDialog builds a fresh dialog.
			loadingDialog = null;
			System.gc();
		}
	}

	/**
	 * 通用的点击方法，点击之后关闭当前页面
	 * 
	 * @param view
	 */
	public void doClick(View view) {
		// Any view wired to this method closes the current activity.
		finish();
	}

}
