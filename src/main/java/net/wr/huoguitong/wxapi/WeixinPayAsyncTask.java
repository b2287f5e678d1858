/*
 * Sends a WeChat payment request on a background thread by building an API client for the given
 * activity, registering the app, then passing along the first PayReq.
 */
package net.wr.huoguitong.wxapi;

import android.app.Activity;
import android.os.AsyncTask;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeixinPayAsyncTask extends AsyncTask<PayReq, Void, String> {
    private Activity context;

    public WeixinPayAsyncTask(Activity context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(PayReq... params) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WEIXIN_APP_ID");
        api.registerApp("YOUR_WEIXIN_APP_ID");
        // Only the first request is sent; calling execute with no arguments makes this index
        // throw.
        api.sendReq(params[0]);
        return null;
    }
}
