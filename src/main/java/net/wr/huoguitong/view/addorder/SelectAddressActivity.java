/*
 * Lists the user's previously used addresses, with live text filtering and a button to add a new
 * one. Each onResume posts the session to the history endpoint. A successful reply replaces the
 * list and the adapter and then reapplies the current search text. Expired or displaced sessions
 * are passed to OnDevice, and other statuses show the server message. The isFg flag from the
 * Intent is used only when it is passed on to the add screen.
 */
package net.wr.huoguitong.view.addorder;

import net.wr.huoguitong.utils.InterfaceApi;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import net.wr.huoguitong.R;
import net.wr.huoguitong.adapter.SelecthistoryAddressAdapter;
import net.wr.huoguitong.base.BaseActivity;
import net.wr.huoguitong.entity.UsuallyAddressEntity;
import net.wr.huoguitong.parse.AddressParser;
import net.wr.huoguitong.utils.Const;
import net.wr.huoguitong.utils.ExceptionUtil;
import net.wr.huoguitong.utils.OnDevice;
import net.wr.huoguitong.view.selectaddress.AddOrderAddressActivity;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择地址(历史地址)
 */
public class SelectAddressActivity extends BaseActivity {

	private ListView listView;
	private EditText etSearch;
	private Button btnAdd;
	//是否封关地址;
	private boolean isFg;
	/**
	 * Each successful load replaces this list with a new one, and a new adapter is built around
	 * it.
	 */
	private List<UsuallyAddressEntity> list = new ArrayList<UsuallyAddressEntity>();
	private SelecthistoryAddressAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_history_address_activity);
		isFg = getIntent().getBooleanExtra("isFg", false);
		initView();
		addListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate also refreshes the list after returning from the
		// add screen.
		getHistoryAddressList();
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.listView);
		etSearch = (EditText) findViewById(R.id.id_etSearch);
		btnAdd = (Button) findViewById(R.id.id_btnAdd);
	}

	private void addListener() {
		btnAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SelectAddressActivity.this, AddOrderAddressActivity.class);
				intent.putExtra("isFg", isFg);
				startActivity(intent);
			}
		});
		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The adapter exists only after the first successful load. Text typed before that
				// is applied when the adapter is built.
				if (adapter != null) {
					adapter.getFilter().filter(s);
				}
			}
		});
	}

	/**
	 * 获取历史地址列表
	 */
	private void getHistoryAddressList() {
		// Both callbacks close this dialog. The success path closes it in finally, so a parse
		// error cannot leave it open.
		showProgressDialog("加载中");
		RequestParams params = new RequestParams();
		params.put("session_id", Const.session_id);
		AsyncHttpClient client = new AsyncHttpClient();
		client.setConnectTimeout(Const.TIMEOUT);
		client.post(InterfaceApi.getHistoryAddressList, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				try {
					closeProgressDialog();
					showInfo("加载失败");
				} catch (Exception e) {
					ExceptionUtil.handleException(e);
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String JsonString = new String(responseBody, "UTF-8");
					JSONObject jsonObject = new JSONObject(JsonString);
					int status = jsonObject.optInt("status");
					String message = jsonObject.optString("message");
					if (status == Const.OPERATE_SUCCESS) {
						JSONArray array = jsonObject.optJSONArray("data");
						// The loop below assumes the parser returns one entity per array element,
						// in the same order, so index i on both sides refers to the same address.
						list = AddressParser.parser(array);
						//经纬度用于叫车地图显示附近司机;
						for (int i = 0; i < list.size(); i++) {
							list.get(i).setLatitude(array.optJSONObject(i).optString("latitude"));
							list.get(i).setLongitude(array.optJSONObject(i).optString("longitude"));
						}
						adapter = new SelecthistoryAddressAdapter(SelectAddressActivity.this, list);
						listView.setAdapter(adapter);
						// Reapplies whatever the user has already typed, so a refresh keeps the
						// filter.
						adapter.getFilter().filter(etSearch.getText());
					} else if (status == Const.OVERDUE || status == Const.ONEDEVICE) {
						// Both session statuses go to OnDevice together with the server message.
						OnDevice.oneDeviceloginHanle(SelectAddressActivity.this, Const.session_id, message, status);
					} else {
						showInfo(message);
					}
				} catch (Exception e) {
					ExceptionUtil.handleException(e);
				} finally {
					closeProgressDialog();
				}
			}
		});
	}
}
