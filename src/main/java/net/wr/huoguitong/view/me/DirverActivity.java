/*
 * Shows the signed-in user's common drivers in a swipe-to-delete list and lets the user remove
 * one. onCreate builds the list view and its swipe menu and wires the menu click. It then posts
 * the session id to fetch the drivers, and the parsed entries become the shared list field that
 * MyAdapter reads. A swipe-menu click records the row in mPosition and posts a delete request; on
 * success that same entity is removed from the list and the adapter refreshed. Both requests pass
 * expired-session or other-device status codes to OnDevice, and tapping a driver photo opens it in
 * PhotoScaleActivity.
 */
package net.wr.huoguitong.view.me;

import net.wr.huoguitong.utils.InterfaceApi;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.wr.huoguitong.R;
import net.wr.huoguitong.base.BaseActivity;
import net.wr.huoguitong.entity.UsuallyDriverEntity;
import net.wr.huoguitong.parse.UsuallyDriverParser;
import net.wr.huoguitong.scaleimg.PhotoScaleActivity;
import net.wr.huoguitong.utils.Const;
import net.wr.huoguitong.utils.ExceptionUtil;
import net.wr.huoguitong.utils.OnDevice;
import net.wr.huoguitong.utils.Tools;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的司机
 */
@SuppressLint("ResourceAsColor")
public class DirverActivity extends BaseActivity {

    /**
     * Swipe list from the layout; initSwipeMenu gives every row the same single delete action.
     */
    private SwipeMenuListView listView;
    /**
     * Created only after a successful fetch that carries a data array, so it stays null until
     * then.
     */
    private MyAdapter adapter;
    /**
     * Row index of the last swipe-menu click; deleteDriversForUser reads it to capture the entity
     * that will be removed.
     */
    private int mPosition;
    /**
     * Backing data for MyAdapter, replaced on each successful fetch and null until the first one
     * arrives.
     */
    private List<UsuallyDriverEntity> list;

    /**
     * Shared loader singleton; each row passes the options field to it when binding the photo.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;//展示图片配置项
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_activity_dirver);
        // Resets a shared static flag in Const on entering this screen.
        Const.clickParentFragment = 0;
        // initView must run before addListener and the fetch, because both use listView.
        initView();
        addListener();
        getCommonDriversForUser();
    }

    /**
     * 获取常用司机的列表
     */
    private void getCommonDriversForUser() {
        // The dialog is closed in onFailure or in the finally block of onSuccess, so it is
        // dismissed whether parsing succeeds or throws.
        showProgressDialog("加载中");
        RequestParams params = new RequestParams();
        params.put("session_id", Const.session_id);
        AsyncHttpClient client = new AsyncHttpClient();
        client.setConnectTimeout(Const.TIMEOUT);
        // The callback arrives after onCreate has returned; until it does, list and adapter are
        // still null.
        client.post(InterfaceApi.getCommonDriversForUser, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                closeProgressDialog();
                showInfo("加载失败");
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String JsonString = new String(responseBody,"UTF-8");
                    JSONObject jsonObject = new JSONObject(JsonString);

                    // optInt gives 0 when "status" is missing, and optJSONArray gives null when
                    // "data" is missing or not an array.
                    int status = jsonObject.optInt("status");
                    String message = jsonObject.optString("message");
                    JSONArray array = jsonObject.optJSONArray("data");
                    Log.e("response", "获取常用司机成功-status="+status+
                            "//message:"+message+
                            "");
                    // The server message is shown for every status, success or not.
                    showInfo(message);
                    if (status == Const.OPERATE_SUCCESS) {
                        // A success status without a data array leaves any earlier list and
                        // adapter in place.
                        if (array != null) {

                            list = UsuallyDriverParser.parser(array);
                            // A null parser result becomes an empty list, so getCount never calls
                            // size on null.
                            if (list == null)
                                list = new ArrayList<UsuallyDriverEntity>();
                            // A new adapter is built on every load instead of notifying the
                            // existing one.
                            adapter = new MyAdapter();
                            listView.setAdapter(adapter);
                        }
                    }else if(status == Const.OVERDUE ||status == Const.ONEDEVICE){
                        OnDevice.oneDeviceloginHanle(DirverActivity.this, Const.session_id, message, status);
                    }
                } catch (Exception e) {
                    // Decoding or JSON errors go to ExceptionUtil, and the finally block still
                    // closes the dialog.
                    ExceptionUtil.handleException(e);
                }finally {
                    closeProgressDialog();
                }
            }
        });
    }

    /**
     *删除常用司机
     */
    private void deleteDriversForUser(int driverId) {
        // The entity is captured before the request is sent, so the success handler removes this
        // driver even if mPosition changes while the request is pending; for example, clicking row
        // 2 and then row 0 before the first reply still removes the row-2 driver on the first
        // reply.
        final UsuallyDriverEntity driver = list.get(mPosition);
        RequestParams params = new RequestParams();
        params.put("session_id", Const.session_id);
        // The server receives the clicked row's driver id together with the session id.
        params.put("driver_id", driverId);
        AsyncHttpClient client = new AsyncHttpClient();
        client.setConnectTimeout(Const.TIMEOUT);
        client.post(InterfaceApi.deleteDriversForUser, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                closeProgressDialog();
                showInfo("请求失败");
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String JsonString = new String(responseBody,"UTF-8");
                    JSONObject jsonObject = new JSONObject(JsonString);

                    int status = jsonObject.optInt("status");
                    String message = jsonObject.optString("message");
                    showInfo(message);
                    if (status == Const.OPERATE_SUCCESS) {
                        // Removal by object rather than by index targets the captured driver, not
                        // whatever currently sits at mPosition.
                        list.remove(driver);
                        adapter.notifyDataSetChanged();
                    }else if(status == Const.OVERDUE ||status == Const.ONEDEVICE){
                        OnDevice.oneDeviceloginHanle(DirverActivity.this, Const.session_id, message, status);
                    }
                    Log.e("response", "删除常用司机成功-status="+status+
                            "//message:"+message+
                            "");
                } catch (Exception e) {
                    ExceptionUtil.handleException(e);
                }finally {
                    closeProgressDialog();
                }
            }
        });
    }

    private void initView() {
        listView = (SwipeMenuListView) findViewById(R.id.listView);
        initSwipeMenu();
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_no_photo)//url为空
                .showImageOnFail(R.drawable.icon_no_photo)//加载失败（不管是URL错误还是下载的图片格式不支持）
                .cacheInMemory(true)//是否缓存在内存
                .cacheOnDisc(true)//是否缓存在本地
                .build();//建立配置对象
    }
    /**
     * 初始化侧滑菜单
     */
    private void initSwipeMenu() {
        // The list calls this creator to build each row's menu; it adds one item only, so the menu
        // index is always 0 and addListener ignores it.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));    //                设置此菜单的背景色 Rgb转十六进制 FF F9 3F 25
                // The 90dp width is converted to pixels for the screen density through
                // Tools.dp2px.
                deleteItem.setWidth(Tools.dp2px(DirverActivity.this, 90));
                deleteItem.setIcon(R.drawable.ic_delete);
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        listView.setMenuCreator(creator);
    }

    /**
     * 添加事件
     */
    private void addListener() {
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu,  int index) {
                // Stored first so that deleteDriversForUser can capture the entity at this row.
                mPosition = position;
                // Menu clicks come only from visible rows, and rows exist only after a fetch has
                // set list.
                deleteDriversForUser(list.get(position).getDriverId());
            }
        });
    }


    /**
     * Reads the activity's list field directly, so it may only be created after list has been
     * assigned.
     */
    class MyAdapter extends BaseAdapter{

        /**
         * Returning false makes every row non-clickable as a list item; the photo's own click
         * listener still fires.
         */
        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, so ids shift after a deletion.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final UsuallyDriverEntity usuallyDriverEntity = list.get(position);
            // A new row is inflated once and caches its views in the tag; a recycled row reuses
            // the cached holder.
            ViewHolder holder = null;
            if(convertView == null){
                holder = new ViewHolder();
                convertView = View.inflate(DirverActivity.this, R.layout.me_dirver_lv_item,null);
                holder.tvDriverName = (TextView) convertView.findViewById(R.id.id_tvDriver);
                holder.tvDriverPhoneNum = (TextView) convertView.findViewById(R.id.id_tvDriverPhoneNum);
                holder.CarType = (TextView) convertView.findViewById(R.id.id_tvCarType);
                holder.imDriverPhoto = (ImageView) convertView.findViewById(R.id.id_imDriverPhoto);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tvDriverName.setText(usuallyDriverEntity.getDriverRealName());
            holder.tvDriverPhoneNum.setText(usuallyDriverEntity.getDriverPhoneNum());
            holder.CarType.setText(usuallyDriverEntity.getCarType());
            // The full image URL is the InterfaceApi.net_project prefix joined to the entity's
            // photo path.
            imageLoader.displayImage(InterfaceApi.net_project +usuallyDriverEntity.getDriverPhotoUrl(), holder.imDriverPhoto, options);
            // A fresh listener is set on each bind, so a recycled row opens the photo of the
            // driver it currently shows, held in usuallyDriverEntity.
            holder.imDriverPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(list.size() != 0){
                        Intent intent =new Intent(DirverActivity.this, PhotoScaleActivity.class);
                        intent.putExtra("url", InterfaceApi.net_project +usuallyDriverEntity.getDriverPhotoUrl());
                        // The viewer gets a blank title, the same network URL the row displays,
                        // and local set to false.
                        intent.putExtra("title", " ");
                        intent.putExtra("local",false);
                        startActivity(intent);
                    }
                }
            });
            return convertView;
        }
    }
    /**
     * Holds the four row views found in getView so that recycled rows skip findViewById.
     */
    private class ViewHolder{
        private TextView tvDriverName;
        private TextView tvDriverPhoneNum;
        private TextView CarType;
        private ImageView imDriverPhoto;
    }

}
