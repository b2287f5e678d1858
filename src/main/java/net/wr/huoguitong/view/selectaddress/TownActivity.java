/*
 * Shows the towns under a district chosen earlier and records the one the user taps. onCreate
 * reads districtId and districtName from the launching Intent and adds the activity to
 * TApplication.listAddress. Each onResume posts districtId as parent_id to the area endpoint;
 * parser fills areaList from the "data" array, and initData attaches the adapter that reads
 * areaList. Tapping a row writes the combined name and the town id into TApplication statics and
 * finishes every activity in listAddress, this one included.
 */
package net.wr.huoguitong.view.selectaddress;

import net.wr.huoguitong.utils.InterfaceApi;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import net.wr.huoguitong.R;
import net.wr.huoguitong.TApplication;
import net.wr.huoguitong.base.BaseActivity;
import net.wr.huoguitong.entity.AreaModel;
import net.wr.huoguitong.utils.Const;
import net.wr.huoguitong.utils.ExceptionUtil;
import net.wr.huoguitong.utils.OnDevice;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class TownActivity extends BaseActivity {
	private TextView tvTitle;
	private ListView listView;
	private List<AreaModel> areaList;
	private AreaAdapter adapter = new AreaAdapter();
	private String name = "";
	private String districtName;
	private int flag = 0;

	private int provinceId;
	private int cityId;
	private int districtId;
	private int townId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_province);
		Intent intent = getIntent();
		// -1 is the fallback when the extra is missing, and it is still sent unchanged as
		// parent_id.
		districtId = intent.getIntExtra("districtId", -1);
		districtName = intent.getStringExtra("districtName");

		initView();
		addListener();
		// Being in the shared list lets a later pick finish this screen together with the rest of
		// the chain.
		TApplication.listAddress.add(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back to the screen fetches the list again and rebuilds
		// areaList.
		getArea(districtId);
	}

	private void addListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The region name is appended straight after districtName with no separator, so a
				// district "A" and a town "B" give "AB".
				TApplication.fourthAddress = districtName
						+ areaList.get(position).getRegion_name();
				TApplication.townId = areaList.get(position).getId();
				// close every activity of the address selection chain
				for (FragmentActivity item : TApplication.listAddress) {
					// Each finish has its own try, so one failure does not stop the remaining
					// activities from closing.
					try {
						item.finish();
					} catch (Exception e) {
						ExceptionUtil.handleException(e);
					}
				}
			}
		});
	}

	private void getArea(int parentId) {
		RequestParams params = new RequestParams();
		params.put("session_id", Const.session_id);
		params.put("parent_id", parentId);

		AsyncHttpClient client = new AsyncHttpClient();
		client.setConnectTimeout(Const.TIMEOUT);
		// The handler is created on the UI thread, so loopj delivers its callbacks there and they
		// can touch the views directly.
		client.post(InterfaceApi.getLinkArea, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						try {
							String JsonString = new String(responseBody, "UTF-8");
							JSONObject jsonObject = new JSONObject(JsonString);
							String message = jsonObject.optString("message");
							int status = jsonObject.optInt("status");
							// Only a success status replaces areaList; any other status leaves the
							// current list as it is and either shows the message or passes it on.
							if (status == Const.OPERATE_SUCCESS) {
								JSONArray array = jsonObject.optJSONArray("data");
								parser(array);

								// The adapter is attached only after parser has set areaList,
								// because getCount reads that list.
								initData();

							} else if (status == Const.OVERDUE
					 				|| status == Const.ONEDEVICE) {
					 			// these statuses go to the single-device login handling
					 			OnDevice.oneDeviceloginHanle(TownActivity.this,
					 					Const.session_id, message, status);
					 		} else {
								showInfo(message);
							}
						} catch (Exception e) {
							ExceptionUtil.handleException(e);
						}
					}
				});
	}

	protected void initData() {
		listView.setAdapter(adapter);
	}

	public void parser(JSONArray ary) {
		// A fresh list on each call keeps rows from an earlier response from lingering; an empty
		// array gives an empty list.
		areaList = new ArrayList<AreaModel>();
		for (int i = 0; i < ary.length(); i++) {
			try {
				AreaModel areaModel = new AreaModel();
				// Missing keys fall back to 0 or an empty string instead of throwing; a non-object
				// entry makes jsonObj null, so the next call throws and the catch skips only that
				// entry.
				JSONObject jsonObj = ary.optJSONObject(i);
				areaModel.setId(jsonObj.optInt("id"));
				areaModel.setRegion_name(jsonObj.optString("region_name"));
				areaModel.setRegion_type(jsonObj.optInt("region_type"));
				areaModel.setParent_id(jsonObj.optInt("parent_id"));
				areaList.add(areaModel);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void initView() {
		tvTitle = (TextView) findViewById(R.id.id_tvTitle);

		listView = (ListView) findViewById(R.id.id_listView);

	}

	/**
	 * Renders each area as a built-in single-line row showing its region name; the position
	 * doubles as the item id.
	 */
	class AreaAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return areaList.size();
		}

		@Override
		public Object getItem(int position) {
			return areaList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a row only when ListView has no recycled view to hand over.
			if (convertView == null) {
				convertView = View.inflate(TownActivity.this,
						android.R.layout.simple_list_item_1, null);
			}
			TextView tvProvince = (TextView) convertView
					.findViewById(android.R.id.text1);
			tvProvince.setText(areaList.get(position).getRegion_name());
			return convertView;
		}

	}

}
