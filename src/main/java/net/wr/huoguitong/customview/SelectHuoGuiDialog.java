/*
 * Dialog with two options, tvFg and tvQg, each forwarding a tap to the matching
 * OnSelectHuoGuiListener method. As in CancelOrderDialog, the constructor shows the dialog at
 * once, and onCreate inflates, sizes and wires it. The listener must be set before the first tap,
 * because the click handlers call it without a null check.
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

public class SelectHuoGuiDialog extends Dialog {

	private Context context;
	private TextView tvFg,tvQg;
	private OnSelectHuoGuiListener mListener;
	
	public SelectHuoGuiDialog(Context context) {
		super(context, R.style.MyDialogStyle);
		this.context = context;
		this.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alertdialog_select_huogui);
		initView();
		init();
		addListener();
	}
	
	private void initView() {

		tvQg = (TextView) findViewById(R.id.tvQg);
		tvFg = (TextView) findViewById(R.id.tvFg);
	}

	public void init() {
		WindowManager manager = getWindow().getWindowManager();
		// 获取屏幕宽、高用
		int width = manager.getDefaultDisplay().getWidth();
		final Window window = getWindow();
		final WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.CENTER;
		// Unlike CancelOrderDialog's 70%, this dialog takes the full display width, centred.
		params.width = width;
		window.setWindowAnimations(R.style.anim_my_dialog);
		// 点击空白处取消dialog
		setCancelable(true);
		setCanceledOnTouchOutside(true);

	}
	public void setOnSelectHuoGuiListener(
			OnSelectHuoGuiListener mListener) {
		this.mListener = mListener;
	}

	private void addListener() {
		tvFg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The callbacks carry no argument, and neither option dismisses the dialog, so the
				// listener decides what happens next.
				mListener.onSelectFg();
			}
		});
		tvQg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				mListener.onSelectQg();
			}
		});

	}

	public  interface OnSelectHuoGuiListener {

		void onSelectFg();

		void onSelectQg();

	}

}
