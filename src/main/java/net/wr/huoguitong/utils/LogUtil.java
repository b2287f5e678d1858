/*
 * Logs msg at info level, using String.valueOf so that null prints as "null", but only while
 * TApplication.isRelease is false.
 */
package net.wr.huoguitong.utils;

import android.util.Log;

import net.wr.huoguitong.TApplication;

public class LogUtil {

	public static void i(String tag, Object msg) { 
	    if( !TApplication.isRelease){
	      Log.i(tag, String.valueOf(msg));
	    }
	  }
}
