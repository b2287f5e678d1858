/*
 * Provides the settings screen, which lets the user check for a newer app version, open the
 * change-password and about screens, or log out. Each action that talks to the server first shows
 * a progress dialog, then posts a form request carrying the global session id. It closes that
 * dialog in both the failure and success handlers. The version check stores the download URL in a
 * field that the update dialog later reads, and the single alertDialog field is reused by both the
 * exit and update dialogs. A successful logout clears the stored user info, opens the login screen
 * and finishes this activity.
 */
package net.wr.huoguitong.view.me;

import net.wr.huoguitong.utils.InterfaceApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import net.wr.huoguitong.view.user.ChangePwdActivity;
import net.wr.huoguitong.view.user.LoginActivity;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 设置界面
 */
public class SetActivity extends BaseActivity {

    private ImageView imUpdate, imChangePwd, imAbout;
    private Button btnExit;
    /**
     * Holds whichever dialog was built last; showExitDialog and showDialog both overwrite it, and
     * their button listeners dismiss through this field rather than through a local.
     */
    private AlertDialog alertDialog;
    /**
     * Set from the server response only when the version check returns 1011, then read by
     * showDialog both for display and as the Uri to open.
     */
    private String androidMarketURL;
    /**
     * Filled in onCreate before any click can trigger a check; it stays null if the package lookup
     * throws.
     */
    private String currentVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_activity_set);
        try {
            // Const.clickParentFragment is reset to 0 each time this screen is created.
            Const.clickParentFragment = 0;
            currentVersion = Tools.getCurrentVersion(this);// 获取当前版本号
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        initView();
        addListener();
    }

    protected void initView() {
        imUpdate = (ImageView) findViewById(R.id.imUpdate);
        imChangePwd = (ImageView) findViewById(R.id.imChangePwd);
        imAbout = (ImageView) findViewById(R.id.imAbout);
        btnExit = (Button) findViewById(R.id.id_btnExit);
    }

    protected void addListener() {
        imUpdate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The progress dialog opened here is closed by checkAppVersion's handlers on every
                // outcome, including parse errors, through the finally block.
                showProgressDialog("正在检查版本更新...");
                checkAppVersion();// 检查是否更新版本
            }
        });

        imChangePwd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(SetActivity.this, ChangePwdActivity.class));// 跳转到修改密码页面

            }
        });

        imAbout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(SetActivity.this, AboutActivity.class));// 跳转到关于页面

            }
        });


        btnExit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                 showExitDialog();
            }
        });

    }

    /**
     * 显示退出提示框
     */
    private void showExitDialog() {
                // A fresh dialog is built on each tap, replacing the reference in alertDialog; the
                // inflated layout supplies the title view and both buttons.
                alertDialog = new AlertDialog.Builder(context).create();
                View view = View.inflate(context, R.layout.alertdialog_del_address, null);
                TextView tvTitle = (TextView) view.findViewById(R.id.textView4);
                Button btnPositive = (Button) view.findViewById(R.id.id_btnPositive);
                Button btnCancel = (Button) view.findViewById(R.id.id_btnCancel);
                tvTitle.setText("是否退出当前账号？");
                btnPositive.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The confirmation dialog is dismissed first, then a progress dialog
                        // covers the logout request; exit() closes it in both of its handlers.
                        alertDialog.dismiss();
                        showProgressDialog("正在退出...");
                        exit();
                    }
                });

                btnCancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.setView(view);
                alertDialog.show();
}
    /**
     * 检查是否更新版本
     */
    public void checkAppVersion() {
        // The session id is sent alongside the version so the server can also report a login-state
        // problem, which is handled below through OnDevice.
        RequestParams params = new RequestParams();
        params.put("version", currentVersion);
        params.put("session_id", Const.session_id);
        AsyncHttpClient client = new AsyncHttpClient();
        // Only the connect timeout is set here; post returns at once and the handlers below run
        // when the response or failure arrives.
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
                            // optInt yields 0 for a missing or non-numeric status, and any status
                            // that matches no branch below only closes the progress dialog in the
                            // finally block.
                            int status = jsonObject.optInt("status");
                            String message = jsonObject.optString("message");
                            if (status==1010) {// 不用升级
                                showInfo(message);
                                
                            } else if (status==1011) {// 需要升级
                                // Example: a response with status 1011 and an androidMarketURL
                                // stores that URL here; showDialog then displays it, and the
                                // update button opens it.
                                androidMarketURL = jsonObject.optString("androidMarketURL");
                                showDialog();
                                
                            }else if (status==Const.OVERDUE|| status==Const.ONEDEVICE) {// 登录状态异常，交由单设备登录处理
                                // Both login-state codes are handed on with the server's message
                                // and the code itself, so OnDevice receives enough to tell them
                                // apart.
                                OnDevice.oneDeviceloginHanle(SetActivity.this, Const.session_id, message,status);
                            } 
                        } catch (Exception e) {
                            // Catches an unsupported charset, malformed JSON and anything thrown
                            // from the branches above, including while building the update dialog.
                            ExceptionUtil.handleException(e);
                        }finally {
                            closeProgressDialog();
                        }
            }
        });
    }

    /**
     * 退出
     */
    public void exit() {
        RequestParams params = new RequestParams();
        // Only the session id is sent, so the server identifies the account to log out from it
        // alone.
        params.put("session_id", Const.session_id);
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(InterfaceApi.logout, params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        closeProgressDialog();
                        showInfo("退出失败");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            String JsonString = new String(responseBody, "UTF-8");
                            JSONObject jsonObject = new JSONObject(JsonString);
                            int status = jsonObject.optInt("status");
                            String message = jsonObject.optString("message");
                            // The server message is shown for every parsed response, whether or
                            // not the logout succeeded.
                            showInfo(message);
                            if (status==Const.OPERATE_SUCCESS) {
                                // On success the login screen is started, the userInfo preferences
                                // are wiped synchronously with commit, and finish removes this
                                // activity from the back stack.
                                startActivity(new Intent(SetActivity.this, LoginActivity.class));
                                SharedPreferences sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                                sp.edit().clear().commit();// 清空本地用户信息
                                finish();
                            }
                        } catch (Exception e) {
                            ExceptionUtil.handleException(e);
                        } finally {
                            // Closes the progress dialog opened before exit() was called on every
                            // path after a response arrives; onFailure closes it separately.
                            closeProgressDialog();
                        }
            }
        });
    }

    /**
     * 显示是否更新版本的对话框
     */
    private void showDialog() {
                // Uses this activity as the context and reassigns alertDialog, so an exit dialog
                // reference held there is replaced.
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
                        // The stored URL is opened through an ACTION_VIEW intent, which leaves the
                        // choice of handler to the system; the dialog is dismissed only after the
                        // activity is started.
                        intent.setData(Uri.parse(androidMarketURL));
                        startActivity(intent);
                        alertDialog.dismiss();
                    }
                });
                alertDialog.setView(view);
                alertDialog.show();
    }
}
