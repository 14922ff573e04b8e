/*
 * Stores recent search terms in the search_history table of the shared database, capped at 20.
 * addValue deletes an existing copy of the term, trims the table, and then inserts, so the term
 * becomes the newest row. queryValues lists the terms by descending id.
 */
package com.lorbefen.mall.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brilelia.lib.utils.L;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryUtil {
	public static final String SEARCH_HISTORY_TABLE = "search_history";// table name

	/**
	 * Example: with 20 rows, the 20th newest row sits at position 19. If its id is 5, every row
	 * with id 5 or lower is deleted, leaving 19 rows before the new one.
	 */
	private static final int SUM = 20;
	/**
	 * 搜索历史记录
	 * @param mContext
	 * @return
	 */
	public static List<String> queryValues(Context mContext) {
		List<String> result = new ArrayList<String>();
		try {
			String sql = "SELECT search FROM " + SEARCH_HISTORY_TABLE + " order by id DESC";
			Cursor cur = DbUtil.getDb(mContext).rawQuery(sql, null);
			if (cur.getCount() > 0) {
				while (cur.moveToNext()) {
					result.add(cur.getString(0));
				}
			}
			if (!cur.isClosed()) {
				cur.close();
			}
		} catch (Exception e) {
			L.e(e.getMessage());
		}
		return result;
	}
	
	public static void addValue(Context mContext, String value) {
		SQLiteDatabase db = DbUtil.getDb(mContext);
		try {
			Cursor cur = db.rawQuery("SELECT id FROM " + SEARCH_HISTORY_TABLE
					+ " where search = ?", new String[]{String.valueOf(value)});
			if (cur.getCount() > 0) {
				// A repeated term is moved to the top instead of appearing twice.
				db.execSQL("delete from " + SEARCH_HISTORY_TABLE + " where search = ?", new Object[]{String.valueOf(value)});
			}
			cur = db.rawQuery("SELECT id, search FROM " + SEARCH_HISTORY_TABLE
					+ " order by id DESC", null);
			if (cur.getCount() >= SUM) {
				if (cur.moveToPosition(SUM - 1)) {
					String id = cur.getString(0);
					db.execSQL("delete from " + SEARCH_HISTORY_TABLE + " where id <= '" + id
					+ "'");
				}
			}
			db.execSQL("insert into " + SEARCH_HISTORY_TABLE + " (search) values(?)",
					new Object[]{String.valueOf(value)});
			if (!cur.isClosed()) {
				cur.close();
			}
		} catch (Exception e) {
			// Errors are only logged, so a failed add gives the caller no signal.
			L.e(e.getMessage());
		}
	}


	/**
	 * 清除搜索历史记录
	 * @param mContext
	 */
	public static void deleteValues(Context mContext) {
		// Clears every stored term.
		DbUtil.getDb(mContext).execSQL("delete from " + SEARCH_HISTORY_TABLE);
	}

}
