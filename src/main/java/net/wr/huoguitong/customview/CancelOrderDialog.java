/*
 * Dialog that offers three cancellation reasons and hands the on-screen text of the tapped reason
 * to an OnCancelOrderListener. The constructor shows the dialog at once, and showing runs
 * onCreate, which inflates the layout, sizes the window and wires the clicks. A caller therefore
 * creates the dialog and then sets the listener before the user taps anything.
 */
package net.wr.huoguitong.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import net.wr.huoguitong.R;

public class CancelOrderDialog extends Dialog {

	private Context context;
	private TextView tvNoSendCargo,tvOther,tvNotNeed;
	private OnCancelOrderListener mListener;
	
	public CancelOrderDialog(Context context) {
		super(context, R.style.MyDialogStyle);
		this.context = context;
		this.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alertdialog_cancel);
		initView();
		init();
		addListener();
	}
	
	private void initView() {

		tvNoSendCargo = (TextView) findViewById(R.id.id_tvNoSendCargo);
		tvOther = (TextView) findViewById(R.id.id_tvOther);
		tvNotNeed = (TextView) findViewById(R.id.id_tvNotNeed);
	}

	public void init() {
		WindowManager manager = getWindow().getWindowManager();
		// 获取屏幕宽、高用
		int width = manager.getDefaultDisplay().getWidth();
		final Window window = getWindow();
		final WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.CENTER;
		// The width is 70% of the display width, so a 1080 px screen gives a dialog 756 px wide.
		params.width = (int) (width * 0.7);
		window.setWindowAnimations(R.style.anim_my_dialog);
		// 点击空白处取消dialog
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}
	public void setOnCancelOrderListener(
			OnCancelOrderListener mListener) {
		this.mListener = mListener;
	}

	private void addListener() {
		tvNoSendCargo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The label's own text is passed on as the reason string. mListener is called
				// without a null check, so a listener must be set before any tap. The dialog does
				// not dismiss itself.
				mListener.onNoSendCargo(tvNoSendCargo.getText().toString());
			}
		});
		tvOther.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				mListener.onOther(tvOther.getText().toString());
			}
		});
		tvNotNeed.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				mListener.onNotNeed(tvNotNeed.getText().toString());
			}
		});
	}

	public  interface OnCancelOrderListener {

		void onNoSendCargo(String msg);

		void onOther(String msg);

		void onNotNeed(String msg);
	}

}
