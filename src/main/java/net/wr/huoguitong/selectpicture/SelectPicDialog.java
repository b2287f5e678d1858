/*
 * A bottom dialog offering camera, album and cancel choices. The constructor lays it out full
 * width at the bottom with its own animation and sends all three buttons to onClick. onClick turns
 * them into codes 2, 1 and 0 for the listener. Clicks leave closing the dialog to the listener.
 */
package net.wr.huoguitong.selectpicture;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import net.wr.huoguitong.R;

/**
 * 底部弹出的选择框：拍照(2)、从相册选择(1)、取消(0)。点击只回调，由调用者关闭
 */
public class SelectPicDialog extends Dialog implements View.OnClickListener {
	private SelectImgListener mListener;

	public SelectPicDialog(Activity context, int theme) {
		super(context, theme);
		setContentView(R.layout.dialog_select_camera);
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		window.setWindowAnimations(R.style.anim_my_dialog);
		// A touch outside cancels the dialog without any call to the listener.
		setCanceledOnTouchOutside(true);
		findViewById(R.id.camera_tv).setOnClickListener(this);
		findViewById(R.id.album_tv).setOnClickListener(this);
		findViewById(R.id.cancel_tv).setOnClickListener(this);
	}

	public void setSelectImgListener(SelectImgListener listener) {
		mListener = listener;
	}

	@Override
	public void onClick(View v) {
		// Clicks made before a listener is set are dropped.
		if (mListener == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.camera_tv:
			mListener.oClick(2);
			break;
		case R.id.album_tv:
			mListener.oClick(1);
			break;
		case R.id.cancel_tv:
			mListener.oClick(0);
			break;
		}
	}

	public interface SelectImgListener {
		void oClick(int item);
	}
}
