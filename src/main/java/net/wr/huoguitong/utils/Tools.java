/*
 * Small helpers used across the app: checks for phone numbers, amounts, empty JSON and ID numbers,
 * dp conversion, toasts, a shared loading dialog, time formatting, JSON serialisation, version
 * lookup, and writing the user's mobile and session ID into SQLiteHelper's userinfo table. The
 * loading dialog lives in one static field, so showProgressDialog and closeProgressDialog work as
 * a pair. A second show while a dialog is open does nothing, and only a close allows a new dialog
 * to appear.
 */
package net.wr.huoguitong.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.wr.huoguitong.R;
import net.wr.huoguitong.customview.MyLoadingDialog;

import org.json.JSONObject;

public class Tools {
	private static MyLoadingDialog loadingDialog; 
	/**
	 * 判断手机号
	 * @param phone
	 * @return
	 */

	public static boolean isPhone(String phone){
		// Only the length and the first two characters are checked. For example, "13812345678"
		// passes: it has 11 characters, starts with 1 and its second character is 3. "12812345678"
		// fails on the second character. A null phone throws a NullPointerException.
		if(phone.length()!=11){
			return false;
		}else if(phone.substring(0, 1).equals("1")){
			if(phone.substring(1, 2).equals("3") || phone.substring(1, 2).equals("5") || phone.substring(1, 2).equals("7") || phone.substring(1, 2).equals("8")){
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
	}
	
	//验证金额
	public static boolean moneyCheck(String moneyStr){
		// True only when the text starts with "0", for example "0.5" or "05"; "10" gives false.
		if(moneyStr.startsWith("0")){
			return true;
		}
		return false;
	}
	//判断json是否为空
	public static boolean isEmpty(JSONObject jsonObject) {
		// An empty object prints as "{}", which is 2 characters, so a length of at most 3 treats
		// it, and null, as empty.
		if (jsonObject == null||jsonObject.toString().length()<=3){
			return true;
		}
        return false;
    }
	
	/**
	 * 验证身份证号
	 * @param idNum 身份证号
	 * @return 是否合法
	 */
    public static boolean isIDCardValidate(String idNum) {
    	// 大陆正则
		Pattern idNumPattern = Pattern.compile("(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])");
		// 匹配
		Matcher idNumMatcher = idNumPattern.matcher(idNum);
		// 判断
		return idNumMatcher.matches();
	}
    
    /**
     * 将dp转换成像素值
     * @param context
     * @param dp
     * @return
     */
	public static int dp2px(Context context, int dp) {
		// The cast truncates: at density 1.5, 3 dp gives 4.5, which becomes 4 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}	
	/**
	 * 弹出响应信息气泡
	 * @param context
	 * @param text
	 */
	public static void showInfo(Context context,String text){
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
	/**
	 * 加载框
	 * @param context
	 * @param text
	 */
	public static void showProgressDialog(Context context,String text) {
		// When a dialog is already showing the call does nothing. The text shown is always the
		// fixed loading string set below.
		if (loadingDialog == null) {
			loadingDialog = new MyLoadingDialog(context,R. style.Theme_dialog);
			loadingDialog.show();
			TextView txt=(TextView) loadingDialog.findViewById(R.id.progress_dialog_txt);
			txt.setText("加载中...");
			loadingDialog.setCanceledOnTouchOutside(false); //点击外部不消失
			loadingDialog.setCancelable(true); //点击返回键可以关闭
		}
	}
	/**
	 * 关闭加载框
	 */
	public static void closeProgressDialog() {
		// Nulling the field is what lets the next showProgressDialog create a fresh dialog.
		if (loadingDialog != null) {
			loadingDialog.dismiss();  
			loadingDialog = null;   
            System.gc();
		}
	}
	
	
	/**
	 * 时间转换方法  
	 * @param time
	 * @return
	 */
	public static String getHMTime(Long time) {
		// Formats epoch milliseconds as a 24-hour time in the device's default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");  
		return sdf.format(time);
	}
	/**
	 * 时间转换方法  返回一个秒的时间戳
	 * @param strTime
	 * @return
	 */
	public static String getStrTime (String strTime) {
		String sTime = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");   
		try {
			Date d = sdf.parse(strTime);
			long l = d.getTime();
			// Assumes a 13-digit millisecond value and keeps the first 10 digits as seconds, for
			// example 1500000000000 becomes "1500000000". A string that fails to parse returns
			// null.
			sTime = String.valueOf(l).substring(0,10);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return sTime;
	}
	/**
	 * 时间转换方法  返回一个时间
	 * @param strTime
	 * @return
	 */
	public static String getTime(String strTime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");  
		// Input is whole seconds and is multiplied by 1000 for Date. Non-numeric text throws a
		// NumberFormatException.
		Long seconds=Long.valueOf(strTime);
		return sdf.format(new Date(seconds*1000));
	}
	
	public static String getJsonData(List<?> list) throws IOException{
		Gson gson = new Gson();
		// Serialises the list to a JSON array string with default Gson settings.
		return gson.toJson(list);
	}

	public static String getCurrentVersion(Context context) throws PackageManager.NameNotFoundException {
		PackageManager manager = context.getPackageManager();
		String packageName = context.getPackageName();
		// Looks up the app's own package with no extra flags and returns its versionName.
		PackageInfo info = manager.getPackageInfo(packageName, 0);
		return info.versionName;
	}
	/**
	 * 保存用户信息
	 * @param context
	 * @param id
	 * @param mobile
	 * @param session_id
	 */
	public static void addUser(Context context, int id, String mobile, String session_id) {
		SQLiteHelper helper=SQLiteHelper.getInstance(context);
		// getReadableDatabase normally returns the same writable database, and the update and
		// insert below depend on that.
		SQLiteDatabase db=helper.getReadableDatabase();
		String INSERT_SQL="insert into userinfo(_id,mobile,session_id) values(?,?,?)";
		String SELECT_SQL ="select * from userinfo where _id=? ";
		//（手机号,会话ID,_id）
		String UPDATE_SQL="update userinfo set mobile=?,session_id=? where _id=? ";
		Object[] insert_params = new Object[]{id,mobile,session_id}; 
		Object[] update_params = new Object[]{mobile,session_id,id}; 
		// Acts as an upsert keyed on _id: if a row with this id exists its mobile and session ID
		// are updated, otherwise a new row is inserted with that id.
		Cursor cursor=db.rawQuery(SELECT_SQL,new String[]{id+""});
		if (cursor!=null) {
			if (cursor.moveToFirst()) {
				 cursor.getInt(cursor.getColumnIndex("_id"));
				 db.execSQL(UPDATE_SQL, update_params);
			}else {
				db.execSQL(INSERT_SQL, insert_params);
			}
		}
		// The cursor is closed after the row has been written.
		if (cursor!=null) {
			cursor.close();
		}		
	}
	
	/**
	 * Plain insert with an explicit _id inside a transaction. If the id already exists, db.insert
	 * returns -1 instead of throwing and the old row is kept, unlike addUser, which would update
	 * it.
	 */
	public static void saveUser(Context context, int id, String mobile, String session_id) {
		SQLiteHelper helper=SQLiteHelper.getInstance(context);
		SQLiteDatabase db=helper.getReadableDatabase();
		 try {
			db.beginTransaction();
			 ContentValues cv = new ContentValues();
			 cv.put("mobile", mobile);
			 cv.put("session_id", session_id);
			 cv.put("_id", id);
			 db.insert("userinfo", null, cv);
			 db.setTransactionSuccessful();
			 db.endTransaction();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
}
