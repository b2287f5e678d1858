/*
 * Shows one common-question answer as HTML in a WebView. onCreate reads the question id from the
 * launching intent, binds the WebView and posts the session id and question id. The success
 * handler loads the returned content into the WebView, and statuses Const.OVERDUE and
 * Const.ONEDEVICE go to OnDevice. The progress dialog closes on success, failure, or a parse
 * exception.
 */
package net.wr.huoguitong.view.customservice;

import net.wr.huoguitong.utils.InterfaceApi;
import android.os.Bundle;
import android.webkit.WebView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import net.wr.huoguitong.R;
import net.wr.huoguitong.base.BaseActivity;
import net.wr.huoguitong.utils.Const;
import net.wr.huoguitong.utils.ExceptionUtil;
import net.wr.huoguitong.utils.OnDevice;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 描述：常见问题详情
 */
public class QuestionDetailActivity extends BaseActivity {

    private int questionId; //问题id
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            showProgressDialog("加载中...");
            setContentView(R.layout.home_customerservice_question_detail);
            // Gives -1 when the launching intent has no "questionId" extra; the value is sent as
            // the id parameter unchanged.
            questionId = getIntent().getIntExtra("questionId", -1);
            initView();
            // Called after initView because the success callback uses webView.
            getArticle();
        } catch (Exception e) {
            ExceptionUtil.handleException(e);
        }
    }

    /**
     * 描述：初始化View
     */
    private void initView() {
        webView = (WebView) findViewById(R.id.webView);
    }

    /**
     * 描述：获取常见问题详情
     *
     */
    private void getArticle() {
        RequestParams params = new RequestParams();
        params.put("session_id", Const.session_id);
        params.put("id", questionId);
        AsyncHttpClient client = new AsyncHttpClient();
        client.setConnectTimeout(Const.TIMEOUT);
        client.post(InterfaceApi.getArticle, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String JsonString = new String(responseBody, "UTF-8");
                    JSONObject jsonObject = new JSONObject(JsonString);
                    int status = jsonObject.optInt("status");
                    String message = jsonObject.optString("message");
                    // The server message is shown for every status, success included.
                    showInfo(message);
                    if (status == Const.OPERATE_SUCCESS) {
                        JSONObject data = jsonObject.optJSONObject("data");

                        // With no data object the page stays blank, but the finally block still
                        // closes the dialog.
                        if (data != null) {
                            webView.getSettings().setDefaultTextEncodingName("UTF-8");
                           // The MIME type carries the charset so non-ASCII content renders; a
                           // null encoding argument means the content is not base64-decoded. A
                           // missing "content" key loads an empty string.
                           webView.loadData( data.optString("content"), "text/html;charset=UTF-8", null);
                        }


                    } else if (status == Const.OVERDUE || status == Const.ONEDEVICE) {
                        OnDevice.oneDeviceloginHanle(QuestionDetailActivity.this, Const.session_id, message, status);
                    }
                } catch (Exception e) {
                    ExceptionUtil.handleException(e);
                } finally {
                    closeProgressDialog();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Network failure leaves the WebView empty and only shows a notice.
                showInfo("请检查网络");
                closeProgressDialog();
            }
        });
    }
}
