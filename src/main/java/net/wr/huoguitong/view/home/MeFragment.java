/*
 * Shows the me tab, which loads the user's name, mobile, company, deal-order count and a
 * verification badge from the server. It also holds tiles that open the profile, address, driver,
 * audit, invite, rule, opinion, tutorial and settings screens, plus one that starts a share.
 * getUserInfo fills the views and the isCheck field, which the data-audit tile later reads to
 * choose between opening the audit screen and showing a notice. getUserInfo is public so that
 * MainFragmentActivity can reload the profile on restart. Both network calls send Const.session_id
 * and hand expired-session or one-device statuses to OnDevice.
 */
package net.wr.huoguitong.view.home;

import net.wr.huoguitong.utils.InterfaceApi;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import net.wr.huoguitong.R;
import net.wr.huoguitong.utils.Const;
import net.wr.huoguitong.utils.ExceptionUtil;
import net.wr.huoguitong.utils.OnDevice;
import net.wr.huoguitong.utils.Tools;
import net.wr.huoguitong.view.me.CommonAddressActivity;
import net.wr.huoguitong.view.me.DataAuditActivity;
import net.wr.huoguitong.view.me.DirverActivity;
import net.wr.huoguitong.view.me.InviteActivity;
import net.wr.huoguitong.view.me.OpinionsActivity;
import net.wr.huoguitong.view.me.PersonalActivity;
import net.wr.huoguitong.view.me.SetActivity;
import net.wr.huoguitong.view.me.TutorialActivity;
import net.wr.huoguitong.view.me.UserRuleActivity;
import net.wr.huoguitong.wxapi.WXShareAsynTask;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 我的页面
 *
 */

public class MeFragment extends Fragment {
    private RelativeLayout rlMe;
    private View view;
    private ImageView imCheck;
    private TextView tvName, tvPhoneNum, tvCompany, tvDealOrderCount;
    private ImageView imCommonAddress, imCommonDirver, imDataAudit, imInviteFriend, imShare, imRule, imOpinion, imTutorial, imSetting;
    private String mobile;
    /**
     * Verification state taken from is_check and read by the data-audit tile. As an int field it
     * is 0 until the first reply arrives, so a tap before then opens the audit screen.
     */
    private int isCheck;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // getUserInfo shows the dialog as well, which it needs when MainFragmentActivity calls it
        // on its own.
        Tools.showProgressDialog(getActivity(), "加载中");
        view = inflater.inflate(R.layout.fragment_me2, null);
        // initView must run first, because getUserInfo's callback writes into the text views and
        // badge that initView looks up.
        initView();
        getUserInfo();
        // Listeners are attached only after initView, since they are set on the views it found.
        addListener();
        return view;
    }

    private void initView() {

        rlMe = (RelativeLayout) view.findViewById(R.id.id_rlMe);
        imCheck = (ImageView) view.findViewById(R.id.id_imCheck);
        tvName = (TextView) view.findViewById(R.id.id_tvName);
        tvPhoneNum = (TextView) view.findViewById(R.id.id_tvMobile);
        tvCompany = (TextView) view.findViewById(R.id.id_tvCompany);
        tvDealOrderCount = (TextView) view.findViewById(R.id.id_tvDealOrderCount);
        imCommonDirver = (ImageView) view.findViewById(R.id.imCommonDirver);
        imCommonAddress = (ImageView) view.findViewById(R.id.imCommonAddress);
        imDataAudit = (ImageView) view.findViewById(R.id.imDataAudit);
        imInviteFriend = (ImageView) view.findViewById(R.id.imInviteFriend);
        imShare = (ImageView) view.findViewById(R.id.imShare);
        imRule = (ImageView) view.findViewById(R.id.imRule);
        imOpinion = (ImageView) view.findViewById(R.id.imOpinion);
        imTutorial = (ImageView) view.findViewById(R.id.imTutorial);
        imSetting = (ImageView) view.findViewById(R.id.imSetting);
    }


    private void addListener() {
        // The whole header row opens the personal screen.
        rlMe.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PersonalActivity.class);
                getActivity().startActivity(intent);
            }
        });

        imRule.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), UserRuleActivity.class));
            }
        });

        imInviteFriend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), InviteActivity.class));
            }
        });

        imCommonDirver.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), DirverActivity.class));
            }
        });
        // Sharing first asks the server for the share content; see shareMobileWebTofriend.
        imShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shareMobileWebTofriend();
            }
        });

        imDataAudit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses the same state values as the badge in getUserInfo. 0 or 3 open the audit
                // form, 1 shows the under-review notice and 2 the verified notice; any other value
                // does nothing.
                if (isCheck == 0 || isCheck == 3) {
                    Intent intent = new Intent(getActivity(), DataAuditActivity.class);
                    getActivity().startActivity(intent);
                } else if (isCheck == 1) {
                    Tools.showInfo(getActivity(), "审核中");
                } else if (isCheck == 2) {
                    Tools.showInfo(getActivity(), "已认证");
                }
            }
        });
        imOpinion.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), OpinionsActivity.class));
            }
        });
        imTutorial.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), TutorialActivity.class));
            }
        });
        imSetting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), SetActivity.class));
            }
        });
        imCommonAddress.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), CommonAddressActivity.class));
            }
        });

    }

    /**
     * Posts the session id to the user-info endpoint. On success it fills the text views, stores
     * mobile and isCheck, and sets the badge image. It is called from onCreateView and from
     * MainFragmentActivity.onRestart.
     */
    public void getUserInfo() {
        Tools.showProgressDialog(getActivity(), "加载中");
        RequestParams params = new RequestParams();
        params.put("session_id", Const.session_id);
        AsyncHttpClient client = new AsyncHttpClient();
        // The connect timeout here is a fixed 6000 ms.
        client.setConnectTimeout(6000);
        client.post(InterfaceApi.getUserInfo, params, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                try {
                    Tools.closeProgressDialog();
                    // On a network failure the user sees a load-failed notice, and the views keep
                    // their previous values.
                    Tools.showInfo(getActivity(), "加载失败");
                } catch (Exception e) {
                    ExceptionUtil.handleException(e);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String JsonString = new String(responseBody, "UTF-8");
                    JSONObject jsonObject = new JSONObject(JsonString);
                    int status = jsonObject.optInt("status");
                    String message = jsonObject.optString("message");
                    if (status == Const.OPERATE_SUCCESS) {
                        // A successful reply holds the profile under data, with real_name, mobile,
                        // company, deal_order_count and is_check.
                        JSONObject data = jsonObject.optJSONObject("data");
                        String realName = data.optString("real_name");
                        mobile = data.optString("mobile");
                        isCheck = data.optInt("is_check");
                        tvCompany.setText(data.optString("company"));
                        tvDealOrderCount.setText(data.optString("deal_order_count"));
                        tvName.setText(realName);
                        tvPhoneNum.setText(mobile);

                        // Reveals the badge if it is gone, so that it appears once a state has
                        // been loaded.
                        if (imCheck.getVisibility() == View.GONE) {
                            imCheck.setVisibility(View.VISIBLE);
                        }
                        // For example, is_check 1 selects the checking image. A value outside 0 to
                        // 3 leaves whatever background the badge already had.
                        if (isCheck == 0 || isCheck == 3) {//还没有进行认证操作 没审核
                            imCheck.setBackgroundResource(R.drawable.uncheck);
                        } else if (isCheck == 1) {
                            imCheck.setBackgroundResource(R.drawable.checking);
                        } else if (isCheck == 2) {
                            imCheck.setBackgroundResource(R.drawable.ischeck);
                        }

                    } else if (status == Const.OVERDUE || status == Const.ONEDEVICE) {
                        // Expired-session and one-device statuses go to OnDevice with the session
                        // id, message and status instead of being shown directly.
                        OnDevice.oneDeviceloginHanle(getActivity(), Const.session_id, message, status);
                    } else {
                        // Any other status shows the server's own message.
                        Tools.showInfo(getActivity(), message);
                    }
                } catch (Exception e) {
                    ExceptionUtil.handleException(e);
                } finally {
                    // Closes the dialog after every reply, including one that fails to parse.
                    Tools.closeProgressDialog();
                }
            }
        });
    }


    /**
     * Requests share content for the current session. On success it passes the title, the content
     * and the page and logo addresses to WXShareAsynTask and starts it.
     */
    private void shareMobileWebTofriend() {
        Tools.showProgressDialog(getActivity(), "请稍候");
        RequestParams params = new RequestParams();
        params.put("session_id", Const.session_id);
        AsyncHttpClient client = new AsyncHttpClient();
        // setTimeout applies Const.TIMEOUT to both connecting and reading the response, unlike the
        // connect-only timeouts in the other requests.
        client.setTimeout(Const.TIMEOUT);
        client.post(InterfaceApi.shareMobileWebTofriend, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                try {
                    Tools.closeProgressDialog();
                    Tools.showInfo(getActivity(), "分享给好友失败，请检查网络");
                } catch (Exception e) {
                    ExceptionUtil.handleException(e);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String JsonString = new String(responseBody, "UTF-8");
                    JSONObject jsonObject = new JSONObject(JsonString);
                    int status = jsonObject.optInt("status");
                    String message = jsonObject.optString("message");
                    // These fields are read from the top level of the reply, not from a data
                    // object as in getUserInfo.
                    String url = jsonObject.optString("url");
                    String title = jsonObject.optString("title");
                    String content = jsonObject.optString("content");
                    String logo_url = jsonObject.optString("logo_url");
                    if (status == Const.OPERATE_SUCCESS) {
                        // url and logo_url are each appended to InterfaceApi.net_project to form
                        // the addresses handed to the task.
                        WXShareAsynTask wxAsynTask = new WXShareAsynTask(null, getActivity(), title, content,
                                InterfaceApi.net_project + url, InterfaceApi.net_project + logo_url);
                        wxAsynTask.execute();
                    } else if (status == Const.OVERDUE || status == Const.ONEDEVICE) {
                        OnDevice.oneDeviceloginHanle(getActivity(), Const.session_id, message, status);
                    } else {
                        // Failures other than session problems show a generic retry notice, not
                        // the server's message.
                        Tools.showInfo(getActivity(), "分享失败，请重试");
                    }
                } catch (Exception e) {
                    ExceptionUtil.handleException(e);
                } finally {
                    // The dialog closes even when parsing throws, and right after the share task
                    // has been started.
                    Tools.closeProgressDialog();
                }
            }
        });
    }
}
