/*
 * Wraps two SQLite databases, a main one and a geoid one, each behind its own open helper built in
 * the constructor, and runs raw SQL strings against whichever one globalmain.connectDbType
 * selects. Plain calls such as insert and select fetch a connection per call and store it in the
 * shared db field. The transaction calls expect the caller to take one connection from
 * getTransaction, pass it to each transaction method, and finish with endTransation or
 * rollBackAndEndTransation. Queries return a Vector with one string per row, its column values
 * joined by QUERY_SPLIT, and "$$" placeholders are filled by plain string substitution before SQL
 * runs.
 */
package com.quadaro.magnetlib.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quadaro.magnetlib.globalmain;
import com.quadaro.magnetlib.magnetLog;

import java.util.Vector;

public class magnetdb {
	private Context context = null;
	
	/**
	 * Stays null if createDatabase caught an exception; any later call with connectDbType 0 then
	 * throws NullPointerException.
	 */
	dbhelper magnethelper;
	dbgeoidhelper magnetgeoidhelper;
	
	SQLiteDatabase db;
	 
	
	String db_name;
	final int db_version = 8;
	
	String db_name_geoid;
	final int db_version_geoid = 1;
	
	/**
	 * Marks column boundaries inside each row string, so a stored value containing this text
	 * cannot be told apart from a boundary.
	 */
	public static final String QUERY_SPLIT = "&&&";

	public magnetdb(Context _con){
	    this.db_name = globalmain.dbName;
		this.context = _con;
		// createDatabase's boolean result is ignored here, so a failure only shows up later as a
		// null helper.
		this.createDatabase(context);	// create database
		//geoid db
		this.db_name_geoid = globalmain.dbNameGeoid;
		this.createDatabaseGeoid(this.context);
	}
	
	/**
	 * Create Main Database and tables
	 * @param Context
	 * @return boolean
	 */
	public boolean createDatabase(Context context) {
		try {
			magnethelper = new dbhelper(context, db_name, null, db_version);
			return true;			
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Create geoid db and tables
	 * @param context
	 * @return
	 */
	public boolean createDatabaseGeoid(Context context) {
		try {
			magnetgeoidhelper = new dbgeoidhelper(context, db_name_geoid, null, db_version_geoid);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Just INSERT
	 * @param sql
	 */
	public void insert(String sql) {
		db = this.getWritableDB();
		db.execSQL(sql);
	}
	
	/**
	 * Just UPDATE
	 * @param sql
	 */
	public void update(String sql) {
		db = this.getWritableDB();
		db.execSQL(sql);
	}
	
	/**
	 * Just DELETE
	 * @param sql
	 */
	public void delete(String sql) {
		db = this.getWritableDB();
		db.execSQL(sql);
	}
	
	/**
	 * Check column exist
	 * @param sql
	 * @param columnnName
	 * @return boolean
	 */
	public boolean checkColumn(String sql, String columnnName) {
		boolean result = false;
		Cursor c;
		db = this.getReadableDB();
		c = db.rawQuery(sql, null);
		// getColumnIndex checks only the result set's column names, so the query must select the
		// column but needs no rows.
		if(c.getColumnIndex(columnnName) == -1) {
			result = false;
		} else {
			result = true;
		}
		
		if(c != null) {
			c.close();
		}
		return result;
	}
	
	/**
	 * Add column to table
	 * @param sql
	 */
	public void alterTableAddColumn(String sql) {
		db = this.getWritableDB();
		db.execSQL(sql);
	}

	/**
	 * Reads each of the first col_cnt columns as a double when SQLite reports a float, and as a
	 * string otherwise; values 1.5 and "A" give "1.5&&&A", and a null text column is concatenated
	 * as "null".
	 */
	public Vector select_double(String sql, int col_cnt) {
		Vector result = new Vector();
		String record = "";

		Cursor c;
		db = this.getReadableDB();
		c = db.rawQuery(sql, null);
		c.moveToFirst();

		// The empty case returns before the do-while, which would otherwise read from a cursor
		// that moveToFirst could not position.
		if (c.getCount() == 0) {
			c.close();
			return result;
		} else {
			do {
				record = "";
				for (int i = 0; i < col_cnt; i++) {
					if (c.getType(i) == Cursor.FIELD_TYPE_FLOAT) {
						record += c.getDouble(i);
					} else {
						record += c.getString(i);
					}
					if (i < col_cnt - 1) {
						record += "&&&";
					}
				}
				// A record is empty when col_cnt is 0 or a single selected column holds an empty
				// string; such rows are skipped.
				if (!record.equals("")) {
					result.add(record);
				}

			} while (c.moveToNext());
		}
		if (c != null) {
			c.close();
		}
		return result;
	}
	
	public Vector select(String sql, int col_cnt) {
		Vector result = new Vector();
		String record = "";
		
		Cursor c;
		db = this.getReadableDB();
		c = db.rawQuery(sql, null);
		c.moveToFirst();
		
		if(c.getCount() == 0) {
			c.close();
			return result;
		} else {
			do {
				record = "";
				for( int i=0 ; i<col_cnt ; i++ ) {
					if(i==col_cnt-1) {
						record += c.getString(i);
					}else {
						record += (c.getString(i) + QUERY_SPLIT);
					}
				
				}
				if (!record.equals("")) {
					result.add(record);
				}
			} while (c.moveToNext());
		}

		if(c != null) {
			c.close();
		}
		
		return result;
	}

	/**
	 * Every column goes through getDouble, so an integer 1 and a real 2.5 give "1.0&&&2.5".
	 */
	public Vector selectDouble(String sql, int col_cnt) {
		Vector result = new Vector();
		String record = "";
		
		Cursor c;
		db = this.getReadableDB();
		c = db.rawQuery(sql, null);
		c.moveToFirst();
		
		if(c.getCount() == 0) {
			c.close();
			return result;
		} else {
			do {
				record = "";
				for( int i=0 ; i<col_cnt ; i++ ) {
					if(i==col_cnt-1) {
						record += c.getDouble(i);
					}else {
						record += (c.getDouble(i) + QUERY_SPLIT);
					}
				
				}
				if (!record.equals("")) {
					result.add(record);
				}
			} while (c.moveToNext());
		}

		if(c != null) {
			c.close();
		}
		
		return result;
	}
	
	/**
	 * Make query parameter, replace each "$$" placeholder with a parameter.
	 * @param sql
	 * @param parameter
	 * @return Parameterized query
	 */
	public String makeQueryParameter(String sql, String[] parameter)   {
		StringBuffer sqlbuf = new StringBuffer();
		// The limit -1 keeps trailing empty pieces, so "a=$$ and b=$$" splits into "a=", " and b="
		// and "", and needs exactly two parameters.
		String[] queryArray = sql.split("[$][$]", -1);		
		int paraCount = (parameter!=null? parameter.length : 0);
		
		if (paraCount == 0)
			return sql;

		//check argument count matches
		if (queryArray.length - 1 != paraCount) {
			magnetLog.i(" #### Query Variable and Parameter count mismatch !!!");
			return "";
		}

		// Parameters are inserted verbatim after the piece before their placeholder, so string
		// values must already carry their own quotes.
		for (int i=0; i < parameter.length; i++) {
			sqlbuf.append(queryArray[i]);
			sqlbuf.append(parameter[i]);
		}

		sqlbuf.append(queryArray[queryArray.length-1]);
		return sqlbuf.toString();
	}
	
	/**
	 * Turns "idx = $$" with {"1","2|3"} into "idx in (1,2,3)". Every "=" in sql becomes "in", not
	 * just the one before the placeholder, and a null array throws NullPointerException.
	 */
	public String makeQueryParameter2(String sql, String[] parameter) {
		StringBuffer sqlbuf = new StringBuffer();
		
		sqlbuf.append("(");
		for (int i = 0; i < parameter.length; i++) {
			if (i != 0) {
				sqlbuf.append(",");
			}
			sqlbuf.append(parameter[i]);
		}
		sqlbuf.append(")");
		
		return sql.replace("=", "in").replace("$$", sqlbuf.toString().replace("|",","));
	}
	
	/**
	 * Make query parameter, replace each "$$" placeholder with a parameter.
	 * Only for Geoid query
	 * @param sql
	 * @param parameter
	 * @return Parameterized query
	 */
	public String makeQueryParameterGeoid(String sql, String[] parameter)   {
		StringBuffer sqlbuf = new StringBuffer();		
		int paraCount = (parameter!=null? parameter.length : 0);
		
		if (paraCount == 0)
			return sql;

		//check argument count matches
		if (3 != paraCount) {
			magnetLog.i(" #### Query Variable and Parameter count mismatch !!!");
			return "";
		}
		// sql needs at least three "$$" markers or reading queryArray[3] throws
		// ArrayIndexOutOfBoundsException; text after a fourth marker is dropped.
		String[] queryArray = sql.split("[$][$]", -1);		
		sqlbuf.append(queryArray[0]);
		double lat_value = Double.parseDouble(parameter[0]) * 1000000;
		sqlbuf.append(lat_value);
		sqlbuf.append(queryArray[1]);
		double lon_value = Double.parseDouble(parameter[1]) * 1000000;
		sqlbuf.append(lon_value);
		sqlbuf.append(queryArray[2]);
		sqlbuf.append(parameter[2]);
		sqlbuf.append(queryArray[3]);
		return sqlbuf.toString();
	}	
	/**
	 * Make Vector to String array
	 * @param vector
	 * @return
	 */
	public String[] makeParam(Vector<String> vector) {
		if(vector == null) {
			return null;
		}
		if (vector.size() == 0) {
			return null;
		}
		
		String[] param = vector.toArray(new String[vector.size()]);
		return param;
	}

	
	/**
	 * DB Connection, write mode. Select connect DB
	 * @return
	 */
	public SQLiteDatabase getWritableDB() {
		SQLiteDatabase db = null;
		// Value 0 selects the main helper and 1 the geoid helper; any other value returns null.
		switch (globalmain.connectDbType) {
		case 0:
			db = magnethelper.getWritableDatabase();
			break;
		case 1:
			db = magnetgeoidhelper.getWritableDatabase();
			break;
		}
		return db;
	}
	
	/**
	 * DB connection, readable mode. Select connect DB
	 * @return
	 */
	public SQLiteDatabase getReadableDB() {
		SQLiteDatabase db = null;
		switch (globalmain.connectDbType) {
		case 0:
			db = magnethelper.getReadableDatabase();
			break;
		case 1:
			db = magnetgeoidhelper.getReadableDatabase();
			break;
		}
		return db;
	}
	
	/********************* Database Transaction Management *************************/
	
	/**
	 * Get DB Transaction.
	 * @return
	 */
	public SQLiteDatabase getTransaction() {
		// Work that must commit together has to use this returned connection until endTransation
		// or rollBackAndEndTransation is called on it.
		SQLiteDatabase db = this.getWritableDB();
		db.beginTransaction();
		return db;
	}
	
	/**
	 * Returns SQLiteDatabase  
	 * @return
	 */
	public SQLiteDatabase getWriteDBConnection() {
		SQLiteDatabase db = this.getWritableDB();
		return db;
	}
	
	/**
	 * Returns SQLiteDatabase
	 * @return
	 */
	public SQLiteDatabase getReadDBConnection() {
		SQLiteDatabase db = this.getReadableDB();
		return db;
	}
	
	/**
	 * Just INSERT
	 * @param sql
	 */
	public void transactionInsert(SQLiteDatabase db, String sql) {
		db.execSQL(sql);
	}
	
	public void transactionInsertBlock(SQLiteDatabase db, String[] sql) {
		for (int i=0; i < sql.length; i++) {
			db.execSQL(sql[i]);
		}
	}
	
	/**
	 * Merges single-row INSERTs: the first is kept whole and each later one adds only its text
	 * after a lowercase "values", so two inserts of (1) and (2) into t(a) run "insert into t(a)
	 * values (1), (2);". A later statement without lowercase "values" throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void transactionInsertChunk(SQLiteDatabase db, String[] sql) {
		StringBuffer query = new StringBuffer();
		for (int i=0; i < sql.length; i++) {
			String temp = "";
			if (i != 0) { 				
				String[] qry_stmt = sql[i].split("values");
				temp = qry_stmt[1];
			}
			else {
				temp = sql[i];
			}			
			if (i == sql.length - 1) {
				query.append(temp);
				query.append(";");
			} else {
				query.append(temp);
				query.append(",");
			}	
		}
		db.execSQL(query.toString());
	}
	
	/**
	 * 변경사항 들을 반영하고 트랜젝션 종료한다.
	 * @param db
	 */
	public void endTransation(SQLiteDatabase db) {
		// Marking success before endTransaction commits the work; rollBackAndEndTransation skips
		// this step, so its endTransaction discards the changes.
		db.setTransactionSuccessful();
		db.endTransaction();
	}
	
	/**
	 * Just UPDATE
	 * @param sql
	 */
	public void transationUpdate(SQLiteDatabase db, String sql) {
		db.execSQL(sql);
	}
	
	/**
	 * Just select
	 * @param db
	 * @param sql
	 * @param col_cnt
	 * @return
	 */
	public Vector transactionSelect(SQLiteDatabase db, String sql, int col_cnt) {
		// Uses the caller's connection, so it sees rows written earlier in an open transaction on
		// that connection.
		Vector result = new Vector();
		String record = "";
		Cursor c;
		c = db.rawQuery(sql, null);
		c.moveToFirst();
		if(c.getCount() == 0) {
			c.close();
			return result;
		} else {
			do {
				record = "";
				for( int i=0 ; i<col_cnt ; i++ ) {
					if(i==col_cnt-1) {
						record += c.getString(i);
					}else {
						record += (c.getString(i) + "&&&");
					}
				
				}
				if (!record.equals("")) {
					result.add(record);
				}
			} while (c.moveToNext());
		}

		if(c != null) {
			c.close();
		}
		
		return result;
	}
	
	/**
	 * Just DELETE
	 * @param sql
	 */
	public void transationDelete(SQLiteDatabase db, String sql) {
		db.execSQL(sql);
	}
	
	/**
	 * Database Rollback And Close Transaction
	 * @param db
	 */
	public void rollBackAndEndTransation(SQLiteDatabase db) {
		if( db != null ) {
			db.endTransaction();
		}
	}
	
	/**
	 * Connection 종료
	 * @param db
	 */
	public void disConnection(SQLiteDatabase db) {
		if(db != null) {
			db.close();
		}
	}
}
