/*
 * Shows the single-sign-on prompt, clears the saved userInfo preferences and sends the user to
 * LoginActivity once they confirm. The static dialog field works as a guard: while it is non-null,
 * further calls show nothing. Confirming calls skipLoginUi, which dismisses the dialog and nulls
 * the field, so a later prompt can appear again.
 */
package net.wr.huoguitong.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import net.wr.huoguitong.R;
import net.wr.huoguitong.customview.OnDeviceDialog;
import net.wr.huoguitong.view.user.LoginActivity;

public class OnDevice {

	private static OnDeviceDialog dialog = null;

	/**
	 * 单点登录弹框提示
	 * @param context
	 */
	public static void oneDeviceloginHanle(final Activity context,String sessionId,String msg, int forcedOutline) {
				
		if (dialog == null) {
			
			dialog = new OnDeviceDialog(context, R.style.MyDialogStyle);
			
			dialog.setTip(msg);
			
			dialog.setOnConfirmListener(new OnDeviceDialog.OnConfirmListener() {
				
				@Override
				public void onConfirm() {
					
					skipLoginUi(context);
					
				}
			});
			
			SharedPreferences sp = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
			
			// The stored preferences are wiped as soon as the prompt appears, before the user
			// presses confirm, so the stored login data is already gone even if the dialog is left
			// open.
			sp.edit().clear().commit();
			
			dialog.show();
		}
	}
	
	/**
	 * Precondition: dialog must be non-null, which holds only after oneDeviceloginHanle has shown
	 * it; otherwise dismiss throws a NullPointerException.
	 */
	public static void skipLoginUi(Activity context) {
		
		dialog.dismiss();
		
		dialog = null;
		
		context.startActivity(new Intent(context,LoginActivity.class));
		
	}
}
