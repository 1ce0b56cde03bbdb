/*
 * Keeps prism records in the SQLite table tbl_prism and converts them to and from PrismVO objects.
 * Each write builds a complete SQL string from a template or prefix, quote-escaping string values
 * and concatenating numbers, and runs it through queryExecute inside a transaction. Each read
 * sends a SELECT to the application's database helper and parses the returned rows, each a
 * "&&&"-joined string, in convertVectorStrToClass. Every Activity overload only casts the
 * application context to SmartMGApplication and delegates, so it throws ClassCastException for any
 * other application type. createTable must have run before the other calls can succeed.
 */
package com.quadaro.fisdrone.utility.polarisDB;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.entity.settings.PrismVO;
import com.quadaro.fisdrone.utility.Util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Vector;

public class PolaPrismDB {
	
	private static final String TABLE_NAME = "tbl_prism";
	/**
	 * Number of columns in tbl_prism; convertVectorStrToClass drops any returned row that does not
	 * split into exactly this many fields, so this must change together with createTableQuery.
	 */
	private static final int FIELD_NUM = 4;
	
	
	/**
	 * IF NOT EXISTS makes creation repeatable: running it on a database that already has the table
	 * succeeds and leaves existing rows untouched.
	 */
	private static final String createTableQuery = 
			"CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
			+ " idx            integer PRIMARY KEY AUTOINCREMENT,"    
			+ " prism_name     text default '',"
			+ " prism_const    real default 0.0,"
			+ " prism360       integer default 0.0"               
			+ ");"; 
	
	private static final String dropTableQuery = "DROP TABLE " + TABLE_NAME;
	private static final String deleteAllQuery = "DELETE FROM " +  TABLE_NAME + ";";
	private static final String selectAllQuery = "SELECT * FROM " +  TABLE_NAME + ";";
	
	/**
	 * Prefix only; callers append an int idx and the closing semicolon, so the id always ends up
	 * as a plain numeric literal.
	 */
	private static final String deletePrismByIdxQuery = "DELETE FROM " +  TABLE_NAME + " WHERE idx = ";
	/**
	 * The #1#, #2# and #3# markers are filled by String.replace in updatePrismByIdx; #1# sits
	 * inside quotes, so the name must be quote-escaped before it is substituted.
	 */
	private static final String updatePrismByIdxQuery = "UPDATE " + TABLE_NAME + " SET prism_name ='#1#',prism_const=#2#, prism360=#3# WHERE idx = ";
	private static final String selectPrismListByIdxQuery = "SELECT * FROM " +  TABLE_NAME + " WHERE idx = ";

	private static final String selectPrismAllListQuery = "SELECT * FROM " +  TABLE_NAME + ";";
	/**
	 * Sorting by idx descending with LIMIT 1 returns the row with the highest id; with
	 * AUTOINCREMENT ids only grow, so this is the most recently inserted row still present.
	 */
	private static final String selectPrismLastOneQuery = "SELECT * FROM " +  TABLE_NAME + " ORDER BY idx DESC LIMIT 1";
	
	private static final String checkDupPrismNameForAddQuery = 
			"SELECT * FROM " + TABLE_NAME + " WHERE prism_name='#1#';";
	/**
	 * The idx != #2# clause leaves out the row being edited, so keeping a prism's current name is
	 * not reported as a duplicate.
	 */
	private static final String checkDupPrismNameForModQuery = 
			"SELECT * FROM " + TABLE_NAME + " WHERE prism_name='#1#' AND idx != #2#;";

	
	private static String insertQueryPrefix = "INSERT INTO " + TABLE_NAME + "(prism_name, prism_const, prism360) values ";


	//============================================================================
	// tbl_prism insert
	//============================================================================
	
	/**
	 * tbl_prism insert
	 * 
	 * @param application
	 * @param prism_name
	 * @param prism_const
	 * @param prism360
	 * 
	 */
	public static boolean insertPrismInfo(SmartMGApplication application, String prism_name, double prism_const, int prism360) 	{
		// Builds the VALUES tuple in the column order of insertQueryPrefix; e.g. name Prism 'A',
		// const 0.03 and prism360 1 give ('Prism ''A''',0.03,1).
		String f1 = "'" + escapeQuote(prism_name) + "',";
		String f2 = prism_const + ",";
		String f3 = prism360 + "";
        return queryExecute(application, insertQueryPrefix 
        		+ "(" + f1 + f2 + f3 + ")");
	}

	// ==========================================================================================
	// tbl_prism select
	// ==========================================================================================
	/**
	 * tbl_prism select
	 * 
	 * @param activity
	 * @param idx
	 * 
	 */
	public static Vector<PrismVO> selectPrismListByIdx(Activity activity, int idx) {
		return selectPrismListByIdx(
				(SmartMGApplication)activity.getApplicationContext(),
				idx);
	}
	
	/**
	 * tbl_prism select
	 * 
	 * @param application
	 * @param idx
	 * 
	 */
	public static Vector<PrismVO> selectPrismListByIdx(SmartMGApplication application, int idx) {
		Vector<PrismVO> vector = new Vector<PrismVO>();
		
		try {
			// A missing idx produces an empty vector, and an exception is printed and also leaves
			// the empty vector, so callers cannot tell the two apart.
			Vector<String> results = application.getMagent_db().select_double(selectPrismListByIdxQuery + idx + ";", FIELD_NUM);
			vector = convertVectorStrToClass(results);
		} catch (Exception e) {
			e.printStackTrace();
		} 	
		return	vector;
	}
	
	// ==========================================================================================
	// tbl_prism select
	// ==========================================================================================
		
	/**
	 * tbl_prism select
	 * 
	 * @param activity
	 * 
	 */
	public static Vector<PrismVO> selectPrismAllList(Activity activity) {
		return selectPrismAllList(
				(SmartMGApplication)activity.getApplicationContext());
	}

	/**
	 * tbl_prism select
	 * 
	 * @param application
	 * 
	 */
	public static Vector<PrismVO> selectPrismAllList(SmartMGApplication application) {
		Vector<PrismVO> vector = new Vector<PrismVO>();
		
		try {
			Vector<String> results = application.getMagent_db().select_double(selectPrismAllListQuery, FIELD_NUM);
			vector = convertVectorStrToClass(results);
		} catch (Exception e) {
			e.printStackTrace();
		} 	
		return	vector;
	}
	
	// ==========================================================================================
	// tbl_prism select
	// ==========================================================================================
		
	/**
	 * tbl_prism select
	 * 
	 * @param activity
	 * 
	 */
	public static PrismVO selectPrsimLastOne(Activity activity) {
		return selectPrsimLastOne(
				(SmartMGApplication)activity.getApplicationContext());
	}

	/**
	 * tbl_prism select
	 * 
	 * @param application
	 * 
	 */
	public static PrismVO selectPrsimLastOne(SmartMGApplication application) {
		// Stays null when the table is empty or the query throws, so callers must null-check the
		// result.
		PrismVO vo = null;
		
		try {
			Vector<String> results = application.getMagent_db().select_double(selectPrismLastOneQuery, FIELD_NUM);
			Vector<PrismVO> vector = convertVectorStrToClass(results);
			if (vector.size() > 0) {
				vo = vector.elementAt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 	
		return	vo;
		
	}	
	
	
	// ==========================================================================================
	// tbl_prism update
	// ==========================================================================================
	/**
	 * 
	 * @param activity
	 * @param idx
	 * @param prism_name
	 * @param prism_const
	 * @param prism360
	 * 
	 */
	public static boolean updatePrismByIdx(Activity activity, int idx, String prism_name, double prism_const, int prism360) 	{
		return updatePrismByIdx(
				(SmartMGApplication)activity.getApplicationContext(),
				idx,
				prism_name,
				prism_const,
				prism360);
	}
	
	/**
	 * 
	 * @param application
	 * @param idx
	 * @param prism_name
	 * @param prism_const
	 * @param prism360
	 * 
	 */
	public static boolean updatePrismByIdx(SmartMGApplication application, int idx, String prism_name, double prism_const, int prism360) 	{
		// -1 marks a record that is not stored yet: instead of updating, this inserts a new row,
		// so a single save path handles both new and edited prisms.
		if (idx != -1) {
			// update
			String updateQuery = updatePrismByIdxQuery + idx + ";";
			// Replacements run in marker order over the whole string, with the escaped name
			// substituted first.
			updateQuery = updateQuery.replace("#1#", escapeQuote(prism_name));
			updateQuery = updateQuery.replace("#2#", prism_const + "");
			updateQuery = updateQuery.replace("#3#", prism360 + "");
			return queryExecute(application,updateQuery);
		} else {
			// insert
			return insertPrismInfo(application, prism_name, prism_const, prism360);
		}		
	}
	
	// ============================================================================
	// tbl_prism delete
	// ============================================================================
	/**
	 * 
	 * @param activity
	 * @param idx
	 * 
	 */
	public static boolean deletePrismByIdx(Activity activity, int idx) 	{
		return deletePrismByIdx(
				(SmartMGApplication)activity.getApplicationContext(),
				idx);
	}
	
	/**
	 * 
	 * @param application
	 * @param idx
	 * 
	 */
	public static boolean deletePrismByIdx(SmartMGApplication application, int idx) 	{
		return queryExecute(application,deletePrismByIdxQuery + idx + ";");
	}


	// ==========================================================================================
	// tbl_prism select
	// 등록을 위해 동일한 이름의 프리즘명이 있는지 체크
	// ==========================================================================================
	/**
	 * 
	 * @param activity
	 * @param prism_name
	 * 
	 */
	public static boolean checkDupPrismNameForAdd(Activity activity, String prism_name) {
		return checkDupPrismNameForAdd(
				(SmartMGApplication)activity.getApplicationContext(),
				prism_name);
	}
	
	/**
	 * 
	 * @param application
	 * @param prism_name
	 * 
	 */
	public static boolean checkDupPrismNameForAdd(SmartMGApplication application, String prism_name) {
		// Starts as true so that an exception during the lookup reports a duplicate rather than a
		// free name.
		boolean isDup = true;
		
		try {
			String query = checkDupPrismNameForAddQuery.replace("#1#", escapeQuote(prism_name));
			Vector<String> results = application.getMagent_db().select_double(query, FIELD_NUM);
			
			// Any parsed matching row means the name is taken; SQL '=' on text uses SQLite's
			// default binary collation, so names differing only in case count as different.
			if (convertVectorStrToClass(results).size() <= 0) {
				isDup = false;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} 	
		
		return	isDup;
	}    

	
	// ==========================================================================================
	// tbl_prism select
	// 수정을 위해 동일한 이름의 프리즘명이 있는지 체크
	// ==========================================================================================
	/**
	 * 
	 * @param activity
	 * @param prism_name
	 * @param idx
	 * 
	 */
	public static boolean checkDupPrismNameForMod(Activity activity, String prism_name, int idx) {
		return checkDupPrismNameForMod(
				(SmartMGApplication)activity.getApplicationContext(),
				prism_name,
				idx);
	}
	
	/**
	 * 
	 * @param application
	 * @param prism_name
	 * @param idx
	 * 
	 */
	public static boolean checkDupPrismNameForMod(SmartMGApplication application, String prism_name, int idx) {
		// Same rule as the add check: the result is false only if the query succeeds and finds no
		// other row with this name.
		boolean isDup = true;
		
		try {
			String query = checkDupPrismNameForModQuery.replace("#1#", escapeQuote(prism_name)).replace("#2#", String.valueOf(idx));
			Vector<String> results = application.getMagent_db().select_double(query, FIELD_NUM);
			
			if (convertVectorStrToClass(results).size() <= 0) {
				isDup = false;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} 	
		
		return	isDup;
	}	
	

	
	// ==========================================================================================
	// convert str To class
	// ==========================================================================================
	private static Vector<PrismVO> convertVectorStrToClass(Vector<String> results) {
		Vector<PrismVO> vector = new Vector<PrismVO>();
		if (results == null) return vector;
		if (results.size() <= 0) return vector;
		
		for (int i=0 ; i<results.size() ; i++) {
			String row = results.get(i);
			// Limit -1 keeps trailing empty strings, so a row whose last columns are empty still
			// yields four fields; e.g. "3&&&A&&&&&&" splits into "3", "A", "", "".
			String[] field = row.split("&&&", -1);
			if (field.length == FIELD_NUM) {
				PrismVO vo = new PrismVO();
				vo.setIdx(Util.convertStrToInteger(field[0]));
				vo.setPrismName(Util.convertStr(field[1]));
				vo.setPrismConst(Util.convertStrToInteger(field[2]));
				vo.setPrism360(Util.convertStrToInteger(field[3]));
				vector.add(vo);
			}
		}
		
		return vector;
	}

	// doubles single quotes so a value can sit inside a quoted SQL literal
	private static String escapeQuote(String value) {
		// A null value is returned unchanged, so when the insert concatenates it, the name is
		// stored as the text null.
		if (value == null) return null;
		return value.replace("'", "''");
	}
	
	/**
	 * Runs one statement in a transaction. endTransaction in the finally block commits only if
	 * setTransactionSuccessful was reached, so a failing statement is rolled back and the method
	 * returns false instead of throwing.
	 */
	public static boolean queryExecute(SmartMGApplication application, String query) {
		boolean result = false;
		SQLiteDatabase db = application.getMagent_db().getReadDBConnection();
		
		try {
			
			db.beginTransaction();
			db.execSQL(query);
			db.setTransactionSuccessful();
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	
		return result;
	}	
	
	
	/**
	 * 
	 * @param activity
	 * @return : 테이블이 생성되었는지 여부를 전달한다.
	 * 
	 */
    public static boolean createTable(Activity activity)  {
    	return createTable((SmartMGApplication)activity.getApplicationContext());
    }
	
	/**
	 * 
	 * @param application
	 * @return : 테이블이 생성되었는지 여부를 전달한다.
	 * 
	 */
    public static boolean createTable(SmartMGApplication application) 	{
        // Also returns true when the table already existed, because the statement uses IF NOT
        // EXISTS.
        return queryExecute(application,createTableQuery);
    }	
    
	
    /**
     * 
     * @param activity
     * @return : 테이블이 삭제되었는지 여부를 전달한다.
     * 
     */
	public static boolean dropTable(Activity activity)  {
   	    return dropTable((SmartMGApplication)activity.getApplicationContext());
	}
	
	/**
	 * 
	 * @param application
	 * @return : 테이블이 삭제되었는지 여부를 전달한다.
	 * 
	 */
    public static boolean dropTable(SmartMGApplication application) 	{
        // The statement has no IF EXISTS, so dropping a missing table makes execSQL throw and this
        // returns false.
        return queryExecute(application,dropTableQuery);
    }	
    
    
	/**
	 * 
	 * @param activity
	 * @return : 테이블의 모든 데이터 삭제
	 * 
	 */
	public static boolean deleteAll(Activity activity)  {
   	    return deleteAll((SmartMGApplication)activity.getApplicationContext());
	}
	
	/**
	 * 
	 * @param application
	 * @return : 테이블의 모든 데이터 삭제
	 * 
	 */
    public static boolean deleteAll(SmartMGApplication application) 	{
        // Removes every row but keeps the table and its AUTOINCREMENT counter.
        return queryExecute(application,deleteAllQuery);
    }	
	
    
	// ============================================================================
	// etc
	// ============================================================================
	
	public static String convertVectorStrToStr(Vector<String> vector) {
		// Wraps each element in double quotes and joins them with commas; e.g. [a, b] gives
		// "a","b", and an empty vector gives an empty string.
		StringBuilder strBuilder = new StringBuilder();
		for (int i=0 ; i<vector.size() ; i++) {
			strBuilder.append("\"" + vector.get(i) + "\"");
			if (i < (vector.size() -1)) {
				strBuilder.append(",");
			}
		}
		return strBuilder.toString();
	}
	
	
	public static String[] convertVectorStrToStrArray(Vector<String> vector) {
		if (vector.size() == 0) return new String[0];
		String[] array = new String[vector.size()];
		for (int i=0 ; i<vector.size() ; i++) {
			array[i] = vector.get(i);
		}
		
		return array;
	}	
	
	// first column of each line, split by tab if the line has one, otherwise by comma
	public static Vector<String> getDataListFromFile(String file) {
		Vector<String> list = new Vector<String>();
        BufferedReader reader = null;
        String line = null;
        
        try {
	         // The file is decoded as EUC-KR, so non-ASCII text reads correctly only if it was
	         // saved in that encoding.
	         reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "EUC-KR"));
	         
	         String[] tab = null;
	        
	         while ((line = reader.readLine()) != null) {
	        	 // A line containing any tab is split on tabs only, so commas stay inside the
	        	 // first column; e.g. "a,b\tc" yields a,b, while "P1,0.03" yields P1.
	        	 if (line.contains("\t")) {
	        		 tab = line.split("\t", -1); 
	        	 } else {
	        		 tab = line.split(",", -1);
	        	 }
	        	 // split with limit -1 returns at least one element for any line, so an empty line
	        	 // adds an empty string to the list.
	        	 if (tab.length > 0) {
	        		 list.add(tab[0]);
	        	 }
	         }
	         
	         // If reading throws, the stack trace is printed and the lines read so far are still
	         // returned.
	         reader.close();
	         
        } catch (Exception e) {
        	e.printStackTrace();
		}
        return list;
	}
}
