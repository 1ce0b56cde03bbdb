/*
 * Stores notices in a single SQLite table, tbl_notice, inside notice.db. Every method opens its
 * own database handle and closes it before returning. Errors are printed and swallowed. Reads map
 * columns by position, following the column order in onCreate.
 */
package com.quadaro.fisdrone.utility.localDB;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quadaro.fisdrone.view.childItem.AlarmInfoItem;

import java.util.ArrayList;

public class DBNoticeHelper extends SQLiteOpenHelper {
	String db_name = "notice.db";
	
	public DBNoticeHelper(Context ctx) {
		// The schema version is fixed at 1.
		super(ctx, "notice.db", null, 1);//database name
		
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql1 = "CREATE TABLE tbl_notice(idx INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, body TEXT, time TEXT, type INTEGER, new_flag INTEGER";
		sql1 += ");";
		db.execSQL(sql1);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// A non-null database is left unchanged on upgrade.
		if(db == null){
			onCreate(db);
		}
	}
	
	/**
	 * p must hold at least five values, in this order: title, body, time, type, new_flag.
	 */
	public void insert(String[] p) {//idx는 자동으로 들어감
		SQLiteDatabase db = getWritableDatabase();
        try {
    		String sql = "INSERT INTO tbl_notice(title, body, time, type, new_flag)";
    		sql += " VALUES(?,?,?,?,?);";
    		// The values are bound to ? placeholders; SQLite's INTEGER affinity turns numeric text
    		// for type and new_flag into integers.
    		db.execSQL(sql, new Object[]{p[0], p[1], p[2], p[3], p[4]});
        }catch (Exception e) {
        	e.printStackTrace();
		}finally{
			if(db != null){
				db.close();
			}
		}
	}
	
	public AlarmInfoItem selectNew() {
    	AlarmInfoItem result = null;
    	SQLiteDatabase db = getReadableDatabase();
    	Cursor cursor = null;
    	try {
        	// The highest idx is the most recently inserted row; the method returns null when the
        	// table is empty.
        	cursor = db.rawQuery("SELECT * FROM tbl_notice order by idx desc limit 1", null);
        	if (cursor.getCount() > 0) {
        		cursor.moveToFirst();

        		result = new AlarmInfoItem();
        		result.setIdx(cursor.getInt(0));
        		result.setTitle(cursor.getString(1));
        		result.setBody(cursor.getString(2));
        		// The time column is declared TEXT, but getLong reads it as a number.
        		result.setTime(cursor.getLong(3));
        		result.setType(cursor.getInt(4));
        		result.setNew_flag(cursor.getInt(5));
        	}
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if (cursor != null) {
				cursor.close();
			}

			if(db != null){
				db.close();
			}
		}

		return result;
    }
	
	public ArrayList<AlarmInfoItem> selectAll() {
		ArrayList<AlarmInfoItem> result = new ArrayList<AlarmInfoItem>();
    	SQLiteDatabase db = getReadableDatabase();
    	Cursor cursor = null;
        try {
        	cursor = db.rawQuery("SELECT * FROM tbl_notice order by idx desc", null);
        	// On an empty table moveToFirst fails and the first getInt throws; the catch below
        	// then returns an empty list.
        	cursor.moveToFirst();
        	
        	do {
        		AlarmInfoItem temp = new AlarmInfoItem();
	    		temp.setIdx(cursor.getInt(0));
	    		temp.setTitle(cursor.getString(1));
	    		temp.setBody(cursor.getString(2));
	    		temp.setTime(cursor.getLong(3));
	    		temp.setType(cursor.getInt(4));
	    		temp.setNew_flag(cursor.getInt(5));
	    		
	    		result.add(temp);
			} while (cursor.moveToNext());
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if (cursor != null) {
				cursor.close();
			}
			
			if(db != null){
				db.close();
			}
		}
		
		return result;
    }
	
	/**
	 * p is run as a complete SQL statement with no bound parameters.
	 */
	public void update(String p) {
		SQLiteDatabase db = getWritableDatabase();
        try {
    		String sql = p;
    		db.execSQL(sql);
        }catch (Exception e) {
        	e.printStackTrace();
		}finally{
			if(db != null){
				db.close();
			}
		}
	}
}
