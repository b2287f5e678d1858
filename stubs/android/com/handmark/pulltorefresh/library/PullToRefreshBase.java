// Stand-in for the Android-PullToRefresh library's com.handmark.pulltorefresh.library.PullToRefreshBase, built
// from plain views: a vertical layout holding a "refreshing" row, the refreshable view and a "loading" row.
// Dragging down while the view shows its start calls onPullDownToRefresh, dragging up while it shows its end
// calls onPullUpToRefresh; the row stays shown until onRefreshComplete().
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Both pull directions are always active, unlike the library, whose mode defaults to pulling from
 * the start only.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	private static final int NONE = 0, DOWN = 1, UP = 2;

	private final T refreshableView;
	private final TextView headerRow;
	private final TextView footerRow;
	private final int touchSlop;
	private OnRefreshListener2<T> listener;
	private float downY;
	private int pull = NONE;
	private boolean refreshing;

	public interface OnRefreshListener2<V extends View> {

		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerRow = createRow(context, "正在刷新...");
		footerRow = createRow(context, "正在加载...");
		refreshableView = createRefreshableView(context, attrs);
		addView(headerRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(footerRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private static TextView createRow(Context context, String text) {
		TextView row = new TextView(context);
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		row.setPadding(0, padding, 0, padding);
		row.setGravity(Gravity.CENTER);
		row.setTextColor(Color.GRAY);
		row.setText(text);
		row.setVisibility(GONE);
		return row;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether the refreshable view shows its first line at its top. */
	protected abstract boolean isReadyForPullStart();

	/** Whether the refreshable view shows its last line at its bottom. */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.listener = listener;
	}

	public final void onRefreshComplete() {
		refreshing = false;
		headerRow.setVisibility(GONE);
		footerRow.setVisibility(GONE);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pull = NONE;
			super.dispatchTouchEvent(ev);
			return true;
		case MotionEvent.ACTION_MOVE:
			if (pull == NONE && !refreshing) {
				float dy = ev.getY() - downY;
				if (dy > touchSlop && isReadyForPullStart()) {
					pull = DOWN;
				} else if (dy < -touchSlop && isReadyForPullEnd()) {
					pull = UP;
				}
				if (pull != NONE) {
					// The pull takes the gesture: the list stops following it.
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.dispatchTouchEvent(cancel);
					cancel.recycle();
					if (getParent() != null) {
						getParent().requestDisallowInterceptTouchEvent(true);
					}
				}
			}
			return pull != NONE || super.dispatchTouchEvent(ev);
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pull == NONE) {
				return super.dispatchTouchEvent(ev);
			}
			// Any pull past the touch slop starts a refresh on release, unlike the library, which
			// refreshes only once the pull passes the header's height and otherwise springs back.
			int released = pull;
			pull = NONE;
			if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
				startRefresh(released);
			}
			return true;
		default:
			return pull != NONE || super.dispatchTouchEvent(ev);
		}
	}

	private void startRefresh(int direction) {
		refreshing = true;
		if (direction == DOWN) {
			headerRow.setVisibility(VISIBLE);
			if (listener != null) {
				listener.onPullDownToRefresh(this);
			}
		} else {
			footerRow.setVisibility(VISIBLE);
			if (listener != null) {
				listener.onPullUpToRefresh(this);
			}
		}
	}
}
