/*
 * A ListView whose rows are months, each drawing its own grid of day cells. init normalizes the
 * range to midnight and rebuilds the month list, and the FluentInitializer it returns can
 * preselect a day. The chosen day lives in selectedCal: taps go through onDayClicked, which checks
 * the range, updates the selection, rebinds the adapter and notifies the listeners, while getView
 * reads selectedCal to mark the selected cell.
 */
package net.wr.huoguitong.selectcalendar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.wr.huoguitong.R;

/**
 * 日历：按月列出min到max之间的月份，min当天起到max当天之前（不含）的日期可选。
 * 点击可选日期选中它并回调onDateSelected，点击其它日期回调onInvalidDateSelected
 */
public class CalendarPickerView extends ListView {

	public enum SelectionMode {
		/**
		 * The single mode; inMode ignores its argument.
		 */
		SINGLE
	}

	public interface OnDateSelectedListener {
		void onDateSelected(Date date);

		void onDateUnselected(Date date);
	}

	public interface OnInvalidDateSelectedListener {
		void onInvalidDateSelected(Date date);
	}

	/**
	 * First day of each shown month, at midnight, from min's month through the month of the last
	 * selectable day.
	 */
	private List<Calendar> months = new ArrayList<Calendar>();
	private Calendar minCal;
	/**
	 * Exclusive upper bound; the last selectable day is the day before it.
	 */
	private Calendar maxCal;
	/**
	 * Null until a day is chosen; init resets it.
	 */
	private Calendar selectedCal;
	private OnDateSelectedListener dateListener;
	private OnInvalidDateSelectedListener invalidDateListener;
	private MonthAdapter adapter = new MonthAdapter();
	private DateFormat monthNameFormat;
	private DateFormat dayNameFormat;

	public CalendarPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		monthNameFormat = new SimpleDateFormat(context.getString(R.string.month_name_format));
		dayNameFormat = new SimpleDateFormat(context.getString(R.string.day_name_format));
		setDivider(null);
		// A background from the layout is kept; otherwise the calendar background colour is used.
		if (getBackground() == null) {
			setBackgroundColor(getResources().getColor(R.color.calendar_bg));
		}
		// Default reaction to out-of-range taps is a toast; setOnInvalidDateSelectedListener
		// replaces it, and setting null silences taps because onDayClicked checks for null.
		invalidDateListener = new OnInvalidDateSelectedListener() {
			@Override
			public void onInvalidDateSelected(Date date) {
				// The message shows max minus one day, the last selectable day, because max is
				// exclusive.
				Calendar last = (Calendar) maxCal.clone();
				last.add(Calendar.DAY_OF_MONTH, -1);
				DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM);
				String msg = getResources().getString(R.string.invalid_date, format.format(minCal.getTime()),
						format.format(last.getTime()));
				Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
			}
		};
	}

	/**
	 * Must run before withSelectedDate and before cells exist, since both depend on minCal and
	 * maxCal; calling it again clears the selection.
	 */
	public FluentInitializer init(Date minDate, Date maxDate) {
		minCal = dayOf(minDate);
		maxCal = dayOf(maxDate);
		selectedCal = null;
		months.clear();
		// E.g. min on the 15th of a month and max on the 1st two months later gives last as the
		// end of the next month, so two months; if max equals min and min is the 1st, no months
		// are listed.
		Calendar last = (Calendar) maxCal.clone();
		last.add(Calendar.DAY_OF_MONTH, -1);
		Calendar month = (Calendar) minCal.clone();
		month.set(Calendar.DAY_OF_MONTH, 1);
		while (!month.after(last)) {
			months.add((Calendar) month.clone());
			month.add(Calendar.MONTH, 1);
		}
		setAdapter(adapter);
		return new FluentInitializer();
	}

	public class FluentInitializer {

		/** 只有单选一种模式 */
		public FluentInitializer inMode(SelectionMode mode) {
			// Returns itself so calls can be chained.
			return this;
		}

		public FluentInitializer withSelectedDate(Date date) {
			Calendar day = dayOf(date);
			// Dates outside the range are ignored without calling any listener.
			if (isSelectable(day)) {
				selectedCal = day;
				adapter.notifyDataSetChanged();
			}
			return this;
		}
	}

	public void setOnDateSelectedListener(OnDateSelectedListener listener) {
		dateListener = listener;
	}

	public void setOnInvalidDateSelectedListener(OnInvalidDateSelectedListener listener) {
		invalidDateListener = listener;
	}

	/**
	 * Times are cleared so a min given mid-afternoon still allows that day, and so day comparisons
	 * by milliseconds work.
	 */
	private static Calendar dayOf(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal;
	}

	private boolean isSelectable(Calendar day) {
		// Min is inclusive and max exclusive.
		return !day.before(minCal) && day.before(maxCal);
	}

	private void onDayClicked(Calendar day) {
		// Out-of-range taps leave the selection unchanged.
		if (!isSelectable(day)) {
			if (invalidDateListener != null) {
				invalidDateListener.onInvalidDateSelected(day.getTime());
			}
			return;
		}
		Calendar old = selectedCal;
		selectedCal = day;
		adapter.notifyDataSetChanged();
		if (dateListener != null) {
			// onDateUnselected fires only when a different day was selected before; tapping the
			// selected day again fires only onDateSelected.
			if (old != null && old.getTimeInMillis() != day.getTimeInMillis()) {
				dateListener.onDateUnselected(old.getTime());
			}
			dateListener.onDateSelected(day.getTime());
		}
	}

	private class MonthAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return months.size();
		}

		@Override
		public Object getItem(int position) {
			return months.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.calendar_month, parent, false);
			}
			Calendar month = months.get(position);
			((TextView) convertView.findViewById(R.id.title)).setText(monthNameFormat.format(month.getTime()));
			LinearLayout grid = (LinearLayout) convertView.findViewById(R.id.calendar_grid);
			// The grid is rebuilt on every bind, so cells and listeners from a recycled row never
			// leak into another month.
			grid.removeAllViews();

			Calendar cell = (Calendar) month.clone();
			// Days back to the week's first day: a month starting on Wednesday gives (4 - 1 + 7) %
			// 7 = 3 with Sunday first; the + 7 keeps it non-negative, e.g. Sunday with Monday
			// first gives (1 - 2 + 7) % 7 = 6.
			int offset = (cell.get(Calendar.DAY_OF_WEEK) - cell.getFirstDayOfWeek() + 7) % 7;
			cell.add(Calendar.DAY_OF_MONTH, -offset);

			LinearLayout header = (LinearLayout) inflater.inflate(R.layout.calendar_week, grid, false);
			// Header labels start from the same day as the grid, so they follow the locale's first
			// weekday.
			Calendar dayName = (Calendar) cell.clone();
			for (int i = 0; i < 7; i++) {
				TextView tv = newCell(header);
				tv.setText(dayNameFormat.format(dayName.getTime()));
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.calendar_text_small));
				tv.setTextColor(getResources().getColor(R.color.calendar_text_inactive));
				tv.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.calendar_day_headers_paddingbottom));
				tv.setBackgroundColor(getResources().getColor(R.color.calendar_active_month_bg));
				dayName.add(Calendar.DAY_OF_MONTH, 1);
			}
			grid.addView(header);

			// Whole weeks are drawn until cell leaves the month; after the first week cell is
			// always inside the month, so a month gets 4 to 6 week rows.
			do {
				LinearLayout week = (LinearLayout) inflater.inflate(R.layout.calendar_week, grid, false);
				for (int i = 0; i < 7; i++) {
					TextView tv = newCell(week);
					// Days of neighbouring months are blank cells with no click handling.
					if (cell.get(Calendar.MONTH) != month.get(Calendar.MONTH)) {
						tv.setBackgroundColor(getResources().getColor(R.color.calendar_inactive_month_bg));
					} else {
						// Cloned because cell keeps advancing; each listener needs its own day.
						final Calendar day = (Calendar) cell.clone();
						tv.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
						tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.calendar_text_medium));
						tv.setBackgroundResource(R.drawable.calendar_bg_selector);
						// Out-of-range days still get a click listener, which routes them to the
						// invalid-date listener.
						if (isSelectable(day)) {
							tv.setTextColor(getResources().getColorStateList(R.color.calendar_text_selector));
						} else {
							tv.setTextColor(getResources().getColor(R.color.calendar_text_unselectable));
						}
						// Both calendars sit at midnight, so equal milliseconds mean the same day.
						tv.setSelected(selectedCal != null && selectedCal.getTimeInMillis() == day.getTimeInMillis());
						tv.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								onDayClicked(day);
							}
						});
					}
					cell.add(Calendar.DAY_OF_MONTH, 1);
				}
				grid.addView(week);
			} while (cell.get(Calendar.MONTH) == month.get(Calendar.MONTH));
			return convertView;
		}

		private TextView newCell(LinearLayout row) {
			TextView tv = new TextView(getContext());
			tv.setGravity(Gravity.CENTER);
			// Zero width with weight 1 splits each row into seven equal columns.
			row.addView(tv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
			return tv;
		}
	}
}
