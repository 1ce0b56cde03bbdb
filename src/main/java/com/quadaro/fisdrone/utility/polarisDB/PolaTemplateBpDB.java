/*
 * Stores break points of templates in tbl_template_bp and converts the rows to
 * CrossStakeoutTemplateBpVO objects. Each row is tied to a template by tp_idx and carries a name,
 * a horizontal value, a vertical value and a vertical type code. Writes are SQL strings built from
 * templates and run one per transaction by queryExecute. Reads go through the application's
 * database helper and are parsed from "&&&"-joined row strings. Names clash only within one
 * template: both duplicate checks filter on tp_idx and return the matching rows rather than a
 * boolean. Activity overloads only cast the application context and delegate.
 */
package com.quadaro.fisdrone.utility.polarisDB;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.entity.settings.CrossStakeoutTemplateBpVO;
import com.quadaro.fisdrone.utility.Util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Vector;

public class PolaTemplateBpDB {
	
	private static final String TABLE_NAME = "tbl_template_bp";
	/**
	 * Column count including idx and tp_idx; convertVectorStrToClass skips any row that does not
	 * split into exactly six fields.
	 */
	private static final int FIELD_NUM = 6;
	
	// 수직차가 양수일때
	public static final int VERT_UP = 0;
	
	// 수직차가 음수일때
	public static final int VERT_DOWN = 1;
	
	public static final int VERT_SLOPE = 2;
	
	public static final int VERT_RATE = 3;	
	
	/**
	 * tp_idx is NOT NULL, so every insert must name a template; bp_vert_type defaults to 0, the
	 * same value as VERT_UP.
	 */
	private static final String createTableQuery = 
			"CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
			+ " idx        integer PRIMARY KEY AUTOINCREMENT,"
			+ " tp_idx     integer not null,"
			+ " bp_name    text default '',"
			+ " bp_hori    real default 0.0,"
			+ " bp_vert    real default 0.0,"
			+ " bp_vert_type   integer default 0"
			+ ");";
	
	private static final String dropTableQuery = "DROP TABLE " + TABLE_NAME;
	private static final String deleteAllQuery = "DELETE FROM " +  TABLE_NAME + ";";
	private static final String selectAllQuery = "SELECT * FROM " +  TABLE_NAME + ";";
	
	/**
	 * Matches on tp_idx, not idx, so one call removes every break point of a template.
	 */
	private static final String deleteBpByTpIdxQuery = "DELETE FROM " +  TABLE_NAME + " WHERE tp_idx = ";	
	private static final String deleteBpByIdxQuery = "DELETE FROM " +  TABLE_NAME + " WHERE idx = ";
	
	/**
	 * tp_idx is not in the SET list, so an update can never move a break point to another
	 * template.
	 */
	private static final String updateBpByIdxQuery = "UPDATE " + TABLE_NAME + " SET bp_name ='#1#',bp_hori=#2#, bp_vert=#3#, bp_vert_type=#4# WHERE idx = ";
	private static final String selectBpListByTpIdxQuery = "SELECT * FROM " +  TABLE_NAME + " WHERE tp_idx = ";
	
	// 같은 템플릿에서 중복을 체크... 
	private static final String checkDupBpNameForAddQuery = 
			"SELECT * FROM " + TABLE_NAME + " WHERE tp_idx=#1# AND bp_name='#2#';";
	
	// 같은 템플릿에서 중복을 체크... 자기 자신은 제외되도록
	private static final String checkDupBpNameForModQuery = 
			"SELECT * FROM " + TABLE_NAME + " WHERE tp_idx=#1# AND bp_name='#2#' AND idx!=#3#;";
	
	private static String insertQueryPrefix = "INSERT INTO " + TABLE_NAME + "(tp_idx, bp_name, bp_hori, bp_vert, bp_vert_type) values ";

	// ==========================================================================================	
	
	/**
	 * tbl_template_bp insert
	 * 
	 * @param application
	 * @param tp_idx
	 * @param bp_name
	 * @param bp_hori
	 * @param bp_vert
	 * @param bp_vert_type
	 * 
	 */
	public static boolean insertTemplateBreakPoint(SmartMGApplication application, int tp_idx, String bp_name, double bp_hori, double bp_vert, int bp_vert_type) 	{
		// Values follow the column list of insertQueryPrefix; e.g. tp_idx 2, name BP1, 3.5, -1.2
		// and VERT_DOWN give (2,'BP1',3.5,-1.2,1).
		String f1 = tp_idx + ",";
		String f2 = "'" + escapeQuote(bp_name) + "',";	
		String f3 = bp_hori + ",";	
		String f4 = bp_vert + ",";	
		String f5 = bp_vert_type + "";	
		
        return queryExecute(application, insertQueryPrefix 
        		+ "(" + f1 + f2 + f3 + f4 + f5 + ")");
	}
	
	
	// ==========================================================================================
	// tbl_template_bp select
	// ==========================================================================================
	/**
	 * tbl_template_bp select
	 * 
	 * @param activity
	 * @param tp_idx
	 * 
	 */
	public static Vector<CrossStakeoutTemplateBpVO> selectBpListByTpIdx(Activity activity, int tp_idx) {
		return selectBpListByTpIdx(
				(SmartMGApplication)activity.getApplicationContext(),
				tp_idx);
	}
	
	/**
	 * tbl_template_bp select
	 * 
	 * @param application
	 * @param tp_idx
	 * 
	 */
	public static Vector<CrossStakeoutTemplateBpVO> selectBpListByTpIdx(SmartMGApplication application, int tp_idx) {
		Vector<CrossStakeoutTemplateBpVO> vector = new Vector<CrossStakeoutTemplateBpVO>();
		
		try {
			// Yields an empty vector both when the template has no break points and when the query
			// throws.
			Vector<String> results = application.getMagent_db().select_double(selectBpListByTpIdxQuery + tp_idx + ";", FIELD_NUM);
			vector = convertVectorStrToClass(results);
		} catch (Exception e) {
			e.printStackTrace();
		} 	
		return	vector;
	}	
	
    
	// ==========================================================================================
	// tbl_template_bp update
	// ==========================================================================================
	/**
	 * tbl_template_bp update
	 * 
	 * @param activity
	 * @param idx
	 * @param tp_idx
	 * @param bp_name
	 * @param bp_hori
	 * @param bp_vert
	 * @param bp_vert_type
	 * 
	 */
	public static boolean updateTemplateBreakPoint(Activity activity, int idx, int tp_idx, String bp_name, double bp_hori, double bp_vert, int bp_vert_type) 	{
		return updateTemplateBreakPoint(
				(SmartMGApplication)activity.getApplicationContext(),
				idx,
				tp_idx,
				bp_name,
				bp_hori,
				bp_vert,
				bp_vert_type);
	}
	
	/**
	 * tbl_template_bp update
	 * 
	 * @param application
	 * @param idx
	 * @param tp_idx
	 * @param bp_name
	 * @param bp_hori
	 * @param bp_vert
	 * @param bp_vert_type
	 * 
	 */
	public static boolean updateTemplateBreakPoint(SmartMGApplication application, int idx, int tp_idx, String bp_name, double bp_hori, double bp_vert, int bp_vert_type) 	{
		
		// -1 means the break point is not stored yet and is inserted; tp_idx is only used on that
		// insert branch.
		if (idx != -1) {
			// update
			String updateQuery = updateBpByIdxQuery + idx + ";";
			updateQuery = updateQuery.replace("#1#", escapeQuote(bp_name));
			// Doubles are written with Double.toString, e.g. 0.5 becomes 0.5 and 0.0001 becomes
			// 1.0E-4, which SQLite also reads as a real literal.
			updateQuery = updateQuery.replace("#2#", bp_hori + "");
			updateQuery = updateQuery.replace("#3#", bp_vert + "");
			updateQuery = updateQuery.replace("#4#", bp_vert_type + "");
			return queryExecute(application,updateQuery);
		} else {
			// insert
			return insertTemplateBreakPoint(application, tp_idx, bp_name, bp_hori, bp_vert, bp_vert_type);
		}
		
	}
	
	// ============================================================================
	// tbl_template_bp delete
	// ============================================================================
	
	/**
	 * 
	 * @param activity
	 * @param tp_idx
	 * 
	 */
	public static boolean deleteBpByTpIdx(Activity activity, int tp_idx) 	{
		return deleteBpByTpIdx(
				(SmartMGApplication)activity.getApplicationContext(),
				tp_idx);
	}
	
	/**
	 * 
	 * @param application
	 * @param tp_idx
	 * 
	 */
	public static boolean deleteBpByTpIdx(SmartMGApplication application, int tp_idx) 	{
		// Returns true even when no row matched, since a DELETE that removes nothing still
		// executes without error.
		return queryExecute(application,deleteBpByTpIdxQuery + tp_idx + ";");
	}	
	
	/**
	 * 
	 * @param activity
	 * @param idx
	 * 
	 */
	public static boolean deleteBpByIdx(Activity activity, int idx) 	{
		return deleteBpByIdx(
				(SmartMGApplication)activity.getApplicationContext(),
				idx);
	}
	
	/**
	 * 
	 * @param application
	 * @param idx
	 * 
	 */
	public static boolean deleteBpByIdx(SmartMGApplication application, int idx) 	{
		return queryExecute(application,deleteBpByIdxQuery + idx + ";");
	}	
	

	// ==========================================================================================	
	/**
	 * @param activity
	 * @param tp_idx
	 * @param bp_name
	 * 
	 */
	public static Vector<CrossStakeoutTemplateBpVO> checkDupBpNameForAdd(Activity activity, int tp_idx, String bp_name) 	{
		return checkDupBpNameForAdd(
				(SmartMGApplication)activity.getApplicationContext(),
				tp_idx,
				bp_name);
	}
	
	/**
	 * @param application
	 * @param tp_idx
	 * @param bp_name
	 * 
	 */
	public static Vector<CrossStakeoutTemplateBpVO> checkDupBpNameForAdd(SmartMGApplication application, int tp_idx, String bp_name) 	{
		
		// An empty result means the name is free in this template; an exception also leaves the
		// vector empty, so a failed lookup looks like no duplicate, unlike the boolean check for
		// prisms.
		Vector<CrossStakeoutTemplateBpVO> vector = new Vector<CrossStakeoutTemplateBpVO>();
		
		try {
			// tp_idx goes in as a bare number and the escaped name goes inside the quotes of #2#.
			String query = checkDupBpNameForAddQuery.replace("#1#", String.valueOf(tp_idx)).replace("#2#", escapeQuote(bp_name));
			Vector<String> results = application.getMagent_db().select_double(query, FIELD_NUM);
			vector = convertVectorStrToClass(results);
		} catch (Exception e) {
			e.printStackTrace();
		} 	
		return	vector;
	}
	
	// ==========================================================================================	
	/**
	 * @param activity
	 * @param idx
	 * @param tp_idx
	 * @param bp_name
	 * 
	 */
	public static Vector<CrossStakeoutTemplateBpVO> checkDupBpNameForMod(Activity activity, int idx, int tp_idx, String bp_name) 	{
		return checkDupBpNameForMod(
				(SmartMGApplication)activity.getApplicationContext(),
				idx,
				tp_idx,
				bp_name);
	}
	
	/**
	 * @param application
	 * @param idx
	 * @param tp_idx
	 * @param bp_name
	 * 
	 */
	public static Vector<CrossStakeoutTemplateBpVO> checkDupBpNameForMod(SmartMGApplication application, int idx, int tp_idx, String bp_name) 	{
		
		Vector<CrossStakeoutTemplateBpVO> vector = new Vector<CrossStakeoutTemplateBpVO>();
		
		try {
			// #3# excludes the row being edited, so keeping its own name does not count as a
			// clash.
			String query = checkDupBpNameForModQuery.replace("#1#", String.valueOf(tp_idx)).replace("#2#", escapeQuote(bp_name)).replace("#3#", String.valueOf(idx));
			Vector<String> results = application.getMagent_db().select_double(query, FIELD_NUM);
			
			vector = convertVectorStrToClass(results);
		} catch (Exception e) {
			e.printStackTrace();
		} 	
		
		return	vector;
	}
	

	// ==========================================================================================
	// convert str To class
	// ==========================================================================================	
	private static Vector<CrossStakeoutTemplateBpVO> convertVectorStrToClass(Vector<String> results) {
		Vector<CrossStakeoutTemplateBpVO> vector = new Vector<CrossStakeoutTemplateBpVO>();
		if (results == null) return vector;
		if (results.size() <= 0) return vector;
		
		for (int i=0 ; i<results.size() ; i++) {
			String row = results.get(i);
			// Limit -1 keeps empty fields, so a row with an empty name still has six parts; e.g.
			// "5&&&2&&&&&&0.0&&&1.5&&&0" gives "5", "2", "", "0.0", "1.5", "0".
			String[] field = row.split("&&&", -1);
			if (field.length == FIELD_NUM) {
				CrossStakeoutTemplateBpVO vo = new CrossStakeoutTemplateBpVO();
				vo.setIdx(Util.convertStrToInteger(field[0]));
				vo.setTpIdx(Util.convertStrToInteger(field[1]));
				vo.setBpName(field[2]);
				vo.setBpHori(Util.convertStrToDouble(field[3]));
				vo.setBpVeri(Util.convertStrToDouble(field[4]));
				vo.setBpVertType(Util.convertStrToInteger(field[5]));
				vector.add(vo);
			}
		}
		
		return vector;
	}	

	// doubles single quotes so a value can sit inside a quoted SQL literal
	private static String escapeQuote(String value) {
		// null passes through unchanged and is concatenated by the insert as the text null.
		if (value == null) return null;
		return value.replace("'", "''");
	}
	
	/**
	 * Wraps the statement in a transaction; if execSQL throws, setTransactionSuccessful is
	 * skipped, so endTransaction in finally rolls back and false is returned.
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
        // Returns true whether or not the table already existed, because of IF NOT EXISTS.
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
        // With no IF EXISTS, a missing table makes execSQL throw and the result is false.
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
        // Deletes all break points of every template; the table itself remains.
        return queryExecute(application,deleteAllQuery);
    }	
	
    
	// ============================================================================
	// etc
	// ============================================================================
	
	public static String convertVectorStrToStr(Vector<String> vector) {
		// Joins quoted elements with commas, e.g. [x, y] becomes "x","y"; an empty vector gives an
		// empty string.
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
	         // Input is read as EUC-KR; a file in another encoding decodes non-ASCII characters
	         // wrongly.
	         reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "EUC-KR"));
	         
	         String[] tab = null;
	        
	         while ((line = reader.readLine()) != null) {
	        	 // Tabs take priority: a line with a tab is never split on commas, so its first
	        	 // column may contain commas.
	        	 if (line.contains("\t")) {
	        		 tab = line.split("\t", -1); 
	        	 } else {
	        		 tab = line.split(",", -1);
	        	 }
	        	 // For any line, split with limit -1 returns at least one element, so blank lines
	        	 // contribute empty strings.
	        	 if (tab.length > 0) {
	        		 list.add(tab[0]);
	        	 }
	         }
	         
	         // An exception while reading is printed and the partial list collected so far is
	         // returned.
	         reader.close();
	         
        } catch (Exception e) {
        	e.printStackTrace();
		}
        return list;
	}
}
