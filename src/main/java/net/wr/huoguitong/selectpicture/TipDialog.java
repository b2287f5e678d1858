/*
 * Shows a centred tip dialog with a text and two buttons, and reports presses to an
 * OnConfirmListener. The constructor sets the layout before init and initView, because
 * findViewById needs it. A button press only calls the listener, if one is set. The dialog stays
 * open until the listener dismisses it, or until the user taps outside it or presses Back.
 */
package net.wr.huoguitong.selectpicture;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import net.wr.huoguitong.R;

public class TipDialog extends Dialog implements View.OnClickListener {
	private Button confrim_bt;
	private Button cancel_bt;

	private TextView tip_tv;

	private OnConfirmListener mListener;

	public TipDialog(Activity context, int theme) {
		super(context, theme);
		setContentView(R.layout.dialog_tip);
		this.init();
		this.initView();
	}

	private void initView() {
		confrim_bt = (Button) findViewById(R.id.confrim_bt);
		cancel_bt = (Button) findViewById(R.id.cancel_bt);
		confrim_bt.setOnClickListener(this);
		cancel_bt.setOnClickListener(this);
		tip_tv = (TextView) findViewById(R.id.tip_tv);
	}

	public void setTips(String tip) {
		tip_tv.setText(tip);
	}

	private void init() {
		// 设置该对话框出现的位置和大小
		WindowManager m = getWindow().getWindowManager();
		int width = m.getDefaultDisplay().getWidth();
		// 获取对话框当前的参数值
		Window window = getWindow();
		WindowManager.LayoutParams p = window.getAttributes();

		p.gravity = Gravity.CENTER;
		// Asks for 80% of the display width: a 1080 px wide screen gives 864.
		p.width = (int) (width * 0.8);
		window.setWindowAnimations(R.style.anim_my_dialog);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}

	/** 确定的回调接口 */
	public interface OnConfirmListener {
		public void onConfirm();

		public void onCancel();
	}

	/** 设置确定取消的回调 */
	public void setOnConfirmListener(OnConfirmListener listener) {
		this.mListener = listener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confrim_bt:
			if (mListener != null) {
				mListener.onConfirm();
			}
			break;
		case R.id.cancel_bt:
			if (mListener != null) {
				mListener.onCancel();
			}
			break;
		}

	}

}
