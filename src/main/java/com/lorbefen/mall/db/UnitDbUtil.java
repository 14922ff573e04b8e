/*
 * Serves a region database with province, city, area and street tables of code and name rows,
 * where each child table links to its parent through pcode. The database is a file on external
 * storage. openDatabase creates the directory and file if they are missing, fills an empty file
 * from the bundled raw resource, and opens it. getDb caches that handle in a static field, and
 * every query goes through getDb. The list queries return code/name pairs under a parent code, the
 * get lookups return one name or null, and getAddress joins the four names.
 */
package com.lorbefen.mall.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.lorbefen.mall.R;
import com.lorbefen.mall.model.Unit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 地区db
 * 
 */
public class UnitDbUtil {
	/**
	 * This shared handle stays null if opening failed, so getDb tries again on its next call.
	 */
	private static SQLiteDatabase db;
	/**
	 * The path is fixed when the class loads. mkdir creates only the last directory level, so the
	 * storage root must already exist.
	 */
	private final static String DATABASE_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/database/";
	private static String DATABASE_FILENAME = DATABASE_PATH + "region.db";

	public static SQLiteDatabase openDatabase(Context context) {
		try {
			File dir = new File(DATABASE_PATH);
			if (!dir.exists()) {
				if (!dir.mkdir()) {
					throw new Exception("目录不存在，创建失败！");
				}
			}
			File database = new File(DATABASE_FILENAME);
			if (!database.exists()) {
				// A newly created file has length 0, so the length check below treats it as
				// needing the copy.
				if (!database.createNewFile()) {
					throw new Exception("文件不存在，创建失败！");
				}
			}
			// 首次使用时从raw资源复制地区数据库
			if (database.length() < 1) {
				InputStream is = context.getResources().openRawResource(
						R.raw.region);
				// The data is copied to a .tmp file and renamed onto the database file only after
				// the copy finishes. If the copy is interrupted, the zero-length file stays, and
				// the next open retries the copy.
				File tmp = new File(DATABASE_FILENAME + ".tmp");
				FileOutputStream fos = new FileOutputStream(tmp);
				byte[] buffer = new byte[8192];
				int count = 0;
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				fos.close();
				is.close();
				if (!tmp.renameTo(database)) {
					throw new Exception("文件复制失败！");
				}
			}
			db = SQLiteDatabase.openOrCreateDatabase(database, null);
		} catch (Exception e) {
			// On any failure the previous value of db is returned, which is null on the first
			// call.
			Log.e("db", e.toString());
		}
		return db;
	}
	
	public static SQLiteDatabase getDb(Context context){
		// Only a null handle triggers opening, so a handle that was closed elsewhere is still
		// returned.
		if(db == null){
			db =  openDatabase(context);
		}
		return db;
	}
	
	public static List<Unit> queryProvince(Context context){
		List<Unit> result = new ArrayList<Unit>();
		try {
			String sql = "SELECT code, name FROM province";
			Cursor cur = getDb(context).rawQuery(sql, null);
			if (cur.getCount() > 0) {
				while (cur.moveToNext()) {
					result.add(new Unit(cur.getString(0),cur.getString(1)));
				}
			}
			if (!cur.isClosed()) {
				cur.close();
			}
		} catch (Exception e) {
			Log.e("db", "db exception");
		}
		return result;
	}
	
	
	public static List<Unit> queryCity(Context context, String province_code){
		List<Unit> result = new ArrayList<Unit>();
		try {
			String sql = "SELECT code, name FROM city where pcode = ?";
			// String.valueOf turns a null code into the text "null", so the query matches only a
			// pcode equal to that text. An unmatched code gives an empty list.
			Cursor cur = getDb(context).rawQuery(sql, new String[]{String.valueOf(province_code)});
			if (cur.getCount() > 0) {
				while (cur.moveToNext()) {
					result.add(new Unit(cur.getString(0),cur.getString(1)));
				}
			}
			if (!cur.isClosed()) {
				cur.close();
			}
		} catch (Exception e) {
			Log.e("db", "db exception");
		}
		return result;
	}
	
	public static List<Unit> queryArea(Context context, String city_code){
		List<Unit> result = new ArrayList<Unit>();
		try {
			String sql = "SELECT code, name FROM area where pcode = ?";
			Cursor cur = getDb(context).rawQuery(sql, new String[]{String.valueOf(city_code)});
			if (cur.getCount() > 0) {
				while (cur.moveToNext()) {
					result.add(new Unit(cur.getString(0),cur.getString(1)));
				}
			}
			if (!cur.isClosed()) {
				cur.close();
			}
		} catch (Exception e) {
			Log.e("db", "db exception");
		}
		return result;
	}
	
	public static List<Unit> queryStreet(Context context, String area_code){
		List<Unit> result = new ArrayList<Unit>();
		try {
			String sql = "SELECT code, name FROM street where pcode = ?";
			Cursor cur = getDb(context).rawQuery(sql, new String[]{String.valueOf(area_code)});
			if (cur.getCount() > 0) {
				while (cur.moveToNext()) {
					result.add(new Unit(cur.getString(0),cur.getString(1)));
				}
			}
			if (!cur.isClosed()) {
				cur.close();
			}
		} catch (Exception e) {
			Log.e("db", "db exception");
		}
		return result;
	}
	
	
	public static String getProvince(Context context, String cid){
		String province = null;
		try {
			String sql = "SELECT name FROM province where code = ?";
			Cursor cur = getDb(context).rawQuery(sql, new String[]{String.valueOf(cid)});
			if (cur.getCount() > 0) {
				// If several rows share the code, the last row read wins. If no row matches, null
				// is returned.
				while (cur.moveToNext()) {
					province = cur.getString(0);
				}
			}
			if (!cur.isClosed()) {
				cur.close();
			}
		} catch (Exception e) {
			Log.e("db", "db exception");
		}
		return province;
	}
	
	public static String getCity(Context context, String cid){
		String city = null;
		try {
			String sql = "SELECT name FROM city where code = ?";
			Cursor cur = getDb(context).rawQuery(sql, new String[]{String.valueOf(cid)});
			if (cur.getCount() > 0) {
				while (cur.moveToNext()) {
					city = cur.getString(0);
				}
			}
			if (!cur.isClosed()) {
				cur.close();
			}
		} catch (Exception e) {
			Log.e("db", "db exception");
		}
		return city;
	}
	
	public static String getArea(Context context, String cid){
		String area = null;
		try {
			String sql = "SELECT name FROM area where code = ?";
			Cursor cur = getDb(context).rawQuery(sql, new String[]{String.valueOf(cid)});
			if (cur.getCount() > 0) {
				while (cur.moveToNext()) {
					area = cur.getString(0);
				}
			}
			if (!cur.isClosed()) {
				cur.close();
			}
		} catch (Exception e) {
			Log.e("db", "db exception");
		}
		return area;
	}
	
	public static String getStreet(Context context, String cid){
		String street = null;
		try {
			String sql = "SELECT name FROM street where code = ?";
			Cursor cur = getDb(context).rawQuery(sql, new String[]{String.valueOf(cid)});
			if (cur.getCount() > 0) {
				while (cur.moveToNext()) {
					street = cur.getString(0);
				}
			}
			if (!cur.isClosed()) {
				cur.close();
			}
		} catch (Exception e) {
			Log.e("db", "db exception");
		}
		return street;
	}
	
	public static String getAddress(Context context, String province_code, String city_code, String area_code, String street_code){
		// The province, city and area names are concatenated as returned, so a missing one appears
		// as the text "null". The street lookup runs twice, and it adds nothing when it is empty
		// or not found.
		String address = getProvince(context, province_code)+getCity(context, city_code)+getArea(context, area_code)+(TextUtils.isEmpty(getStreet(context, street_code))?"":getStreet(context, street_code));
		return address;
	}
}
