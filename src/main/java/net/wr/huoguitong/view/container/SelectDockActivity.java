/*
 * Loads the user's docks (unloading points) from the server and lists each one's name and full
 * address. onCreate binds the ListView, sets the row click listener and calls getDockList.
 * getDockList opens a progress dialog, and the response handlers close it. A successful response
 * fills list and attaches MyAdapter. Tapping a row sends that row's DockEntity back as the "data"
 * extra with RESULT_OK and closes the screen.
 */
package net.wr.huoguitong.view.container;

import net.wr.huoguitong.utils.InterfaceApi;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import net.wr.huoguitong.R;
import net.wr.huoguitong.base.BaseActivity;
import net.wr.huoguitong.entity.DockEntity;
import net.wr.huoguitong.utils.Const;
import net.wr.huoguitong.utils.ExceptionUtil;
import net.wr.huoguitong.utils.OnDevice;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择卸货地点
 */
public class SelectDockActivity extends BaseActivity
{

	private ListView listView;
	/**
	 * Starts empty and is only appended to, once per successful response; rows and click positions
	 * both index into it.
	 */
	private List<DockEntity> list = new ArrayList<DockEntity>();
	private MyAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dock_activity);
		initView();
		addListener();
		getDockList();
	}

	private void addListener()
	{
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				Intent intent = new Intent();

				SelectDockActivity.this.setResult(RESULT_OK, intent);
				// position indexes list directly, because the adapter's rows are built from this
				// same list in order.
				intent.putExtra("data", list.get(position));
				finish();

			}

		});
	}

	private void getDockList()
	{
		// Shown here and closed in onFailure or in the finally block of onSuccess.
		showProgressDialog("加载中");
		RequestParams params = new RequestParams();
		params.put("session_id", Const.session_id);
		AsyncHttpClient ahc = new AsyncHttpClient();
		ahc.setConnectTimeout(Const.TIMEOUT);
		ahc.post(InterfaceApi.getDockList, params,
				new AsyncHttpResponseHandler()
				{
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error)
					{
						try
						{
							closeProgressDialog();
							showInfo("加载失败");
						}
						catch (Exception e)
						{
							ExceptionUtil.handleException(e);
						}

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody)
					{
						try
						{
							String JsonString = new String(responseBody, "UTF-8");
							JSONObject jsonObject = new JSONObject(JsonString);
							int status = jsonObject.optInt("status");
							String message = jsonObject.optString("message");
							if (status == Const.OPERATE_SUCCESS)
							{
								JSONArray dataArray = jsonObject
										.optJSONArray("data");
								// If the response has no "data" array, this loop throws, the catch
								// below handles it, and no adapter is set.
								for (int i = 0; i < dataArray.length(); i++)
								{
									JSONObject jsonObj = dataArray
											.optJSONObject(i);
									DockEntity dockEntity = new DockEntity();
									// Maps the server's "id", "full_address" and "dock" fields
									// onto the entity.
									dockEntity.setDockId(jsonObj.optInt("id"));
									dockEntity.setDockAddress(jsonObj
											.optString("full_address"));
									dockEntity.setDockName(jsonObj
											.optString("dock"));
									list.add(dockEntity);
								}
								// Attached only after the whole array is read, so the list appears
								// in one pass.
								adapter = new MyAdapter();
								listView.setAdapter(adapter);
							}
							else if (status == Const.OVERDUE|| status == Const.ONEDEVICE)
							{
								OnDevice.oneDeviceloginHanle(SelectDockActivity.this, Const.session_id, message, status);
							}
							else
							{
								// Any other status shows the server's message as is.
								showInfo(message);
							}

						}
						catch (Exception e)
						{
							ExceptionUtil.handleException(e);
						}
						finally
						{
							// Runs after success, error or exception alike, so the dialog never
							// stays open after a response.
							closeProgressDialog();
						}

					}
				});
	}

	private void initView()
	{
		listView = (ListView) findViewById(R.id.listView);
	}

	public class MyAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			return list.size();
		}

		@Override
		public Object getItem(int position)
		{
			return list.get(position);
		}

		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			DockEntity dockEntity = list.get(position);
			ViewHolder holder;
			// A new row is inflated only when none is recycled; its looked-up views are cached in
			// the tag for reuse.
			if (convertView == null)
			{
				holder = new ViewHolder();
				convertView = View.inflate(SelectDockActivity.this,
						R.layout.address_search_lv_item, null);
				holder.tvDockName = (TextView) convertView
						.findViewById(R.id.id_tvCompany);
				holder.tvDockAddress = (TextView) convertView
						.findViewById(R.id.id_tvAddress);
				holder.imgSelect = (ImageView) convertView
						.findViewById(R.id.id_imgSelect);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			// Text is set on every call, so a recycled row never keeps a previous dock's name or
			// address.
			holder.tvDockName.setText(dockEntity.getDockName());

			holder.tvDockAddress.setText(dockEntity.getDockAddress());
			return convertView;
		}

		public class ViewHolder
		{
			public TextView tvDockName;
			public TextView tvDockAddress;
			public ImageView imgSelect;
		}

	}
}
