/*
 * Modal notice with a tip text and one confirm button that calls an OnConfirmListener. Unlike the
 * other dialogs here, it inflates its layout in the constructor, so setTip can be called right
 * after construction and before show.
 */
package net.wr.huoguitong.customview;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import net.wr.huoguitong.R;

/**
 * 异地登陆
 */
public class OnDeviceDialog extends Dialog implements View.OnClickListener {
	private OnConfirmListener mListener;
	private TextView tip_tv;

	public OnDeviceDialog(Activity context, int theme) {
		super(context, theme);
		setContentView(R.layout.dialog_onedevice);
		init();
		initView();

	}

	private void initView() {
		Button confrim_bt = (Button) findViewById(R.id.confrim_bt);
		confrim_bt.setOnClickListener(this);
		tip_tv = (TextView) findViewById(R.id.tip_tv);
	}

	public void setTip(String tip) {
		tip_tv.setText(tip);
	}

	private void init() {
		WindowManager manager = getWindow().getWindowManager();
		// 获取屏幕宽、高用
		int width = manager.getDefaultDisplay().getWidth();
		final Window window = getWindow();
		final WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.CENTER;
		// The width is 80% of the display, so a 1080 px screen gives 864 px. Back and outside taps
		// are disabled, which makes the confirm button the only way to respond.
		params.width = (int) (width * 0.8);
		window.setWindowAnimations(R.style.anim_my_dialog);
		// 点击空白处不取消dialog
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	public void setOnConfirmListener(
			OnConfirmListener listener) {
		this.mListener = listener;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.confrim_bt:
			// onClick does not dismiss the dialog; closing it is left to the listener.
			if(mListener!=null){
				mListener.onConfirm();
			}
			break;
		}
	}

	public  interface OnConfirmListener {
		void onConfirm();
	}

}
