/*
 * Persists PdcGcpMatchInfo records in a local SQLite table using SQL strings assembled from static
 * query fragments. Every write goes through queryExecute, which runs one statement in its own
 * transaction. Reads go through the application's select_double, and convertVectorStrToClass turns
 * each "&&&"-joined row it returns into an object. Rows are soft-deleted through del_flag and
 * del_date: the list queries and the "last" queries skip flagged rows, but selectDataByIdx does
 * not. Each public operation also has an Activity overload that casts the application context to
 * SmartMGApplication, and all of them expect createTable to have run first.
 */
package com.quadaro.polarisms.utility.LocalDB;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.polarisms.entity.pdc.gcp.PdcGcpMatchInfo;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.Vector;

public class PdcGcpMatchInfoDB {
	private static final String TABLE_NAME = "tbl_gcp_match_info";
	private static final String deleteQuery = "DELETE FROM " + TABLE_NAME;
	private static final String deleteAllQuery = deleteQuery + ";";
	private static final String dropTableQuery = "DROP TABLE " + TABLE_NAME;
	/**
	 * The column order here is shared by INSERT and SELECT, so the value order in insertData and
	 * the index order in convertVectorStrToClass (shifted by one for idx) must follow it.
	 */
	private static final String fieldStr = "gcpinfo_idx, gcp_idx, gcp_name, n, e, z, photo_name, px_x, px_y, del_flag, del_date";
	private static final String selectQuery = "SELECT idx," + fieldStr + " FROM " + TABLE_NAME;
	/**
	 * SELECT * returns idx first and then the columns in creation order, which is the same order
	 * as selectQuery, so one parser handles both queries.
	 */
	private static final String selectAllQuery = "SELECT * FROM " + TABLE_NAME + " WHERE del_flag = 0;";
	private static String insertQueryPrefix = "INSERT INTO " + TABLE_NAME + "(" + fieldStr + ") values ";
	private static final String updateQueryPrefix = "UPDATE " + TABLE_NAME + " SET ";
	/**
	 * n, e, z, px_x and px_y are stored as text and parsed back to double on read; del_date holds
	 * epoch milliseconds, and 0 stands for "not deleted".
	 */
	private static final String createTableQuery = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
			+ "idx        integer  PRIMARY KEY AUTOINCREMENT,"
			+ "gcpinfo_idx   integer  not null,"		//gcpInfo idx
			+ "gcp_idx   integer  not null,"				//gcp info db의 전체 idx
			+ "gcp_name text     default '',"		// gcp 명 (ex.1001)
			+ "n   text     default '',"
			+ "e   text     default '',"
			+ "z   text     default '',"
			+ "photo_name text     default '',"		// 영상이름(이미지이름, DB용0
			+ "px_x   text     default '',"
			+ "px_y   text     default '',"
			+ "del_flag  integer  default '0',"		// 삭제여부
			+ "del_date  bigint   default ''"		// 삭제날짜
			+ ");";

	/**
	 * The parentheses let this be passed as the idx argument of selectDataByIdx, giving WHERE idx
	 * = (SELECT MAX(idx) ...), which selects the newest undeleted row, or no row if none exist.
	 */
	private static final String getLastIdx = "(SELECT MAX(idx) FROM "+TABLE_NAME+" WHERE del_flag = 0)";
	/**
	 * selectDataLastByGcpInfo replaces #1# with the gcpinfo_idx value; for example, 7 gives "where
	 * gcpinfo_idx = 7 AND del_flag = 0".
	 */
	private static final String getLastIdxByJob = "(SELECT MAX(idx) FROM "+TABLE_NAME+" where gcpinfo_idx = #1# AND del_flag = 0)";

	private static final String queryWhere = " WHERE ";
	private static final String condNoDelete = "del_flag = 0";
	/**
	 * The count is idx plus the eleven columns of fieldStr; the parser drops any row that splits
	 * into a different number of parts.
	 */
	private static final int FIELD_NUM = 12;

	/**
	 * SQL 문자열 리터럴 안에 넣을 값의 작은따옴표 이스케이프
	 */
	private static String escapeSql(String value){
		return value == null ? null : value.replace("'", "''");
	}

	public static boolean insertData(SmartMGApplication application, PdcGcpMatchInfo data){
		try {
			String values = insertQueryPrefix;
			values += "(";
			// A null delete date is written as 0, and the parser maps 0 back to null, so the value
			// survives a round trip.
			long delDateValue = data.getDelDate() == null ? 0 : data.getDelDate().getTime();

			// Every value, numeric ones included, is sent as a quoted literal; SQLite's column
			// affinity turns numeric text into integers in the integer columns.
			values += "'"+data.getGcpInfoIdx()+"'";
			values += ",'"+data.getGcpIdx()+"'";
			values += ",'"+escapeSql(data.getGcpName())+"'";
			values += ",'"+data.getN()+"'";
			values += ",'"+data.getE()+"'";
			values += ",'"+data.getZ()+"'";
			values += ",'"+escapeSql(data.getPhotoName())+"'";
			values += ",'"+data.getPxX()+"'";
			values += ",'"+data.getPxY()+"'";
			values += ",'"+data.getDelFlag()+"'";
			values += ",'"+delDateValue+"'";

			values += ");";

			// idx is not in the column list, so AUTOINCREMENT assigns it and any idx already on
			// the object is ignored.
			return queryExecute(application, values);
		}catch (Exception e){
			e.printStackTrace();
		}

		return false;
	}

	public static boolean insertData(Activity a, PdcGcpMatchInfo data){
		return insertData((SmartMGApplication) a.getApplicationContext(), data);
	}

	public static boolean queryExecute(SmartMGApplication application, String query_last){
		SQLiteDatabase db=application.getMagent_db().getReadDBConnection();
		try{
			db.beginTransaction();
			db.execSQL(query_last);
			// Marking the transaction successful before endTransaction commits it. If execSQL
			// throws, the finally block ends the transaction unmarked, which rolls it back, and
			// the method returns false.
			db.setTransactionSuccessful();
			return true;
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			db.endTransaction();
		}

		return false;
	}

	/**
	 * 초기 테이블 생성
	 */
	public static boolean createTable(SmartMGApplication application){
		return queryExecute(application, createTableQuery);
	}

	public static boolean createTable(Activity a){
		return createTable((SmartMGApplication) a.getApplicationContext());
	}

	/**
	 * 테이블 delete
	 */
	public static boolean dropTable(SmartMGApplication application){
		// The statement has no IF EXISTS, so dropping a table that is not there throws inside
		// queryExecute and returns false.
		return queryExecute(application, dropTableQuery);
	}

	public static boolean dropTable(Activity a){
		return dropTable((SmartMGApplication) a.getApplicationContext());
	}

	/**
	 * 테이블 값 삭제 (delete query)
	 */
	public static boolean deleteAll(SmartMGApplication application){
		// Removes rows physically, unlike deleteByIdx, which only flags them.
		return queryExecute(application, deleteAllQuery);
	}

	public static boolean deleteAll(Activity a){
		return deleteAll((SmartMGApplication) a.getApplicationContext());
	}

	/**
	 * idx로 data 하나 가져오기 (idx 자리에 서브쿼리도 가능)
	 * @param idx
	 * @return
	 */
	public static PdcGcpMatchInfo selectDataByIdx(SmartMGApplication application, String idx){
		String query = null;
		Vector<PdcGcpMatchInfo> data = new Vector<>();
		try {
			// idx is concatenated unquoted, so it can be a number or a parenthesised subquery.
			// There is no del_flag condition here, so soft-deleted rows are returned as well.
			query = selectQuery+" WHERE idx = "+idx+";";
			Vector<String> rows = application.getMagent_db().select_double(query, FIELD_NUM);
			data = convertVectorStrToClass(rows);
			// Only the first parsed row is returned; the result is null when nothing matches, when
			// the row fails to parse, or when an exception occurs.
			if(data != null && data.size() > 0){
				return data.get(0);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return null;
	}

	public static PdcGcpMatchInfo selectDataByIdx(Activity a, String idx){
		return selectDataByIdx((SmartMGApplication) a.getApplicationContext(), idx);
	}

	public static PdcGcpMatchInfo selectDataByIdx(SmartMGApplication application, int idx){
		return selectDataByIdx(application, ""+idx);
	}

	public static PdcGcpMatchInfo selectDataByIdx(Activity a, int idx){
		return selectDataByIdx((SmartMGApplication) a.getApplicationContext(), ""+idx);
	}

	/**
	 * gcp info 기준 idx(테이블idx)로 data 가져오기
	 * @param gcpInfoIdx
	 * @return
	 */
	public static Vector<PdcGcpMatchInfo> selectDataListByGcpInfo(SmartMGApplication application, int gcpInfoIdx){
		String query = null;
		Vector<PdcGcpMatchInfo> data = new Vector<>();
		try {
			// The result is an empty vector rather than null when nothing matches or the query
			// throws before assignment.
			query = selectQuery+" WHERE gcpinfo_idx = "+gcpInfoIdx+" AND "+ condNoDelete +";";
			Vector<String> rows = application.getMagent_db().select_double(query, FIELD_NUM);
			data = convertVectorStrToClass(rows);
		}catch (Exception e){
			e.printStackTrace();
		}
		return data;
	}

	public static Vector<PdcGcpMatchInfo> selectDataListByGcpInfo(Activity a, int gcpInfoIdx){
		return selectDataListByGcpInfo((SmartMGApplication) a.getApplicationContext(), gcpInfoIdx);
	}

	public static Vector<PdcGcpMatchInfo> selectDataListAll(SmartMGApplication application){
		String query = null;
		Vector<PdcGcpMatchInfo> data = new Vector<>();
		try {
			query = selectAllQuery;
			Vector<String> rows = application.getMagent_db().select_double(query, FIELD_NUM);
			data = convertVectorStrToClass(rows);
		}catch (Exception e){
			e.printStackTrace();
		}
		return data;
	}

	public static Vector<PdcGcpMatchInfo> selectDataListAll(Activity a){
		return selectDataListAll((SmartMGApplication) a.getApplicationContext());
	}

	public static PdcGcpMatchInfo selectDataLast(SmartMGApplication application){
		try {
			return selectDataByIdx(application, getLastIdx);
		}catch (Exception e){
			e.printStackTrace();
		}

		return null;
	}

	public static PdcGcpMatchInfo selectDataLast(Activity a){
		return selectDataLast((SmartMGApplication) a.getApplicationContext());
	}

	public static PdcGcpMatchInfo selectDataLastByGcpInfo(SmartMGApplication application, int gcpInfoIdx){
		try {
			// The returned row is the undeleted one with the highest idx among those sharing this
			// gcpinfo_idx.
			return selectDataByIdx(application, getLastIdxByJob.replace("#1#",""+gcpInfoIdx));
		}catch (Exception e){
			e.printStackTrace();
		}

		return null;
	}

	public static PdcGcpMatchInfo selectDataLastByGcpInfo(Activity a, int gcpInfoIdx){
		return selectDataLastByGcpInfo((SmartMGApplication) a.getApplicationContext(), gcpInfoIdx);
	}

	public static boolean updateOrInsertData(SmartMGApplication application, PdcGcpMatchInfo data){
//		gcpinfo_idx, gcp_idx, gcp_name, n, e, z, photo_name, px_x, px_y, del_flag, del_date
		if(data.getIdx() != -1){
			String values = updateQueryPrefix;

			long delDateValue = data.getDelDate() == null ? 0 : data.getDelDate().getTime();

			values +="gcpinfo_idx = '"+data.getGcpInfoIdx()+"'";
			values +=",gcp_idx = '"+data.getGcpIdx()+"'";
			values +=",gcp_name = '"+escapeSql(data.getGcpName())+"'";
			values +=",n = '"+data.getN()+"'";
			values +=",e = '"+data.getE()+"'";
			values +=",z = '"+data.getZ()+"'";
			values +=",photo_name = '"+escapeSql(data.getPhotoName())+"'";
			values +=",px_x = '"+data.getPxX()+"'";
			values +=",px_y = '"+data.getPxY()+"'";

			values +=",del_flag = '"+data.getDelFlag()+"'";
			values +=",del_date = '"+delDateValue+"'";

			values += " WHERE idx = "+data.getIdx()+";";
			return queryExecute(application, values);
		}else{
			return insertData(application, data);
		}
	}

	public static boolean updateOrInsertData(Activity a, PdcGcpMatchInfo data){
		return updateOrInsertData((SmartMGApplication) a.getApplicationContext(), data);
	}

	/**
	 * 삭제 (del_flag 표시) : ,로 구분된 idx 목록
	 * @param idxList
	 * @return
	 */
	public static boolean deleteByIdx(SmartMGApplication application, String idxList){
		// This is a soft delete: rows stay in the table with del_flag 1 and the current time in
		// milliseconds, so the list and "last" queries stop returning them.
		String query = updateQueryPrefix+ "del_flag = 1";
		//del_date
		query += ",del_date = '"+new Date().getTime()+"'";
		//where
		query += queryWhere;

		// idxList is inserted as written; for example, "3,5,8" becomes idx in (3,5,8).
		query += "idx in ("+idxList+");";

		return queryExecute(application, query);
	}

	public static boolean deleteByIdx(Activity a, String idx){
		return deleteByIdx((SmartMGApplication) a.getApplicationContext(), idx);
	}

	public static boolean deleteByIdx(Activity a, int idx){
		return deleteByIdx((SmartMGApplication) a.getApplicationContext(), ""+idx);
	}

	/**
	 * 삭제 : vector
	 * @param idxList
	 * @return
	 */
	public static boolean deleteByIdx(Activity a, Vector<Integer> idxList){
		SmartMGApplication application = (SmartMGApplication) a.getApplicationContext();
		// A null or empty vector returns true without running any query.
		if(idxList != null && idxList.size() > 0){
			StringBuilder idxListStr = new StringBuilder();
			for (int i = 0; i < idxList.size(); i++) {
				idxListStr.append(idxList.get(i));
				// A comma is placed only between items, so [3, 5, 8] becomes "3,5,8".
				if(i+1 < idxList.size()) idxListStr.append(",");
			}
			return deleteByIdx(application, idxListStr.toString());
		}else{
			return true;
		}
	}

	/**
	 * 스트링벡터 안에 &&& 구분자가 사용된 행 자료를
	 * PdcGcpMatchInfo 로 변환해줌 (필드 수가 맞지 않는 행은 건너뜀)
	 * @param data
	 * @return
	 */
	private static Vector<PdcGcpMatchInfo> convertVectorStrToClass(Vector<String> data){
		//parsing
		Vector<PdcGcpMatchInfo> result = new Vector<>();
		if(data != null && data.size()>0){
			for(int i = 0; i<data.size(); i++){
				// The limit of -1 keeps trailing empty strings, so a row whose last field is empty
				// still splits into twelve parts.
				String[] eachData = data.get(i).split("&&&", -1);
//				idx, gcpinfo_idx, gcp_idx, gcp_name, n, e, z, photo_name, px_x, px_y, del_flag, del_date
				if(eachData.length == FIELD_NUM){
					PdcGcpMatchInfo tmp = new PdcGcpMatchInfo();
					tmp.setIdx(Util.convertStrToInteger(eachData[0]));
					tmp.setGcpInfoIdx(Util.convertStrToInteger(eachData[1]));
					tmp.setGcpIdx(Util.convertStrToInteger(eachData[2]));
					tmp.setGcpName((eachData[3]));
					tmp.setN((Util.convertStrToDouble(eachData[4])));
					tmp.setE((Util.convertStrToDouble(eachData[5])));
					tmp.setZ((Util.convertStrToDouble(eachData[6])));
					tmp.setPhotoName((eachData[7]));
					tmp.setPxX(Util.convertStrToDouble(eachData[8]));
					tmp.setPxY((Util.convertStrToDouble(eachData[9])));
					tmp.setDelFlag((Util.convertStrToInteger(eachData[10])));
					long delDate = Util.convertStrToLong(eachData[11]);
					// A stored 0, written when the date was null, comes back as a null Date.
					tmp.setDelDate(delDate == 0 ? null : new Date(delDate));

					result.add(tmp);
				}
			}
		}

		return result;
	}

	/**
	 * String vector ( 테이블이름들 등 ) -> " 둘러싸짐 스트링으로 변환
	 */
	public static String convertVectorStrToStr(Vector<String> items){
		StringBuilder strs = new StringBuilder();
		for (int i = 0; i < items.size(); i++) {
			// For example, [a, b] becomes "a","b"; an empty vector gives an empty string.
			strs.append("\"" + items.get(i) + "\"");
			if(i < items.size() - 1) strs.append(",");
		}
		return strs.toString();
	}

	public static String[] convertVectorStrToStrArray(Vector<String> items){
		if(items.size() == 0) return new String[0];
		String[] strArray = new String[items.size()];
		for (int i = 0; i < items.size(); i++) {
			strArray[i] = items.get(i);
		}
		return strArray;
	}

	/**
	 * 파일(csv)에서 탭 또는 , 기준으로 맨 첫번째 값만 남김
	 */
	public static Vector<String> getDataListFromFile(String filePath){
		Vector<String> list = new Vector<>();

		try {
			// The file is decoded as EUC-KR, not as the platform default charset.
			BufferedReader skipList = new BufferedReader(new InputStreamReader(new FileInputStream(filePath), "EUC-KR"));
			String line;
			while((line = skipList.readLine()) != null){
				String[] d;
				// Tabs take precedence over commas: a line containing any tab is split only on
				// tabs, so "A,1\tB" yields "A,1".
				if(line.contains("\t")){
					d = line.split("\t", -1);
				}else{
					d = line.split(",", -1);
				}

				// split with limit -1 never returns an empty array, so every line adds an entry,
				// and a blank line adds "".
				if(d.length > 0){
					list.add(d[0]);
				}
			}
			skipList.close();
		}catch (Exception e){
			// Exceptions are swallowed; the lines read before the failure are returned, or an
			// empty list if the file cannot be opened.
			e.printStackTrace();
		}

		return list;
	}
}
