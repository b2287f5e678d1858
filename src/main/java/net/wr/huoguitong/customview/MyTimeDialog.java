/*
 * Builds half-hour time slots for a given day, lists them in a ListView with the first one
 * preselected, and on the OK button passes the checked slot to a listener before closing. The
 * dialog sizes and shows itself from the constructor, so a listener set afterwards is still in
 * time, since it is read only on click.
 */
package net.wr.huoguitong.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import net.wr.huoguitong.R;

/**
 * 选择时间：列出所选那天可选的时间（每半小时一个，当天只列出此刻以后的），确定时回调"HH:mm"。
 * 创建后即显示
 */
public class MyTimeDialog extends Dialog implements View.OnClickListener {
	private OnTimeSelectListener mListener;
	/**
	 * Filled once by initTimes; positions in this list match positions in the ListView's adapter.
	 */
	private List<String> times = new ArrayList<String>();
	private ListView listView;

	public MyTimeDialog(Context context, Calendar day, int flag) {
		super(context, R.style.MyTimeDialogStyle);
		setContentView(R.layout.mytimedialog);
		int width = context.getResources().getDisplayMetrics().widthPixels;
		// Width is 80% of the screen, e.g. 1080 px gives 864 px.
		getWindow().setLayout((int) (width * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
		// Runs before the adapter is built and before the size check below, both of which read
		// this list.
		initTimes(day);
		listView = (ListView) findViewById(R.id.listView1);
		listView.setAdapter(new ArrayAdapter<String>(context, R.layout.time_text_list_item, R.id.id_tvTimeItem, times));
		if (times.size() > 0) {
			// Preselects the earliest slot; this and getCheckedItemPosition rely on the ListView
			// having a choice mode from the layout, otherwise OK only closes the dialog.
			listView.setItemChecked(0, true);
		}
		findViewById(R.id.btnOk).setOnClickListener(this);
		show();
	}

	private void initTimes(Calendar day) {
		Calendar now = Calendar.getInstance();
		// Cloned so the caller's Calendar is not moved to midnight.
		Calendar time = (Calendar) day.clone();
		time.set(Calendar.HOUR_OF_DAY, 0);
		time.set(Calendar.MINUTE, 0);
		time.set(Calendar.SECOND, 0);
		time.set(Calendar.MILLISECOND, 0);
		// 48 steps of 30 minutes cover 00:00 to 23:30; only slots strictly after now are kept, so
		// a past day yields none, today at 14:10 starts at 14:30, and a future day yields all 48.
		for (int i = 0; i < 48; i++) {
			if (time.after(now)) {
				times.add(String.format(Locale.US, "%02d:%02d", time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE)));
			}
			time.add(Calendar.MINUTE, 30);
		}
	}

	public void setOnTimeSelectListener(OnTimeSelectListener listener) {
		mListener = listener;
	}

	@Override
	public void onClick(View v) {
		// The dialog always closes on OK, even with no listener or no checked slot.
		int position = listView.getCheckedItemPosition();
		if (position != ListView.INVALID_POSITION && mListener != null) {
			mListener.onConfirm(times.get(position));
		}
		dismiss();
	}

	public interface OnTimeSelectListener {
		void onConfirm(String time);
	}
}
