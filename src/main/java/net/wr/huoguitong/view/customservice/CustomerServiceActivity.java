/*
 * Shows the customer-service screen, where three rows open the common-question list, call the
 * hotline, or open the feedback screen. onCreate shows a progress dialog, inflates the layout and
 * binds the views and listeners. It then posts the session id to fetch the hotline number. The
 * response handler stores that number in a field, which the call row's listener also reads, and
 * shows it in a TextView.
 */
package net.wr.huoguitong.view.customservice;

import net.wr.huoguitong.utils.InterfaceApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import net.wr.huoguitong.R;
import net.wr.huoguitong.base.BaseActivity;
import net.wr.huoguitong.utils.Const;
import net.wr.huoguitong.utils.ExceptionUtil;
import net.wr.huoguitong.utils.OnDevice;
import net.wr.huoguitong.view.me.OpinionsActivity;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 描述：客服中心界面
 */
public class CustomerServiceActivity extends BaseActivity {
    private TextView tvCustomerSevicePhoneNum;  //客服服务热线
    private String customerSevicePhoneNum;  //客服服务热线
    private RelativeLayout rlQuestion;  //常见问题
    private RelativeLayout rlOpinions;  //意见反馈
    private RelativeLayout rlServicePhone;  //直拨热线

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog opens before the request starts and is closed only from the response
        // callbacks: in the finally block on success, or directly on failure.
        showProgressDialog("请稍候...");
        setContentView(R.layout.home_activity_customerservice);
        initView();
        addListener();
        // Runs last because its callback writes to tvCustomerSevicePhoneNum, which initView must
        // already have bound.
        getAppDescirption();
    }


    /**
     * 描述：初始化View
     */
    private void initView() {
        rlQuestion = (RelativeLayout) findViewById(R.id.id_rlQuestion);
        rlOpinions = (RelativeLayout) findViewById(R.id.id_rlOpinions);
        rlServicePhone = (RelativeLayout) findViewById(R.id.id_servicePhone);
        tvCustomerSevicePhoneNum = (TextView) findViewById(R.id.id_tvCustomerSevicePhoneNum);
    }

    /**
     * 描述：添加监听事件
     */
    private void addListener() {
        //常见问题
        rlQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CustomerServiceActivity.this, QuestionListActivity.class));
            }
        });
        //直拨热线
        rlServicePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number stays null until the hotline request succeeds, so taps before then,
                // or after a failed request, do nothing.
                if (customerSevicePhoneNum != null) {
                    // ACTION_CALL places the call directly instead of opening the dialer; the URI
                    // is "tel:" followed by the stored number.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + customerSevicePhoneNum));
                    startActivity(intent);
                }
            }
        });
        //意见反馈
        rlOpinions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CustomerServiceActivity.this, OpinionsActivity.class));
            }
        });
    }

    /**
     * 获取客服热线信息
     */
    private void getAppDescirption() {
        // Only the session id is sent; the handler reads status, message and a data object from
        // the JSON reply.
        RequestParams params = new RequestParams();
        params.put("session_id", Const.session_id);
        AsyncHttpClient client = new AsyncHttpClient();
        client.setConnectTimeout(Const.TIMEOUT);
        client.post(InterfaceApi.getAppDescirption, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String JsonString = new String(responseBody, "UTF-8");
                    JSONObject jsonObject = new JSONObject(JsonString);
                    // optInt yields 0 and optString an empty string when a key is absent, so a
                    // missing field does not throw here.
                    int status = jsonObject.optInt("status");
                    String message = jsonObject.optString("message");
                    if (status == Const.OPERATE_SUCCESS) {
                        JSONObject dataObject = jsonObject.optJSONObject("data");
                        // optString returns an empty string rather than null for a missing key, so
                        // after any success the call listener acts on the stored value.
                        customerSevicePhoneNum = dataObject.optString("CUSTOMER_SERVICE_PHONE");
                        tvCustomerSevicePhoneNum.setText(customerSevicePhoneNum);
                    } else if (status == Const.OVERDUE || status == Const.ONEDEVICE) {
                        // The two statuses Const.OVERDUE and Const.ONEDEVICE are passed to
                        // OnDevice along with the current session id and the server message.
                        OnDevice.oneDeviceloginHanle(CustomerServiceActivity.this, Const.session_id, message, status);
                    }
                } catch (Exception e) {
                    ExceptionUtil.handleException(e);
                } finally {
                    // finally closes the dialog even when decoding or parsing throws.
                    closeProgressDialog();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                try {
                    // On failure the number stays null, so the call row stays inert.
                    closeProgressDialog();
                    showInfo("请求失败");
                } catch (Exception e) {
                    ExceptionUtil.handleException(e);
                }
            }
        });
    }
}
