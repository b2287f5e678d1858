/*
 * Classifies the current connection and stores the result in the static TApplication.network_type,
 * where other code can read it without asking the system again.
 */
package net.wr.huoguitong.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import net.wr.huoguitong.R;
import net.wr.huoguitong.TApplication;

public class NetWorkUtil {

	public static void checkNetworkState(Activity activity) {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// Having no active network and having one that is not connected are handled alike: the
		// type becomes NONE and a short toast is shown. This is the only branch that tells the
		// user anything.
		if (info == null || !info.isConnected()) {
			TApplication.network_type = TApplication.NETWORK_TYPE_NONE;
			Toast.makeText(activity, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
		} else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			TApplication.network_type = TApplication.NETWORK_TYPE_WIFI;
		} else {
			// Any connected type other than Wi-Fi, such as mobile data or Ethernet, is recorded as
			// mobile.
			TApplication.network_type = TApplication.NETWORK_TYPE_MOBILE;
		}
	}
}
