/*
 * Wraps a ZhifubaoPayAsyncTask and forwards its two callbacks to a recharge listener, so a
 * recharge runs exactly like an order payment.
 */
package net.wr.huoguitong.recharge;

import android.app.Activity;

import net.wr.huoguitong.pay.ZhifubaoPayAsyncTask;

/**
 * Tops the wallet up through Alipay: the same call as an order payment.
 */
public class ZhifubaoRechargeAsyncTask {
	private ZhifubaoPayAsyncTask task;

	public interface OnRechargeResultListener {
		void success(String resultStatus, String resultInfo);

		void failue(String resultStatus, String resultInfo);
	}

	public ZhifubaoRechargeAsyncTask(Activity context, String request_string) {
		task = new ZhifubaoPayAsyncTask(context, request_string);
	}

	/**
	 * Must be called before the payment finishes, since the wrapped task reads its listener only
	 * in onPostExecute; a null listener here would fail when a callback arrives.
	 */
	public void setOnRechargeResultListener(final OnRechargeResultListener listener) {
		task.setOnPayResultListener(new ZhifubaoPayAsyncTask.OnPayResultListener() {
			@Override
			public void success(String resultStatus, String resultInfo) {
				listener.success(resultStatus, resultInfo);
			}

			@Override
			public void failue(String resultStatus, String resultInfo) {
				listener.failue(resultStatus, resultInfo);
			}
		});
	}

	public void execute() {
		// An AsyncTask can run only once, so each instance serves a single recharge; a second
		// execute throws IllegalStateException.
		task.execute();
	}
}
