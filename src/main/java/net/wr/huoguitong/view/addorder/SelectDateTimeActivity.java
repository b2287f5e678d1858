/*
 * Lets the user pick a date within the next seven days and then a time, and returns them as one
 * formatted string. initView sets up a single-selection calendar from now to seven days ahead.
 * Choosing a date builds a MyTimeDialog with the "flag" extra. Confirming the dialog sets
 * RESULT_OK with a "data" extra and finishes.
 */
package net.wr.huoguitong.view.addorder;

import android.content.Intent;
import android.os.Bundle;

import java.util.Calendar;
import java.util.Date;

import net.wr.huoguitong.R;
import net.wr.huoguitong.base.BaseActivity;
import net.wr.huoguitong.customview.MyTimeDialog;
import net.wr.huoguitong.selectcalendar.CalendarPickerView;

/**
 * 自定义日历
 * @ClassName: SelectDateTimeActivity  
 *
 */
public class SelectDateTimeActivity extends BaseActivity implements CalendarPickerView.OnDateSelectedListener{

	/**
	 * Read from the launching Intent with a default of 0 and only passed on to MyTimeDialog.
	 */
	private int flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_calender_activity);

		flag = getIntent().getIntExtra("flag", 0);

		initView();
	}

	private void initView(){
		Calendar maxDate = Calendar.getInstance();
		// Calendar.add rolls over month and year ends, so the upper bound is always seven days
		// from now.
		maxDate.add(Calendar.DAY_OF_MONTH, 7);

		CalendarPickerView calendar = (CalendarPickerView)findViewById(R.id.calendar_view);
		// The current moment is the lower bound, and today is preselected.
		calendar.init(new Date(), maxDate.getTime())
		.inMode(CalendarPickerView.SelectionMode.SINGLE)
		.withSelectedDate(new Date());

		calendar.setOnInvalidDateSelectedListener(new CalendarPickerView.OnInvalidDateSelectedListener() {

			@Override
			public void onInvalidDateSelected(Date date) {

			}
		});

		calendar.setOnDateSelectedListener(this);
	}

	@Override
	public void onDateSelected(final Date date) {
		final Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);			

		MyTimeDialog timeDialog = new MyTimeDialog(context, calendar, flag);
		timeDialog.setOnTimeSelectListener(new MyTimeDialog.OnTimeSelectListener() {

			@Override
			public void onConfirm(String time) {
				Intent intent = new Intent();
				setResult(RESULT_OK,intent);
				// MONTH is zero-based, hence month+1 below.
				int month = calendar.get(Calendar.MONTH);
				int year=calendar.get(Calendar.YEAR);
				int day = calendar.get(Calendar.DAY_OF_MONTH);
				// Month and day are zero-padded to two digits by the three cases below. For
				// example, MONTH 2 and day 5 give year-03-05 followed by the time, while MONTH 10
				// and day 12 keep year-11-12.
				String data=year+"-"+(month+1)+"-"+day+" "+time;
				if (month+1<10&&day<10) {
					data=year+"-"+"0"+(month+1)+"-"+"0"+day+" "+time;
				}
				if (month+1<10&&day>=10) {
					data=year+"-"+"0"+(month+1)+"-"+day+" "+time;
				}
				if(month+1>=10&&day<10){
					data=year+"-"+(month+1)+"-"+"0"+day+" "+time;
				}
				// The extra is added to the same Intent object passed to setResult, before finish
				// is called.
				intent.putExtra("data", data);				
				finish();
			}
		});	
	}

	@Override
	public void onDateUnselected(Date date) {

	}	
}
