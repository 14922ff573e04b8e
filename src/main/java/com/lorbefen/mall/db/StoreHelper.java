/*
 * Creates the tables by running each statement in DbUtil.dbColumn in order. When the version
 * rises, onUpgrade runs the same statements again without dropping anything first.
 */
package com.lorbefen.mall.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** Opens the app's database, creating its tables from {@link DbUtil#dbColumn}. */
public class StoreHelper extends SQLiteOpenHelper {

    public StoreHelper(Context context, String name, int version) {
        // Null selects the default cursor factory.
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String sql : DbUtil.dbColumn) {
            db.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
