/*
 * Static helpers that store cross-stakeout vpoints in one SQLite table, grouped by csw_idx. Write
 * methods build SQL text by concatenation or by replacing #n# placeholders, double any single
 * quotes in text values, and send the statement to queryExecute, which runs it in a transaction
 * and turns any failure into false. Read methods send SELECT * through magnetdb.select_double, and
 * convertVectorStrToClass splits each returned row string on "&&&" into a CrossStakeoutVpointVO.
 * Most operations have an Activity overload that casts the application context to
 * SmartMGApplication and delegates. createTable runs first; checkColumn and alterTableAddColumn
 * then add the three later columns to tables built before them.
 */
package com.quadaro.fisdrone.utility.polarisDB;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.entity.crossStakeoutWork.CrossStakeoutVpointVO;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.magnetlib.database.magnetdb;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Vector;

public class PolaCrossStakeoutVpointDB {

	private static final String TABLE_NAME = "tbl_cross_stakeout_vpoint";
	/**
	 * Equals the 24 columns of the created table, idx included, which is what SELECT * returns;
	 * convertVectorStrToClass drops any row that does not split into exactly this many parts.
	 */
	private static final int FIELD_NUM = 24;
	/**
	 * Lists 23 columns with idx left out so AUTOINCREMENT assigns it; insertPointInfo must append
	 * its values in exactly this order.
	 */
	private static String insertQueryPrefix = "INSERT INTO " + TABLE_NAME + "(csw_idx, p_name, input_type, coord_type, x, y, z, lx, ly, lz, rx, ry, rz, geoid_h, ellip_h, lr_type, tp_left, tp_right, tp_left_name, tp_right_name, azimuth, left_offset, right_offset) values ";
	private static final String deleteVpointByIdxQuery = "DELETE FROM " + TABLE_NAME + " WHERE idx = ";
	/**
	 * Text columns such as p_name and the coordinate strings sit inside quotes, while numeric
	 * columns such as coord_type do not; the caller appends the target idx after WHERE before
	 * replacing the placeholders.
	 */
	private static final String updatePointByIdxQuery = "UPDATE " + TABLE_NAME + " SET p_name='#1#', coord_type=#2#, x='#3#', y='#4#', z='#5#', lx='#6#', ly='#7#', lz='#8#', rx='#9#', ry='#10#', rz='#11#', geoid_h=#12#, ellip_h=#13#, lr_type=#14#, tp_left=#15#, tp_right=#16#, tp_left_name='#17#', tp_right_name='#18#', azimuth=#19#, left_offset=#20#, right_offset=#21# WHERE idx = ";
	/**
	 * Has no idx filter, so it rewrites the template fields of every vpoint that shares the given
	 * csw_idx.
	 */
	private static final String updateTemplateAllByCswIdxQuery = "UPDATE " + TABLE_NAME + " SET lr_type=#1#, tp_left=#2#, tp_right=#3#, tp_left_name='#4#', tp_right_name='#5#' WHERE csw_idx = ";
	private static final String updateTemplateByIdxQuery = "UPDATE " + TABLE_NAME + " SET lr_type=#1#, tp_left=#2#, tp_right=#3#, tp_left_name='#4#', tp_right_name='#5#' WHERE idx = ";
	/**
	 * With AUTOINCREMENT, the highest idx is the most recently inserted row, so the result has
	 * zero or one rows.
	 */
	private static final String selectVpointLastOneQuery = "SELECT * FROM " + TABLE_NAME + " WHERE csw_idx = #1# ORDER BY idx DESC LIMIT 1;";
	private static final String selectAllQuery = "SELECT * FROM " + TABLE_NAME + ";";
	private static final String selectVpointListByCswIdxQuery = "SELECT * FROM " + TABLE_NAME + " WHERE csw_idx = ";
	/**
	 * The idx exclusion keeps the row being edited from matching itself, so saving a point under
	 * its unchanged name finds no duplicate.
	 */
	private static final String checkDupPointNameForModQuery = "SELECT * FROM " + TABLE_NAME + " WHERE csw_idx = #1# AND p_name ='#2#' AND idx !=#3#;";
	private static final String checkDupPointNameForAddQuery = "SELECT * FROM " + TABLE_NAME + " WHERE csw_idx = #1# AND p_name ='#2#';";
	/*create*/
	private static final String createTableQuery = "CREATE TABLE IF NOT EXISTS tbl_cross_stakeout_vpoint( " +
			"idx         integer PRIMARY KEY AUTOINCREMENT, " +
			"csw_idx     integer not null, " +
			"p_name      text default '', " +
			"input_type  integer default 0, " +
			"coord_type  integer default 0, " +
			"x           text default '0.0', " +
			"y           text default '0.0', " +
			"z           text default '0.0', " +
			"lx          text default '0.0', " +
			"ly          text default '0.0', " +
			"lz          text default '0.0', " +
			"rx          text default '0.0', " +
			"ry          text default '0.0', " +
			"rz          text default '0.0', " +
			"geoid_h     real default 0.0, " +
			"ellip_h     real default 0.0, " +
			"lr_type     integer default 0, " +
			"tp_left     integer default -1, " +
			"tp_right    integer default -1, " +
			"tp_left_name     text default '', " +
			"tp_right_name    text default '', " +
			"azimuth     real default 0.0, " +
			"left_offset real default 0.0, " +
			"right_offset real default 0.0);";/*create : end*/
	/**
	 * Has no IF EXISTS, so dropping a missing table fails, and queryExecute then returns false.
	 */
	private static final String dropTableQuery = "DROP TABLE " + TABLE_NAME;
	private static final String deleteAllQuery = "DELETE FROM " + TABLE_NAME + ";";
	/*alter : 버전별로 업데이트 작업시 추가*/
	private static final String checkColumn = "SELECT * FROM " + TABLE_NAME + " LIMIT 0";
	/**
	 * ALTER TABLE appends columns at the end, so an upgraded table keeps the same column order as
	 * a freshly created one, and the fixed indexes in convertVectorStrToClass still line up.
	 */
	private static final String addColumnAzimuth = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN azimuth REAL DEFAULT 0.0";
	private static final String addColumnLeftOffset = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN left_offset REAL DEFAULT 0.0";
	private static final String addColumnRightOffset = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN right_offset REAL DEFAULT 0.0";
	/*alter : 버전별로 업데이트 작업시 추가 : end*/

	// Doubles single quotes so a value can be placed inside a quoted SQL literal
	private static String escapeQuote(String value) {
		// Null is passed through unchanged; in the insert concatenation it becomes the text null
		// inside the quotes.
		if (value == null) {
			return null;
		}
		// Example: A'1 becomes A''1, which SQLite reads back as A'1 inside a quoted literal.
		return value.replace("'", "''");
	}

	/**
	 * The parameter order differs from the column order: azimuth and both offsets come in early
	 * but are appended last to match insertQueryPrefix. Each double is written with Java's default
	 * formatting, for example 1.5 or 1.0E-5, and SQLite accepts both forms as REAL.
	 */
	public static boolean insertPointInfo(SmartMGApplication g_v, int cswIdx, String p_name, int inputType, int coordType, String x, String y, String z, String lx, String ly, String lz, String rx, String ry, String rz, double azimuth, double leftOffset, double rightOffset, double geoidH, double ellipH, int lrType, int tpLeft, int tpRight, String tpLeftName, String tpRightName) {
		StringBuilder st = new StringBuilder();

		st.append(insertQueryPrefix);
		st.append("(");

		st.append(cswIdx + ",");
		st.append("'" + escapeQuote(p_name) + "',");
		st.append(inputType + ",");
		st.append(coordType + ",");

		st.append("'" + escapeQuote(x) + "',");
		st.append("'" + escapeQuote(y) + "',");
		st.append("'" + escapeQuote(z) + "',");

		st.append("'" + escapeQuote(lx) + "',");
		st.append("'" + escapeQuote(ly) + "',");
		st.append("'" + escapeQuote(lz) + "',");

		st.append("'" + escapeQuote(rx) + "',");
		st.append("'" + escapeQuote(ry) + "',");
		st.append("'" + escapeQuote(rz) + "',");

		st.append(geoidH + ",");
		st.append(ellipH + ",");

		st.append(lrType + ",");
		st.append(tpLeft + ",");
		st.append(tpRight + ",");
		st.append("'" + escapeQuote(tpLeftName) + "',");
		st.append("'" + escapeQuote(tpRightName) + "',");

		st.append(azimuth + ",");
		st.append(leftOffset + ",");

		// The last value takes no trailing comma, so the tuple closes cleanly.
		st.append(rightOffset + "");
		st.append(")");

		return queryExecute(g_v, st.toString());
	}

	/**
	 * Casts the application context, so it only works when the application class is
	 * SmartMGApplication.
	 */
	public static Vector<CrossStakeoutVpointVO> selectVpointListByCswIdx(Activity activity, int cswIdx) {
		SmartMGApplication g_v = (SmartMGApplication)activity.getApplicationContext();
		return selectVpointListByCswIdx(g_v, cswIdx);
	}

	public static Vector<CrossStakeoutVpointVO> selectVpointListByCswIdx(SmartMGApplication g_v, int cswIdx) {
		Vector<CrossStakeoutVpointVO> vc = new Vector<>();
		try {
			// Any exception is printed and swallowed, so the caller gets an empty vector on
			// failure, the same as when no rows match.
			Vector<String> vs = g_v.getMagent_db().select_double(selectVpointListByCswIdxQuery + cswIdx + ";", FIELD_NUM);
			vc = convertVectorStrToClass(vs);
		}catch(Exception e){
			e.printStackTrace();
		}
		return vc;
	}

	public static Vector<CrossStakeoutVpointVO> selectVpointLastOne(Activity activity, int cswIdx) {
		SmartMGApplication g_v = (SmartMGApplication)activity.getApplicationContext();
		return selectVpointLastOne(g_v, cswIdx);
	}

	public static Vector<CrossStakeoutVpointVO> selectVpointLastOne(SmartMGApplication g_v, int cswIdx) {
		// cswIdx is an int, so the substituted text can only be digits with an optional minus
		// sign.
		String selectQuery = selectVpointLastOneQuery.replace("#1#", String.valueOf(cswIdx));
		Vector<CrossStakeoutVpointVO> vc = new Vector<>();
		try {
			Vector<String> vs = g_v.getMagent_db().select_double(selectQuery, FIELD_NUM);
			vc = convertVectorStrToClass(vs);
		}catch(Exception e){
			e.printStackTrace();
		}
		return vc;
	}

	public static boolean updatePointInfo(Activity ac, int idx, String p_name, int coordType, String x, String y, String z, String lx, String ly, String lz, String rx, String ry, String rz, double geoidH, double ellipH, int lrType, int tpLeft, int tpRight, String tpLeftName, String tpRightName, double azimuth, double leftOffset, double rightOffset) {
		SmartMGApplication g_v = (SmartMGApplication)ac.getApplicationContext();
		return updatePointInfo(g_v, idx, p_name, coordType, x, y, z, lx, ly, lz, rx, ry, rz, geoidH, ellipH, lrType, tpLeft, tpRight, tpLeftName, tpRightName, azimuth, leftOffset, rightOffset);
	}

	public static boolean updatePointInfo(SmartMGApplication g_v, int idx, String p_name, int coordType, String x, String y, String z, String lx, String ly, String lz, String rx, String ry, String rz, double geoidH, double ellipH, int lrType, int tpLeft, int tpRight, String tpLeftName, String tpRightName, double azimuth, double leftOffset, double rightOffset) {
		// The idx and terminator are appended before the placeholders are filled. #1# gets
		// escapeQuote(p_name) with no +"", so a null p_name makes String.replace throw a
		// NullPointerException. Nothing here catches it, so it reaches the caller.
		String updateQuery = updatePointByIdxQuery + idx + ";";
		updateQuery = updateQuery.replace("#1#", escapeQuote(p_name))
				.replace("#2#", coordType+"")
				.replace("#3#", escapeQuote(x)+"")
				.replace("#4#", escapeQuote(y)+"")
				.replace("#5#", escapeQuote(z)+"")
				.replace("#6#", escapeQuote(lx)+"")
				.replace("#7#", escapeQuote(ly)+"")
				.replace("#8#", escapeQuote(lz)+"")
				.replace("#9#", escapeQuote(rx)+"")
				.replace("#10#", escapeQuote(ry)+"")
				.replace("#11#", escapeQuote(rz)+"")
				.replace("#12#", geoidH+"")
				.replace("#13#", ellipH+"")
				.replace("#14#", lrType+"")
				.replace("#15#", tpLeft+"")
				.replace("#16#", tpRight+"")
				.replace("#17#", escapeQuote(tpLeftName)+"")
				.replace("#18#", escapeQuote(tpRightName)+"")
				.replace("#19#", azimuth+"")
				.replace("#20#", leftOffset+"")
				.replace("#21#", rightOffset+"");

		return queryExecute(g_v, updateQuery);
	}

	public static boolean updateTemplateAll(Activity ac, int cswIdx, int lrType, int tpLeft, int tpRight, String tpLeftName, String tpRightName) {
		SmartMGApplication g_v = (SmartMGApplication)ac.getApplicationContext();
		return updateTemplateAll(g_v, cswIdx, lrType, tpLeft, tpRight, tpLeftName, tpRightName);
	}

	public static boolean updateTemplateAll(SmartMGApplication g_v, int cswIdx, int lrType, int tpLeft, int tpRight, String tpLeftName, String tpRightName) {
		String updateQuery = updateTemplateAllByCswIdxQuery + cswIdx + ";";
		// Changes the template fields of every vpoint under cswIdx in one statement; no other
		// columns change.
		updateQuery = updateQuery.replace("#1#", lrType+"").replace("#2#", tpLeft+"").replace("#3#", tpRight+"").replace("#4#", escapeQuote(tpLeftName)+"").replace("#5#", escapeQuote(tpRightName)+"");
		return queryExecute(g_v, updateQuery);
	}

	public static boolean updateTemplateByIdx(Activity ac, int idx, int lrType, int tpLeft, int tpRight, String tpLeftName, String tpRightName) {
		SmartMGApplication g_v = (SmartMGApplication)ac.getApplicationContext();
		return updateTemplateByIdx(g_v, idx, lrType, tpLeft, tpRight, tpLeftName, tpRightName);
	}

	public static boolean updateTemplateByIdx(SmartMGApplication g_v, int idx, int lrType, int tpLeft, int tpRight, String tpLeftName, String tpRightName) {
		String updateQuery = updateTemplateByIdxQuery + idx + ";";
		// Same substitutions as updateTemplateAll, but it affects only the row whose idx matches.
		updateQuery = updateQuery.replace("#1#", lrType+"").replace("#2#", tpLeft+"").replace("#3#", tpRight+"").replace("#4#", escapeQuote(tpLeftName)+"").replace("#5#", escapeQuote(tpRightName)+"");
		return queryExecute(g_v, updateQuery);
	}

	public static boolean deleteVpointByIdx(Activity ac, int idx) {
		SmartMGApplication g_v = (SmartMGApplication)ac.getApplicationContext();
		return deleteVpointByIdx(g_v, idx);
	}

	public static boolean deleteVpointByIdx(SmartMGApplication g_v, int idx) {
		// Deleting an idx that does not exist still runs without error, so the method returns
		// true.
		String deleteQuery = deleteVpointByIdxQuery  + idx + ";";
		return queryExecute(g_v, deleteQuery);
	}

	public static Vector<CrossStakeoutVpointVO> checkDupPointNameForMod(Activity activity, int idx, int cswIdx, String pName) {
		SmartMGApplication g_v = (SmartMGApplication)activity.getApplicationContext();
		return checkDupPointNameForMod(g_v, idx, cswIdx, pName);
	}

	/**
	 * Returns the other rows in the same csw_idx that already use pName; an empty vector means the
	 * name is free or the query failed.
	 */
	public static Vector<CrossStakeoutVpointVO> checkDupPointNameForMod(SmartMGApplication g_v, int idx, int origCswIdx, String pName) {
		Vector<CrossStakeoutVpointVO> vc = new Vector<>();
		try {
			String checkDupQuery = checkDupPointNameForModQuery.replace("#1#", String.valueOf(origCswIdx))
					.replace("#2#", escapeQuote(pName))
					.replace("#3#", String.valueOf(idx));

			Vector<String> vs = g_v.getMagent_db().select_double(checkDupQuery, FIELD_NUM);
			vc = convertVectorStrToClass(vs);
		}catch(Exception e){
			e.printStackTrace();
		}

		return vc;
	}

	public static Vector<CrossStakeoutVpointVO> checkDupPointNameForAdd(Activity activity, int cswIdx, String pName) {
		SmartMGApplication g_v = (SmartMGApplication)activity.getApplicationContext();
		return checkDupPointNameForAdd(g_v, cswIdx, pName);
	}

	/**
	 * Unlike the modify check, every row in curCswIdx is compared, because a new point has no idx
	 * to exclude yet.
	 */
	public static Vector<CrossStakeoutVpointVO> checkDupPointNameForAdd(SmartMGApplication g_v, int curCswIdx, String pName) {
		Vector<CrossStakeoutVpointVO> vc = new Vector<>();
		try {
			String checkDupQuery = checkDupPointNameForAddQuery.replace("#1#", String.valueOf(curCswIdx))
					.replace("#2#", escapeQuote(pName));

			Vector<String> vs = g_v.getMagent_db().select_double(checkDupQuery, FIELD_NUM);
			vc = convertVectorStrToClass(vs);
		}catch(Exception e){
			e.printStackTrace();
		}

		return vc;
	}

	/**
	 * Shared by every read method; always returns a non-null vector, which is empty for null or
	 * empty input.
	 */
	private static Vector<CrossStakeoutVpointVO> convertVectorStrToClass(Vector<String> vs) {
		Vector<CrossStakeoutVpointVO> rtnValueList = new Vector<>();
		if(vs != null && vs.size()>0){
			for(int i=0; i<vs.size(); i++){
				// The -1 limit keeps trailing empty fields, so a row whose last text columns are
				// '' still yields 24 parts. A text value that contains &&& yields more parts, and
				// that row is skipped.
				String[] splitAry = vs.get(i).split("&&&", -1);
				if(splitAry.length == FIELD_NUM) {
					CrossStakeoutVpointVO oneVo = new CrossStakeoutVpointVO();//한행 vector

					// The indexes follow the column order of createTableQuery, which is also the
					// SELECT * order.
					oneVo.setIdx(Util.convertStrToInteger(splitAry[0]));
					oneVo.setCswIdx(Util.convertStrToInteger(splitAry[1]));
					oneVo.setpName(splitAry[2]);
					oneVo.setInputType(Util.convertStrToInteger(splitAry[3]));
					oneVo.setCoordType(Util.convertStrToInteger(splitAry[4]));
					oneVo.setX(splitAry[5]);
					oneVo.setY(splitAry[6]);
					oneVo.setZ(splitAry[7]);
					oneVo.setLx(splitAry[8]);
					oneVo.setLy(splitAry[9]);
					oneVo.setLz(splitAry[10]);
					oneVo.setRx(splitAry[11]);
					oneVo.setRy(splitAry[12]);
					oneVo.setRz(splitAry[13]);
					oneVo.setGeoidH(Util.convertStrToDouble(splitAry[14]));
					oneVo.setEllipH(Util.convertStrToDouble(splitAry[15]));
					oneVo.setLrType(Util.convertStrToInteger(splitAry[16]));
					oneVo.setTpLeft(Util.convertStrToInteger(splitAry[17]));
					oneVo.setTpRight(Util.convertStrToInteger(splitAry[18]));
					oneVo.setTpLeftName(splitAry[19]);
					oneVo.setTpRightName(splitAry[20]);
					oneVo.setAzimuth(Util.convertStrToDouble(splitAry[21]));
					oneVo.setLeftOffset(Util.convertStrToDouble(splitAry[22]));
					oneVo.setRightOffset(Util.convertStrToDouble(splitAry[23]));

					rtnValueList.add(oneVo);
				}
			}
		}
		return rtnValueList;
	}

	/**
	 * Only azimuth, left_offset and right_offset are checked; any other name returns false without
	 * a query, as does an exception.
	 */
	public static boolean checkColumn(SmartMGApplication g_v, final String check_column) //Column 검사
	{
		boolean flag = false;
		try
		{
			magnetdb magnet = g_v.getMagent_db();

			if(check_column.equals("azimuth"))
				flag = magnet.checkColumn(checkColumn, check_column); //Column 검사 성공하면 boolean return
			else if(check_column.equals("left_offset"))
				flag = magnet.checkColumn(checkColumn, check_column); //Column 검사 성공하면 boolean return
			else if(check_column.equals("right_offset"))
				flag = magnet.checkColumn(checkColumn, check_column); //Column 검사 성공하면 boolean return
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}

		return flag;
	}

	/**
	 * Names other than the three known columns do nothing; exceptions, such as adding a column
	 * that already exists, are printed and swallowed.
	 */
	public static void alterTableAddColumn(SmartMGApplication g_v, final String alterColumn) { //Column 추가
		try
		{
			magnetdb magnet = g_v.getMagent_db();

			if(alterColumn.equals("azimuth"))
				magnet.alterTableAddColumn(addColumnAzimuth);
			else if(alterColumn.equals("left_offset"))
				magnet.alterTableAddColumn(addColumnLeftOffset);
			else if(alterColumn.equals("right_offset"))
				magnet.alterTableAddColumn(addColumnRightOffset);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * The statement runs on the connection from getReadDBConnection. If execSQL throws,
	 * setTransactionSuccessful is skipped, endTransaction rolls the statement back, and the method
	 * returns false.
	 */
	public static boolean queryExecute(SmartMGApplication g_v, String query) {
		boolean retVal = true;
		SQLiteDatabase db = g_v.getMagent_db().getReadDBConnection();

		try {
			db.beginTransaction();
			db.execSQL(query);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			retVal = false;
		} finally {
			// Runs on success and failure alike, so every beginTransaction is closed.
			db.endTransaction();
		}

		return retVal;
	}

	public static boolean deleteAll(Activity ac) {
		SmartMGApplication g_v = (SmartMGApplication)ac.getApplicationContext();
		return deleteAll(g_v);
	}

	public static boolean createTable(Activity ac) {
		SmartMGApplication g_v = (SmartMGApplication)ac.getApplicationContext();
		return createTable(g_v);
	}

	public static boolean createTable(SmartMGApplication g_v) {
		return queryExecute(g_v, createTableQuery);
	}

	public static boolean dropTable(Activity ac) {
		SmartMGApplication g_v = (SmartMGApplication)ac.getApplicationContext();
		return dropTable(g_v);
	}

	public static boolean dropTable(SmartMGApplication g_v) {
		return queryExecute(g_v, dropTableQuery);
	}

	public static boolean deleteAll(SmartMGApplication g_v) {
		return queryExecute(g_v, deleteAllQuery);
	}

	/**
	 * Wraps each element in double quotes and joins them with commas, so [a, b] becomes "a","b"
	 * and an empty vector gives an empty string.
	 */
	public static String convertVectorStrToStr(Vector<String> srcVs) {
		StringBuilder strb = new StringBuilder();
		for(int i=0; i<srcVs.size(); i++){

			strb.append("\""+srcVs.get(i)+"\"");
			if(i<srcVs.size()-1){
				strb.append(",");
			}
		}
		return strb.toString();
	}
	/**
	 * The array holds the same String references in the same order; an empty vector gives a
	 * zero-length array.
	 */
	public static String[] convertVectorStrToStrArray(Vector<String> srcVs) {

		String[] retSa;

		if(srcVs.size() == 0) {
			retSa = new String[0];
			return retSa;
		}

		retSa = new String[srcVs.size()];

		for(int i=0; i<srcVs.size(); i++){

			retSa[i] = srcVs.get(i);
		}

		return retSa;
	}

	/**
	 * Returns the first field of each line; lines read before an error are kept, and a missing
	 * file gives an empty vector.
	 */
	public static Vector<String> getDataListFromFile(String path) {

		Vector<String> vs = new Vector<>();

		try {
			// The file is decoded as EUC-KR, so text in other encodings may come back garbled.
			BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(path), "EUC-KR"));
			String one_line_data = null;
			while((one_line_data = br.readLine()) != null)
			{
				String[] splitBlank;
				// A line that contains a tab is split only on tabs, so P1\t1,2 yields P1, while
				// P1,100,200 yields P1.
				if(one_line_data.contains("\t"))
					splitBlank = one_line_data.split("\t", -1);
				else
					splitBlank = one_line_data.split(",", -1);

				// split always returns at least one element, so this test is always true and an
				// empty line adds an empty string.
				if(splitBlank.length > 0)
					vs.add(splitBlank[0]);
			}
			br.close();
		}
		catch(Exception e) {
			e.printStackTrace();
		}

		return vs;
	}
}
