/*
 * Logs an exception at error level, with its stack trace, under one fixed tag.
 */
package net.wr.huoguitong.utils;

import android.util.Log;

public class ExceptionUtil {

	public static void handleException(Exception e) {
		Log.e("ExceptionUtil", String.valueOf(e), e);
	}
}
