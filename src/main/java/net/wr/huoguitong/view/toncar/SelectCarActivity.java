/*
 * Lets the user pick one car type from a list loaded from the server and returns it to the calling
 * screen. onCreate shows a progress dialog, wires the views and listeners, then posts a request;
 * on success CarTypeParser turns the response into listCarTypeEntity, which MyAdapter binds. The
 * selection lives in each entity's isClick flag: a tap clears every flag through initList, sets
 * the tapped one to 1, and stores its id and size in carId and carType. The confirm button returns
 * those as "data" and "carType" with RESULT_OK, or shows a prompt when nothing has been chosen.
 */
package net.wr.huoguitong.view.toncar;

import net.wr.huoguitong.utils.InterfaceApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import net.wr.huoguitong.R;
import net.wr.huoguitong.base.BaseActivity;
import net.wr.huoguitong.customview.ListViewForScrollView;
import net.wr.huoguitong.entity.CarTypeEntity;
import net.wr.huoguitong.parse.CarTypeParser;
import net.wr.huoguitong.utils.Const;
import net.wr.huoguitong.utils.ExceptionUtil;
import net.wr.huoguitong.utils.OnDevice;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class SelectCarActivity extends BaseActivity {

	private Button btnPositive;
	private ListViewForScrollView lv;
	private List<CarTypeEntity> listCarTypeEntity;
	private MyAdapter adapter;
	/**
	 * A single holder field is shared by all getView calls and reassigned for every row, so its
	 * value only means something within one getView call.
	 */
	private ViewHolder viewHolder = null;
	private Context context;
	private ScrollView sv;
	/**
	 * -1 means nothing has been chosen yet; the confirm button checks for it.
	 */
	private int carId = -1;
	private String carType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Opened before the request starts; the failure callback and the finally block in the
		// success path both close it.
		showProgressDialog("加载中");
		setContentView(R.layout.toncar_selectcar_activity);
		context = this;
		initView();
		addListener();
		getCarTypeList(2);
	}

	private void initView() {
		sv = (ScrollView) findViewById(R.id.id_sv);
		// Starts the scroll view at its top.
		sv.smoothScrollTo(0, 0);
		btnPositive = (Button) findViewById(R.id.id_btnPositive);
		lv = (ListViewForScrollView) findViewById(R.id.id_lv);
	}

	private void addListener() {
		btnPositive.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// carId stays -1 until a row is tapped, so this check is what prevents returning
				// an empty result.
				if (carId != -1) {
					Intent intent = new Intent();
					// setResult keeps this same Intent object, so extras added to it before finish
					// are still part of the result.
					setResult(RESULT_OK, intent);
					intent.putExtra("data", carId);
					intent.putExtra("carType", carType);
					finish();
				} else {
					showInfo("请选择车辆");
				}

			}
		});

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows can only be tapped after the adapter is set, and that happens only once
				// listCarTypeEntity has been filled.
				carId = listCarTypeEntity.get(position).getId();
				carType = listCarTypeEntity.get(position).getSize();
				// only the tapped car stays marked as selected
				initList();
				// Clearing first and then marking leaves exactly one entity with isClick 1;
				// tapping row 0 and then row 2 leaves only row 2 set.
				listCarTypeEntity.get(position).setIsClick(1);
				// Redraws the visible rows so getView reapplies the selected state to each image.
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * The parameter shadows the carType field; here it is only sent as car_type, and start is
	 * fixed at 0.
	 */
	public void getCarTypeList(int carType) {
		RequestParams params = new RequestParams();
		params.put("session_id", Const.session_id);
		params.put("car_type", carType);
		params.put("start", 0);

		AsyncHttpClient client = new AsyncHttpClient();
		client.setConnectTimeout(Const.TIMEOUT);
		client.post(InterfaceApi.getCarTypeList, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						closeProgressDialog();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						try {
							String JsonString = new String(responseBody, "UTF-8");
							JSONObject jsonObject = new JSONObject(JsonString);
							// getInt and getString throw when a key is missing, which sends
							// control to the catch instead of falling back to defaults.
							int status = jsonObject.getInt("status");
							String message = jsonObject.getString("message");
							if (status == Const.OPERATE_SUCCESS) {
								// If "data" is not an array, the cast throws and the catch below
								// handles it.
								JSONArray json = (JSONArray) jsonObject
										.get("data");
								listCarTypeEntity = CarTypeParser
										.parser(json);
								// A new adapter is created for each successful load and bound only
								// after the list is set, so getCount reads a filled list.
								adapter = new MyAdapter();
								lv.setAdapter(adapter);
							} else if (status == Const.OVERDUE
					 				|| status == Const.ONEDEVICE) {
					 			// these statuses go to the single-device login handling
					 			OnDevice.oneDeviceloginHanle(SelectCarActivity.this, Const.session_id, message, status);
					 		} else {
								showInfo(message);
							}
						} catch (Exception e) {
							ExceptionUtil.handleException(e);
						} finally {
							// Closes the dialog on every outcome of onSuccess, including parse
							// errors and non-success statuses.
							closeProgressDialog();
						}
					}
				});
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listCarTypeEntity.size();
		}

		@Override
		public Object getItem(int position) {
			return listCarTypeEntity.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(context,
						R.layout.car_type_item_toncar, null);
				viewHolder.carType = (TextView) convertView
						.findViewById(R.id.id_tvCar);
				viewHolder.volume = (TextView) convertView
						.findViewById(R.id.id_volume);
				viewHolder.weight = (TextView) convertView
						.findViewById(R.id.id_weight);
				viewHolder.imSelect = (ImageView) convertView
						.findViewById(R.id.id_imSelect);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.carType.setText(listCarTypeEntity.get(position)
					.getSize());
			viewHolder.volume.setText(listCarTypeEntity.get(position)
					.getVolume());
			viewHolder.weight.setText(listCarTypeEntity.get(position)
					.getTruck());
			// Both states are set explicitly because rows are recycled; otherwise a reused row
			// would keep the previous row's selected look.
			if (listCarTypeEntity.get(position).getIsClick() == 1) {
				viewHolder.imSelect.setSelected(true);
			} else {
				viewHolder.imSelect.setSelected(false);
			}

			return convertView;
		}

	}

	/**
	 * Sets every entity's isClick back to 0; the item click listener calls this before marking the
	 * new choice.
	 */
	public void initList() {
		for (int i = 0; i < listCarTypeEntity.size(); i++) {
			listCarTypeEntity.get(i).setIsClick(0);
		}
	}

	/**
	 * Caches a row's four child views so getView looks them up only when it inflates a new row.
	 */
	class ViewHolder {
		public TextView carType;
		public TextView volume;
		public TextView weight;
		public ImageView imSelect;
	}
}
