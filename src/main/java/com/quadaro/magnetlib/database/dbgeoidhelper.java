/*
 * Creates the SQLite tables for geoid grid data on first open: three tables holding integer lat,
 * lon and value columns, and three _v2 tables holding only lat and lon. A version increase runs an
 * empty onUpgrade, so the schema stays as onCreate made it. checkColumn lets a caller test whether
 * a query's result has a named column.
 */
package com.quadaro.magnetlib.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class dbgeoidhelper extends SQLiteOpenHelper{

	Context context = null;
	public dbgeoidhelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "";
		
		
		// Each table gets an autoincrement idx key and all other columns default to 0; IF NOT
		// EXISTS lets the statement run against a file that already has the table.
		sql = "CREATE TABLE IF NOT EXISTS tbl_kngeoid13( "
		 + " idx    integer     PRIMARY KEY AUTOINCREMENT, "
		 + "lat    integer default 0, "
		 + "lon    integer default 0, "
		 + "value  integer default 0"
		 + ");";
		
		db.execSQL(sql);
		sql = "CREATE TABLE IF NOT EXISTS tbl_kngeoid14( "
		 + " idx    integer     PRIMARY KEY AUTOINCREMENT, "
		 + "lat    integer default 0, "
		 + "lon    integer default 0, "
		 + "value  integer default 0"
		 + ");";
		
		db.execSQL(sql);
		sql = "CREATE TABLE IF NOT EXISTS tbl_kngeoid18( "
		 + " idx    integer     PRIMARY KEY AUTOINCREMENT, "
		 + "lat    integer default 0, "
		 + "lon    integer default 0, "
		 + "value  integer default 0"
		 + ");";
		
		db.execSQL(sql);
		sql = "CREATE TABLE IF NOT EXISTS tbl_kngeoid13_v2( "
		 + " idx    integer     PRIMARY KEY AUTOINCREMENT, "
		 + "lat    integer default 0, "
		 + "lon    integer default 0"
		 + ");";
		
		db.execSQL(sql);
		sql = "CREATE TABLE IF NOT EXISTS tbl_kngeoid14_v2( "
		 + " idx    integer     PRIMARY KEY AUTOINCREMENT, "
		 + "lat    integer default 0, "
		 + "lon    integer default 0"
		 + ");";
		
		db.execSQL(sql);
		sql = "CREATE TABLE IF NOT EXISTS tbl_kngeoid18_v2( "
		 + " idx    integer     PRIMARY KEY AUTOINCREMENT, "
		 + "lat    integer default 0, "
		 + "lon    integer default 0"
		 + ");";
		
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
	
	public boolean checkColumn(SQLiteDatabase db, String sql, String column) {
        Cursor cursor = db.rawQuery(sql, null);
        // getColumnIndex gives -1 when the name is not among the result's columns; a query that
        // returns no rows still reports its columns, so no data needs to be read.
        int index = cursor.getColumnIndex(column);
        if (index == -1) {
            if (cursor != null) cursor.close();
            return false;
        } else {
            if (cursor != null)
                cursor.close();
            return true;
        }
    }
}
