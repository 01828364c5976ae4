/*
 * Keeps a queue of session reports in a local SQLite table, one row per session holding its
 * identifying fields plus two JSON array texts for log and crash entries. Callers construct it
 * with a Context and call open to get a writable database. They then insert rows, append entries
 * to a row's log or crash array, read rows back through cursors, and delete rows by id or all at
 * once. The nested helper creates the table on first use and rebuilds it when the schema version
 * changes. The database handle used by every query is assigned only in open.
 */
package com.bravotra.sdk.logging;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportsQueueDB {
	public static final String REPORT_GROUP_BANNER="banner";
	public static final String REPORT_GROUP_INTERSTITIAL="interstitial";
	public static final String REPORT_GROUP_CRASH="crash";
	
	public static final String KEY_ROWID = "_id";
	
	private DatabaseHelper dbHelper;
	private SQLiteDatabase db;
	private Context mCtx = null;
	public static final String KEY_SESSION_GUID = "report_session_GUID";
	public static final String KEY_SESSION_START_TIME = "report_session_START_TIME";
	public static final String KEY_SESSION_UTC= "report_session_UTC";
	public static final String KEY_SESSION_APP_ID= "report_session_APP_ID";
	public static final String KEY_SESSION_APP_NAME= "report_session_APP_NAME";
	public static final String KEY_SESSION_APP_VER= "report_session_APP_VER";
	public static final String KEY_SESSION_SDK_VER= "report_session_SDK_VER";
	public static final String KEY_SESSION_UA= "report_session_UA";
	public static final String KEY_SESSION_PLATFORM= "report_session_PLATFORM";
	public static final String KEY_LOGS_ARRAY= "logs_array";
	public static final String KEY_CRASHES_ARRAY= "crashes_array";
	
	private static final String DATABASE_NAME = "reports12_db";
	private static final String DATABASE_TABLE = "reports12_queue";
	private static final int DATABASE_VERSION = 1;

	/**
	 * Every column except the UTC one is declared not null, so inserting a report with any of
	 * those fields null makes the insert fail instead of storing the row.
	 */
	private static final String DATABASE_CREATE =
			"create table " + DATABASE_TABLE + " (" + KEY_ROWID + " integer primary key autoincrement, "
					+ KEY_SESSION_GUID + " text not null,"
					+ KEY_SESSION_START_TIME + " text not null,"
					+ KEY_SESSION_UTC + " long,"
					+ KEY_SESSION_APP_ID + " text not null,"
					+ KEY_SESSION_APP_NAME + " text not null,"
					+ KEY_SESSION_APP_VER + " text not null,"
					+ KEY_SESSION_SDK_VER + " text not null,"
					+ KEY_SESSION_UA + " text not null,"
					+ KEY_SESSION_PLATFORM + " text not null,"
					+ KEY_LOGS_ARRAY + " text not null,"
					+ KEY_CRASHES_ARRAY + " text not null"
					+");";


	public ReportsQueueDB(Context ctx) {
		mCtx = ctx;
	}

	/**
	 * Returns null without opening anything when no Context was given. The other methods read db,
	 * which is set only here, so open must be called before them.
	 */
	public ReportsQueueDB open() throws SQLException {
		if(mCtx==null)return null;
		dbHelper = new DatabaseHelper(mCtx);
		db = dbHelper.getWritableDatabase();
		return this;
	}

	/**
	 * Closes through the helper, which also closes the database it handed out; db still points at
	 * it afterwards.
	 */
	public void close() {
		if(dbHelper!=null){
			dbHelper.close();
		}
	}

	/**
	 * validate runs before any values are copied. The insert returns the new row id, or -1 if
	 * SQLite rejects the row.
	 */
	public long createReportItem(sReportsFlatItem reportItem) {
		reportItem.validate();

		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_SESSION_GUID, reportItem.sessionGUID);
		initialValues.put(KEY_SESSION_START_TIME, reportItem.sessionStartTime);
		initialValues.put(KEY_SESSION_UTC, reportItem.sessionUTC);
		initialValues.put(KEY_SESSION_APP_ID, reportItem.sessionAppID);
		initialValues.put(KEY_SESSION_APP_NAME, reportItem.sessionAppName);
		initialValues.put(KEY_SESSION_APP_VER, reportItem.sessionAppVer);
		initialValues.put(KEY_SESSION_SDK_VER, reportItem.sessionSdkVer);
		initialValues.put(KEY_SESSION_UA, reportItem.sessionUserAgent);
		initialValues.put(KEY_SESSION_PLATFORM, reportItem.sessionPlatform);
		initialValues.put(KEY_LOGS_ARRAY, reportItem.jsonArrayLogs);
		initialValues.put(KEY_CRASHES_ARRAY, reportItem.jsonArrayCrashes);



		return db.insert(DATABASE_TABLE, null, initialValues);
	}

	/**
	 * The id is concatenated into the where clause. The result is true only when a row with that
	 * id existed and was removed.
	 */
	public boolean deleteMessageItem(long rowId) {
		return db.delete(DATABASE_TABLE, KEY_ROWID + "=" + rowId, null) > 0;
	}

	public boolean deleteAllReports() {
		return db.delete(DATABASE_TABLE, null, null) > 0;
	}

	/**
	 * Returns every row with _id as the last column, or null if the query throws. The caller owns
	 * the cursor and must close it.
	 */
	public Cursor fetchAllReportItems() {
		try {
			Cursor mCursor = db.query(DATABASE_TABLE, new String[] { KEY_SESSION_GUID, KEY_SESSION_START_TIME,
					KEY_SESSION_UTC, KEY_SESSION_APP_ID, KEY_SESSION_APP_NAME, KEY_SESSION_APP_VER, KEY_SESSION_SDK_VER,
					KEY_SESSION_UA, KEY_SESSION_PLATFORM, KEY_LOGS_ARRAY, KEY_CRASHES_ARRAY, KEY_ROWID }, null, null, null, null,
					null, null);
			return mCursor;
		} catch (Exception e) {
			String s = e.getMessage();
			return null;
		}
	}

	/**
	 * The cursor is already moved to its first row. For an unknown id it is empty and moveToFirst
	 * leaves it unpositioned, so the caller must check getCount before reading. The caller also
	 * closes it.
	 */
	public Cursor fetchReportItem(long rowId) throws SQLException {

		Cursor mCursor = db.query(DATABASE_TABLE, new String[] { KEY_SESSION_GUID, KEY_SESSION_START_TIME,
				KEY_SESSION_UTC, KEY_SESSION_APP_ID, KEY_SESSION_APP_NAME, KEY_SESSION_APP_VER, KEY_SESSION_SDK_VER, KEY_SESSION_UA,
				KEY_SESSION_PLATFORM, KEY_LOGS_ARRAY, KEY_CRASHES_ARRAY, KEY_ROWID }, KEY_ROWID + "=" + rowId, null, null,
				null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * Read-modify-write of one row's log column: the stored array text is parsed, the item is
	 * appended, and the whole array is written back. For example, a stored "[{\"a\":1}]" plus
	 * {"b":2} becomes "[{\"a\":1},{\"b\":2}]". The result is false for a missing row, unparsable
	 * stored text or an update that changed nothing.
	 */
	public boolean addLogItemToMessage(long rowId,JSONObject jsonLogItem){
		boolean ret=false;
		Cursor mCursor = db.query(DATABASE_TABLE, new String[] { KEY_SESSION_GUID, KEY_SESSION_START_TIME,
				KEY_SESSION_UTC, KEY_SESSION_APP_ID, KEY_SESSION_APP_NAME, KEY_SESSION_APP_VER, KEY_SESSION_SDK_VER,
				KEY_SESSION_UA, KEY_SESSION_PLATFORM, KEY_LOGS_ARRAY, KEY_CRASHES_ARRAY, KEY_ROWID }, KEY_ROWID + "=" + rowId, null,
				null, null, null);
		if (mCursor != null) {
			if(mCursor.getCount()>0){
				if(mCursor.moveToFirst()){
					String logs_array_str= mCursor.getString(mCursor.getColumnIndex(KEY_LOGS_ARRAY));
					// A null column value is treated as an empty array so the first append still
					// works.
					logs_array_str=logs_array_str==null?"[]":logs_array_str;
					try {
						JSONArray jsonArray = new JSONArray(logs_array_str);
						jsonArray.put(jsonLogItem);

						ContentValues newValues=new ContentValues();
						newValues.put(KEY_LOGS_ARRAY,jsonArray.toString());
						boolean e=db.update(DATABASE_TABLE, newValues, KEY_ROWID + "=" + rowId, null) > 0;
						if(e)ret=true;

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			mCursor.close();
		}
		return ret;
	}

	/**
	 * Same steps as addLogItemToMessage, applied to the crashes column. The logs column of the row
	 * is left as it was.
	 */
	public boolean addCrashItemToMessage(long rowId,JSONObject jsonCrashItem) {
		boolean ret=false;
		Cursor mCursor = db.query(DATABASE_TABLE, new String[] { KEY_SESSION_GUID, KEY_SESSION_START_TIME,
				KEY_SESSION_UTC, KEY_SESSION_APP_ID, KEY_SESSION_APP_NAME, KEY_SESSION_APP_VER, KEY_SESSION_SDK_VER,
				KEY_SESSION_UA, KEY_SESSION_PLATFORM, KEY_LOGS_ARRAY, KEY_CRASHES_ARRAY, KEY_ROWID }, KEY_ROWID + "=" + rowId, null,
				null, null, null);
		if (mCursor != null) {
			if(mCursor.getCount()>0){
				if(mCursor.moveToFirst()){
					String crash_array_str= mCursor.getString(mCursor.getColumnIndex(KEY_CRASHES_ARRAY));
					// Null crash text starts a fresh empty array.
					crash_array_str=crash_array_str==null?"[]":crash_array_str;
					try {
						JSONArray jsonArray = new JSONArray(crash_array_str);
						jsonArray.put(jsonCrashItem);

						ContentValues newValues=new ContentValues();
						newValues.put(KEY_CRASHES_ARRAY,jsonArray.toString());
						boolean e=db.update(DATABASE_TABLE, newValues, KEY_ROWID + "=" + rowId, null) > 0;
						if(e)ret=true;

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			mCursor.close();
		}
		return ret;
	}



	/**
	 * SQLiteOpenHelper calls onCreate when the database file has no table yet, and onUpgrade when
	 * DATABASE_VERSION is higher than the stored version.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DATABASE_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {


			// The table is dropped before being recreated, so every queued report is lost on a
			// version change.
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
			onCreate(db);
		}
	}
}
