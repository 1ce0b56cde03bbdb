/*
 * Wraps a SQLite database named GeoidDB, opened through a dbhelper at version 5, behind methods
 * that take finished SQL strings. The plain insert, update, delete and select methods each fetch a
 * connection from the helper and store it in the shared db field. The read methods turn every row
 * into one string whose columns are joined by "&&&", and return those strings in a Vector. Queries
 * are built by replacing "$$" markers with parameter text. For multi-statement work, callers begin
 * with getTransaction, pass the returned database to the transaction methods, then finish with
 * endTransation to commit or rollBackAndEndTransation to discard.
 */
package com.quadaro.magnetlib.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quadaro.magnetlib.magnetLog;

import java.util.Vector;

public class geoiddb {

	dbhelper magnethelper = null;
	private Context context = null;
	/**
	 * This field is reassigned by every non-transaction call, so it holds whichever connection was
	 * fetched last.
	 */
	SQLiteDatabase db = null;
	String db_name = "GeoidDB";

	/** geoid db 생성자**/
	public geoiddb(Context context) {
		this.context = context;
		createDatabase(context);
	}

	/** geoid db 생성 **/
	public boolean createDatabase(Context context) {

		try {
			// Every query method goes through this helper. If construction throws, createDatabase
			// returns false and the field stays null.
			magnethelper = new dbhelper(context, db_name, null, 5);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** 쿼리 실행할때 (insert ) 사용될 메소드 **/
	public void insert(String query) {
		db = magnethelper.getWritableDatabase();
		db.execSQL(query);
	}

	/** 쿼리 실행할때 (update ) 사용될 메소드 **/
	public void update(String query) {
		db = magnethelper.getWritableDatabase();
		db.execSQL(query);
	}

	/** 쿼리 실행할때 (delete ) 사용될 메소드 **/
	public void delete(String query) {
		db = magnethelper.getWritableDatabase();
		db.execSQL(query);
	}

	/** 쿼리 실행결과 double 값 나올때 **/
	public Vector select_double(String query, int num_col) {
		Vector resultVector = new Vector();
		db = magnethelper.getReadableDatabase();
		// moveToFirst comes before the empty check, so the do-while loop can read the first row
		// directly.
		Cursor c1 = db.rawQuery(query, null);
		c1.moveToFirst();
		if (c1.getCount() == 0) {
			c1.close();
			return resultVector;
		}
		do {

			String temp = "";
			for (int i = 0; i < num_col; i++) {
				// Float columns are read with getDouble and all other types with getString. For
				// example, a row (37.5, 'a') with num_col 2 gives "37.5&&&a", and a null column
				// adds the text "null".
				if (c1.getType(i) == Cursor.FIELD_TYPE_FLOAT)
					temp += c1.getDouble(i);
				else
					temp += c1.getString(i);
				if (i < num_col - 1)
					temp += "&&&";
			}
			// temp is empty only when num_col is 0. In that case every row is skipped and the
			// Vector comes back empty.
			if (!temp.equals("")) {
				resultVector.add(temp);
			}
		} while (c1.moveToNext());
		if (c1 != null)
			c1.close();

		return resultVector;

	}

	/** 쿼리 실행결과 String 값 나올때 **/
	public Vector select(String query, int num_col) {
		Vector resultVector = new Vector();
		String temp;
		db = magnethelper.getReadableDatabase();
		Cursor c1 = db.rawQuery(query, null);
		c1.moveToFirst();
		if (c1.getCount() == 0) {
			c1.close();
			return resultVector;
		}
		do {

			temp = "";
			for (int i = 0; i < num_col; i++) {
				if (i == num_col - 1)
					temp += c1.getString(i);
				else
					temp += c1.getString(i) + "&&&";
			}
			if (!temp.equals("")) {
				resultVector.add(temp);
			}
		} while (c1.moveToNext());

		if (c1 != null)
			c1.close();

		return resultVector;

	}

	/** 쿼리 실행결과 double 값 나올때 **/
	public Vector selectDouble(String query, int num_col) {
		Vector resultVector = new Vector();
		String temp;
		db = magnethelper.getReadableDatabase();
		Cursor c1 = db.rawQuery(query, null);
		c1.moveToFirst();
		if (c1.getCount() == 0) {
			c1.close();
			return resultVector;
		}
		do {

			temp = "";
			// Every column is read as a double, so a row (1, 2.5) gives "1.0&&&2.5".
			for (int i = 0; i < num_col; i++) {
				if (i == num_col - 1)
					temp += c1.getDouble(i);
				else
					temp += c1.getDouble(i) + "&&&";
			}
			if (!temp.equals("")) {
				resultVector.add(temp);
			}

		} while (c1.moveToNext());

		if (c1 != null)
			c1.close();

		return resultVector;

	}

	/** 쿼리를 Parameter 화 하여 완성된 쿼리를 반환 함 **/
	public String makeQueryParameter(String query, String[] param) {

		StringBuffer returnQuery = new StringBuffer();
		// The -1 limit keeps trailing empty pieces, so a "$$" at the very end still counts. For
		// example, "a=$$ AND b=$$" splits into 3 pieces, which gives 2 placeholders.
		String[] temp = query.split("[$][$]", -1);
		int cnt_variable = temp.length - 1;

		int num_col = param != null ? param.length : 0;
		// With no parameters, the query is returned unchanged even if it contains "$$".
		if (num_col == 0)
			return query;

		if (cnt_variable != num_col) {
			magnetLog.i(" #### Query Variable and Parameter count mismatch !!!");
			return "";
		}

		// Each parameter is put in verbatim, with no quoting. For example, ["1","2"] turns "a=$$
		// AND b=$$" into "a=1 AND b=2".
		for (int i = 0; i < param.length; i++) {
			returnQuery.append(temp[i]);
			returnQuery.append(param[i]);
		}

		returnQuery.append(temp[temp.length - 1]);
		return returnQuery.toString();
	}

	/** 쿼리를 Parameter 화 하여 완성된 쿼리를 반환 함 (위경도는 1000000배 값으로 치환) **/
	public String makeQueryParameterGeoid(String query, String[] param) {

		int num_col = param != null ? param.length : 0;
		if (num_col == 0)
			return query;

		StringBuffer returnQuery = new StringBuffer();
		// Exactly three parameters and three "$$" markers are required. The first two are scaled
		// by 1000000 and the third is put in as is.
		if (3 != num_col) {
			magnetLog.i(" #### Query Variable and Parameter count mismatch !!!");
			return "";
		}
		String[] temp = query.split("[$][$]", -1);

		returnQuery.append(temp[0]);
		// The scaled value is appended as a Java double, so "37.5" becomes 3.75E7, which SQLite
		// reads as the number 37500000.
		returnQuery.append(Double.parseDouble(param[0])*1000000);
		returnQuery.append(temp[1]);
		returnQuery.append(Double.parseDouble(param[1])*1000000);
		returnQuery.append(temp[2]);
		returnQuery.append(param[2]);
		returnQuery.append(temp[3]);


		return returnQuery.toString();
	}

	/** 실행시 쿼리 완성때 param Array로 반환하는 역활 **/
	public String[] makeParam(Vector<String> param) {
		// Both null and empty return null, which makeQueryParameter treats as having no
		// parameters.
		if (param == null) {
			return null;
		}
		if (param.size() == 0) {
			return null;
		}
		return param.toArray(new String[param.size()]);
	}

	/** 트랜잭션 객체 생성 메소드 **/
	public SQLiteDatabase getTransaction() {
		SQLiteDatabase db = magnethelper.getWritableDatabase();
		// The transaction stays open until the caller passes this database to endTransation or
		// rollBackAndEndTransation.
		db.beginTransaction();
		return db;
	}

	/** 읽기 DB 하나를 반환 해야 할 때 **/
	public SQLiteDatabase getReadDBConnection() {

		return magnethelper.getReadableDatabase();
	}

	/** 트랜잭션에 쿼리 적용 **/
	public void transactionInsert(SQLiteDatabase db, String query) {
		db.execSQL(query);
	}

	/**
	 * 트랜잭션에 쿼리 적용 ( 쿼리들을 차례로 하나씩 실행 ) **/
	public void transactionInsertBlock(SQLiteDatabase db, String[] query) {
		for (int i = 0; i < query.length; i++) {
			db.execSQL(query[i]);
		}
	}

	/**
	 * 트랜잭션에 쿼리 적용 ( 여러 insert 문의 values 부분을 모아 하나의 insert 로 실행 ) **/
	public void transactionInsertChunk(SQLiteDatabase db, String[] query) {
		StringBuffer query_at_py = new StringBuffer();

		for (int index = 0; index < query.length; index++) {
			String temp;
			// Only the first statement is kept whole. Each later one adds the text after its first
			// lowercase "values", so every statement must use lowercase "values" exactly once. For
			// example, "INSERT INTO t(a) values (1)" and "INSERT INTO t(a) values (2)" become
			// "INSERT INTO t(a) values (1), (2);".
			if(index != 0 )
				temp = query[index].split("values")[1];
			else
				temp = query[index];

			if (index == query.length - 1) {
				query_at_py.append(temp);
				query_at_py.append(";");
			} else {
				query_at_py.append(temp);
				query_at_py.append(",");
			}

		}
		db.execSQL(query_at_py.toString());
	}

	/** 트랜잭션을 커밋하고 종료 메소드 **/
	public void endTransation(SQLiteDatabase db) {
		// The transaction must be marked successful before endTransaction, or the work is rolled
		// back instead of committed.
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	/** 트랜잭션에 쿼리 UPDATE**/
	public void transationUpdate(SQLiteDatabase db, String query) {
		db.execSQL(query);
	}

	/** 트랜잭션에 쿼리 DELETE**/
	public void transationDelete(SQLiteDatabase db, String query) {
		db.execSQL(query);
	}

	/** 롤백하여 종료 **/
	public void rollBackAndEndTransation(SQLiteDatabase db) {
		if (db != null) {
			// Ending without setTransactionSuccessful discards every statement run since
			// getTransaction.
			db.endTransaction();
		}
	}

	/**DB 접속 종료 **/
	public void disConnection(SQLiteDatabase db) {
		if (db != null) {
			db.close();
		}
	}

	/** 트랜잭션에 쿼리 SELECT **/
	public Vector transactionSelect(SQLiteDatabase db, String query, int num_col) {
		Vector resultVector = new Vector();
		String temp;
		// This works like select, but runs on the caller's transaction database instead of
		// fetching one from the helper.
		Cursor c1 = db.rawQuery(query, null);
		c1.moveToFirst();
		if (c1.getCount() == 0) {
			c1.close();
			return resultVector;
		}
		do {
			temp = "";
			for (int i = 0; i < num_col; i++) {
				if (i == num_col - 1)
					temp += c1.getString(i);
				else
					temp += c1.getString(i) + "&&&";
			}
			if (!temp.equals("")) {
				resultVector.add(temp);
			}
		} while (c1.moveToNext());

		if (c1 != null)
			c1.close();

		return resultVector;

	}

}
