/*
 * Manages the SQLite file Netflow.db at schema version 6 through a process-wide SQLiteOpenHelper
 * singleton. A fresh database gets the APPINFOS, NETCTRL, PROTECTED and ADSPIC tables at once,
 * while older files are brought forward by onUpgrade with stepwise column additions. The
 * synchronized instance methods wrap insert, update, delete and raw queries. They replace null
 * bind arguments with empty strings, print any exception and return a default instead of throwing.
 * getInstance must run before the other methods, and destoryInstance closes the helper so the next
 * getInstance builds a new one.
 */
package com.entity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.utils.DatabaseContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String DB_NAME ="Netflow.db";
	private static final int DB_VERSION = 6;
	private static DatabaseHelper mInstance = null;

	/**
	 * Per-app traffic columns are declared TEXT with a numeric default, so values are read back as
	 * strings through the exeScalar helpers.
	 */
	private static final String SQL_CREATE_APPINfOS = "CREATE TABLE APPINFOS (" +
			"_id  INTEGER PRIMARY KEY NOT NULL," +
			"WIFI INTEGER NOT NULL DEFAULT 1," +
			"MOBILE INTEGER NOT NULL DEFAULT 1," +
			"WUPLINK  TEXT NOT NULL DEFAULT 0," +//wifi上行流量
			"WDOWNLINK  TEXT NOT NULL DEFAULT 0," +//wifi下行流量
			"MUPLINK TEXT NOT NULL DEFAULT 0," +//移动上行流量
			"MDOWNLINK  TEXT NOT NULL DEFAULT 0," +//移动下行流量
			"WMONTH  TEXT NOT NULL DEFAULT 0," +//wifi月流量
			"WWEEK   TEXT NOT NULL DEFAULT 0," +//wifi周流量
			"WDAY  TEXT NOT NULL DEFAULT 0," +//wifi日流量
			"MMONTH  TEXT NOT NULL DEFAULT 0," +//移动月流量
			"MWEEK  TEXT NOT NULL DEFAULT 0," +//移动周流量
			"MDAY  TEXT NOT NULL DEFAULT 0," +//移动日流量
			"APPNAME  TEXT," +//应用名称
			"APPPACAGENAME  TEXT NOT NULL," +//应用包名
			"T_ENABLE  INTEGER NOT NULL DEFAULT 0," +
			"EXPAND  INTEGER," +
			"EXPAND1  INTEGER," +
			"EXPAND2  INTEGER," +
			"EXPAND3  TEXT," +
			"EXPAND4  TEXT," +
			"EXPAND5  TEXT," +
			"EXPAND6  TEXT," +
			"EXPAND7  TEXT," +
			"EXPAND8  REAL," +
			"EXPAND9  REAL," +
			"EXPAND10  BLOB," +
			"EXPAND11  BLOB," +
			"TRAFFIC_SCREEN_LOCKED TEXT NOT NULL DEFAULT 0," +// 黑屏流量
			"FLAG_SCREEN_LOCKED INTEGER NOT NULL DEFAULT 1," +
			"BACK_FLAG INTEGER NOT NULL DEFAULT 0," +
			"BACK_TRAFFIC TEXT NOT NULL DEFAULT 0" + //后台流量
							")";

	private static final String SQL_CREATE_NETCTRL = "CREATE TABLE NETCTRL (" +
			"_id  INTEGER PRIMARY KEY NOT NULL," +
			"THRESHOLD_FLAG  INTEGER NOT NULL," +
			"THRESHOLD_VALUE INTEGER NOT NULL," +
			"LAST_TIME TEXT NOT NULL," +
			"MOBILE_TOTAL TEXT NOT NULL," +//总流量
			"MAX_TRAFFIC TEXT NOT NULL," +
			"CUR_USE TEXT NOT NULL," +
			"TIME_FLAG INTEGER NOT NULL DEFAULT 0," +//省电模式
			"START_TIME TEXT NOT NULL DEFAULT '23:00'," +//开始省电时间
			"END_TIME TEXT NOT NULL DEFAULT '7:30'," +//结束省电时间
			"FLOW_SWITCH INTEGER NOT NULL DEFAULT 1," +
			"ACCOUNT_DAY INTEGER NOT NULL DEFAULT 1," +//账单日
			"PACKAGE_FLAG INTEGER NOT NULL DEFAULT 1," +
			"THRESHOLD_VALUE_USED TEXT NOT NULL DEFAULT '0'," +
			"EXPAND  INTEGER," +
			"EXPAND1  INTEGER," +
			"EXPAND2  INTEGER," +
			"EXPAND3  TEXT," +
			"EXPAND4  TEXT," +
			"WIFI_FLAG INTEGER NOT NULL DEFAULT 1," +
			"MOBILE_FLAG INTEGER NOT NULL DEFAULT 1," +
			"LOCKED_FLAG INTEGER NOT NULL DEFAULT 1," +
			"DISCONNECT_FLAG INTEGER NOT NULL DEFAULT 1"+
			")";

	/**
	 * Synchronized on the class, as destoryInstance is, so creation and teardown cannot
	 * interleave; the DatabaseContext built here is discarded, so only its constructor's effects
	 * matter.
	 */
	public synchronized static DatabaseHelper getInstance(Context context) {
		if (mInstance == null) {
			new DatabaseContext(context);
			mInstance = new DatabaseHelper(context);
		}
		return mInstance;
	}
	
	private DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * All four tables share one try block, so a failure in one statement skips the remaining ones
	 * and only prints the trace.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			db.execSQL(SQL_CREATE_APPINfOS);
			db.execSQL(SQL_CREATE_NETCTRL);
			db.execSQL(SQL_CREATE_PROTECTED);
			db.execSQL(SQL_CREATE_ADSPIC);
			// Sets the locale the database uses for locale-aware text comparison.
			db.setLocale(Locale.CHINA);
        
		} catch (SQLException e) {
			e.printStackTrace();

		}
	}

	/**
	 * With DB_VERSION 6, an old version 2 file runs SQL_ADD, creates PROTECTED, then SQL_ADD_5 and
	 * SQL_ADD_6. Version 4 skips straight to SQL_ADD_5 and SQL_ADD_6, and version 5 runs only
	 * SQL_ADD_6. Because the exception is swallowed, the method returns normally and the helper
	 * records version 6 even if some statements failed.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try 
		{
			if (newVersion >= 5 && oldVersion < 5) {
				if (oldVersion < 4) {
					for(int i = 0; i < SQL_ADD.length; ++i){
						db.execSQL(SQL_ADD[i]);
					}
					if (oldVersion < 3) {
						db.execSQL(SQL_CREATE_PROTECTED);
					}
				}

				for(int i = 0; i < SQL_ADD_5.length; ++i){
					db.execSQL(SQL_ADD_5[i]);
				}
			}
			if (newVersion == 6)
			{
				for(int i = 0; i < SQL_ADD_6.length; ++i){
					db.execSQL(SQL_ADD_6[i]);
				}
			}		
        } catch (Exception e) {
	        e.printStackTrace();
        }
	}

	public static synchronized void destoryInstance() {
		if (mInstance != null) {
			mInstance.close();
			mInstance = null;

		}
	}
	
	/**
	 * tableName is concatenated into the SQL text rather than bound, so it must be a plain table
	 * identifier; the method returns 0 when the table is empty, has no row or the query throws.
	 */
	public synchronized int getCount(String tableName) {
		int count = 0;
		try {
			SQLiteDatabase db = this.getReadableDatabase();
			String sql = "select count(*) from " + tableName;
			Cursor c = db.rawQuery(sql, null);
			if (c != null && c.moveToFirst()) {
				count = c.getInt(0);
				c.close();
			}

		} catch (SQLiteException e) {
            e.printStackTrace();
        }
		return count;

	}

	/**
	 * Null entries in whereArgs are overwritten with "" in the caller's own array before binding.
	 * The result is true only when at least one row changed, and false for no match or an
	 * SQLiteException.
	 */
	public synchronized boolean update(String tableName,
			ContentValues initialValues, String whereClause,
			String... whereArgs) {
		boolean updateStatus = false;
		if (whereArgs != null && whereArgs.length > 0) {
			for (int i = 0, j = whereArgs.length; i < j; ++i) {
				if (whereArgs[i] == null) {
					whereArgs[i] = "";
				}
			}
		}
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			int updateRt = db.update(tableName, initialValues, whereClause,
					whereArgs);
			if (updateRt > 0) {
				updateStatus = true;
			}
		} catch (SQLiteException e) {
            e.printStackTrace();
        }
		return updateStatus;

	}
	
	/**
	 * Returns the new row id, or -1 when SQLiteDatabase.insert fails. It returns 0 when opening
	 * the database throws.
	 */
	public synchronized long insert(String tableName,ContentValues initialValues){
		long rt = 0;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			rt = db.insert(tableName, null, initialValues);

		} catch (SQLiteException e) {
            e.printStackTrace();
        }
		return rt;
	}
	
	/**
	 * Catches the broader SQLException, unlike update. A null whereClause makes SQLiteDatabase
	 * delete every row, and the result is then true if the table had any.
	 */
	public synchronized boolean delete(String tableName, String whereClause,
			String... whereArgs) {
		boolean opStatus = false;
		if (whereArgs != null && whereArgs.length > 0) {
			for (int i = 0, j = whereArgs.length; i < j; ++i) {
				if (whereArgs[i] == null) {
					whereArgs[i] = "";
				}
			}
		}
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			int _rt = db.delete(tableName, whereClause, whereArgs);
			if (_rt > 0) {
				opStatus = true;
			}
		} catch (SQLException e) {
			e.printStackTrace();

		}
		return opStatus;
	}
	/**
	 * Returns column 0 of the first row only; the result is "" for no rows or an exception, and
	 * can be null when that cell is SQL NULL.
	 */
	public synchronized String exeScalar(String sql,String... args) {
		String rt = "";
		if (args!=null&&args.length>0) {
			for (int i = 0, j=args.length; i < j; i++) {
				if (args[i] == null) {
					args[i] = "";
				}
			}
		}
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery(sql, args);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					rt = cursor.getString(0);
				}
				cursor.close();
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return rt;
	}

	
	/**
	*
	* @param sql
	* @param columnCount
	* 有且只有一行结果时列数（当列数大于查询结果的列数则取查询结果列数）
	* @param args
	*/
	public synchronized String[] exeScalarsT(int columnCount, String sql,
		String... args) {
		String[] arrayStr = null;
		if (args != null && args.length > 0) {
			for (int i = 0, j = args.length; i < j; i++) {
				if (args[i] == null) {
					args[i] = "";
				}
			}
		}
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery(sql, args);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					// Sized before clamping, so columnCount 5 against a 3-column result gives a
					// length-5 array with slots 3 and 4 null on the first row; later rows get
					// length 3 because columnCount was already reduced.
					arrayStr = new String[columnCount];
					int _col = cursor.getColumnCount();
					columnCount = columnCount > _col ? _col : columnCount;
					for (int i = 0; columnCount > i; i++) {
						arrayStr[i] = cursor.getString(i);
					}
				}
				cursor.close();
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return arrayStr;
	}
	
	/**
	*
	* @param sql
	* @param columnCount
	* 多行多列（当列数大于查询结果的列数则取查询结果列数）
	* @param args
	*/
	public synchronized List<String[]> exeScalars(int columnCount, String sql,
		String... args) {
		List<String[]> list = new ArrayList<String[]>();
		if (args != null && args.length > 0) {
			for (int i = 0, j = args.length; i < j; i++) {
				if (args[i] == null) {
					args[i] = "";
				}
			}
		}
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery(sql, args);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					// As in exeScalarsT, only the first row's array can be longer than the clamped
					// count. For example, a requested 4 against 2 result columns gives a first
					// entry of length 4 and later entries of length 2.
					String[] strColumns = new String[columnCount];
					int _col = cursor.getColumnCount();
					columnCount = columnCount > _col ? _col : columnCount;
					for (int i = 0; columnCount > i; i++) {
						strColumns[i] = cursor.getString(i);
					}
					list.add(strColumns);
				}
				cursor.close();
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Instance fields, but initialised when the constructor finishes, so they are ready before
	 * onUpgrade runs from a later getWritableDatabase or getReadableDatabase call.
	 */
	private final String[] SQL_ADD = {
			"alter table NETCTRL add WIFI_FLAG INTEGER NOT NULL DEFAULT 1",
			"alter table NETCTRL add MOBILE_FLAG INTEGER NOT NULL DEFAULT 1" };

	private static final String SQL_CREATE_PROTECTED = "CREATE TABLE PROTECTED (" +
			"_id  INTEGER PRIMARY KEY NOT NULL," +
			"P_ENABLE  INTEGER NOT NULL DEFAULT 0" +
			")";

	private static final String SQL_CREATE_ADSPIC = "CREATE TABLE ADSPIC (" +
			"_id  INTEGER PRIMARY KEY NOT NULL," +
			"TMPSTR  TEXT NOT NULL," +
			"URLSTR TEXT NOT NULL," +
			"UPDATETIME TEXT NOT NULL"+
			")";

	/**
	 * These columns also appear in the CREATE statements, so upgraded and freshly created files
	 * end with the same APPINFOS and NETCTRL layout.
	 */
	private final String[] SQL_ADD_5 = {
			"alter table APPINFOS add TRAFFIC_SCREEN_LOCKED TEXT NOT NULL DEFAULT 0",
			"alter table APPINFOS add FLAG_SCREEN_LOCKED INTEGER NOT NULL DEFAULT 1",
			"alter table NETCTRL add LOCKED_FLAG INTEGER NOT NULL DEFAULT 1",
			"alter table NETCTRL add DISCONNECT_FLAG INTEGER NOT NULL DEFAULT 1"};

	/**
	 * Applied whenever the target version is 6, after any version 5 steps have run.
	 */
	private final String[] SQL_ADD_6 = {
			"alter table APPINFOS add BACK_FLAG INTEGER NOT NULL DEFAULT 0",
			"alter table APPINFOS add BACK_TRAFFIC TEXT NOT NULL DEFAULT 0"};
	
}
