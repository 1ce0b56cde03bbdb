/*
 * Keeps ImagePathInfoForLocalDB records in a local SQLite table using SQL strings built from
 * static fragments. insertData and the table maintenance calls go through queryExecute, which runs
 * one statement in a transaction. selectData looks up a record by its four key columns through the
 * application's select_double and parses the "&&&"-joined rows with convertVectorStrToClass. The
 * table has no soft-delete flag, and each public operation has an Activity overload that casts the
 * application context to SmartMGApplication; createTable must run before the other calls.
 */
package com.quadaro.polarisms.utility.LocalDB;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.polarisms.view.achievement.vo.ImagePathInfoForLocalDB;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Vector;

public class PdcImageUploadPathInfoDB {
	private static final String TABLE_NAME = "tbl_image_upload_path_info_db";
	private static final String deleteQuery = "DELETE FROM " + TABLE_NAME;
	private static final String deleteAllQuery = deleteQuery + ";";
	private static final String dropTableQuery = "DROP TABLE " + TABLE_NAME;
	/**
	 * This column order is shared by insertData's values and by convertVectorStrToClass, where it
	 * is shifted by one because idx comes first.
	 */
	private static final String fieldStr = "prj_idx, job_idx, odmp_id, odmt_id, base_path, base_mod_path, multi_path, total_count, total_size";
	private static final String selectQuery = "SELECT idx," + fieldStr + " FROM " + TABLE_NAME;
	private static final String selectAllQuery = "SELECT * FROM " + TABLE_NAME + ";";
	/**
	 * The class has no UPDATE query, so rows are only added by insertData and only removed by
	 * deleteAll or dropTable.
	 */
	private static String insertQueryPrefix = "INSERT INTO " + TABLE_NAME + "(" + fieldStr + ") values ";		// update 사용x
	/**
	 * total_size is text and is stored and returned as a string without being parsed.
	 */
	private static final String createTableQuery = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
			+ "idx        integer  PRIMARY KEY AUTOINCREMENT,"
			+ "prj_idx   integer  not null,"
			+ "job_idx   integer  not null,"
			+ "odmp_id   integer  not null,"			// 이미지 정보를 모으는 odmpIdx;
			+ "odmt_id   text     not null,"			// odmt의 odmpid;;?+imagePathType
			+ "base_path text     not null,"
			+ "base_mod_path text not null,"
			+ "multi_path    text      default '',"			// 업로드 시 multipart의 path
			+ "total_count   integer not null,"			// 전체 카운트
			+ "total_size    text"					// 업로드될 전체 사이즈
			+ ");";

	private static final String getLastIdx = "(SELECT MAX(idx) FROM " + TABLE_NAME + ")";
	private static final String queryWhere = " WHERE ";
	/**
	 * The count is idx plus the nine columns of fieldStr; the parser drops rows with a different
	 * number of parts.
	 */
	private static final int FIELD_NUM = 10;

	/**
	 * SQL 문자열 리터럴 안에 넣을 값의 작은따옴표 이스케이프
	 */
	private static String escapeSql(String value){
		return value == null ? null : value.replace("'", "''");
	}

	public static boolean insertData(SmartMGApplication application, ImagePathInfoForLocalDB data){
		try {
			String values = insertQueryPrefix;

			values += "(";
			// The integer columns are also sent as quoted literals, and SQLite's integer affinity
			// converts the numeric text back to numbers.
			values += "'"+data.getPrj_idx()+"'";
			values += ",'"+data.getJob_idx()+"'";
			values += ",'"+data.getOdmp_id()+"'";
			// Every text field is escaped so that a path containing an apostrophe stays inside one
			// literal.
			values += ",'"+escapeSql(data.getOdmt_id())+"'";
			values += ",'"+escapeSql(data.getBase_path())+"'";
			values += ",'"+escapeSql(data.getBase_mod_path())+"'";
			values += ",'"+escapeSql(data.getMulti_path())+"'";

			values += ",'"+data.getTotal_count()+"'";
			values += ",'"+escapeSql(data.getTotal_size())+"'";

			values += ");";

			// idx is left to AUTOINCREMENT, so a value already on the object is ignored.
			return queryExecute(application, values);
		}catch (Exception e){
			e.printStackTrace();
		}

		return false;
	}

	public static boolean insertData(Activity a, ImagePathInfoForLocalDB data){
		return insertData((SmartMGApplication) a.getApplicationContext(), data);
	}

	public static ImagePathInfoForLocalDB selectData(SmartMGApplication application, int prj_idx, int job_idx, int odmp_id, String odmt_id){
		String query = null;
		Vector<ImagePathInfoForLocalDB> data = new Vector<>();
		try {
			// The three numeric keys go in unquoted and odmt_id is quoted and escaped; all four
			// must match for a row to be returned.
			query = selectQuery+" WHERE prj_idx="+prj_idx+" and job_idx="+job_idx+" and odmp_id="+odmp_id+" and odmt_id='"+escapeSql(odmt_id)+"';";
			Vector<String> rows = application.getMagent_db().select_double(query, FIELD_NUM);
			data = convertVectorStrToClass(rows);
			// Only the first matching row is returned; the result is null when no row matches,
			// when rows fail to parse, or when an exception occurs.
			if(data != null && data.size() > 0){
				return data.get(0);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return null;
	}

	public static ImagePathInfoForLocalDB selectData(Activity a, int prj_idx, int job_idx, int odmp_id, String odmt_id){
		return selectData((SmartMGApplication) a.getApplicationContext(), prj_idx, job_idx, odmp_id, odmt_id);
	}

	/**
	 * 스트링벡터 안에 &&& 구분자가 사용된 행 자료를
	 * ImagePathInfoForLocalDB 로 변환해줌 (필드 수가 맞지 않는 행은 건너뜀)
	 * @param data
	 * @return
	 */
	private static Vector<ImagePathInfoForLocalDB> convertVectorStrToClass(Vector<String> data){
		//parsing
		Vector<ImagePathInfoForLocalDB> result = new Vector<>();
		if(data != null && data.size()>0){
			for(int i = 0; i<data.size(); i++){
				// The limit of -1 keeps trailing empty strings, so a row with an empty total_size
				// still splits into ten parts.
				String[] eachData = data.get(i).split("&&&", -1);
				if(eachData.length == FIELD_NUM){
					// idx, prj_idx, job_idx, odmp_id, odmt_id, base_path, base_mod_path, multi_path, total_count, total_size
					ImagePathInfoForLocalDB tmp = new ImagePathInfoForLocalDB();
					tmp.setIdx(Util.convertStrToInteger(eachData[0]));
					tmp.setPrj_idx(Util.convertStrToInteger(eachData[1]));
					tmp.setJob_idx(Util.convertStrToInteger(eachData[2]));
					tmp.setOdmp_id(Util.convertStrToInteger(eachData[3]));
					tmp.setOdmt_id((eachData[4]));
					tmp.setBase_path((eachData[5]));
					tmp.setBase_mod_path((eachData[6]));
					tmp.setMulti_path((eachData[7]));
					tmp.setTotal_count(Util.convertStrToInteger(eachData[8]));
					tmp.setTotal_size((eachData[9]));

					result.add(tmp);
				}
			}
		}

		return result;
	}

	public static boolean queryExecute(SmartMGApplication application, String query_last){
		SQLiteDatabase db=application.getMagent_db().getReadDBConnection();
		try{
			db.beginTransaction();
			db.execSQL(query_last);
			// The statement commits only when execSQL returns normally. On an exception,
			// endTransaction runs without the success mark, the statement is rolled back, and
			// false is returned.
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
		// The statement has no IF EXISTS, so it returns false when the table is absent.
		return queryExecute(application, dropTableQuery);
	}

	public static boolean dropTable(Activity a){
		return dropTable((SmartMGApplication) a.getApplicationContext());
	}

	/**
	 * 테이블 값 삭제 (delete query)
	 */
	public static boolean deleteAll(SmartMGApplication application){
		return queryExecute(application, deleteAllQuery);
	}

	public static boolean deleteAll(Activity a){
		return deleteAll((SmartMGApplication) a.getApplicationContext());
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
			// The file is read as EUC-KR.
			BufferedReader skipList = new BufferedReader(new InputStreamReader(new FileInputStream(filePath), "EUC-KR"));
			String line;
			while((line = skipList.readLine()) != null){
				String[] d;
				// A line containing any tab is split on tabs only, even if it also contains
				// commas.
				if(line.contains("\t")){
					d = line.split("\t", -1);
				}else{
					d = line.split(",", -1);
				}

				// This test always passes because split with -1 returns at least one element, so a
				// blank line adds "".
				if(d.length > 0){
					list.add(d[0]);
				}
			}
			skipList.close();
		}catch (Exception e){
			// Errors are swallowed, and the lines read before the failure are returned.
			e.printStackTrace();
		}

		return list;
	}
}
