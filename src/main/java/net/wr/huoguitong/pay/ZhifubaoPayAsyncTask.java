/*
 * Runs an Alipay payment on a background thread and reports the outcome to a listener on the main
 * thread. doInBackground returns Alipay's raw answer string, onPostExecute pulls the status and
 * result out of it with getValue, and the status alone decides between success and failue.
 */
package net.wr.huoguitong.pay;

import android.app.Activity;
import android.os.AsyncTask;

import com.alipay.sdk.app.PayTask;

import net.wr.huoguitong.utils.ExceptionUtil;

/**
 * Pays an order through Alipay off the main thread; answers on the main thread.
 */
public class ZhifubaoPayAsyncTask extends AsyncTask<Void, Void, String> {
	private Activity context;
	private String request_string;
	private OnPayResultListener onPayResultListener;

	public interface OnPayResultListener {
		void success(String resultStatus, String resultInfo);

		void failue(String resultStatus, String resultInfo);
	}

	public ZhifubaoPayAsyncTask(Activity context, String request_string) {
		this.context = context;
		this.request_string = request_string;
	}

	public void setOnPayResultListener(OnPayResultListener onPayResultListener) {
		this.onPayResultListener = onPayResultListener;
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			// pay blocks until the Alipay flow returns, which is why it runs in doInBackground.
			return new PayTask(context).pay(request_string, true);
		} catch (Exception e) {
			ExceptionUtil.handleException(e);
			// An empty answer yields an empty status in onPostExecute, so an exception ends in
			// failue.
			return "";
		}
	}

	@Override
	protected void onPostExecute(String result) {
		String resultStatus = getValue(result, "resultStatus");
		String resultInfo = getValue(result, "result");
		// With no listener the result is dropped.
		if (onPayResultListener == null) {
			return;
		}
		// Only the status 9000 is treated as success; anything else, including an empty status,
		// goes to failue.
		if ("9000".equals(resultStatus)) {
			onPayResultListener.success(resultStatus, resultInfo);
		} else {
			onPayResultListener.failue(resultStatus, resultInfo);
		}
	}

	/**
	 * Reads key={value} out of Alipay's answer "resultStatus={..};memo={..};result={..}".
	 */
	private static String getValue(String result, String key) {
		if (result == null) {
			return "";
		}
		// E.g. "resultStatus={9000};memo={};result={abc}" with key resultStatus matches the first
		// part, and substring(14, index of the closing brace) gives 9000; the "={" suffix keeps
		// key result from matching resultStatus.
		for (String part : result.split(";")) {
			if (part.startsWith(key + "={")) {
				return part.substring(key.length() + 2, part.lastIndexOf("}"));
			}
		}
		return "";
	}
}
