/*
 * Shows the home tab: a banner of slide images fetched from the server, plus four image tiles that
 * open the call-car, wallet, customer-service and info screens. onCreateView looks up the views,
 * opens a progress dialog and then posts the slide request. The async callback refills the image
 * list and hands it, together with the ViewPager, indicator layout, image loader, display options
 * and handler, to SlideBannerInit. Either callback closes the dialog.
 */
package net.wr.huoguitong.view.home;

import net.wr.huoguitong.utils.InterfaceApi;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.wr.huoguitong.R;
import net.wr.huoguitong.utils.Const;
import net.wr.huoguitong.utils.ExceptionUtil;
import net.wr.huoguitong.utils.SlideBannerInit;
import net.wr.huoguitong.utils.Tools;
import net.wr.huoguitong.view.callcar.CallCarActivity;
import net.wr.huoguitong.view.customservice.CustomerServiceActivity;
import net.wr.huoguitong.view.info.InfoActivity;
import net.wr.huoguitong.view.wallet.WalletActivity;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements View.OnClickListener {

    private View parent;

    private LinearLayout lvBan;

    private ViewPager vp;

    /**
     * Image URLs for the banner. As a field it survives a recreated view, so getSlide clears it
     * before each fill instead of appending to the previous load.
     */
    private List<String> list = new ArrayList<>();

    /**
     * Sent as the slidetype parameter of the slide request.
     */
    private static final int SLIDETYPE = 4;



    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Built in initView and passed to the banner, so loaded images are cached in memory and on
     * disk.
     */
    private DisplayImageOptions options;
    private ImageView imWallet, imInfo, imService;

    private ImageView imCallCar;
    /**
     * Created with the fragment, so it is bound to the looper of the constructing thread; it is
     * only handed on to SlideBannerInit.
     */
    private Handler h = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        parent = inflater.inflate(R.layout.fragment_home2, null);
        // initView must run before getSlide, because the response callback uses vp, lvBan and
        // options, which initView assigns.
        initView();
        // Both callbacks of getSlide close this dialog, so it stays up only for the length of the
        // request.
        Tools.showProgressDialog(getActivity(), "加载中，请稍候");
        getSlide();
        addListener();
        return parent;
    }

    private void getSlide() {
        RequestParams params = new RequestParams();
        params.put("session_id", Const.session_id);
        params.put("slidetype", SLIDETYPE);
        AsyncHttpClient client = new AsyncHttpClient();
        // Only the connect timeout is set on this client.
        client.setConnectTimeout(Const.TIMEOUT);
        client.post(InterfaceApi.getSlide, params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                          Throwable error) {
                        try {
                            // A network failure shows no message; only the dialog is dismissed.
                            Tools.closeProgressDialog();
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
                            // Any other status leaves the banner untouched and shows nothing, and
                            // the finally block still closes the dialog.
                            if (status == Const.OPERATE_SUCCESS) {
                                JSONArray array = jsonObject.optJSONArray("data");
                                list.clear();
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jsonObj = array.getJSONObject(i);
                                    // optString gives the text "null" for a JSON null, so together
                                    // these checks keep only real image paths. For example,
                                    // entries with goods_img "a.jpg", "" and null yield a list of
                                    // one.
                                    if (jsonObj.optString("goods_img") != null && !jsonObj.optString("goods_img").equals("") && !jsonObj.optString("goods_img").equals("null")) {
                                        list.add(jsonObj.optString("goods_img"));
                                    }
                                }
                                // With no usable image the banner is never initialized and the
                                // pager stays empty.
                                if (list.size() != 0) {
                                    SlideBannerInit.init(getActivity(), vp, list, lvBan, imageLoader,
                                            options, h);
                                }
                            }
                        } catch (Exception e) {
                            ExceptionUtil.handleException(e);
                        } finally {
                            // Runs after success, after a non-success status and after a parse
                            // error alike, so the dialog never outlives the response.
                            Tools.closeProgressDialog();
                        }
                    }
                });
    }


    private void initView() {
        vp = (ViewPager) parent.findViewById(R.id.vpBanner);
        lvBan = (LinearLayout) parent.findViewById(R.id.lvB);
        imCallCar = (ImageView) parent.findViewById(R.id.imCallCar);
        // The call-car tile has its own listener, so onClick below handles only the three tiles
        // registered in addListener.
        imCallCar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), CallCarActivity.class));
            }
        });
        imWallet = (ImageView) parent.findViewById(R.id.id_im1);
        imService = (ImageView) parent.findViewById(R.id.id_im2);
        imInfo = (ImageView) parent.findViewById(R.id.id_im3);
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
    }

    private void addListener() {
        imWallet.setOnClickListener(this);
        imService.setOnClickListener(this);
        imInfo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. An unknown id falls to default and does nothing.
        switch (v.getId()) {
            case R.id.id_im1:
                getActivity().startActivity(new Intent(getActivity(), WalletActivity.class));
                break;
            case R.id.id_im2:
                getActivity().startActivity(new Intent(getActivity(), CustomerServiceActivity.class));
                break;
            case R.id.id_im3:
                getActivity().startActivity(new Intent(getActivity(), InfoActivity.class));
                break;

            default:
                break;
        }

    }
}
