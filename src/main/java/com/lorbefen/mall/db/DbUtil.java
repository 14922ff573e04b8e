/*
 * Keeps one shared writable SQLite handle for the main app database, and holds the CREATE TABLE
 * statements for the search and scan history tables.
 */
package com.lorbefen.mall.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DbUtil {
	private static final String DB_MAIN = "lorbefen.db";
	public static List<String> dbColumn = new ArrayList<String>();//保存建表语句
	private static final int DBVersion = 1;
	public static SQLiteDatabase mkDb = null;
	
	static{
		dbColumn.add("CREATE TABLE IF NOT EXISTS "+SearchHistoryUtil.SEARCH_HISTORY_TABLE+"(id integer primary key autoincrement, search varchar(100))");
		dbColumn.add("CREATE TABLE IF NOT EXISTS "+ScanHistoryUtil.SCAN_HISTORY_TABLE+"(id integer primary key autoincrement, scan varchar(800))");
	}
	
	public synchronized static SQLiteDatabase getDb(Context mContext) {
		
		// The database is reopened when the cached handle is null or has been closed, so the next
		// caller gets a fresh handle. The method is synchronized, so two threads cannot each
		// create a handle.
		if (mkDb == null || !mkDb.isOpen()) {
			mkDb = new StoreHelper(mContext, DB_MAIN, DBVersion).getWritableDatabase();
		}
		return mkDb;
	}
	
}
