/*
 * An EditText that puts a clear icon on its right side only while it is focused and holds text,
 * and empties itself when a finger lifts over that icon. Text changes, focus changes and the
 * constructor all route through setDrawable, which is the only place the icon is shown or hidden.
 */
package net.wr.huoguitong.customview;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import net.wr.huoguitong.R;

/**
 * 带删除按钮的输入框：有内容且有焦点时在末尾显示删除图标，点击图标清空内容
 */
public class EditTextWithDel extends EditText {
	/**
	 * One drawable instance reused every time the icon is shown; its bounds are set once in the
	 * constructor.
	 */
	private Drawable imgDel;

	public EditTextWithDel(Context context, AttributeSet attrs) {
		super(context, attrs);
		imgDel = context.getResources().getDrawable(R.drawable.icon_shanchu_focused);
		// setCompoundDrawables draws a drawable at its own bounds, so without this line the icon
		// would have zero size.
		imgDel.setBounds(0, 0, imgDel.getIntrinsicWidth(), imgDel.getIntrinsicHeight());
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every edit, including the setText("") from a tap on the icon, which
				// therefore hides the icon again.
				setDrawable();
			}
		});
		// Text from the layout is set by the super constructor before the watcher exists, so the
		// initial state is computed here.
		setDrawable();
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		// Called after super so a field that loses focus drops the icon and one that gains focus
		// with text shows it.
		setDrawable();
	}

	/** 只替换右边的图标，保留布局里设置的其它图标 */
	private void setDrawable() {
		// Indexes 0 to 3 are left, top, right and bottom; only index 2 is replaced.
		Drawable[] drawables = getCompoundDrawables();
		Drawable right = isFocused() && length() > 0 ? imgDel : null;
		setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Acts on finger lift only, and only while the icon is showing.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			float x = event.getX();
			// The hit strip runs from the start of the icon area to the inner edge of the right
			// padding, e.g. width 600, total right padding 80 and plain right padding 10 give x
			// from 520 to 590.
			if (x >= getWidth() - getTotalPaddingRight() && x <= getWidth() - getPaddingRight()) {
				setText("");
			}
		}
		// The event is still passed on so focus and cursor handling work as usual.
		return super.onTouchEvent(event);
	}
}
