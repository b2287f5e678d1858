/*
 * Lists container types fetched from the server in a grid and returns the one the user confirms.
 * onCreate shows a progress dialog, binds the views, attaches the listeners and requests the list
 * with car_type 1. The response is parsed into listCarTypeEntity and then shown through MyAdapter.
 * Tapping a grid button stores its size and id in type and typeId and leaves only that entry
 * flagged as clicked; the "20GP" entry also reveals the llBai panel of three rows. The confirm
 * button hands back "data" and "typeId" with RESULT_OK and closes.
 */
package net.wr.huoguitong.view.container;

import net.wr.huoguitong.utils.InterfaceApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import net.wr.huoguitong.R;
import net.wr.huoguitong.base.BaseActivity;
import net.wr.huoguitong.entity.CarTypeEntity;
import net.wr.huoguitong.parse.CarTypeParser;
import net.wr.huoguitong.utils.Const;
import net.wr.huoguitong.utils.ExceptionUtil;
import net.wr.huoguitong.utils.OnDevice;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 需求柜型选择界面
 */
public class NeedGPActivity extends BaseActivity
{
	private Context context;
	/**
	 * Index 0 to 2 of these three arrays belong to rows id_rl1, id_rl2 and id_rl3 of the llBai
	 * panel.
	 */
	private TextView[] tvArray = new TextView[3];
	private ImageView[] imgArray = new ImageView[3];
	private RelativeLayout[] rlArray = new RelativeLayout[3];

	private GridView gv;
	private List<CarTypeEntity> listCarTypeEntity;
	/**
	 * Stays null until a grid button is tapped, so the confirm button can tell whether a type was
	 * chosen.
	 */
	private String type;
	private int typeId;
	private Button btnPositive;
	private LinearLayout llBai;
	/**
	 * Row last tapped in the llBai panel; it starts at 0, so the first row counts as chosen by
	 * default.
	 */
	private int selectedIndex;
	/**
	 * Row whose image currently shows as selected, so the next tap can clear it.
	 */
	private int currentIndex = 0;// 当前索引

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		showProgressDialog("加载中");
		setContentView(R.layout.container_needgp_activity);
		context = this;
		initView();
		addListener();
		// The dialog opened above is closed by whichever response handler runs.
		getCarTypeList(1);
	}

	private void initView()
	{
		gv = (GridView) findViewById(R.id.gridView1);

		imgArray[0] = (ImageView) findViewById(R.id.id_img1);
		imgArray[1] = (ImageView) findViewById(R.id.id_img2);
		imgArray[2] = (ImageView) findViewById(R.id.id_img3);
		rlArray[0] = (RelativeLayout) findViewById(R.id.id_rl1);
		rlArray[1] = (RelativeLayout) findViewById(R.id.id_rl2);
		rlArray[2] = (RelativeLayout) findViewById(R.id.id_rl3);
		tvArray[0] = (TextView) findViewById(R.id.id_tv1);
		tvArray[1] = (TextView) findViewById(R.id.id_tv2);
		tvArray[2] = (TextView) findViewById(R.id.id_tv3);
		btnPositive = (Button) findViewById(R.id.id_btnPositive);
		llBai = (LinearLayout) findViewById(R.id.llBai);

	}
	private void addListener()
	{

		for (int i = 0; i < 3; i++)
		{
			rlArray[i].setOnClickListener(new MyListener());
		}
		btnPositive.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// For "20GP" the chosen panel row is appended. For example, with selectedIndex 1
				// the result is type, a full-width comma, then the text of tvArray[1].
				if (type != null && type.equals("20GP"))
				{
					String data = type + "，" + tvArray[selectedIndex].getText();
					Intent intent = new Intent();
					NeedGPActivity.this.setResult(RESULT_OK, intent);
					intent.putExtra("data", data);
					intent.putExtra("typeId", typeId);
					finish();
				}
				else if(type!=null)
				{
					String data = type;
					Intent intent = new Intent();
					NeedGPActivity.this.setResult(RESULT_OK, intent);
					intent.putExtra("data", data);
					intent.putExtra("typeId", typeId);
					finish();
				}
				else
				{
					// Reached only while type is null, i.e. before any grid button has been
					// tapped.
					showInfo("请选择柜型");
				}
				
			}
		});
	}
	class MyListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			// Ids other than the three rows leave selectedIndex unchanged.
			switch (v.getId())
			{
			case R.id.id_rl1:
				selectedIndex = 0;
				break;
			case R.id.id_rl2:
				selectedIndex = 1;
				break;
			case R.id.id_rl3:
				selectedIndex = 2;
				break;
			}
			// Tapping the row that is already current does nothing. Example: with currentIndex 0,
			// tapping id_rl3 sets selectedIndex to 2, selects imgArray[2], clears imgArray[0] and
			// sets currentIndex to 2.
			if (selectedIndex != currentIndex)
			{
				imgArray[selectedIndex].setSelected(true);
				imgArray[currentIndex].setSelected(false);
				currentIndex = selectedIndex;
			}
			
		}

	}
	public void getCarTypeList(int carType)
	{

		RequestParams params = new RequestParams();
		params.put("session_id", Const.session_id);
		params.put("car_type", carType);
		// Requests the list from offset 0.
		params.put("start", 0);
		AsyncHttpClient ahc = new AsyncHttpClient();
		ahc.setConnectTimeout(Const.TIMEOUT);
		ahc.post(InterfaceApi.getCarTypeList, params,
				new AsyncHttpResponseHandler()
				{
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error)
					{
						try
						{
							closeProgressDialog();
							showInfo("请求失败");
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
							// The body is decoded as UTF-8 before JSON parsing; any parse error
							// goes to the catch below.
							String JsonString = new String(responseBody, "UTF-8");
							JSONObject jsonObject = new JSONObject(JsonString);
							int status = jsonObject.optInt("status");
							String message = jsonObject.optString("message");
							if (status == Const.OPERATE_SUCCESS)
							{
								JSONArray jsonData = jsonObject
										.optJSONArray("data");

								if (jsonData != null)
								{
									listCarTypeEntity = CarTypeParser
											.parser(jsonData);
									// If the parser gives null, an empty list is stored but no
									// adapter is attached, so the grid stays empty.
									if (listCarTypeEntity != null)
									{
										MyAdapter adapter = new MyAdapter();
										gv.setAdapter(adapter);
									}
									else
									{
										listCarTypeEntity = new ArrayList<CarTypeEntity>();
									}
								}

							}
							else if (status == Const.OVERDUE || status == Const.ONEDEVICE)
							{
								OnDevice.oneDeviceloginHanle(NeedGPActivity.this,
										Const.session_id, message, status);
							}
							
							  
						}
						catch (Exception e)
						{
							ExceptionUtil.handleException(e);
						}
						finally
						{
							// Runs on every outcome of onSuccess, so the dialog from onCreate
							// closes even if parsing fails.
							closeProgressDialog();
						}

					}
				});
	}

	class MyAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			// listCarTypeEntity is non-null here because the adapter is only attached after it is
			// filled.
			return listCarTypeEntity.size();
		}

		@Override
		public Object getItem(int position)
		{
			return listCarTypeEntity.get(position);
		}

		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent)
		{

			// Reuses a recycled row through the holder kept in its tag, avoiding another inflate
			// and lookup.
			if (convertView == null)
			{
				viewHolder = new ViewHolder();
				convertView = View.inflate(NeedGPActivity.this,
						R.layout.car_type_item_container, null);
				viewHolder.button = (Button) convertView
						.findViewById(R.id.id_button);
				convertView.setTag(viewHolder);
			}
			else
			{
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.button.setText(listCarTypeEntity.get(position).getSize());

			// The highlight follows the entity's isClick flag, so recycled buttons show the right
			// state after notifyDataSetChanged.
			if (listCarTypeEntity.get(position).getIsClick() == 1)
			{
				viewHolder.button.setSelected(true);
			}
			else
			{
				viewHolder.button.setSelected(false);
			}

			viewHolder.button.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// Only the "20GP" size opens the llBai panel and marks its first row; any
					// other size hides the panel.
					if(listCarTypeEntity.get(position).getSize().equals("20GP"))
					{
						llBai.setVisibility(View.VISIBLE);
						imgArray[0].setSelected(true);
						rlArray[0].setSelected(true);
					}
					else
					{
						if(llBai.getVisibility()==View.VISIBLE)
						{
							llBai.setVisibility(View.GONE);
						}
					}
					
					type = listCarTypeEntity.get(position).getSize();
					typeId=listCarTypeEntity.get(position).getId();

					// Clearing every flag before setting this one leaves a single highlighted
					// button.
					initList();

					listCarTypeEntity.get(position).setIsClick(1);

					// Redraws the grid so the previous highlight disappears and this one appears.
					notifyDataSetChanged();
				}
			});

			return convertView;
		}
	}

	public void initList()
	{
		// Sets isClick to 0 on each entity; an empty list leaves nothing to change.
		for (int i = 0; i < listCarTypeEntity.size(); i++)
		{
			listCarTypeEntity.get(i).setIsClick(0);
		}
	}

	class ViewHolder
	{
		public Button button;

	}

	/**
	 * One holder field shared by all getView calls; each call reassigns it before use.
	 */
	private ViewHolder viewHolder = null;

}
