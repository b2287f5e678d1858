/*
 * Feeds a list of InfoEntity messages into a ListView, one row per entry showing an icon, its
 * content and its time. The icon comes from the adapter-wide type, not from each entry, so every
 * row shares it. Row views are recycled through a ViewHolder kept in each view's tag, and
 * upDateList swaps in a new list and redraws.
 */
package net.wr.huoguitong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.wr.huoguitong.R;
import net.wr.huoguitong.entity.InfoEntity;
import net.wr.huoguitong.utils.Const;

public class InfoActivityAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private int type; //1，2，3 => 系统 订单 钱包
	/**
	 * Held by reference and must not be null, since getCount calls size on it.
	 */
	private List<InfoEntity> list;

	public InfoActivityAdapter(Context context, int type, List<InfoEntity> list) {
		this.type = type;
		this.list = list;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the list reference instead of copying, then tells the ListView to rebind every
	 * visible row.
	 */
	public void upDateList(List<InfoEntity> list) {
		this.list = list;
		notifyDataSetChanged();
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
		// The id is just the position, so ids do not follow an entry when the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child views are looked up only when a row is first inflated; recycled rows reuse the
		// holder from their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			// Passing parent with attachToRoot false gives the row proper layout params while
			// leaving the ListView to add it itself.
			convertView = mInflater.inflate(R.layout.home_info_lv_item, parent, false);
			holder.imInfo = (ImageView) convertView.findViewById(R.id.id_imInfo);
			holder.tvContent = (TextView) convertView.findViewById(R.id.id_tvContent);
			holder.tvTime = (TextView) convertView.findViewById(R.id.id_tvTimeItem);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		InfoEntity infoEntity = list.get(position);
		// Only the system type gets the system icon; the order and wallet types both fall through
		// to the user icon.
		holder.imInfo.setImageResource(type == Const.INFO_TYPE_SYSTEM ? R.drawable.info_sys : R.drawable.info_user);
		holder.tvContent.setText(infoEntity.getContent());
		holder.tvTime.setText(infoEntity.getTime());
		return convertView;
	}

	/**
	 * Caches one row's child views so getView avoids repeated findViewById calls.
	 */
	class ViewHolder {
		ImageView imInfo;
		TextView tvContent;
		TextView tvTime;
	}
}
