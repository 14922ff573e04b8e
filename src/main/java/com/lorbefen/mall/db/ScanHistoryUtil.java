/*
 * Keeps a list of scanned values, newest first, in the scan_history table of the shared database
 * from DbUtil. addValue deletes any existing copy and trims the oldest rows before it inserts, so
 * each value is stored once and the newest value has the highest id. queryValues reads the values
 * back in descending id order.
 */
package com.lorbefen.mall.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brilelia.lib.utils.L;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描历史记录
 */
public class ScanHistoryUtil {
    public static final String SCAN_HISTORY_TABLE = "scan_history";// table name

    /**
     * This is the row cap. When 200 or more rows exist, the 200th newest row and every older row
     * are deleted before the insert, which leaves 199 rows plus the new one.
     */
    private static final int SUM = 200;

    /**
     * 扫描历史记录
     *
     * @param mContext
     * @return
     */
    public static List<String> queryValues(Context mContext) {
        List<String> result = new ArrayList<String>();
        try {
            // A re-added value gets a new, higher autoincrement id, so descending id order puts
            // the most recent scan first.
            String sql = "SELECT scan FROM " + SCAN_HISTORY_TABLE + " order by id DESC";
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
            // A failure is logged, and the values collected so far are returned, possibly none.
            L.e(e.getMessage());
        }
        return result;
    }

    public static void addValue(Context mContext, String value) {
        SQLiteDatabase db = DbUtil.getDb(mContext);
        try {
            Cursor cur = db.rawQuery("SELECT id FROM " + SCAN_HISTORY_TABLE
                    + " where scan = ?", new String[]{String.valueOf(value)});
            if (cur.getCount() > 0) {
                // The old row is deleted rather than the insert being skipped, so a repeated scan
                // moves to the top of the list.
                db.execSQL("delete from " + SCAN_HISTORY_TABLE + " where scan = ?", new Object[]{String.valueOf(value)});
            }
            cur = db.rawQuery("SELECT id, scan FROM " + SCAN_HISTORY_TABLE
                    + " order by id DESC", null);
            if (cur.getCount() >= SUM) {
                // Example: if position 199 (the 200th newest row) has id 57, the statement below
                // removes id 57 and every lower id.
                if (cur.moveToPosition(SUM - 1)) {
                    String id = cur.getString(0);
                    db.execSQL("delete from " + SCAN_HISTORY_TABLE + " where id <= '" + id
                            + "'");
                }
            }
            db.execSQL("insert into " + SCAN_HISTORY_TABLE + " (scan) values(?)",
                    new Object[]{String.valueOf(value)});
            if (!cur.isClosed()) {
                cur.close();
            }
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }

    /**
     * 删除单条扫描历史记录
     */
    public static void deleteValue(Context mContext, String value) {
        // This first-row read and the count are used only for the debug logs. The delete that
        // follows removes every row whose scan text equals the value exactly.
        Cursor cur = DbUtil.getDb(mContext).rawQuery("SELECT scan FROM " + SCAN_HISTORY_TABLE, null);
        cur.moveToFirst();
        L.d("outer-scan: " + value);
        L.d("sql-scan: " + cur.getString(0));
        int count = cur.getCount();
        L.d("count: " + count);
        DbUtil.getDb(mContext).execSQL("delete from " + SCAN_HISTORY_TABLE + " where scan = ?", new Object[]{String.valueOf(value)});
    }

    /**
     * 清除扫描历史记录
     *
     * @param mContext
     */
    public static void deleteValues(Context mContext) {
        // Removes all scan history rows in one statement.
        DbUtil.getDb(mContext).execSQL("delete from " + SCAN_HISTORY_TABLE);
    }


}
