/*
 * Presents the user's orders with status Const.ORDER_SHIP in a pull-to-refresh list, loaded in
 * pages from the getMyOrderListForUser endpoint. The first load is lazy and needs both the view
 * built in onCreateView and the visible flag from setUserVisibleHint, whichever comes last.
 * Pull-down reloads from offset 0 and pull-up continues from list.size(). Every request runs
 * through getMyOrderListForUser, whose handler rebuilds or extends the shared list, rebinds the
 * adapter and resets the header.
 */
package net.wr.huoguitong.view.order;

import net.wr.huoguitong.utils.InterfaceApi;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import net.wr.huoguitong.R;
import net.wr.huoguitong.adapter.OrderFragmentAdapter;
import net.wr.huoguitong.entity.OrderListEntity;
import net.wr.huoguitong.utils.Const;
import net.wr.huoguitong.utils.ExceptionUtil;
import net.wr.huoguitong.utils.LogUtil;
import net.wr.huoguitong.utils.OnDevice;
import net.wr.huoguitong.utils.Tools;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class OrderFragment_shipping extends Fragment {

	private View view;
	/**
	 * Orders on screen. Its size doubles as the next pull-up offset, so it must contain only rows
	 * already received for this status.
	 */
	private List<OrderListEntity> list = new ArrayList<OrderListEntity>();
	private OrderFragmentAdapter adapter;
	private PullToRefreshListView listView;
	/**
	 * Marks that the view and the refresh listener are ready, so a later visibility change can
	 * issue a request.
	 */
	private boolean isInitData = false;
	/**
	 * Marks that the tab has been shown at least once. If that comes before the view exists,
	 * onCreateView starts the load.
	 */
	private boolean isInitView = false;
	/**
	 * List size before the most recent page was appended, kept to notice a page that added
	 * nothing.
	 */
	private int num = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.order_fragment1, container, false);
		initView();
		addListener();

		// The tab was visible before its view was made, so it loads here, with no progress dialog.
		if (isInitView) {
			getMyOrderListForUser(0, Const.ORDER_SHIP, 0);
		}
		isInitData = true;
		return view;
	}

	/**
	 * 视图是否可见实现懒加载
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			isInitView = true;
			// Requests only when the view is ready and no rows are held yet, so showing the tab
			// again does not refetch.
			if (isInitData && list.size() <= 0) {
				Tools.showProgressDialog(this.getActivity(), "加载中，请稍候...");
				getMyOrderListForUser(0, Const.ORDER_SHIP, 0);
			}
		}
	}

	private void addListener() {
		// 设置上拉，下拉刷新监听器
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				getMyOrderListForUser(0, Const.ORDER_SHIP, 0);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// Sends the count of held rows as offset, e.g. 15 rows send start=15. Flag 1
				// requests a scroll to the end.
				getMyOrderListForUser(list.size(), Const.ORDER_SHIP, 1);
			}
		});
	}

	/**
	 * 
	 * @param start
	 *            起始位置，0时重新加载
	 * @param orderStatus
	 *            订单状态
	 * @param flag
	 *            1表示上拉加载更多
	 */
	public void getMyOrderListForUser(final int start, String orderStatus,
			final int flag) {
		RequestParams params = new RequestParams();
		// Uses the static session id from Const as it is when the request is built.
		params.put("session_id", Const.session_id);
		params.put("start", start);
		params.put("status", orderStatus);
		// Logs each request's offset and status, for following paging.
		LogUtil.i("info", "-------------------------" + "start=" + start + ", status=" + orderStatus);
		AsyncHttpClient client = new AsyncHttpClient();
		client.setConnectTimeout(Const.TIMEOUT);
		// A new client with the configured connect timeout is created per request.
		client.post(InterfaceApi.getMyOrderListForUser, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						// A failed request keeps the current rows and only closes the dialog and
						// the refresh header.
						Tools.closeProgressDialog();
						listView.onRefreshComplete();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						try {
							// Decodes the body as UTF-8. opt reads give 0 and an empty string when
							// status or message is absent.
							String JsonString = new String(responseBody, "UTF-8");
							JSONObject jsonObject = new JSONObject(JsonString);
							int status = jsonObject.optInt("status");
							String message = jsonObject.optString("message");

							switch (status) {
							case Const.OPERATE_SUCCESS:
								// Throws if data is absent or not an array. The catch handles it
								// and finally still resets the UI.
								JSONArray array = jsonObject
										.getJSONArray("data");
								// Offset 0 means reload, so old rows are removed before the new
								// ones are added.
								if (start == 0) {
									if (list != null) {
										list.removeAll(list);
									}
								}
								num = list.size();
								for (int j = 0; j < array.length(); j++) {
									// getJSONObject throws JSONException for an element that is
									// not an object, which stops parsing. Rows already added from
									// this page stay in list, but the adapter is not rebuilt.
									JSONObject jsonObj = array.getJSONObject(j);
									OrderListEntity orderEntity = new OrderListEntity();

									// Absent keys fall back to the opt defaults: 0, NaN or an
									// empty string.
									orderEntity.setId(jsonObj.optInt("id"));
									orderEntity.setDriverId(jsonObj
											.optInt("driver_id"));
									orderEntity.setOrder_sn(jsonObj
											.optString("order_sn"));
									orderEntity.setPrice(jsonObj
											.optDouble("ship_price"));
									orderEntity.setAddTime(jsonObj
											.optString("add_time"));
									orderEntity.setAcceptTime(jsonObj
											.optString("accept_time"));
									orderEntity.setLoadingTime(jsonObj
											.optString("loading_time"));
									orderEntity.setCommentStar(jsonObj
											.optString("comment_star"));
									orderEntity.setCommetStatus(jsonObj
											.optInt("commet_status"));
									orderEntity.setOrderStatus(jsonObj
											.optInt("order_status"));
									orderEntity.setPay_status(jsonObj
											.optInt("pay_status"));
									orderEntity.setCar_Type(jsonObj
											.optString("size"));
									orderEntity.setStatus(jsonObj
											.optString("status"));
									orderEntity.setStartAddress(jsonObj
											.optString("start_address"));
									orderEntity.setEndAddress(jsonObj
											.optString("end_address"));
									list.add(orderEntity);
								}
								// A new adapter wrapping the same list is set after every
								// successful page.
								adapter = new OrderFragmentAdapter(
										getActivity(), list);
								listView.setAdapter(adapter);
								listView.onRefreshComplete();// 当数据加载完毕后，需要执行如下代码，该方法的作用是，复位“下拉刷新/加载更多的用户界面”
								// 调整到最后一个
								if (flag == 1) {
									// Pull-up only: selects the last row, e.g. index 24 when the
									// list grows from 15 to 25.
									listView.getRefreshableView()
											.setSelection(list.size() - 1);
								}

								// Example: 15 rows held and pull-up returns nothing, so num 15
								// equals size 15 and the end notice shows. An empty reload shows
								// it as well.
								if (list.size() == num) {
									Tools.showInfo(getActivity(), "已经到底了");
								}
								break;
							// An expired session or a login on another device is handed to
							// OnDevice with the server message, and rows stay as they are. Other
							// statuses only run finally.
							case Const.OVERDUE:
							case Const.ONEDEVICE:
								OnDevice.oneDeviceloginHanle(getActivity(),
										Const.session_id, message, status);
								break;
							}

						} catch (Exception e) {
							ExceptionUtil.handleException(e);
						} finally {
							// Runs after every success outcome, including exceptions, so the
							// dialog and the refresh header are always released.
							Tools.closeProgressDialog();
							listView.onRefreshComplete();
						}

					}
				});

	}

	private void initView() {
		listView = (PullToRefreshListView) view.findViewById(R.id.listView);
	}
}
