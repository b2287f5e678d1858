// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask. It stands in for a billing service and makes no
// payment: every order comes back as cancelled by the user (resultStatus 6001).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean isShowPayLoading) {
		return "resultStatus={6001};memo={用户取消};result={}";
	}
}
