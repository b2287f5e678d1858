/*
 * Shows saved addresses as rows of company, contact, phone and full address, each row with an edit
 * button and a delete button, and filters rows by typed text. Edit opens EditAddressActivity with
 * the row's entity. Delete first asks for confirmation in a dialog, then posts the address id and
 * session id to the server and removes the row once the server confirms. The filter keeps the list
 * it was created with and assigns its result to the `list` field, so while a search is active
 * `list` and the filter's `original` are different lists, and row positions always index the
 * current `list`.
 */
package net.wr.huoguitong.adapter;

import net.wr.huoguitong.utils.InterfaceApi;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import net.wr.huoguitong.R;
import net.wr.huoguitong.entity.UsuallyAddressEntity;
import net.wr.huoguitong.utils.Const;
import net.wr.huoguitong.utils.ExceptionUtil;
import net.wr.huoguitong.utils.OnDevice;
import net.wr.huoguitong.utils.Tools;
import net.wr.huoguitong.view.addressmanage.EditAddressActivity;

import org.apache.http.Header;
import org.json.JSONObject;

public class UsuallyAddressAdapter extends BaseAdapter implements Filterable {

	private Context context;
	private LayoutInflater mInflater;
	/**
	 * Rows currently displayed. The constructor assigns the caller's list itself, and
	 * publishResults later replaces it with each filter result.
	 */
	private List<UsuallyAddressEntity> list = new ArrayList<>();
	/**
	 * Holds the most recently built confirmation dialog. The button listeners dismiss whatever
	 * this field holds at the moment of the click.
	 */
	private AlertDialog alertDialog;
	/**
	 * Created lazily by getFilter and then reused, so deleteAddress can reach its `original` list.
	 */
	private AddressFilter filter;

	public UsuallyAddressAdapter(Context context,
			List<UsuallyAddressEntity> list) {
		this.context = context;
		this.list = list;
		mInflater = LayoutInflater.from(context);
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
		// The id is just the position, so it changes whenever filtering or deletion shifts the
		// rows.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final UsuallyAddressEntity usuallyAddressEntity = list.get(position);
		ViewHolder holder;
		// A row is inflated only when no recycled view is passed in. Its child views are cached in
		// a ViewHolder stored as the view's tag, so findViewById runs once per inflated row.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.usually_address_lv_item,
					null);
			holder.btnDel = (Button) convertView.findViewById(R.id.id_btnDel);
			holder.btnEdit = (Button) convertView.findViewById(R.id.id_btnEdit);

			holder.tvCompany = (TextView) convertView.findViewById(R.id.id_tvCompany);
			holder.tvContacts = (TextView) convertView.findViewById(R.id.id_tvContacts);
			holder.tvPhoneNum = (TextView) convertView.findViewById(R.id.id_tvPhoneNum);
			holder.tvAddress = (TextView) convertView.findViewById(R.id.id_tvAddress);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.btnDel.setTag(position);
		holder.btnEdit.setTag(position);
		
		//设置单独的item的数据
		holder.tvCompany.setText(usuallyAddressEntity.getCompany());
		holder.tvContacts.setText(usuallyAddressEntity.getContacts());
		holder.tvPhoneNum.setText(usuallyAddressEntity.getContacts_mobile());
		holder.tvAddress.setText(usuallyAddressEntity.getFull_address());

		// Listeners are created on every bind so that they capture this bind's position, not the
		// position the recycled view showed before.
		holder.btnDel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(position);
			}
		});
		
		holder.btnEdit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, EditAddressActivity.class);
				// Sends the entity as the "data" extra. This putExtra overload only accepts a
				// Serializable or Parcelable value.
				intent.putExtra("data", list.get(position));
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}

	/**
	 * Row child views looked up once at inflation and reused when the row view is recycled.
	 */
	private static class ViewHolder {

		public Button btnEdit;
		public Button btnDel;
		public TextView tvCompany;
		public TextView tvContacts;
		public TextView tvPhoneNum;
		public TextView tvAddress;
	}
	
	/**
	 * Builds a new dialog from the delete layout on each call. Confirming dismisses it, shows the
	 * shared progress dialog and starts deleteAddress; deleteAddress closes the progress dialog in
	 * both of its callbacks.
	 */
	private void showDialog(final int position){
		alertDialog = new AlertDialog.Builder(context).create();
		View view = View.inflate(context, R.layout.alertdialog_del_address, null);
		Button btnPositive = (Button) view.findViewById(R.id.id_btnPositive);
		Button btnCancel = (Button) view.findViewById(R.id.id_btnCancel);

		// 确认监听
		btnPositive.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				Tools.showProgressDialog(context, "删除中，请稍候...");
				// Reads `list` at click time, so the address id comes from whatever list is
				// displayed when the user confirms.
				deleteAddress(list.get(position).getAddressId(), position);
			}
		});
		//取消监听
		btnCancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		
		alertDialog.setView(view);
		alertDialog.show();
	}


	/**
	 * Dismisses the current alertDialog when the clicked view has the cancel-button id; any other
	 * id does nothing.
	 */
	class MyListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.id_btnCancel: 
				alertDialog.dismiss();
				break;
			}
		}
		
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			// The filter is built only once, so its `original` stays the list the adapter held at
			// the first call.
			filter = new AddressFilter(list);
		}
		return filter;
	}
	
	/**
	 * 用来对listview进行过滤操作的类
	 *
	 */
	private class AddressFilter extends Filter {

		/**
		 * The unfiltered rows. Every search scans this list, not the previous result, so narrowing
		 * and widening a search both work.
		 */
		List<UsuallyAddressEntity> original = new ArrayList<>();
		
		public AddressFilter(List<UsuallyAddressEntity> list){
			this.original = list;
		}
		
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			// A null or empty query returns `original` itself, so clearing the search restores
			// every row.
			if(constraint == null || constraint.length() == 0){
				results.values = original;
				results.count = original.size();
			  }else{
				  // A row matches when the query, uppercased, occurs anywhere in its full address,
				  // company, mobile or contact name, also uppercased. For example, "bei" becomes
				  // "BEI" and matches company "Beijing Co" via "BEIJING CO". The startsWith checks
				  // are already covered by contains.
				  List<UsuallyAddressEntity> resultList = new ArrayList<>();
				  for(int i=0;i<original.size();i++){
					  final UsuallyAddressEntity uAddress = original.get(i);
					  
					  // 如果搜索的数据在详细地址或者公司 或者这是在收货人信息搜索的 那么添加到list中显示
					  if(uAddress.getFull_address().toUpperCase().startsWith
							  (constraint.toString().toUpperCase()) 
							  || uAddress.getFull_address().toUpperCase().
							  contains(constraint.toString().toUpperCase())
							  || uAddress.getCompany().toUpperCase().
							  startsWith(constraint.toString().toUpperCase()) 
							  || uAddress.getCompany().toUpperCase().contains
							  (constraint.toString().toUpperCase())
							  || uAddress.getContacts_mobile().toUpperCase().
							  startsWith(constraint.toString().toUpperCase())
							  || uAddress.getContacts_mobile().toUpperCase().contains
							  (constraint.toString().toUpperCase())
							  || uAddress.getContacts().toUpperCase().startsWith
							  (constraint.toString().toUpperCase()) 
							  || uAddress.getContacts().toUpperCase().contains
							  (constraint.toString().toUpperCase())){
						  resultList.add(uAddress);
					  }
				  }
				  results.values = resultList;
				  results.count = resultList.size();
			  }
			return  results;
		}

		//当搜索的过程中调用
		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// Runs on the UI thread and swaps the displayed list; for an empty query this makes
			// `list` the very same object as `original`.
			list = (List<UsuallyAddressEntity>)results.values;
			notifyDataSetChanged();
		}
		
	}
	
	/**
	 * 删除地址
	 * 
	 * @param addressId
	 * @param position
	 */
	public void deleteAddress(int addressId, final int position) {

		// The delete request sends the global session id and the address id.
		RequestParams params = new RequestParams();
		params.put("session_id", Const.session_id);
		params.put("id", addressId);

		AsyncHttpClient client = new AsyncHttpClient();
		client.setConnectTimeout(Const.TIMEOUT);
		client.post(InterfaceApi.deleteAddress, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						try {
							String JsonString = new String(responseBody,
									"UTF-8");
							JSONObject jsonObject = new JSONObject(JsonString);
							int status = jsonObject.optInt("status");
							String message = jsonObject.optString("message");
							// On success the toast shows a fixed confirmation text; on any other
							// status it shows the server's message.
							Tools.showInfo(context, status == Const.OPERATE_SUCCESS ? "删除地址成功" : message);
							if (status == Const.OPERATE_SUCCESS) {
								// Removes the row at the position captured when the dialog was
								// opened, from the currently displayed list.
								UsuallyAddressEntity deleted = list.remove(position);
								if (filter != null) filter.original.remove(deleted); // 搜索中删除的也从完整列表去掉
								notifyDataSetChanged();
							}else if(status==Const.OVERDUE
                                    ||status==Const.ONEDEVICE){
                                // Expired-session and single-device statuses are passed to
                                // OnDevice with the context cast to Activity, so the adapter must
                                // be created with an Activity context.
                                OnDevice.oneDeviceloginHanle((Activity)context,
                                        Const.session_id,
                                        message,
                                        status);
                            }
						} catch (Exception e) {
                            ExceptionUtil.handleException(e);
						}finally{
							// Runs whether parsing succeeded or threw, so the progress dialog
							// opened in showDialog is always closed.
							Tools.closeProgressDialog();
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// A network failure only closes the progress dialog; the row stays and no
						// message is shown.
						Tools.closeProgressDialog();
					}
				});
	}
}
