/*
 * Opens the app database under a fixed file name and version 1, and creates a region table and a
 * userinfo table when the database is first created. getInstance hands out one shared helper built
 * on the application context. The overridden getters also record the last database they opened in
 * a static field. onUpgrade is empty, so raising VERSION leaves existing tables as they are.
 */
package net.wr.huoguitong.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteHelper extends SQLiteOpenHelper {
	/**
	 * Shared instance created lazily by getInstance.
	 */
	private static SQLiteHelper sInstance;
	public static final String DATABASE_NAME = "linlinli.db";
	private static final int VERSION = 1;

	private static SQLiteDatabase db;
	
	/**
	 * Public constructor with a caller-chosen name and version; it bypasses the shared instance.
	 */
	public SQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	/**
	 * Every region column is varchar(20) and there is no key, so duplicate rows are accepted. "if
	 * not exists" lets the statement succeed when the table is already present, for example in a
	 * database file copied in by SQLiteUtls.
	 */
	private static final String PLACE_TABLE = "create table if not exists region"
			+ "(" 
			+ "id varchar(20) , "
			+ "parent_id varchar(20) , "
			+ "region_name varchar(20) , "	
			+ "region_type varchar(20) , "		
			+ "name_index varchar(20)"	
			+ ")";
	
	/**
	 * _id is the primary key. Tools.addUser and Tools.saveUser supply it explicitly, so it acts as
	 * a caller-chosen user id rather than an auto-assigned one.
	 */
	private static final String user_table="create table if not exists userinfo"
			+"("
			+"_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+"mobile TEXT,"
			+"session_id TEXT"
			+")";
	
	

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(PLACE_TABLE);
		db.execSQL(user_table);
		
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Synchronised lazy initialisation, so concurrent first calls still create a single helper.
	 * Using the application context keeps the helper from holding on to an Activity.
	 */
	public static synchronized SQLiteHelper getInstance(Context context) {
		if (sInstance == null)
			sInstance = new SQLiteHelper(context.getApplicationContext());
		return sInstance;
	}

	@Override
	public synchronized SQLiteDatabase getWritableDatabase() {
		// Delegates to the framework and also stores the result in the static db field.
		db = super.getWritableDatabase();
		return db;
	}

	@Override
	public synchronized SQLiteDatabase getReadableDatabase() {
		db = super.getReadableDatabase();
		return db;
	}


	/**
	 * Used by getInstance; fixes the file name to DATABASE_NAME and the version to VERSION.
	 */
	private SQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, VERSION);
	}

	
}
