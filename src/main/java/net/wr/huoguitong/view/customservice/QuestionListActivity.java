/*
 * Lists the common questions of one fixed category and opens the detail screen for the tapped one.
 * onCreate binds the ListView and its click listener, then posts the session id and CATE_ID. On
 * success, QuestionParser turns the data array into entities, which replace the list field, and a
 * new MyAdapter is set. The click listener and MyAdapter both read that shared field, so a row
 * position always indexes the list last loaded. Other statuses either go to OnDevice or show the
 * server message.
 */
package net.wr.huoguitong.view.customservice;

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
import net.wr.huoguitong.entity.QuestionListEntity;
import net.wr.huoguitong.parse.QuestionParser;
import net.wr.huoguitong.utils.Const;
import net.wr.huoguitong.utils.ExceptionUtil;
import net.wr.huoguitong.utils.OnDevice;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class QuestionListActivity extends BaseActivity {

    /**
     * Fixed category sent as cate_id; every load of this screen uses it.
     */
    private static final int CATE_ID = 40;  //分类Id
    private MyAdapter adapter;  //适配器
    private ListView lv;    //列表控件
    /**
     * Starts empty and is replaced, not appended to, when a load succeeds; MyAdapter and the click
     * listener both read it through this field.
     */
    private List<QuestionListEntity> list = new ArrayList<QuestionListEntity>(); //数据源

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            showProgressDialog("加载中...");
            setContentView(R.layout.home_customerservice_question);
            initView();
            // The listener is attached before data arrives, but no rows exist until an adapter is
            // set, so it cannot fire early.
            addListener();
            getArticlelist();
        } catch (Exception e) {
            ExceptionUtil.handleException(e);
        }
    }

    /**
     * 描述：初始化View
     */
    private void initView() {
        lv = (ListView) findViewById(R.id.listView);
    }

    /**
     * 描述：获取常见问题列表
     */
    private void getArticlelist() {
        RequestParams params = new RequestParams();
        params.put("session_id", Const.session_id);
        params.put("cate_id", CATE_ID);
        AsyncHttpClient client = new AsyncHttpClient();
        client.setConnectTimeout(Const.TIMEOUT);
        client.post(InterfaceApi.getArticlelist, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String JsonString = new String(responseBody, "UTF-8");
                    JSONObject jsonObject = new JSONObject(JsonString);
                    int status = jsonObject.optInt("status");
                    String message = jsonObject.optString("message");
                    if (status == Const.OPERATE_SUCCESS) {
                        JSONArray dataArray = jsonObject.optJSONArray("data");
                        // Because the field receives a new list object, a fresh adapter is created
                        // and set on the ListView next so the rows reflect it.
                        list = QuestionParser.parserList(dataArray);
                        adapter = new MyAdapter();
                        lv.setAdapter(adapter);

                    } else if (status == Const.OVERDUE || status == Const.ONEDEVICE) {
                        OnDevice.oneDeviceloginHanle(QuestionListActivity.this, Const.session_id, message, status);
                    } else {
                        // Any status other than success, Const.OVERDUE or Const.ONEDEVICE just
                        // shows the server message.
                        showInfo(message);
                    }
                } catch (Exception e) {
                    ExceptionUtil.handleException(e);
                } finally {
                    closeProgressDialog();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                showInfo("加载失败，请检查网络");
                closeProgressDialog();
            }
        });
    }

    /**
     * 描述：添加监听事件
     */
    private void addListener() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(QuestionListActivity.this, QuestionDetailActivity.class);
                // position indexes list directly since the adapter maps rows one to one onto it;
                // tapping the third row, for example, passes the question id of the entity at
                // index 2.
                intent.putExtra("questionId", list.get(position).getQuestionId());
                startActivity(intent);
            }
        });
    }

    /**
     * 描述：适配器
     */
    class MyAdapter extends BaseAdapter {
        /**
         * Reads list.size() on each call, so the count follows the current contents of the field.
         */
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
            // The row id is just the position; the entity's own question id is looked up in the
            // click listener instead.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            QuestionListEntity questionListEntity = list.get(position);
            // A row is inflated and its title view cached in a ViewHolder tag only when the
            // ListView offers no recycled view; otherwise the cached holder is reused, skipping
            // findViewById.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(QuestionListActivity.this, R.layout.home_customerservice_question_item, null);
                viewHolder.tvQuestionTitle = (TextView) convertView.findViewById(R.id.id_tvQuestionTitle);
                convertView.setTag(viewHolder);
            } else
                viewHolder = (ViewHolder) convertView.getTag();
            viewHolder.tvQuestionTitle.setText(questionListEntity.getQuestionTitle());
            return convertView;
        }
    }

    /**
     * Caches a row's title view on the row's tag so recycled rows can be refilled without another
     * lookup.
     */
    class ViewHolder {
        TextView tvQuestionTitle;   //问题标题
    }



}
