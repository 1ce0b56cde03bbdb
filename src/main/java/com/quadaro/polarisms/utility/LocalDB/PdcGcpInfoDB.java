/*
 * Stores, reads and removes rows of the tbl_gcp_info SQLite table for PdcGcpInfo objects, building
 * every statement as a plain SQL string. Reads go through the application's
 * getMagent_db().select_double, which hands back each row as one string whose columns are joined
 * by "&&&"; convertVectorStrToClass splits and maps those rows. Every write goes through
 * queryExecute, which runs a single statement in its own transaction and turns any failure into
 * false. Removal by idx is a soft delete that sets del_flag and del_date, and list queries skip
 * rows with del_flag set. Each Activity overload casts the activity's application context to
 * SmartMGApplication and forwards to the matching overload.
 */
package com.quadaro.polarisms.utility.LocalDB;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.polarisms.entity.pdc.gcp.PdcGcpInfo;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.Vector;

public class PdcGcpInfoDB {
	
	private static final String TABLE_NAME = "tbl_gcp_info";
	/**
	 * Column order here is the order used for INSERT values and, after idx, the order
	 * convertVectorStrToClass expects.
	 */
	private static final String fieldStr = "prj_idx, job_idx, repeat_idx, file_name, proj4, del_flag, del_date";
	/**
	 * Eight columns per row: idx plus the seven names in fieldStr; also matches the column order
	 * of SELECT * on this table.
	 */
	private static final int FIELD_NUM = 8;
	private static final String queryWhere = " WHERE ";
	private static final String selectQuery = "SELECT idx,"+fieldStr+" FROM "+TABLE_NAME;
	private static final String condNoDelete = "del_flag = 0";
	private static final String selectAllQuery = "SELECT * FROM "+TABLE_NAME + " WHERE " + condNoDelete+";";
	private static final String deleteAllQuery = "DELETE FROM "+TABLE_NAME+";";
	private static final String deleteQuery = "DELETE FROM "+TABLE_NAME;
	private static final String createTableQuery = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
			"idx        integer  PRIMARY KEY AUTOINCREMENT," +
			"prj_idx   integer  not null," +
			"job_idx   integer  not null," +
			"repeat_idx   integer  not null," +
			"file_name text     default '',"+
			"proj4     text     default '',"+
			"del_flag  integer  default '0',"+
			"del_date  bigint   default '');";
	private static final String dropTableQuery = "DROP TABLE " + TABLE_NAME;
	private static final String updateQueryPrefix = "UPDATE "+ TABLE_NAME + " SET ";
	private static String insertQueryPrefix = "INSERT INTO "+TABLE_NAME+"("+fieldStr+") values ";
	/**
	 * A parenthesised subquery rather than a number, so it can be passed as the idx text to
	 * selectDataByIdx and produce "idx = (SELECT MAX(idx) ...)".
	 */
	private static final String getLastIdx = "(SELECT MAX(idx) FROM "+ TABLE_NAME + " WHERE "+condNoDelete+")";
	/**
	 * #1# and #2# are textual placeholders replaced with the job and repeat indexes in
	 * selectDataLastByJobAndRepeat.
	 */
	private static final String getLastIdxByJob = "(SELECT MAX(idx) FROM "+ TABLE_NAME +" where job_idx = #1# AND repeat_idx = #2# AND "+condNoDelete+")";
	
	//SQL 문자열 리터럴 안에 넣을 값의 작은따옴표를 이스케이프함.
	private static String escapeSql(Object value) {
		// Doubling quotes keeps the value inside its '...' literal, e.g. a'b becomes a''b; a null
		// value becomes the text "null".
		return String.valueOf(value).replace("'", "''");
	}
	
	//추가--------------------------------------------------------------------
	public static boolean insertData(SmartMGApplication smartMGApplication, PdcGcpInfo pdcGcpInfo){
		try{
			StringBuilder strbQuery = new StringBuilder();
			strbQuery.append(insertQueryPrefix).append("(");
			// A missing delete date is written as 0, which convertVectorStrToClass maps back to
			// null.
			long nDelDate = (pdcGcpInfo.getDelDate()==null) ? 0 : pdcGcpInfo.getDelDate().getTime();
			// Numbers are sent as quoted text; SQLite's integer affinity on these columns converts
			// numeric text back to integers.
			strbQuery.append("'"+pdcGcpInfo.getPrjIdx()+"'")
			.append(",'"+pdcGcpInfo.getJobIdx()+"'")
			.append(",'"+pdcGcpInfo.getRepeatIdx()+"'")
			.append(",'"+escapeSql(pdcGcpInfo.getFileName())+"'")
			.append(",'"+escapeSql(pdcGcpInfo.getProj4())+"'")
			.append(",'"+pdcGcpInfo.getDelFlag()+"'")
			.append(",'"+nDelDate+"'")
			.append(");");
			return queryExecute(smartMGApplication, strbQuery.toString());
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;		
	}	
	public static boolean insertData(Activity activity, PdcGcpInfo pdcGcpInfo) {
		return insertData((SmartMGApplication)activity.getApplicationContext(), pdcGcpInfo);
	}
	//추가--------------------------------------------------------------------
	
	//조회--------------------------------------------------------------------
	public static PdcGcpInfo selectDataByIdx(SmartMGApplication smartMGApplication, String strIdx) {
		Vector<PdcGcpInfo> vReturnDatas = new Vector<>();
		try{
			Vector<String> vResult = smartMGApplication.getMagent_db().select_double(selectQuery +
					queryWhere + "idx = " + strIdx + ";", FIELD_NUM);
			vReturnDatas = convertVectorStrToClass(vResult);
			if((vReturnDatas != null) && (vReturnDatas.size()> 0)){
				return vReturnDatas.get(0);
			}else{
				// An unmatched idx, including a MAX subquery over no rows (which yields NULL),
				// ends here with null.
				return null;
			}
		}catch(Exception e){
			e.printStackTrace();
		}	
		return null;
	}
	public static PdcGcpInfo selectDataByIdx(Activity activity, String strIdx) {
		return selectDataByIdx((SmartMGApplication)activity.getApplicationContext(), strIdx);
	}
	public static PdcGcpInfo selectDataByIdx(SmartMGApplication smartMGApplication, int nIdx) {
		return selectDataByIdx(smartMGApplication, nIdx+"");
	}
	public static PdcGcpInfo selectDataByIdx(Activity activity, int nIdx) {
		return selectDataByIdx((SmartMGApplication)activity.getApplicationContext(), nIdx+"");
	}
	public static Vector<PdcGcpInfo> selectDataListByJobAndRepeat(SmartMGApplication smartMGApplication, int nJobIdx, int nRepeatIdx) {
		Vector<PdcGcpInfo> vReturnDatas = new Vector<>();
		try{
			Vector<String> vResult = smartMGApplication.getMagent_db().select_double(selectQuery +
					queryWhere + "job_idx = " + nJobIdx + " AND " +
					"repeat_idx" + " = " + nRepeatIdx + " AND " + condNoDelete+";", FIELD_NUM);
			vReturnDatas = convertVectorStrToClass(vResult);			
		}catch(Exception e){
			e.printStackTrace();
		}	
		// Returns an empty vector when the query throws or matches nothing, never null from this
		// method itself.
		return vReturnDatas;
	}
	public static Vector<PdcGcpInfo> selectDataListByJobAndRepeat(Activity activity, int nJobIdx, int nRepeatIdx) {
		return selectDataListByJobAndRepeat((SmartMGApplication)activity.getApplicationContext(), nJobIdx, nRepeatIdx);
	}
	public static Vector<PdcGcpInfo> selectDataListAll(SmartMGApplication smartMGApplication) {
		Vector<PdcGcpInfo> vReturnDatas = new Vector<>();
		try{
			Vector<String> vResult = smartMGApplication.getMagent_db().select_double(
					selectAllQuery, FIELD_NUM);
			vReturnDatas = convertVectorStrToClass(vResult);			
		}catch(Exception e){
			e.printStackTrace();
		}	
		return vReturnDatas;
	}
	public static Vector<PdcGcpInfo> selectDataListAll(Activity activity) {
		return selectDataListAll((SmartMGApplication)activity.getApplicationContext());
	}
	//마지막 idx 값을 리턴함.
	public static PdcGcpInfo selectDataLast(SmartMGApplication smartMGApplication) {
		try{
			// Latest non-deleted row overall, or null when the table holds none.
			return selectDataByIdx(smartMGApplication, getLastIdx);
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}		
	}
	//마지막 idx 값을 리턴함.
	public static PdcGcpInfo selectDataLast(Activity activity) {
		return selectDataLast((SmartMGApplication)activity.getApplicationContext());
	}
	//job_idx, repeat_idx를 기준으로, 마지막 idx 값을 리턴함.
	public static PdcGcpInfo selectDataLastByJobAndRepeat(SmartMGApplication smartMGApplication, int nJobIdx, int nRepeatIdx) {
		try{
			String strQuery = getLastIdxByJob.replace("#1#", nJobIdx+"");
			strQuery = strQuery.replace("#2#", nRepeatIdx+"");
			// For job 4 and repeat 2 the idx text becomes "(SELECT MAX(idx) FROM tbl_gcp_info
			// where job_idx = 4 AND repeat_idx = 2 AND del_flag = 0)".
			return selectDataByIdx(smartMGApplication, strQuery);
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}		 
	}
	//job_idx, repeat_idx를 기준으로, 마지막 idx 값을 리턴함.
	public static PdcGcpInfo selectDataLastByJobAndRepeat(Activity activity, int nJobIdx, int nRepeatIdx) {
		return selectDataLastByJobAndRepeat((SmartMGApplication)activity.getApplicationContext(), nJobIdx, nRepeatIdx);
	}
	//조회--------------------------------------------------------------------
	
	//insert, update--------------------------------------------------------------------
	public static boolean updateOrInsertData(SmartMGApplication smartMGApplication, PdcGcpInfo pdcGcpInfo) {
		// An idx of -1 marks an object not yet stored, so it is inserted; any other idx overwrites
		// every column of that row.
		if(pdcGcpInfo.getIdx() != -1){
			//update
			StringBuilder strbQuery = new StringBuilder();
			strbQuery.append(updateQueryPrefix);
			long nDelDate = (pdcGcpInfo.getDelDate()==null) ? 0 : pdcGcpInfo.getDelDate().getTime();
			strbQuery.append("prj_idx = '"+pdcGcpInfo.getPrjIdx()+"'")
			.append(",job_idx = '"+pdcGcpInfo.getJobIdx()+"'")
			.append(",repeat_idx = '"+pdcGcpInfo.getRepeatIdx()+"'")
			.append(",file_name = '"+escapeSql(pdcGcpInfo.getFileName())+"'")
			.append(",proj4 = '"+escapeSql(pdcGcpInfo.getProj4())+"'")
			.append(",del_flag = '"+pdcGcpInfo.getDelFlag()+"'")
			.append(",del_date = '"+nDelDate+"'");
			// If no row has this idx the UPDATE changes nothing and still reports true.
			strbQuery.append(" WHERE idx = "+pdcGcpInfo.getIdx()+";");
			return queryExecute(smartMGApplication, strbQuery.toString());
		}else{
			//insert
			return insertData(smartMGApplication, pdcGcpInfo);
		}
	}
	//insert, update--------------------------------------------------------------------
	public static boolean updateOrInsertData(Activity activity, PdcGcpInfo pdcGcpInfo) {
		return updateOrInsertData((SmartMGApplication)activity.getApplicationContext(), pdcGcpInfo);
	}

	//삭제--------------------------------------------------------------------
	public static boolean deleteByIdx(SmartMGApplication smartMGApplication, String strIdx) {
		StringBuilder strbQuery = new StringBuilder();
		// Soft delete: rows stay in the table with del_flag 1 and the current time in
		// milliseconds, so selectAll and the job queries stop returning them.
		strbQuery.append(updateQueryPrefix).append("del_flag = 1")
		.append(",del_date = '"+new Date().getTime()+"'")
		.append(" WHERE idx in ("+strIdx+");");
		return queryExecute(smartMGApplication, strbQuery.toString());
	}
	public static boolean deleteByIdx(Activity activity, String strIdx) {
		return deleteByIdx((SmartMGApplication)activity.getApplicationContext(), strIdx);
	}
	public static boolean deleteByIdx(Activity activity, int nIdx) {
		return deleteByIdx((SmartMGApplication)activity.getApplicationContext(), nIdx+"");
	}
	public static boolean deleteByIdx(Activity activity, Vector<Integer> vDatas) {
		SmartMGApplication smartMGApplication = (SmartMGApplication)activity.getApplicationContext();
		// A null or empty list issues no statement and counts as success.
		if(vDatas != null && vDatas.size()>0){
			StringBuilder strb = new StringBuilder();
			for(int i=0;i<vDatas.size();i++){
				strb.append(vDatas.get(i));
				// The comma goes only between items, so [3,7,9] builds "3,7,9" with no trailing
				// comma.
				if(i+1 < vDatas.size()){
					strb.append(",");
				}
			}
			return deleteByIdx(smartMGApplication, strb.toString());
		}
		return true;
	}
	//삭제--------------------------------------------------------------------

	//data 변환--------------------------------------------------------------------
	private static Vector<PdcGcpInfo> convertVectorStrToClass(Vector<String> vResult) {
		Vector<PdcGcpInfo> vReturnDatas = new Vector<>();
		if((vResult!=null) && (vResult.size()>0)){
			for(int i=0; i < vResult.size(); i++){
				// The -1 limit keeps trailing empty columns, so a row with an empty last column
				// still splits into eight parts.
				String[] strbResult = vResult.get(i).split("&&&", -1);
				// Rows that split into any other count, for example a value containing "&&&", are
				// skipped silently.
				if(strbResult.length == FIELD_NUM){
					PdcGcpInfo pdcGcpInfo = new PdcGcpInfo();
					pdcGcpInfo.setIdx(Util.convertStrToInteger(strbResult[0]));
					pdcGcpInfo.setPrjIdx(Util.convertStrToInteger(strbResult[1]));
					pdcGcpInfo.setJobIdx(Util.convertStrToInteger(strbResult[2]));
					pdcGcpInfo.setRepeatIdx(Util.convertStrToInteger(strbResult[3]));
					pdcGcpInfo.setFileName(strbResult[4]);
					pdcGcpInfo.setProj4(strbResult[5]);
					pdcGcpInfo.setDelFlag(Util.convertStrToInteger(strbResult[6]));
					long nDelDate = Util.convertStrToLong(strbResult[7]);
					// Stored 0 means no delete date and becomes null.
					pdcGcpInfo.setDelDate(nDelDate==0? null : new Date(nDelDate));
					vReturnDatas.add(pdcGcpInfo);
				}
			}
		}
		return vReturnDatas;		
	}

	public static boolean queryExecute(SmartMGApplication smartMGApplication, String strQuery) {
		boolean bResult = true;
		// The handle from getReadDBConnection is used for writes as well as reads.
		SQLiteDatabase db = smartMGApplication.getMagent_db().getReadDBConnection();
		try{
			db.beginTransaction();
			db.execSQL(strQuery);
			db.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();
			bResult = false;
		}finally{
			// endTransaction commits only if setTransactionSuccessful was reached; after an
			// exception the statement is rolled back.
			db.endTransaction();
		}
		return bResult;
	}
	//테이블 생성--------------------------------------------------------------------
	public static boolean createTable(Activity activity) {
		return createTable((SmartMGApplication)activity.getApplicationContext());
	}
	public static boolean createTable(SmartMGApplication smartMGApplication) {
		// IF NOT EXISTS makes repeated calls succeed without touching existing rows.
		return queryExecute(smartMGApplication, createTableQuery);
	}
	//테이블 삭제--------------------------------------------------------------------
	public static boolean dropTable(Activity activity) {
		return dropTable((SmartMGApplication)activity.getApplicationContext());
	}
	public static boolean dropTable(SmartMGApplication smartMGApplication) {
		// Without IF EXISTS, SQLite raises an error for a missing table, which queryExecute
		// reports as false.
		return queryExecute(smartMGApplication, dropTableQuery);
	}
	//전체 삭제--------------------------------------------------------------------
	public static boolean deleteAll(Activity activity) {
		return deleteAll((SmartMGApplication)activity.getApplicationContext());
	}
	public static boolean deleteAll(SmartMGApplication smartMGApplication) {
		// Hard delete of every row, soft-deleted ones included, unlike deleteByIdx.
		return queryExecute(smartMGApplication, deleteAllQuery);
	}

	//Enhancement--------------------------------------------------------------------
	//Vector의 값을 따옴표로 감싸 콤마로 연결해서 반환함.
	public static String convertVectorStrToStr(Vector<String> vPtpDatas) {
		StringBuilder strb = new StringBuilder();
		for(int i=0; i<vPtpDatas.size(); i++){
			// Each item is wrapped in double quotes, e.g. [a, b] gives "a","b"; an empty vector
			// gives an empty string.
			strb.append("\"").append(vPtpDatas.get(i)).append("\"");
			if(i < vPtpDatas.size()-1){
				strb.append(",");
			}
		}
		return strb.toString();
	}
	//Vector<String> -> String[]
	public static String[] convertVectorStrToStrArray(Vector<String> vPtpDatas) {
		// An empty vector yields a zero-length array rather than null.
		if(vPtpDatas.size() == 0){
			return new String[0];
		}
		String[] strReturns = new String[vPtpDatas.size()];
		for(int i=0;i<vPtpDatas.size();i++){
			strReturns[i] = vPtpDatas.get(i);
		}
		return strReturns;
	}
	//파일 읽어서 각 줄의 첫 번째 항목 목록 생성--------------------------------------------------------------------
	public static Vector<String> getDataListFromFile(String strFile){
		Vector<String> vResult = new Vector<>();
		try{
			// The file is decoded as EUC-KR, so text in another encoding may come out garbled.
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(strFile),"EUC-KR"));
			String line;
			while((line = in.readLine()) != null) {
				String[] strData = null;
				// A line with any tab is read as tab-separated; otherwise commas separate the
				// columns.
				if(line.contains("\t")){
					strData = line.split("\t", -1);
				}else{
					strData = line.split(",", -1);
				}
				// split always returns at least one element, so an empty line adds an empty
				// string.
				if(strData.length > 0){
					vResult.add(strData[0]);
				}
			}
			in.close();
		}catch(Exception e){
			// An unreadable or missing file ends here, returning whatever lines were collected,
			// possibly none.
			e.printStackTrace();
		}
		return vResult;
	}
}
