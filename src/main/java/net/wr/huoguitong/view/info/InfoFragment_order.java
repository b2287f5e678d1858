/*
 * Lists the messages of one type (system, order or wallet) and loads them lazily.
 * getUserMessageList runs only after the view exists and the pager has marked the fragment
 * visible. Whichever of onCreateView and setUserVisibleHint comes second starts the fetch, and
 * later visibility changes fetch again. Each successful fetch replaces the list and sets a new
 * adapter on the ListView. A long press opens a popup menu whose delete action posts the entry's
 * id and, on success, removes that row. A tap opens MessageDetail with the entry's type name,
 * content and time.
 */
package net.wr.huoguitong.view.info;

import net.wr.huoguitong.utils.InterfaceApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import net.wr.huoguitong.R;
import net.wr.huoguitong.adapter.InfoActivityAdapter;
import net.wr.huoguitong.entity.InfoEntity;
import net.wr.huoguitong.parse.InfoParser;
import net.wr.huoguitong.utils.Const;
import net.wr.huoguitong.utils.ExceptionUtil;
import net.wr.huoguitong.utils.OnDevice;
import net.wr.huoguitong.utils.Tools;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class InfoFragment_order extends Fragment {
	
	private InfoActivityAdapter adapter ;
	private Context context;
	private ListView lv;
	private View view;
	private List<InfoEntity> list = new ArrayList<InfoEntity>();
	private int type ; //1，2，3 => 系统 订单 钱包
	  
	/**
	 * The framework needs this no-arg constructor to recreate the fragment; onCreateView then
	 * restores type from the arguments.
	 */
	public InfoFragment_order(){
	}
	/**
	 * The type is kept both in the field and in the arguments, so a recreated instance still knows
	 * it.
	 */
	InfoFragment_order(int type){
		this.type=type;
		Bundle args = new Bundle();
		args.putInt("type", type);
		setArguments(args);
	}
	/**
	 * isInitData becomes true after onCreateView builds the view, and isInitView becomes true once
	 * the fragment has been visible; the fetch needs both.
	 */
	private boolean isInitData = false;
	private boolean isInitView = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.home_info_activity, container, false);
		context = getActivity();
		// This assumes arguments were set; when the no-arg constructor is used, they come from the
		// recreated fragment's saved state.
		type = getArguments().getInt("type");
		initView();
		addListener();
		// For the first tab, setUserVisibleHint(true) runs before the view exists, so this branch
		// performs its first load.
		if(isInitView){
			getUserMessageList();
		}
		//初始化完成时才为true
		isInitData = true;
		return view;
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			//视图对用户可见时才为true
			isInitView = true;
			// For a preloaded tab, onCreateView ran while it was hidden and skipped the fetch, so
			// the fetch happens here when it is swiped to; each later return to the tab fetches
			// again.
			if(isInitData){
				getUserMessageList();
			}
		}
	}
	private void initView(){
		lv = (ListView) view.findViewById(R.id.listView);
	}
	private void getUserMessageList() {
		// One dialog is shown per fetch and closed in onFailure or in the finally block of
		// onSuccess.
		Tools.showProgressDialog(getActivity(), "加载中，请稍候...");
		RequestParams params = new RequestParams();
		params.put("session_id", Const.session_id);
		params.put("type", type);
	    AsyncHttpClient client = new AsyncHttpClient();
	    client.setConnectTimeout(Const.TIMEOUT);
	    client.post(InterfaceApi.getUserMessageList, params,
	            new AsyncHttpResponseHandler() {
	                @Override
	                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
	                	Tools.closeProgressDialog();
	                	Tools.showInfo(getActivity(), "数据更新失败");
	                }

	                @Override
	                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						try {
							String JsonString = new String(responseBody, "UTF-8");
							JSONObject jsonObject = new JSONObject(JsonString);
							int status = jsonObject.optInt("status");
							String message = jsonObject.optString("message");
							if (status==Const.OPERATE_SUCCESS) {
								JSONArray array = jsonObject.optJSONArray("data");
								// A missing or non-array data field keeps the previous list and
								// adapter in place.
								if (array != null) {
									// The list is replaced here, and the positions used by the
									// item listeners index into this new list.
									list = InfoParser.parser(array);
									adapter = new InfoActivityAdapter(context,type,list);
									lv.setAdapter(adapter);
								}
							}else if(status==Const.OVERDUE||status==Const.ONEDEVICE){
								OnDevice.oneDeviceloginHanle(getActivity(), 
										Const.session_id, message,status);
							}else{
								Tools.showInfo(getActivity(), message);
							}
						} catch (Exception e) {
							ExceptionUtil.handleException(e);
						}finally{
							Tools.closeProgressDialog();
						}
	                }
	        });
	}
	/**
	 * position is the ListView row chosen by the long press; the same index picks the id to send
	 * and the entry to remove on success.
	 */
	private void deleteUserMessage(final int position) {
		RequestParams params = new RequestParams();
		params.put("session_id", Const.session_id);
		params.put("id", list.get(position).getInfoId());
	    AsyncHttpClient client = new AsyncHttpClient();
	    client.setConnectTimeout(Const.TIMEOUT);
	    client.post(InterfaceApi.deleteUserMessage, params,
	            new AsyncHttpResponseHandler() {
	                @Override
	                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
	                	Tools.closeProgressDialog();
	                	Tools.showInfo(getActivity(), "删除消息失败，请检查网络");
	                }

	                @Override
	                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						try {
							String JsonString = new String(responseBody, "UTF-8");
							JSONObject jsonObject = new JSONObject(JsonString);
							int status = jsonObject.optInt("status");
							String message = jsonObject.optString("message");
							if (status==Const.OPERATE_SUCCESS) {
								// The row is removed only after the server confirms, and then the
								// adapter is refreshed with the same list.
								list.remove(position);
								adapter.upDateList(list);
								Tools.showInfo(context, "已删除");
							}else if(status==Const.OVERDUE||status==Const.ONEDEVICE){
								OnDevice.oneDeviceloginHanle(getActivity(), 
										Const.session_id, message,status);
							}else{
								Tools.showInfo(getActivity(), message);
							}
						} catch (Exception e) {
							ExceptionUtil.handleException(e);
						}finally{
							// This closes the dialog that the delete menu action opened before
							// calling this method.
							Tools.closeProgressDialog();
						}
	                }
	        });
	}
	private void addListener(){
		//长按删除;
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position, long id) {
				final PopupMenu pm = new PopupMenu(context, view);
				((Activity)context).getMenuInflater().inflate(R.menu.info, pm.getMenu());
				pm.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						switch (item.getItemId()) {
						case R.id.del:
							// The dialog is opened here rather than in deleteUserMessage, and the
							// delete callbacks close it.
							Tools.showProgressDialog(getActivity(),"正在删除...");
							deleteUserMessage(position);
							break;
						case R.id.cancel:
							pm.dismiss();
							break;
						default:
							break;
						}
						return false;
					}
				});
				pm.show();
				// Returning true consumes the long press, so the item-click listener below does
				// not also open the detail screen.
				return true;
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The detail screen gets the entry's fields as extras, so it makes no request of
				// its own.
				Intent intent = new Intent(getActivity(),MessageDetail.class);
				intent.putExtra("type_name", list.get(position).getType_name());
				intent.putExtra("content", list.get(position).getContent());
				intent.putExtra("update_time", list.get(position).getTime());
				startActivity(intent);
			}
		});
	}
	
}
