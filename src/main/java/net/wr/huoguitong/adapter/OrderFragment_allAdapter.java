/*
 * Shows a user's orders as list rows and lets the user cancel an order that is still in the send
 * state. getView fills each recycled row from an OrderListEntity and picks the action button from
 * the order and comment status. Tapping cancel opens a dialog with three reasons. Picking one
 * shows a progress dialog and posts the reason to the cancel endpoint. A success status removes
 * that row from the shared list and refreshes the view. Tapping the row body opens the order
 * detail screen.
 */
package net.wr.huoguitong.adapter;

import net.wr.huoguitong.utils.InterfaceApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import net.wr.huoguitong.R;
import net.wr.huoguitong.entity.OrderListEntity;
import net.wr.huoguitong.utils.Const;
import net.wr.huoguitong.utils.ExceptionUtil;
import net.wr.huoguitong.utils.OnDevice;
import net.wr.huoguitong.utils.Tools;
import net.wr.huoguitong.view.order.OrderCommentActivity;
import net.wr.huoguitong.view.order.OrderDetailActivity;

import org.apache.http.Header;
import org.json.JSONObject;

public class OrderFragment_allAdapter extends BaseAdapter {
	/**
	 * The list passed to the constructor is kept as is, not copied, so a successful cancel also
	 * removes the entry from the caller's list.
	 */
	private List<OrderListEntity> list;
	private LayoutInflater mInflater;
	private Activity context;
	/**
	 * Holds the dialog most recently built by showCancelDialog, so the reason click handlers can
	 * dismiss it.
	 */
	private AlertDialog alertDialog;

	/**
	 * Caches the child views of one inflated row, so a recycled row skips the findViewById
	 * lookups.
	 */
	private static class ViewHolder {
		public TextView tvOrder_sn;
		public TextView tvOrderStatus;
		public TextView tvTimeType;
		public TextView tvTime;
		public TextView tvStart;
		public TextView tvEnd;
		public TextView tvCarType;
		public TextView tvPrice;
		public TextView tvComment_star;
		public Button btnType;
		public RelativeLayout rl;
	}
	
	/**
	 * Posts the cancel request with the session, the order id and the reason text. The list is
	 * only changed inside the response callback, and position must still point at the same order
	 * when the response arrives. showCancelDialog opens a progress dialog before calling this, and
	 * every response path closes it.
	 */
	public void cancelOrderForUser(int id,String cancel_reason,final int  position){

		RequestParams params = new RequestParams();
		params.put("session_id", Const.session_id);
		params.put("id", id);
		params.put("cancel_reason", cancel_reason);

		AsyncHttpClient client = new AsyncHttpClient();
		client.setConnectTimeout(Const.TIMEOUT);
		client.post(InterfaceApi.cancelOrderForUser, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// A network failure leaves the list untouched and only closes the progress
						// dialog and reports the failure.
						Tools.closeProgressDialog();
						Tools.showInfo(context, "取消订单失败");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						try {
							String JsonString = new String(responseBody, "UTF-8");
							JSONObject jsonObject = new JSONObject(JsonString);
							int status = jsonObject.optInt("status");
							String message = jsonObject.optString("message");
							// The server message is shown whatever the status, so the user also
							// sees the reason for a refusal.
							Tools.showInfo(context, message);
							if (status == Const.OPERATE_SUCCESS) {
								// Removing by index depends on the list not having changed since
								// the dialog was opened; update then redraws the list without the
								// row.
								list.remove(position);
								update();
							} else if (status == Const.OVERDUE|| status == Const.ONEDEVICE) {
								OnDevice.oneDeviceloginHanle(context, Const.session_id, message, status);
							}
						} catch (Exception e) {
							// A body that is not valid JSON ends up here, and the finally block
							// still closes the progress dialog.
							ExceptionUtil.handleException(e);
						} finally {
							Tools.closeProgressDialog();
						}
					}
				});
	}

	/**
	 * The context must be an Activity; the cast throws otherwise. It is used for the inflater, the
	 * dialogs and starting activities.
	 */
	public OrderFragment_allAdapter(Context context, List<OrderListEntity> list) {
		this.context = (Activity) context;
		this.list = list;
		mInflater = this.context.getLayoutInflater();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index doubles as the id, so ids are not stable after a row is removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final OrderListEntity orderListEntity = list.get(position);
		final ViewHolder holder;
		// Only a freshly inflated row is looked up and tagged with a holder; a recycled row reuses
		// the holder stored in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.order_fragment0_lv_item,
					null);
			holder.rl = (RelativeLayout) convertView
					.findViewById(R.id.id_rlDetail);
			holder.tvOrder_sn = (TextView) convertView
					.findViewById(R.id.id_tvOrder_sn);
			holder.tvOrderStatus = (TextView) convertView
					.findViewById(R.id.id_tvOrderStatus);
			holder.tvTimeType = (TextView) convertView
					.findViewById(R.id.id_tvTimeType);
			holder.tvTime = (TextView) convertView.findViewById(R.id.id_tvTime);
			holder.tvStart = (TextView) convertView
					.findViewById(R.id.id_tvStart);
			holder.tvEnd = (TextView) convertView.findViewById(R.id.id_tvEnd);
			holder.tvCarType = (TextView) convertView
					.findViewById(R.id.id_tvCarType);
			holder.tvPrice = (TextView) convertView
					.findViewById(R.id.id_tvPrice);
			holder.tvComment_star = (TextView) convertView
					.findViewById(R.id.id_tvComment_star);
			holder.btnType = (Button) convertView.findViewById(R.id.id_btnType);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvOrder_sn.setText(orderListEntity.getOrder_sn());
		String status = orderListEntity.getStatus();
		int orderStatus = orderListEntity.getOrderStatus();
		int commentStatus = orderListEntity.getCommetStatus();
		// A recycled row may still show the state of another order, so the star text is hidden and
		// the button is shown again before the status branches run.
		if (holder.tvComment_star.getVisibility() == View.VISIBLE) {
			holder.tvComment_star.setVisibility(View.GONE);
		}
		if (holder.btnType.getVisibility() == View.GONE) {
			holder.btnType.setVisibility(View.VISIBLE);
		}
		// Only the send state keeps the button, labelled and tagged as cancel. Ship, arrived and
		// audit hide it. In audit with COMMENT_OK, the star text appears instead: a star value of
		// 4 gives "评分：4". Any other status keeps the button as it was reset above.
		if (orderStatus == Const.ORDER_STATUS_SEND) {
			holder.btnType.setText(R.string.cancel);
			holder.btnType.setTag(R.string.cancel);
		} else if (orderStatus == Const.ORDER_STATUS_SHIP) {
			holder.btnType.setVisibility(View.GONE);
		} else if (orderStatus == Const.ORDER_STATUS_ARRIVED) {
			holder.btnType.setVisibility(View.GONE);
		} else if (orderStatus == Const.ORDER_STATUS_AUDIT) {
			if (commentStatus == Const.COMMENT_OK) {
				holder.btnType.setVisibility(View.GONE);
				holder.tvComment_star.setVisibility(View.VISIBLE);
				holder.tvComment_star.setText("评分："
						+ orderListEntity.getCommentStar());
			} else {
				holder.btnType.setVisibility(View.GONE);
			}
		}

		holder.tvTime.setText(orderListEntity.getLoadingTime());
		holder.tvOrderStatus.setText(status);
		holder.tvStart.setText(orderListEntity.getStartAddress());
		holder.tvEnd.setText(orderListEntity.getEndAddress());
		// The car type is blank when it is empty or the literal text "null", so that text never
		// reaches the row.
		if (orderListEntity.getCar_Type().equals("null")
				||orderListEntity.getCar_Type().equals(""))
		{
			holder.tvCarType.setText("");
		}
		else holder.tvCarType.setText(orderListEntity.getCar_Type());
		// getPrice must be non-null here, or toString throws while the row is drawn.
		holder.tvPrice.setText(orderListEntity.getPrice().toString());

		holder.btnType.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Acts on the string resource id stored as the button's tag, not on the button's
				// label. The cancel tag opens the reason dialog.
				switch ((Integer) v.getTag()) {
				case R.string.cancel:
					showCancelDialog(position);
					break;
				case R.string.comment_star:
					Intent intent3 = new Intent(context,
							OrderCommentActivity.class);
					intent3.putExtra("orderId", list.get(position).getId());
					intent3.putExtra("driverId", list.get(position)
							.getDriverId());
					context.startActivity(intent3);
					break;

				default:
					break;
				}
			}
		});
		// Passes the id, status and order number to the detail screen. The values are read from
		// the list at click time, not from the entity captured above.
		holder.rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, OrderDetailActivity.class);
				intent.putExtra("orderId", list.get(position).getId());// 注意是getId()
				intent.putExtra("orderStatus", list.get(position)
						.getOrderStatus());
				intent.putExtra("orderSn",
                        list.get(position).getOrder_sn());
				context.startActivity(intent);
			}

		});

		return convertView;
	}

	// 取消弹窗
	private void showCancelDialog(final int position) {
		// The order id is read now, before any removal, while position is passed on unchanged for
		// the later list removal.
		final int orderId=list.get(position).getId();
		alertDialog = new AlertDialog.Builder(context).create();
		View view = View.inflate(context, R.layout.alertdialog_cancel, null);

		final TextView tvNoSendCargo = (TextView) view
				.findViewById(R.id.id_tvNoSendCargo);
		final TextView tvOther = (TextView) view.findViewById(R.id.id_tvOther);
		final TextView tvNotNeed = (TextView) view
				.findViewById(R.id.id_tvNotNeed);
		// All three reason views act the same way. Each closes the dialog, shows the progress
		// dialog and sends its own visible text as the cancel reason.
		tvNoSendCargo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				Tools.showProgressDialog(context, "删除中");
                cancelOrderForUser(orderId,tvNoSendCargo.getText().toString(),position);
			}
		});
		tvOther.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				Tools.showProgressDialog(context, "删除中");
                cancelOrderForUser(orderId,tvOther.getText().toString(),position);
			}
		});
		tvNotNeed.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				Tools.showProgressDialog(context, "删除中");
                cancelOrderForUser(orderId,tvNotNeed.getText().toString(),position);
			}
		});

		alertDialog.setView(view);
		alertDialog.show();
	}

	/**
	 * Redraws every visible row from the current list contents.
	 */
	public void update() {
		notifyDataSetChanged();
	}

}
