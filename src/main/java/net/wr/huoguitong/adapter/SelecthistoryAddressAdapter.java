/*
 * Lists saved addresses so that one can be picked and returned to the calling screen, or opened
 * for editing. A Filterable implementation narrows the rows by typed text. The filter keeps the
 * list given at its creation as the full set and swaps the adapter's list for each result. Tapping
 * a row sets the chosen address as the activity result and finishes the activity. The edit button
 * starts the edit screen with the entity.
 */
package net.wr.huoguitong.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.wr.huoguitong.R;
import net.wr.huoguitong.entity.UsuallyAddressEntity;
import net.wr.huoguitong.view.addressmanage.EditAddressActivity;

public class SelecthistoryAddressAdapter extends BaseAdapter implements
		Filterable {
	/**
	 * Starts as the constructor's list, then is replaced by each filter result, so the row count
	 * follows the last search.
	 */
	private List<UsuallyAddressEntity> list = new ArrayList<UsuallyAddressEntity>();
	private LayoutInflater mInflater;
	private Activity context;
	private AlertDialog alertDialog;
	/**
	 * Created on first use and then reused, so it keeps the list that was current at that moment
	 * as its full set.
	 */
	private AddressFilter filter;

	public class ViewHolder {
		public Button btnEdit;
		public TextView tvCompany;
		public TextView tvContacts;
		public TextView tvPhoneNum;
		public TextView tvAddress;
		public LinearLayout llAddress;
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			// Built lazily here. If the list were already a filtered subset at this point, a blank
			// search could only restore that subset.
			filter = new AddressFilter(list);
		}
		return filter;
	}

	private class AddressFilter extends Filter {

		/**
		 * Points at the adapter's list object itself, not a copy; a blank search returns this same
		 * object.
		 */
		private List<UsuallyAddressEntity> original = new ArrayList<UsuallyAddressEntity>();

		public AddressFilter(List<UsuallyAddressEntity> list) {
			original = list;
		}

		/**
		 * 过滤
		 */
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			// A null or empty search restores the full set instead of matching every entry.
			if (constraint == null || constraint.length() == 0) {
				results.values = original;
				results.count = original.size();
			} else {
				List<UsuallyAddressEntity> resultList = new ArrayList<UsuallyAddressEntity>();
				for (int i = 0; i < original.size(); i++) {
					UsuallyAddressEntity uAddress = original.get(i);
					// The match ignores case because both sides are upper-cased. An entry is kept
					// when its full address, company, mobile or contact name contains the text.
					// For example "ab" keeps an entry whose company is "Abc Ltd". Any of these
					// fields being null would throw here.
					if (uAddress.getFull_address().toUpperCase()
							.startsWith(constraint.toString().toUpperCase())
							|| uAddress
									.getFull_address()
									.toUpperCase()
									.contains(
											constraint.toString().toUpperCase())
							|| uAddress.getCompany().toUpperCase()
							.startsWith(constraint.toString().toUpperCase())
							|| uAddress.getCompany().toUpperCase()
									.contains(constraint.toString().toUpperCase())
							|| uAddress.getContacts_mobile().toUpperCase()
							.startsWith(constraint.toString().toUpperCase())
							|| uAddress.getContacts_mobile().toUpperCase()
									.contains(constraint.toString().toUpperCase())
							|| uAddress.getContacts().toUpperCase()
							.startsWith(constraint.toString().toUpperCase())
							|| uAddress.getContacts().toUpperCase()
									.contains(constraint.toString().toUpperCase())
					) {
						resultList.add(uAddress);
					}
				}
				results.values = resultList;
				results.count = resultList.size();
			}
			return results;
		}

		/**
		 * 重新更新
		 */
		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// Replaces the list shown by getView and getCount with the result, then redraws.
			list = (List<UsuallyAddressEntity>) results.values;
			notifyDataSetChanged();
		}
	}

	/**
	 * The activity is kept both for inflating and for setResult and finish in the row click
	 * handler.
	 */
	public SelecthistoryAddressAdapter(Activity context,
			List<UsuallyAddressEntity> list) {
		this.context = context;
		this.list = list;
		this.mInflater = LayoutInflater.from(context);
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final UsuallyAddressEntity usuallyAddressEntity = list.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.select_history_address_lv_item, null);
			holder.btnEdit = (Button) convertView.findViewById(R.id.id_btnEdit);
			holder.tvCompany = (TextView) convertView
					.findViewById(R.id.id_tvCompany);
			holder.tvContacts = (TextView) convertView
					.findViewById(R.id.id_tvContacts);
			holder.tvPhoneNum = (TextView) convertView
					.findViewById(R.id.id_tvPhoneNum);
			holder.tvAddress = (TextView) convertView
					.findViewById(R.id.id_tvAddress);
			holder.llAddress = (LinearLayout) convertView
					.findViewById(R.id.id_llAddress);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.btnEdit.setTag(position);
		holder.tvCompany.setText(usuallyAddressEntity.getCompany());
		holder.tvContacts.setText(usuallyAddressEntity.getContacts());
		holder.tvPhoneNum.setText(usuallyAddressEntity.getContacts_mobile());
		holder.tvAddress.setText(usuallyAddressEntity.getFull_address());

		holder.btnEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SelecthistoryAddressAdapter.this.context,EditAddressActivity.class);
				// Sends the entity itself as the extra, so the entity type must be Parcelable or
				// Serializable for this call to compile.
				intent.putExtra("data", list.get(position));
				context.startActivity(intent);
			}
		});
		holder.llAddress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {//返回值给上级activity
				Intent intent = new Intent();
				// setResult and putExtra use the same Intent object, so the extra added on the
				// next line is still part of the result.
				context.setResult(Activity.RESULT_OK, intent);
				intent.putExtra("data", list.get(position));
				// Finishing returns control, and the chosen address, to the activity that started
				// this one for a result.
				context.finish();
			}
		});
		return convertView;
	}
}
