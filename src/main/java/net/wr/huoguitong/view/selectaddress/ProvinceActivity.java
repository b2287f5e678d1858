/*
 * Starts the region selection chain. It lists the top-level regions, fetched from getLinkArea with
 * parent_id 0, and opens CityActivity for the tapped one. The tap stores the province id in
 * TApplication.provinceId and passes the id and name on. A flag of 1000 given to this screen is
 * forwarded, so CityActivity ends the chain at city level. The screen registers itself in
 * TApplication.listAddress so the whole chain can be finished at once. The list is refetched on
 * every onResume and attached to the adapter only after a successful response is parsed.
 */
package net.wr.huoguitong.view.selectaddress;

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
import net.wr.huoguitong.TApplication;
import net.wr.huoguitong.base.BaseActivity;
import net.wr.huoguitong.entity.AreaModel;
import net.wr.huoguitong.utils.Const;
import net.wr.huoguitong.utils.ExceptionUtil;
import net.wr.huoguitong.utils.OnDevice;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class ProvinceActivity extends BaseActivity{
	private ListView listView;
	private AreaAdapter adapter=new AreaAdapter();
	private List<AreaModel> areaList;
	private int flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_province);
		// -1 when absent; only 1000 changes how CityActivity behaves.
		flag = getIntent().getIntExtra("flag", -1);
	   initView();
	   addListener();
	   TApplication.listAddress.add(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// parent_id 0 requests the top level, and the request repeats on each resume.
		getArea(0);
	}
	private void addListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				Intent intent=new Intent(ProvinceActivity.this,CityActivity.class);
				if (flag == 1000) {
					// Any other flag is not forwarded, so CityActivity falls back to its -1
					// default and continues to districts.
					intent.putExtra("flag", flag);
				}
				intent.putExtra("provinceId", areaList.get(pos).getId());
				intent.putExtra("provinceName", areaList.get(pos).getRegion_name());
				
				// Written when the row is tapped, so AddOrderAddressActivity can read it from
				// TApplication on resume.
				TApplication.provinceId = areaList.get(pos).getId();
				startActivity(intent);
			}
		});
	}
	private void getArea(int id) {
		RequestParams params=new RequestParams();
		params.put("session_id",Const.session_id);
		params.put("parent_id", id);
		AsyncHttpClient client=new AsyncHttpClient();
		client.setConnectTimeout(Const.TIMEOUT);
		client.post(InterfaceApi.getLinkArea, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String JsonString = new String(responseBody,"UTF-8");
					JSONObject jsonObject=new JSONObject(JsonString);
					String message = jsonObject.optString("message");
					int status = jsonObject.optInt("status");
					JSONArray jsonData = null;
					// Success fills the list, OVERDUE and ONEDEVICE hand the session to OnDevice,
					// and any other status shows the server message.
					switch(status){
					case Const.OPERATE_SUCCESS:
						jsonData=jsonObject.optJSONArray("data");
						parser(jsonData);
						// The adapter is attached after parser so that getCount never sees a null
						// areaList from this path.
						initData();
						break;
					case Const.OVERDUE:
					case Const.ONEDEVICE:
						OnDevice.oneDeviceloginHanle(ProvinceActivity.this,Const.session_id,message,status);
						break;
					default:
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
		// Each response replaces the list; an entry that throws while being read is logged and
		// left out.
		areaList = new ArrayList<AreaModel>();
		for (int i = 0; i < ary.length(); i++) {
			try {
				AreaModel areaModel=new AreaModel();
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
		listView=(ListView) findViewById(R.id.id_listView);
	}
	/**
	 * Shows region_name in simple_list_item_1 rows, using positions as item ids.
	 */
	class AreaAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return areaList.size();
		}
		@Override
		public Object getItem(int pos) {
			return areaList.get(pos);
		}
		@Override
		public long getItemId(int pos) {
			return pos;
		}
		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			// A row is inflated only when the ListView offers no recycled view.
			if(null==convertView){
				convertView=View.inflate(ProvinceActivity.this, android.R.layout.simple_list_item_1, null);
			}
			TextView tvProvince=(TextView) convertView.findViewById(android.R.id.text1);
			tvProvince.setText(areaList.get(pos).getRegion_name());
			return convertView;
		}
	}
}
