/*
 * Receives WeChat's answer to a payment: onCreate hands the launching intent to the SDK, which
 * calls onResp, where a pay answer's error code is stored as text in Const.WX_ERROR_CODE before
 * the screen closes itself.
 */
package net.wr.huoguitong.wxapi;

import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import net.wr.huoguitong.base.BaseActivity;
import net.wr.huoguitong.utils.Const;

/**
 * 微信支付结果回调：记下结果码，由发起支付的界面在onRestart中处理
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
		// An intent the SDK cannot handle closes the screen at once, because no callback will come
		// to finish it.
		if (!api.handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			// 0:成功 -1:失败 -2:用户取消
			Const.WX_ERROR_CODE = String.valueOf(resp.errCode);
		}
		finish();
	}
}
