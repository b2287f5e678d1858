/*
 * Shows the user's orders with status Const.ORDER_ALL in a pull-to-refresh list and loads them
 * lazily. The isInitView flag records that the tab has been visible, and isInitData records that
 * the view exists. The first load comes from whichever of onCreateView and setUserVisibleHint
 * finds the other flag already set. Pull-down reloads from offset 0, and pull-up asks for items
 * starting at the current list size and appends them. Each successful response rebuilds the
 * adapter over the shared list, and when no rows were added it shows an end-of-list notice.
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
import net.wr.huoguitong.utils.OnDevice;
import net.wr.huoguitong.utils.Tools;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class OrderFragment_all extends Fragment{

	private View view;
	
	private PullToRefreshListView listView;
	
	private OrderFragmentAdapter adapter;
	
	/**
	 * One list holds every loaded page; it is cleared only when a response for offset 0 succeeds.
	 */
	private List<OrderListEntity> list=new ArrayList<OrderListEntity>();
	
	private boolean isInitData=false;
	
	private boolean isInitView=false;
	
	/**
	 * List size before a page is appended; comparing it afterwards shows whether the page added
	 * anything.
	 */
	private int num=0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		view=inflater.inflate(R.layout.order_fragment1, container, false);
		initView();
		addListener();
		// If the tab was made visible before the view existed, the load it wanted happens here.
		if (isInitView) {
			getMyOrderListForUser(0,Const.ORDER_ALL,0);					
		}
		isInitData=true;
		return view;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser){	
			isInitView = true;
			// Loading only while the list is empty keeps a revisited tab from refetching; e.g. 20
			// loaded rows mean no request on the next visit.
			if(isInitData&&list.size()<=0){
				getMyOrderListForUser(0, Const.ORDER_ALL, 0);
			}
		}
	}
	
	private void addListener() {
		
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase refreshView) {
				
				getMyOrderListForUser(0, Const.ORDER_ALL,0);
				
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase refreshView) {
				
				// The offset is the number of rows already held, e.g. 20 rows gives start 20, and
				// flag 1 marks an append that scrolls to the end.
				getMyOrderListForUser(list.size(), Const.ORDER_ALL,1);
			}
		});
	}
	
	/**
	 * 获取用户订单列表的接口
	 * **/
	public void getMyOrderListForUser(final int start, String orderStatus, final int flag) {

		// Every call opens the dialog; onFailure or the finally block below closes it.
		Tools.showProgressDialog(getActivity(), "加载中，请稍候...");
		
		RequestParams rp = new RequestParams();
		rp.put("session_id", Const.session_id);
		rp.put("start", start);
		rp.put("status", orderStatus);

		AsyncHttpClient client = new AsyncHttpClient();
		client.setConnectTimeout(Const.TIMEOUT);
		client.post(InterfaceApi.getMyOrderListForUser, rp, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				
				Tools.closeProgressDialog();
				listView.onRefreshComplete();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {

				try {

					String JsonString = new String(responseBody, "UTF-8");
					JSONObject jsonObject = new JSONObject(JsonString);
					int status = jsonObject.optInt("status");
					String message = jsonObject.optString("message");
					if (status==Const.OPERATE_SUCCESS) {
						
						// getJSONArray throws if "data" is missing, which jumps to the catch and
						// leaves the list as it was.
						JSONArray array = jsonObject.getJSONArray("data");
						// Clearing only after a successful response means a failed refresh keeps
						// the old rows on screen.
						if (start == 0&& list != null) {
							list.removeAll(list);
						}
						num=list.size();

						for (int i = 0; i < array.length(); i++) {

							JSONObject jsonObj = array.optJSONObject(i);

							OrderListEntity orderEntity = new OrderListEntity();

							orderEntity.setId(jsonObj.optInt("id"));
							orderEntity.setDriverId(jsonObj.optInt("driver_id"));						
							orderEntity.setOrder_sn(jsonObj.optString("order_sn"));
							orderEntity.setPrice(jsonObj.optDouble("ship_price"));
							orderEntity.setAddTime(jsonObj.optString("add_time"));
							orderEntity.setAcceptTime(jsonObj.optString("accept_time"));
							orderEntity.setLoadingTime(jsonObj.optString("loading_time")); 
							orderEntity.setCommentStar(jsonObj.optString("comment_star"));
							orderEntity.setCommetStatus(jsonObj.optInt("commet_status"));
							orderEntity.setOrderStatus(jsonObj.optInt("order_status"));
							orderEntity.setPay_status(jsonObj.optInt("pay_status"));							
							
							orderEntity.setCar_Type(jsonObj.optString("size"));
							orderEntity.setStatus(jsonObj.optString("status"));
							orderEntity.setStartAddress(jsonObj.optString("start_address"));
							orderEntity.setEndAddress(jsonObj.optString("end_address"));

							list.add(orderEntity);
						}
						
						// A new adapter is set on every response, which resets the scroll
						// position, so an append has to scroll back down.
						adapter=new OrderFragmentAdapter(getActivity(), list);
						listView.setAdapter(adapter);
						listView.onRefreshComplete();

						if (flag==1) {
							
							listView.getRefreshableView().setSelection(list.size() - 1);
						}
						// E.g. num was 20 and the page was empty, so the size is still 20 and the
						// end-of-list notice appears.
						if (list.size()==num) {
							
							Tools.showInfo(getActivity(), "已经到底了");
						}
					} else if (status == Const.OVERDUE||status == Const.ONEDEVICE) {
						OnDevice.oneDeviceloginHanle(getActivity(), Const.session_id, message, status);
					}
								

				} catch (Exception e) {

					ExceptionUtil.handleException(e);
				} finally {
					
					Tools.closeProgressDialog();
					// Also called here so the pull indicator stops even when parsing threw.
					listView.onRefreshComplete();
				}
			}
		});

	}
	
	private void initView() {
		
		listView=(PullToRefreshListView) view.findViewById(R.id.listView);
	}

}
