/*
 * Centered confirm/cancel dialog whose message is set through setTips and whose two buttons report
 * to an OnConfirmListener. The constructor loads the layout before looking up views and sizing the
 * window, so setTips works right after construction.
 */
package net.wr.huoguitong.fixedselectpicture;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import net.wr.huoguitong.R;

public class TipDialog extends Dialog implements View.OnClickListener{
	private OnConfirmListener mListener;
	private TextView tip_tv;
	public TipDialog(Activity context, int theme) {
		super(context, theme);
		setContentView(R.layout.dialog_tip);
		init();
		initView();
	}
	/**
	 * 初始化控件
	 */
	private void initView() {
		Button confrim_bt = (Button) findViewById(R.id.confrim_bt);
		Button cancel_bt = (Button) findViewById(R.id.cancel_bt);
		
		confrim_bt.setOnClickListener(this);
		cancel_bt.setOnClickListener(this);

        tip_tv = (TextView) findViewById(R.id.tip_tv);
	}

    public void setTips(String tip){
        tip_tv.setText(tip);
    }
	
	private void init() {
		// Width is 80% of the display width, e.g. 1080 px gives 864 px.
		WindowManager manager = getWindow().getWindowManager();
		@SuppressWarnings("deprecation")
		int width = manager.getDefaultDisplay().getWidth();
		Window window = this.getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.gravity = Gravity.CENTER;
		layoutParams.width = (int) (0.8 * width);
		window.setWindowAnimations(R.style.anim_my_dialog);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}
	
	public void setOnConfirmListener(OnConfirmListener listener){
		mListener = listener;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confrim_bt:
			if(mListener != null){
				mListener.onConfirm();
			}
			break;
		case R.id.cancel_bt:
			if(mListener != null){
				mListener.onCancel();
			}
			break;
		default:
			break;
		}
	}

	public interface OnConfirmListener{
		public void onConfirm();
		public void onCancel();
	}
}
