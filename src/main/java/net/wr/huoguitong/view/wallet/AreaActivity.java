/*
 * Lets the user pick a province and then a city from lists fetched from the server, and returns
 * both ids plus the joined names. getArea loads the children of a parent id (0 for the top level)
 * into provinceList. The item listener counts taps in flag: the first tap stores the province id
 * and loads its cities, and the second returns the result. name collects each chosen name along
 * the way.
 */
package net.wr.huoguitong.view.wallet;

import net.wr.huoguitong.utils.InterfaceApi;
import android.content.Intent;
import android.os.Bundle;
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
import net.wr.huoguitong.base.BaseActivity;
import net.wr.huoguitong.entity.AreaModel;
import net.wr.huoguitong.utils.Const;
import net.wr.huoguitong.utils.ExceptionUtil;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class AreaActivity extends BaseActivity {
	ProvinceAdapter adapter = new ProvinceAdapter();
	private TextView tvTitle;
	private ListView listView;
	List<AreaModel> provinceList;
	String name = "";
	int provinceId,cityId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_province);
		initView();

		getArea(0,"");
		addListener();
	}

	/**
	 * Number of taps taken: 1 means a province was chosen, 2 ends the picker.
	 */
	int flag = 0;
	private void addListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			   flag++;
			   if(flag==1){
			   provinceId = provinceList.get(position).getId();
			   }
			   if(flag==2){
				// E.g. choosing province "A" then city "B" gives name "AB", since getArea already
				// appended "A" on the first tap.
				name +=provinceList.get(position).getRegion_name();
				cityId = provinceList.get(position).getId();
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				intent.putExtra("provinceId", provinceId);
				intent.putExtra("cityId", cityId);
				intent.putExtra("pc", name);
				finish();
			   }else{
			   // Reached on the first tap: loads the cities of the chosen province and appends its
			   // name to name.
			   getArea(provinceList.get(position).getId(),provinceList.get(position).getRegion_name());
			   }
			}
		});
	}

	private void getArea(int parent_id,String area) {
		name +=area;
		RequestParams params = new RequestParams();
		params.put("session_id", Const.session_id );
		params.put("parent_id",parent_id);
		AsyncHttpClient client = new AsyncHttpClient();
		client.setConnectTimeout(Const.TIMEOUT);
		client.post(InterfaceApi.getLinkArea, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						// A failed load resets the tap count and the collected name, so the next
						// tap on the list still showing counts as the first again.
						flag = 0;
						name = "";
					}
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] binaryData) {
						try {
							String JsonString = new String(binaryData, "UTF-8");
							JSONObject json = new JSONObject(JsonString);
							// A missing data field makes parser throw on the null array, and a
							// non-array one fails this cast; both go to ExceptionUtil below.
							JSONArray jsonData = (JSONArray) json.opt("data");
							parser(jsonData);
							// Setting the adapter again makes the ListView redraw from the new
							// provinceList.
							initData();
						} catch (Exception e) {
							ExceptionUtil.handleException(e);
						}
					}
				});
	}

	protected void initData() {
		listView.setAdapter(adapter);
	}
	/**
	 * Replaces provinceList with one entry per array element, and missing fields read as 0 or
	 * empty text. An element that is not an object makes optJSONObject return null, so the next
	 * call throws and only that element is skipped.
	 */
	public void parser(JSONArray ary) {
		provinceList = new ArrayList<AreaModel>();
		for (int i = 0; i < ary.length(); i++) {
			try {
				AreaModel provinceModel = new AreaModel();
				JSONObject jsonObj = ary.optJSONObject(i);
				provinceModel.setId(jsonObj.optInt("id"));
				provinceModel.setRegion_name(jsonObj.optString("region_name"));
				provinceModel.setRegion_type(jsonObj.optInt("region_type"));
				provinceModel.setParent_id(jsonObj.optInt("parent_id"));
				provinceList.add(provinceModel);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void initView() {
		tvTitle = (TextView) this.findViewById(R.id.id_tvTitle);
		listView = (ListView) this.findViewById(R.id.id_listView);
	}

	private void setTitle() {
		tvTitle.setText("");
	}

	/**
	 * Reads provinceList directly. It is attached only after the first parse, so the list exists
	 * whenever the adapter is asked for its count.
	 */
	class ProvinceAdapter extends BaseAdapter {

		public int getCount() {
			return provinceList.size();
		}

		public Object getItem(int position) {
			return provinceList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(AreaActivity.this,
						android.R.layout.simple_list_item_1, null);
			}
			TextView tvProvince = (TextView) convertView
					.findViewById(android.R.id.text1);
			tvProvince.setText(provinceList.get(position).getRegion_name());
			return convertView;
		}

	}
}
