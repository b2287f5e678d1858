// Stand-in for the SwipeMenuListView library's com.baoyz.swipemenulistview.SwipeMenuListView, built from plain
// views (inflatable from XML): a ListView whose rows each carry a menu made by the SwipeMenuCreator, hidden at
// the row's right. Swiping a row to the left shows its menu (swiping right or touching another row hides it);
// tapping a menu item hides the menu and calls onMenuItemClick(row position, menu, item index).
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * Menus open and close at once through scrollTo, unlike the library, which animates them with a
 * scroller.
 */
public class SwipeMenuListView extends ListView {
	private final int touchSlop;
	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener menuItemClickListener;
	private float downX, downY;
	private int startScroll;
	private boolean swiping;
	private SwipeRow touchRow;
	private SwipeRow openRow;

	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public SwipeMenuListView(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		menuItemClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
			View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
			touchRow = child instanceof SwipeRow ? (SwipeRow) child : null;
			if (openRow != null && openRow != touchRow) {
				openRow.scrollTo(0, 0);
				openRow = null;
			}
			startScroll = touchRow == null ? 0 : touchRow.getScrollX();
		}
		return super.dispatchTouchEvent(ev);
	}

	private boolean isSwipeStart(MotionEvent ev) {
		float dx = ev.getX() - downX;
		return touchRow != null && touchRow.menuWidth() > 0 && Math.abs(dx) > touchSlop
				&& Math.abs(dx) > Math.abs(ev.getY() - downY);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isSwipeStart(ev)) {
			swiping = true;
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!swiping && ev.getActionMasked() == MotionEvent.ACTION_MOVE && isSwipeStart(ev)) {
			swiping = true;
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		if (!swiping) {
			return super.onTouchEvent(ev);
		}
		getParent().requestDisallowInterceptTouchEvent(true);
		int menuWidth = touchRow.menuWidth();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			touchRow.scrollTo(Math.max(0, Math.min(menuWidth, startScroll + (int) (downX - ev.getX()))), 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			swiping = false;
			// Only the drag distance decides here, unlike the library, which also opens the menu
			// on a fling in the swipe direction.
			if (touchRow.getScrollX() > menuWidth / 2) {
				touchRow.scrollTo(menuWidth, 0);
				openRow = touchRow;
			} else {
				touchRow.scrollTo(0, 0);
				if (openRow == touchRow) {
					openRow = null;
				}
			}
			break;
		default:
			break;
		}
		return true;
	}

	/** A list row: the adapter's view, with the menu laid out beyond its right edge. */
	private class SwipeRow extends ViewGroup {
		private final SwipeMenu menu;
		private final LinearLayout menuView;
		private View content;
		private int position;

		SwipeRow(Context context, View content, SwipeMenu menu) {
			super(context);
			this.content = content;
			this.menu = menu;
			menuView = new LinearLayout(context);
			for (int i = 0; i < menu.getMenuItems().size(); i++) {
				SwipeMenuItem item = menu.getMenuItems().get(i);
				// Each item shows only its icon over its background, unlike the library, whose
				// item view also shows a title.
				ImageView itemView = new ImageView(context);
				itemView.setBackground(item.getBackground());
				if (item.getIcon() != 0) {
					itemView.setImageResource(item.getIcon());
				}
				itemView.setScaleType(ImageView.ScaleType.CENTER);
				final int index = i;
				itemView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						scrollTo(0, 0);
						if (openRow == SwipeRow.this) {
							openRow = null;
						}
						if (menuItemClickListener != null) {
							menuItemClickListener.onMenuItemClick(position, SwipeRow.this.menu, index);
						}
					}
				});
				menuView.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(),
						LinearLayout.LayoutParams.MATCH_PARENT));
			}
			addView(content);
			addView(menuView);
		}

		void setContent(View newContent) {
			removeView(content);
			content = newContent;
			addView(content, 0);
		}

		int menuWidth() {
			int width = 0;
			for (SwipeMenuItem item : menu.getMenuItems()) {
				width += item.getWidth();
			}
			return width;
		}

		@Override
		protected LayoutParams generateDefaultLayoutParams() {
			return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					getChildMeasureSpec(heightMeasureSpec, 0, content.getLayoutParams().height));
			int height = content.getMeasuredHeight();
			menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			setMeasuredDimension(width, height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int width = r - l;
			content.layout(0, 0, width, content.getMeasuredHeight());
			menuView.layout(width, 0, width + menuView.getMeasuredWidth(), menuView.getMeasuredHeight());
		}
	}

	/** Wraps the app's adapter: each row view goes into a SwipeRow with its own menu. */
	private class MenuAdapter implements WrapperListAdapter {
		private final ListAdapter adapter;

		MenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SwipeRow row = convertView instanceof SwipeRow ? (SwipeRow) convertView : null;
			View content = adapter.getView(position, row == null ? null : row.content, parent);
			if (row == null) {
				// No view type is set on the menu before the creator runs, unlike the library,
				// which sets the row's view type first so that the creator can build different
				// menus for different types.
				SwipeMenu menu = new SwipeMenu(getContext());
				if (menuCreator != null) {
					menuCreator.create(menu);
				}
				row = new SwipeRow(getContext(), content, menu);
			} else if (row.content != content) {
				row.setContent(content);
			}
			if (row == openRow && row.position != position) {
				openRow = null;
			}
			if (row != openRow) {
				row.scrollTo(0, 0);
			}
			row.position = position;
			return row;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return adapter;
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return adapter.isEmpty();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}
	}
}
