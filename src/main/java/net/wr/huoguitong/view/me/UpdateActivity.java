/*
 * Shows the installed version and, when the update row is tapped, asks the server whether a newer
 * version exists. The version is read once in onCreate, displayed by initView and sent by
 * checkAppVersion along with the global session id. A 1011 response stores the download URL and
 * opens a dialog whose update button views it. The progress dialog shown on tap is closed in both
 * response handlers.
 */
package net.wr.huoguitong.view.me;

import net.wr.huoguitong.utils.InterfaceApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
import net.wr.huoguitong.utils.Tools;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 更新版本页面
 */
public class UpdateActivity extends BaseActivity {



    private TextView tvVersion;
    private RelativeLayout rlUpdate;
    /**
     * Read before initView runs, so the label can show it; it stays null if the package lookup
     * throws.
     */
    private String currentVersion;

    private AlertDialog alertDialog;

    /**
     * Only set on a 1011 response, just before showDialog reads it.
     */
    private String androidMarketURL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_activity_update);

        try {
            currentVersion = Tools.getCurrentVersion(this);// 获取当前版本号
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // initView has to follow the version lookup because it writes currentVersion into
        // tvVersion, and addListener in turn needs rlUpdate already bound.
        initView();
        addListener();
    }

    private void addListener() {
        rlUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog("正在检查版本更新...");
                checkAppVersion();// 检查是否更新版本
            }
        });
    }

    /**
     * 检查是否更新版本
     */
    public void checkAppVersion() {
        RequestParams params = new RequestParams();
        params.put("version", currentVersion);
        params.put("session_id", Const.session_id);
        AsyncHttpClient client = new AsyncHttpClient();
        client.setConnectTimeout(Const.TIMEOUT);// 设置超时
        client.post(InterfaceApi.checkAppVersion, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                closeProgressDialog();
                showInfo("请求失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String JsonString = new String(responseBody, "UTF-8");
                    JSONObject jsonObject = new JSONObject(JsonString);
                    // optInt yields 0 for a missing or non-numeric status; a status that matches
                    // no branch below only closes the progress dialog in the finally block.
                    int status = jsonObject.optInt("status");
                    String message = jsonObject.optString("message");
                    if (status == 1010) {// 不用升级
                        showInfo(message);

                    } else if (status == 1011) {// 需要升级
                        androidMarketURL = jsonObject.optString("androidMarketURL");
                        showDialog();

                    } else if (status == Const.OVERDUE || status == Const.ONEDEVICE) {// 登录状态异常，交由单设备登录处理
                        // Login-state codes are handed to OnDevice together with the server's
                        // message and the status, so it can react to each code.
                        OnDevice.oneDeviceloginHanle(UpdateActivity.this, Const.session_id, message, status);
                    }

                } catch (Exception e) {
                    // Charset, JSON and dialog errors all land here, and the finally block still
                    // closes the progress dialog.
                    ExceptionUtil.handleException(e);
                } finally {
                    closeProgressDialog();
                }
            }
        });
    }

    /**
     * 显示对话框
     */
    private void showDialog() {
        // Each call creates a new dialog and overwrites alertDialog, which both button listeners
        // dismiss through.
        alertDialog = new AlertDialog.Builder(this).create();
        View view = View.inflate(this, R.layout.alertdialog_update, null);
        TextView tvAndroidMarketURL = (TextView) view.findViewById(R.id.id_tvAndroidMarketURL);
        Button btnCancel = (Button) view.findViewById(R.id.button2);
        Button btnUpdate = (Button) view.findViewById(R.id.button1);
        tvAndroidMarketURL.setText(androidMarketURL);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        btnUpdate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(androidMarketURL));
                // Opens the stored URL with ACTION_VIEW, leaving the choice of handler to the
                // system, and then dismisses the dialog.
                startActivity(intent);
                alertDialog.dismiss();
            }
        });
        alertDialog.setView(view);
        alertDialog.show();
    }


    private void initView() {
        rlUpdate = (RelativeLayout) findViewById(R.id.rlUpdate);
        tvVersion = (TextView) findViewById(R.id.id_tvVersion);
        // Shows currentVersion as read in onCreate; if that lookup threw, the value passed here is
        // null.
        tvVersion.setText(currentVersion);
    }


}
