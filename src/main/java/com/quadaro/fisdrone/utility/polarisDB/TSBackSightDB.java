/*
 * Stores total-station backsight records in the SQLite table tbl_ts_backsight, reached through the
 * application's magnetdb object. Writes build a whole SQL statement as a string, with each value
 * wrapped in single quotes, and run it through queryExecute inside one transaction. Reads go
 * through select_double, which returns each row as one string of fields joined by "&&&";
 * convertVectorStrToClass splits those strings back into TSBackSightVO objects and also loads each
 * record's linked measurement and resection data. Deleting by idx is soft: it sets del_flag and
 * del_date, and the list and latest-row queries filter on del_flag = 0. The table must exist,
 * created by createTable and upgraded by addColumn, before the other calls work, and every
 * Activity overload casts the application context to SmartMGApplication.
 */
package com.quadaro.fisdrone.utility.polarisDB;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.magnetlib.database.magnetdb;
import com.quadaro.smartmagnetts.utility.LocalDB.TSBackSightExtVO;
import com.quadaro.smartmagnetts.utility.LocalDB.TSBackSightVO;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.Vector;

public class TSBackSightDB {
	private final static String TABLE_NAME 				= "tbl_ts_backsight";
	/**
	 * The column order here must match the value order appended in insertData. idx is left out so
	 * that SQLite assigns it through AUTOINCREMENT.
	 */
	private static String insertQueryPrefix 			= "INSERT INTO " + TABLE_NAME + "("
														+ "job_idx, inst_name, inst_n, inst_e, inst_z, inst_height, "
														+ "bs_name, bs_n, bs_e, bs_z, bs_height, bs_data_idx, "
														+ "azimuth, circle, ha_error, scale, "
														+ "offset_n, offset_e, offset_z, reg_date, del_flag, del_date, note, "
														+ "scale_flag, bs_azimuth_mode, ha_set_flag, dist_measure_flag, bs_type) values ";
	/**
	 * Selects idx plus the 28 data columns, which gives the 29 fields FIELD_NUM expects.
	 * convertVectorStrToClass reads these fields by position, so reordering columns here means
	 * changing its array indices too.
	 */
	private final static String selectQuery 			= "SELECT idx,"
														+ "job_idx, inst_name, inst_n, inst_e, inst_z, inst_height, "
														+ "bs_name, bs_n, bs_e, bs_z, bs_height, bs_data_idx, "
														+ "azimuth, circle, ha_error, scale, "
														+ "offset_n, offset_e, offset_z, reg_date, del_flag, del_date, note, "
														+ "scale_flag, bs_azimuth_mode, ha_set_flag, dist_measure_flag, bs_type FROM " + TABLE_NAME;
	
	/**
	 * SELECT * returns columns in table order. That order matches selectQuery because
	 * createTableQuery declares the columns in that order and addColumn appends bs_type last.
	 */
	private final static String selectAllQuery 			= "SELECT * FROM " + TABLE_NAME + " WHERE del_flag = 0;";
	private final static String deleteAllQuery 			= "DELETE FROM " + TABLE_NAME + ";";
	private final static String queryWhere 				= " WHERE ";
	private final static String deleteQuery 			= "DELETE FROM " + TABLE_NAME;
	private final static String dropTableQuery 			= "DROP TABLE " + TABLE_NAME;
	/**
	 * LIMIT 0 reads no rows, so the query only exposes the table's column set. addColumn passes it
	 * to magnetdb.checkColumn to probe for a column name.
	 */
	private static final String checkColumn 			= "SELECT * FROM " + TABLE_NAME + " LIMIT 0";
	private static final String addColumn 				= "ALTER TABLE " + TABLE_NAME + " ADD COLUMN ";
	
	/**
	 * #1# and #2# are placeholders that callers fill with the job and bs type through
	 * String.replace. ORDER BY idx DESC puts the newest record first.
	 */
	private final static String selectQueryByJobAndBsTypeLast			= selectQuery + queryWhere
			+ "job_idx = #1#" + " AND " + "bs_type = #2#" + " AND " + "del_flag = 0 ORDER BY idx DESC";
	/**
	 * This is a parenthesised subquery, not a full statement. It is passed as the idx argument to
	 * selectDataByIdxCondition, which turns it into "idx = (SELECT MAX(idx) ...)". When no row
	 * matches, MAX yields NULL, the comparison matches nothing, and the caller gets null.
	 */
	private final static String getLastIdxByJob			= "(SELECT MAX(idx) FROM " + TABLE_NAME + " where job_idx = #1# AND del_flag = 0)";
	private final static String getLastIdxByJobAndBsType			= "(SELECT MAX(idx) FROM " + TABLE_NAME + " where job_idx = #1# AND bs_type = #2# AND del_flag = 0)";
	private final static String updateQueryPrefix		= "UPDATE " + TABLE_NAME + " SET ";
	/**
	 * Used the same way as getLastIdxByJob, but across all jobs: it picks the highest idx among
	 * the rows that are not deleted.
	 */
	private final static String getLastIdx 			= "(SELECT MAX(idx) FROM " + TABLE_NAME + " WHERE del_flag = 0)";
	private final static String condNoDelete = "del_flag = 0";
	private final static String fieldStr		=  "job_idx, inst_name, inst_n, inst_e, inst_z, inst_height, "
			+ "bs_name, bs_n, bs_e, bs_z, bs_height, bs_data_idx, "
			+ "azimuth, circle, ha_error, scale, "
			+ "offset_n, offset_e, offset_z, reg_date, del_flag, del_date, note, "
			+ "scale_flag, bs_azimuth_mode, ha_set_flag, dist_measure_flag, bs_type";
			
	/**
	 * Holds idx plus the 28 data columns. convertVectorStrToClass drops any row whose split field
	 * count differs from this value.
	 */
	private static final int FIELD_NUM = 29;
	/**
	 * Coordinates and offsets are stored as text and parsed on read. bs_data_idx defaults to -1,
	 * which convertVectorStrToClass treats as having no linked measurement. IF NOT EXISTS makes
	 * repeat calls harmless, but it never adds new columns to an existing table, which is what
	 * addColumn is for.
	 */
	private final static String createTableQuery	= "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
														+ "idx            integer  PRIMARY KEY AUTOINCREMENT"
														+ ",job_idx       integer  not null"
														+ ",inst_name     text     default ''"
														+ ",inst_n        text     default ''"
														+ ",inst_e        text     default ''"
														+ ",inst_z        text     default ''"
														+ ",inst_height   text     default ''"
														+ ",bs_name       text     default ''"
														+ ",bs_n          text     default ''"
														+ ",bs_e          text     default ''"
														+ ",bs_z          text     default ''"
														+ ",bs_height     text     default ''"
														+ ",bs_data_idx   integer  default '-1'"
														+ ",azimuth       text     default ''"
														+ ",circle        text     default ''"
														+ ",ha_error      text     default ''"
														+ ",scale         text     default '1'"
														+ ",offset_n      text     default '0'"
														+ ",offset_e      text     default '0'"
														+ ",offset_z      text     default '0'"
														+ ",reg_date      bigint   default ''"
														+ ",del_flag      integer  default '0'"
														+ ",del_date      bigint   default ''"
														+ ",note          text     default ''"
														+ ",scale_flag    integer  default '0'"
														+ ",bs_azimuth_mode       integer  default '0'"
														+ ",ha_set_flag   integer  default '1'"
														+ ",dist_measure_flag     integer  default '1'"
														+ ",bs_type       integer  default '0'"
														+ ");";
	
	// Doubles single quotes so text values stay inside their SQL literal
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * Builds one INSERT with all 28 values in the same order as insertQueryPrefix. A null Date is
	 * stored as 0, and convertVectorStrToClass turns 0 back into null, so null dates survive a
	 * round trip. Booleans are stored as 1 or 0. Only the text fields go through escapeSql;
	 * numbers are appended as Java prints them. An exception while building the statement makes
	 * the method return false.
	 */
	public static boolean insertData(SmartMGApplication smartMGApplication, TSBackSightVO tsBackSightVO) {
		try {
			long regDate = 0;
			StringBuilder strBuild = new StringBuilder();
			if(tsBackSightVO.getRegDate() != null) {
				regDate = tsBackSightVO.getRegDate().getTime();
			}
			long delDate = 0;			
			if(tsBackSightVO.getDelDate() != null) {
				delDate = tsBackSightVO.getDelDate().getTime();
			}
			strBuild.append(insertQueryPrefix).append("(")
			.append("'" + tsBackSightVO.getJobIdx() + "'" )
			.append("," + "'" + escapeSql(tsBackSightVO.getInstName()) + "'" )
			.append("," + "'" + tsBackSightVO.getInstN() + "'")
			.append("," + "'" + tsBackSightVO.getInstE() + "'")
			.append("," + "'" + tsBackSightVO.getInstZ() + "'")
			.append("," + "'" + tsBackSightVO.getInstHeight() + "'")
			.append("," + "'" + escapeSql(tsBackSightVO.getBsName()) + "'" )
			.append("," + "'" + tsBackSightVO.getBsN() + "'")
			.append("," + "'" + tsBackSightVO.getBsE() + "'")
			.append("," + "'" + tsBackSightVO.getBsZ() + "'")
			.append("," + "'" + tsBackSightVO.getBsHeight() + "'")
			.append("," + "'" + tsBackSightVO.getBsDataIdx() + "'")
			.append("," + "'" + tsBackSightVO.getAzimuth() + "'")
			.append("," + "'" + escapeSql(tsBackSightVO.getCircle()) + "'")
			.append("," + "'" + escapeSql(tsBackSightVO.getHaError()) + "'")
			.append("," + "'" + tsBackSightVO.getScale() + "'")
			.append("," + "'" + escapeSql(tsBackSightVO.getOffsetN()) + "'")
			.append("," + "'" + escapeSql(tsBackSightVO.getOffsetE()) + "'")
			.append("," + "'" + escapeSql(tsBackSightVO.getOffsetZ()) + "'")
			.append("," + "'" + regDate + "'")
			.append("," + "'" + tsBackSightVO.getDelFlag() + "'")
			.append("," + "'" + delDate + "'")
			.append("," + "'" + escapeSql(tsBackSightVO.getNote()) + "'")
			.append("," + "'" + tsBackSightVO.getScaleFlag() + "'")
			.append("," + "'" + (tsBackSightVO.isBsAzimuthMode()?1:0) + "'")
			.append("," + "'" + tsBackSightVO.getHaSetFlag() + "'")
			.append("," + "'" + (tsBackSightVO.isDistMeasureFlag()?1:0) + "'")
			.append("," + "'" + tsBackSightVO.getBsType() + "'")
			.append(");");
			
			return queryExecute(smartMGApplication, strBuild.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * The cast throws ClassCastException if the application context is not a SmartMGApplication.
	 * Every Activity overload below has the same requirement.
	 */
	public static boolean insertData(Activity activity, TSBackSightVO tsBackSightVO) {
		return insertData((SmartMGApplication) activity.getApplicationContext(), tsBackSightVO);
	}
	
	/**
	 * Parsing and reformatting the idx means only a plain number reaches the SQL. For example, "
	 * 12 " becomes "12". A null or non-numeric idx such as "abc" prints the stack trace and
	 * returns null without running a query.
	 */
	public static TSBackSightVO selectDataByIdx(SmartMGApplication smartMGApplication, String idx) {
		long idxValue;
		try {
			idxValue = Long.parseLong(idx.trim());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return selectDataByIdxCondition(smartMGApplication, String.valueOf(idxValue));
	}
	
	/**
	 * The idx text is appended without quotes, so callers pass either a number or one of the
	 * parenthesised MAX subqueries. The query has no del_flag filter, so a soft-deleted row can
	 * still be fetched by its idx. Only the first converted row is returned, or null if there is
	 * none or an error occurs.
	 */
	private static TSBackSightVO selectDataByIdxCondition(SmartMGApplication smartMGApplication, String idx) {
		Vector<String> vRet = new Vector<String>();
		try {
			vRet = smartMGApplication.getMagent_db().select_double(selectQuery + queryWhere 
					+ "idx" + " = " + idx + ";", FIELD_NUM);
			Vector<TSBackSightVO> vectorRet = convertVectorStrToClass(vRet, smartMGApplication);			
			if(vectorRet != null && vectorRet.size() > 0) {
				return vectorRet.get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static TSBackSightVO selectDataByIdx(Activity activity, String idx) {
		return selectDataByIdx((SmartMGApplication) activity.getApplicationContext(), idx);
	}
	
	/**
	 * Converts the int to text and then goes through the same parse-and-reformat path as the
	 * String version.
	 */
	public static TSBackSightVO selectDataByIdx(SmartMGApplication smartMGApplication, int idx) {
		return selectDataByIdx(smartMGApplication, "" + idx);
	}
	
	public static TSBackSightVO selectDataByIdx(Activity activity, int idx) {
		return selectDataByIdx((SmartMGApplication) activity.getApplicationContext(), "" + idx);
	}
	
	/**
	 * Returns the job's rows that are not deleted. There is no ORDER BY, so the order is whatever
	 * SQLite yields. On an error the result is an empty Vector, not null.
	 */
	public static Vector<TSBackSightVO> selectDataListByJob(SmartMGApplication smartMGApplication, int jobIdx) {
		Vector<String> vRet = new Vector<String>();
		Vector<TSBackSightVO> vectorRet = new Vector<TSBackSightVO>();
		try {
			vRet = smartMGApplication.getMagent_db().select_double(selectQuery + queryWhere 
					+ "job_idx" + " = " + jobIdx + " AND " + condNoDelete + ";", FIELD_NUM);
			
			vectorRet = convertVectorStrToClass(vRet, smartMGApplication);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vectorRet;
	}
	
	public static Vector<TSBackSightVO> selectDataListByJob(Activity activity, int jobIdx) {
		return selectDataListByJob((SmartMGApplication) activity.getApplicationContext(), jobIdx);
	}
	
	/**
	 * Narrows the rows to one bs type and orders them newest first, so element 0 is the latest
	 * record of that type for the job.
	 */
	public static Vector<TSBackSightVO> selectDataListByJob(SmartMGApplication smartMGApplication, int jobIdx, int bsType) {
		Vector<String> vRet = new Vector<String>();
		Vector<TSBackSightVO> vectorRet = new Vector<TSBackSightVO>();
		try {
			vRet = smartMGApplication.getMagent_db().select_double(
					selectQueryByJobAndBsTypeLast.replace("#1#", jobIdx + "").replace("#2#", bsType + ""), FIELD_NUM);
			vectorRet = convertVectorStrToClass(vRet, smartMGApplication);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vectorRet;
	}
	
	public static Vector<TSBackSightVO> selectDataListByJob(Activity activity, int jobIdx, int bsType) {
		return selectDataListByJob((SmartMGApplication) activity.getApplicationContext(), jobIdx, bsType);
	}
	
	/**
	 * Returns every row that is not deleted, across all jobs. On an error the result is an empty
	 * Vector.
	 */
	public static Vector<TSBackSightVO> selectDataListAll(SmartMGApplication smartMGApplication) {
		Vector<String> vRet = new Vector<String>();
		Vector<TSBackSightVO> vectorRet = new Vector<TSBackSightVO>();
		try {
			vRet = smartMGApplication.getMagent_db().select_double(selectAllQuery, FIELD_NUM);
			
			vectorRet = convertVectorStrToClass(vRet, smartMGApplication);			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vectorRet;
	}
	
	public static Vector<TSBackSightVO> selectDataListAll(Activity activity) {
		return selectDataListAll((SmartMGApplication) activity.getApplicationContext());
	}
	
	/**
	 * Resolves in two steps: the extension record found for selBsIdx supplies a bs_idx, and that
	 * bs_idx is the key of the backsight row. The method returns null when there is no extension
	 * record.
	 */
	public static TSBackSightVO getSelectedBackSight(Activity activity, int selBsIdx) {
		TSBackSightExtVO tsBackSightExtVO =  TSBackSightExtDB.selectTsBackSightExt(activity, selBsIdx);
		if(tsBackSightExtVO != null) {
			return TSBackSightDB.selectDataByIdx(activity, tsBackSightExtVO.getBs_idx());
		}
		return null;
	}
	
	/**
	 * Returns the record with the highest idx among the rows that are not deleted, or null if the
	 * table has none.
	 */
	public static TSBackSightVO selectDataLast(SmartMGApplication smartMGApplication) {
		TSBackSightVO backsightVORet = null;
		try {
			backsightVORet = selectDataByIdxCondition(smartMGApplication, getLastIdx);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return backsightVORet;
	}
	
	public static TSBackSightVO selectDataLast(Activity activity) {
		return selectDataLast((SmartMGApplication) activity.getApplicationContext());
	}
	
	/**
	 * Fills the job into getLastIdxByJob, so the result is the job's newest record that is not
	 * deleted, or null.
	 */
	public static TSBackSightVO selectDataLastByJob(SmartMGApplication smartMGApplication, int jobIdx) {
		TSBackSightVO backsightVORet = null;
		try {
			backsightVORet = selectDataByIdxCondition(smartMGApplication, getLastIdxByJob.replace("#1#", jobIdx + ""));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return backsightVORet;
	}
	
	public static TSBackSightVO selectDataLastByJob(Activity activity, int jobIdx) {
		return selectDataLastByJob((SmartMGApplication) activity.getApplicationContext(), jobIdx);
	}
	
	/**
	 * For example, job 3 and type 4 give "idx = (SELECT MAX(idx) ... job_idx = 3 AND bs_type = 4
	 * ...)". The result is that pair's newest record that is not deleted.
	 */
	public static TSBackSightVO selectDataLastByJobAndBsType(SmartMGApplication smartMGApplication, int jobIdx, int bsType) {
		TSBackSightVO backsightVORet = null;
		try {
			backsightVORet = selectDataByIdxCondition(smartMGApplication, 
					getLastIdxByJobAndBsType.replace("#1#", jobIdx + "").replace("#2#", bsType + ""));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return backsightVORet;
	}
	
	public static TSBackSightVO selectDataLastByJobAndBsType(Activity activity, int jobIdx, int bsType) {
		return selectDataLastByJobAndBsType((SmartMGApplication) activity.getApplicationContext(), jobIdx, bsType);
	}
	
	/**
	 * An idx of -1 marks a record that has never been saved, so it is inserted. Any other idx
	 * rewrites all 28 columns of that row, with dates and booleans encoded as in insertData.
	 * execSQL reports no row count, so an UPDATE that matches no row still returns true.
	 */
	public static boolean updateOrInsertData(SmartMGApplication smartMGApplication, TSBackSightVO tsBackSightVO) {
		if(tsBackSightVO.getIdx() != -1) {
			long regDate = 0;
			StringBuilder strBuild = new StringBuilder();
			
			strBuild.append(updateQueryPrefix);
			if(tsBackSightVO.getRegDate() != null) {
				regDate = tsBackSightVO.getRegDate().getTime();
			}
			long delDate = 0;			
			if(tsBackSightVO.getDelDate() != null) {
				delDate = tsBackSightVO.getDelDate().getTime();
			}
			strBuild 
			.append("job_idx = " + "'" + tsBackSightVO.getJobIdx() + "'," )
			.append("inst_name = " + "'" + escapeSql(tsBackSightVO.getInstName()) + "'," )
			.append("inst_n = " + "'" + tsBackSightVO.getInstN() + "',")
			.append("inst_e = " + "'" + tsBackSightVO.getInstE() + "',")
			.append("inst_z = " + "'" + tsBackSightVO.getInstZ() + "',")
			.append("inst_height = " + "'" + tsBackSightVO.getInstHeight() + "',")
			.append("bs_name = " + "'" + escapeSql(tsBackSightVO.getBsName()) + "'," )
			.append("bs_n = " + "'" + tsBackSightVO.getBsN() + "',")
			.append("bs_e = " + "'" + tsBackSightVO.getBsE() + "',")
			.append("bs_z = " + "'" + tsBackSightVO.getBsZ() + "',")
			.append("bs_height = " + "'" + tsBackSightVO.getBsHeight() + "',")
			.append("bs_data_idx = " + "'" + tsBackSightVO.getBsDataIdx() + "',")
			.append("azimuth = " + "'" + tsBackSightVO.getAzimuth() + "',")
			.append("circle = " + "'" + escapeSql(tsBackSightVO.getCircle()) + "',")
			.append("ha_error = " + "'" + escapeSql(tsBackSightVO.getHaError()) + "',")
			.append("scale = " + "'" + tsBackSightVO.getScale() + "',")
			.append("offset_n = " + "'" + escapeSql(tsBackSightVO.getOffsetN()) + "',")
			.append("offset_e = " + "'" + escapeSql(tsBackSightVO.getOffsetE()) + "',")
			.append("offset_z = " + "'" + escapeSql(tsBackSightVO.getOffsetZ()) + "',")
			.append("reg_date = " + "'" + regDate + "',")
			.append("del_flag = " + "'" + tsBackSightVO.getDelFlag() + "',")
			.append("del_date = " + "'" + delDate + "',")
			.append("note = " + "'" + escapeSql(tsBackSightVO.getNote()) + "',")
			.append("scale_flag = " + "'" + tsBackSightVO.getScaleFlag() + "',")
			.append("bs_azimuth_mode = " + "'" + (tsBackSightVO.isBsAzimuthMode()?1:0) + "',")
			.append("ha_set_flag = " + "'" + tsBackSightVO.getHaSetFlag() + "',")
			.append("dist_measure_flag = " + "'" + (tsBackSightVO.isDistMeasureFlag()?1:0) + "',")
			.append("bs_type = " + "'" + tsBackSightVO.getBsType() + "'")
			.append(queryWhere + "idx = " + tsBackSightVO.getIdx() + ";");
			
			return queryExecute(smartMGApplication, strBuild.toString());
		} else {
			return insertData(smartMGApplication, tsBackSightVO);
		}
	}
	
	public static boolean updateOrInsertData(Activity activity, TSBackSightVO tsBackSightVO) {
		return updateOrInsertData((SmartMGApplication) activity.getApplicationContext(), tsBackSightVO);
	}
	
	/**
	 * Soft-deletes the row: del_flag becomes 1 and del_date becomes the current time in
	 * milliseconds. The row stays in the table, so selectDataByIdx still finds it, while the list
	 * and latest-row queries skip it.
	 */
	public static boolean deleteByIdx(SmartMGApplication smartMGApplication, int idx) {
		String updateQuery = updateQueryPrefix + "del_flag = 1";
		String delDate = ",del_date = '" + (new Date()).getTime() + "'";
		String condition = queryWhere + "idx = " + idx + ";";
		
		updateQuery = updateQuery + delDate + condition;
		return queryExecute(smartMGApplication, updateQuery);
	}
	
	public static boolean deleteByIdx(Activity activity, int idx) {
		return deleteByIdx((SmartMGApplication) activity.getApplicationContext(), idx);
	}
	
	/**
	 * The -1 limit on split keeps trailing empty fields, so a row whose note is empty still splits
	 * into 29 parts. Strings with any other part count are skipped without a message. A null or
	 * empty input gives an empty Vector. Dates stored as 0 map back to null, and the two flag
	 * columns map to true only when they hold 1.
	 */
	private static Vector<TSBackSightVO> convertVectorStrToClass(Vector<String> vecStr, SmartMGApplication smartMGApplication) {
		Vector<TSBackSightVO> vRet = new Vector<TSBackSightVO>();
		if(vecStr != null && vecStr.size() > 0) {
			for(int i = 0; i < vecStr.size(); i++) {
				String unitStr = vecStr.get(i);
				String[] fieldArray = unitStr.split("&&&", -1);
				if(fieldArray.length == FIELD_NUM) {
					TSBackSightVO tsBackSightVO = new TSBackSightVO();
					tsBackSightVO.setIdx(Util.convertStrToInteger(fieldArray[0]));
					tsBackSightVO.setJobIdx(Util.convertStrToInteger(fieldArray[1]));
					tsBackSightVO.setInstName(fieldArray[2]);
					tsBackSightVO.setInstN(Util.convertStrToDouble(fieldArray[3]));
					tsBackSightVO.setInstE(Util.convertStrToDouble(fieldArray[4]));
					tsBackSightVO.setInstZ(Util.convertStrToDouble(fieldArray[5]));
					tsBackSightVO.setInstHeight(Util.convertStrToDouble(fieldArray[6]));
					tsBackSightVO.setBsName(fieldArray[7]);
					tsBackSightVO.setBsN(Util.convertStrToDouble(fieldArray[8]));
					tsBackSightVO.setBsE(Util.convertStrToDouble(fieldArray[9]));
					tsBackSightVO.setBsZ(Util.convertStrToDouble(fieldArray[10]));
					tsBackSightVO.setBsHeight(Util.convertStrToDouble(fieldArray[11]));
					tsBackSightVO.setBsDataIdx(Util.convertStrToInteger(fieldArray[12]));
					tsBackSightVO.setAzimuth(Util.convertStrToDouble(fieldArray[13]));
					tsBackSightVO.setCircle(fieldArray[14]);
					tsBackSightVO.setHaError(fieldArray[15]);
					tsBackSightVO.setScale(Util.convertStrToDouble(fieldArray[16]));
					tsBackSightVO.setOffsetN(fieldArray[17]);
					tsBackSightVO.setOffsetE(fieldArray[18]);
					tsBackSightVO.setOffsetZ(fieldArray[19]);
					long regDate = Util.convertStrToLong(fieldArray[20]);
					if(regDate == 0) {
						tsBackSightVO.setRegDate(null);
					} else {
						tsBackSightVO.setRegDate(new Date(regDate));
					}
					tsBackSightVO.setDelFlag(Util.convertStrToInteger(fieldArray[21]));
					long delDate = Util.convertStrToLong(fieldArray[22]);
					if(delDate == 0) {
						tsBackSightVO.setDelDate(null);
					} else {
						tsBackSightVO.setDelDate(new Date(delDate));
					}
					tsBackSightVO.setNote(fieldArray[23]);
					tsBackSightVO.setScaleFlag(Util.convertStrToInteger(fieldArray[24]));
					tsBackSightVO.setBsAzimuthMode((Util.convertStrToInteger(fieldArray[25]) == 1));
					tsBackSightVO.setHaSetFlag(Util.convertStrToInteger(fieldArray[26]));
					tsBackSightVO.setDistMeasureFlag((Util.convertStrToInteger(fieldArray[27]) == 1));
					tsBackSightVO.setBsType(Util.convertStrToInteger(fieldArray[28]));
					// A bs_data_idx of -1 means no linked measurement. Any other value runs one
					// more lookup per row through TSDataDB, so converting a long list issues one
					// extra query for each record.
					if(tsBackSightVO.getBsDataIdx() == -1) {
						tsBackSightVO.setBsMeasureData(null);
					} else {
						tsBackSightVO.setBsMeasureData(
								TSDataDB.selectDataByIdx(smartMGApplication, 
										tsBackSightVO.getBsDataIdx()));
						// bs type 4: load the resection points of this backsight
						if(tsBackSightVO.getBsType() == 4) {
							tsBackSightVO.setResectionList(
									TSResectDataDB.selectDataListByJobAndPTypeAndBsIdx(smartMGApplication, tsBackSightVO.getJobIdx(), 
											4, tsBackSightVO.getIdx()));
						}
						
					}
					
					vRet.add(tsBackSightVO);
				}
			}
		}
		return vRet;
	}
	
	/**
	 * Upgrades a table created before bs_type existed by appending the column with default 0.
	 * Without that column, selectQuery, which names bs_type, would fail on the older table. Only
	 * bs_type is checked.
	 */
	public static void addColumn(SmartMGApplication smartMGApplication) {
		try {
			magnetdb magnetdb = smartMGApplication.getMagent_db();
			if(!magnetdb.checkColumn(checkColumn, "bs_type")) {
				magnetdb.alterTableAddColumn(addColumn + "bs_type integer default '0'");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs exactly one statement inside a transaction. setTransactionSuccessful is reached only if
	 * execSQL did not throw, so endTransaction in the finally block commits on success and rolls
	 * back otherwise. Any exception is printed and makes the method return false.
	 */
	public static boolean queryExecute(SmartMGApplication smartMGApplication, String query) {
		SQLiteDatabase db = smartMGApplication.getMagent_db().getReadDBConnection();
		String queryStr = query;
		boolean bRet = true;
		try {
			db.beginTransaction();
			db.execSQL(queryStr);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			bRet = false;
		} finally {
			db.endTransaction();
		}
		return bRet;
	}
	
	public static boolean createTable(Activity activity) {
		return createTable((SmartMGApplication) activity.getApplicationContext());
	}
	
	/**
	 * Safe to repeat because of IF NOT EXISTS, but it leaves an existing table's columns
	 * unchanged.
	 */
	public static boolean createTable(SmartMGApplication smartMGApplication) {
		return queryExecute(smartMGApplication, createTableQuery);
	}
	
	public static boolean dropTable(Activity activity) {
		return dropTable((SmartMGApplication) activity.getApplicationContext());
	}
	
	/**
	 * DROP TABLE has no IF EXISTS here, so dropping a missing table throws inside queryExecute and
	 * the method returns false.
	 */
	public static boolean dropTable(SmartMGApplication smartMGApplication) {
		return queryExecute(smartMGApplication, dropTableQuery);
	}
	
	public static boolean deleteAll(Activity activity) {
		return deleteAll((SmartMGApplication) activity.getApplicationContext());
	}
	
	/**
	 * Physically removes every row, deleted or not, unlike the soft delete in deleteByIdx.
	 */
	public static boolean deleteAll(SmartMGApplication smartMGApplication) {
		return queryExecute(smartMGApplication, deleteAllQuery);
	}
	
	/**
	 * Wraps each element in double quotes and separates them with commas; for example, [a, b]
	 * becomes "a","b". Embedded quotes are not escaped, and an empty Vector yields an empty
	 * string.
	 */
	public static String convertVectorStrToStr(Vector<String> vStr) {
		StringBuilder process = new StringBuilder();
		for(int i = 0; i < vStr.size(); i++) {
			String eachElementStr = vStr.get(i);
			process.append("\"" + eachElementStr + "\"");
			if(i < (vStr.size() - 1)) {
				process.append(",");
			}
		}
		
		return process.toString();
	}
	
	/**
	 * Copies the elements in order into a new array. An empty Vector gives an array of length 0.
	 */
	public static String[] convertVectorStrToStrArray(Vector<String> vStr) {
		if(vStr.size() == 0) {
			return new String[0];
		}
		
		String[] ret = new String[vStr.size()];
		for(int i = 0; i < vStr.size(); i++) {
			String eachElementStr = vStr.get(i);
			ret[i] = eachElementStr;
		}
		
		return ret;
	}
	
	/**
	 * Decodes the file as EUC-KR. A line is split on tabs if it contains one and on commas
	 * otherwise, and only the first field is kept. split always returns at least one element, so
	 * every line adds exactly one entry, and a blank line adds an empty string. A missing or
	 * unreadable file prints the error and returns whatever was read so far.
	 */
	public static Vector<String> getDataListFromFile(String filePath) {
		Vector<String> vRet = new Vector<String>();
		
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(filePath), "EUC-KR"));
			String fileLine = "";
			while((fileLine = br.readLine()) != null) {
				String[] fieldArray = null;
				if(fileLine.contains("\t")) {
					fieldArray = fileLine.split("\t", -1);
				} else {
					fieldArray = fileLine.split(",", -1);
				}
				if(fieldArray.length > 0) {
					vRet.add(fieldArray[0]);
				}
			}
			br.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return vRet;
	}
}
