/*
 * List adapter that shows one order row per OrderListEntity: status, loading date and time, start
 * and end address. Tapping the row's detail area opens OrderDetailActivity with the order id,
 * order status and order number as extras. The context passed in must be an Activity, because the
 * constructor casts it to get the layout inflater and later starts the detail screen with it.
 */
package net.wr.huoguitong.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.wr.huoguitong.R;
import net.wr.huoguitong.entity.OrderListEntity;
import net.wr.huoguitong.view.order.OrderDetailActivity;

public class OrderFragmentAdapter extends BaseAdapter {
	private Activity context;
	private List<OrderListEntity> list;
	private LayoutInflater mInflater;

	public OrderFragmentAdapter(Context context, List<OrderListEntity> list) {
		super();
		// Throws ClassCastException if the context is not an Activity.
		this.context = (Activity) context;
		this.list = list;
		this.mInflater = this.context.getLayoutInflater();
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getItem and getView are never called on it.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		final OrderListEntity orderListEntity = list.get(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflating with a null parent drops the root layout params from the XML.
			convertView = mInflater.inflate(R.layout.order_fragment0_lv_item2, null);
			viewHolder.rl = (RelativeLayout) convertView.findViewById(R.id.rlDetail);
			viewHolder.tvOrderStatus = (TextView) convertView.findViewById(R.id.tvOrderStatus);
			viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
			viewHolder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
			viewHolder.tvStart = (TextView) convertView.findViewById(R.id.id_tvStart);
			viewHolder.tvEnd = (TextView) convertView.findViewById(R.id.id_tvEnd);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Shows getStatus here, while the click passes getOrderStatus.
		String status = orderListEntity.getStatus();
		String dateTime = orderListEntity.getLoadingTime();
		// Expects a loading time of at least 10 characters. For a 16-character value, characters
		// 0–9 go to tvDate and 10–15, with any leading space, go to tvTime. A shorter value throws
		// StringIndexOutOfBoundsException.
		viewHolder.tvTime.setText(dateTime.substring(10, dateTime.length()));
		viewHolder.tvDate.setText(dateTime.substring(0, 10));
		viewHolder.tvOrderStatus.setText(status);
		viewHolder.tvStart.setText(orderListEntity.getStartAddress());
		viewHolder.tvEnd.setText(orderListEntity.getEndAddress());
		// A new listener is set on every bind, so a recycled row always opens the entity it now
		// shows.
		viewHolder.rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, OrderDetailActivity.class);
				// Reads the list when the row is clicked, so if the list changed after binding,
				// the extras come from whatever entity is now at that position.
				intent.putExtra("orderId", list.get(position).getId());
				intent.putExtra("orderStatus", list.get(position).getOrderStatus());
				intent.putExtra("orderSn", list.get(position).getOrder_sn());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/*
	 * refresh the list after the data has changed
	 */
	public void update() {
		// Callers change the shared list themselves; this only tells the view to redraw.
		notifyDataSetChanged();
	}

	/**
	 * Caches the row's child views in the view tag, so recycled rows skip findViewById.
	 */
	private static class ViewHolder {
		public RelativeLayout rl;
		public TextView tvDate;
		public TextView tvEnd;
		public TextView tvOrderStatus;
		public TextView tvStart;
		public TextView tvTime;
	}
}
