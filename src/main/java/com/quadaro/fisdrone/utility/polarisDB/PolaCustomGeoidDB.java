/*
 * Keeps a registry of custom geoid entries in one SQLite table, each row holding geoid_name, a
 * table_name string, latitude and longitude counts, a registration time, a memo and a type code.
 * Inserts and updates are built as SQL text with single quotes doubled and run through
 * queryExecute, each in its own transaction. Reads go through the application's database helper
 * and convertVectorStrToClass, which maps its "&&&"-joined row strings onto CustomGeoidInfoVO by
 * position. Deleting here removes rows outright, unlike the soft delete of cross stakeout work.
 * The schema puts no uniqueness constraint on geoid_name, so checkDupGeoidNameForAdd is the only
 * name check in this class.
 */
package com.quadaro.fisdrone.utility.polarisDB;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.settings.vo.CustomGeoidInfoVO;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Vector;

public class PolaCustomGeoidDB {
    private final static String TABLE_NAME = "tbl_custom_geoid";
    /**
     * Matches the eight columns of createTableQuery in declaration order; convertVectorStrToClass
     * reads them by position 0 to 7.
     */
    private final static int FIELD_NUM = 8;

    private final static String createTableQuery =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "( " +
                    "idx            integer PRIMARY KEY AUTOINCREMENT, " +
                    "geoid_name     text not null, " +
                    "table_name     text not null, " +
                    "lat_count      integer default 0, " +
                    "lon_count      integer default 0, " +
                    "reg_date       bigint, " +
                    "memo           text, " +
                    "type           integer default -1" +
                    ");";
    private final static String dropTableQuery = "DROP TABLE " + TABLE_NAME;

    /**
     * Omits idx so AUTOINCREMENT assigns it, which makes the highest idx the newest row for the
     * queries ordered by idx DESC.
     */
    private static String insertQueryPrefix =
            "INSERT INTO " + TABLE_NAME + "(geoid_name, table_name, lat_count, lon_count, reg_date, memo, type) values ";

    private final static String selectAllQuery = "SELECT * FROM " + TABLE_NAME + ";";
    private final static String selectGeoidAllListQuery = "SELECT * FROM " + TABLE_NAME + " ORDER BY idx DESC";
    private final static String selectGeoidListByIdxQuery = "SELECT * FROM " + TABLE_NAME + " WHERE idx = ";
    private final static String selectGeoidLastOneQuery = "SELECT * FROM " + TABLE_NAME + " ORDER BY idx DESC LIMIT 1";
    /**
     * The name replaces #1# inside quotes and is compared with plain =, which in SQLite's default
     * collation is case-sensitive, so G1 and g1 count as different names.
     */
    private final static String checkDupGeoidNameForAddQuery = "SELECT * FROM " + TABLE_NAME + " WHERE geoid_name='#1#';";

    private final static String deleteGeoidByIdxQuery =
            "DELETE FROM " + TABLE_NAME + " WHERE idx = ";
    /**
     * Unlike the other templates this one carries its own semicolon and both placeholders, so
     * updateGeoidMemoByIdx fills it without appending anything.
     */
    private final static String updateGeoidMemoByIdxQuery =
            "UPDATE " + TABLE_NAME + " SET memo = '#1#' WHERE idx = #2#;";


    private final static String deleteAllQuery = "DELETE FROM " + TABLE_NAME + ";";

    // Escapes single quotes for use inside an SQL string literal
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * A null vo throws NullPointerException, which is not caught here. For name G1, table t_g1,
     * counts 10 and 20, date 5, memo it's and type 2 the tuple is ('G1','t_g1',10,20,5,'it''s',2);
     * a null name, table or memo is written as the text null.
     */
    public static boolean insertGeoidInfo(SmartMGApplication pola, CustomGeoidInfoVO vo) {
        String query = insertQueryPrefix;
        query += "(" +
                "'" + escapeSql(vo.getGeoidName()) + "'," +
                "'" + escapeSql(vo.getTableName()) + "'," +
                vo.getLatCount() + "," +
                vo.getLonCount() + "," +
                vo.getRegDate() + "," +
                "'" + escapeSql(vo.getMemo()) + "',"
                + vo.getType() +
                ")";
        return queryExecute(pola, query);
    }

    public static Vector<CustomGeoidInfoVO> selectGeoidListByIdx(Activity act, int idx) {
        SmartMGApplication pola = (SmartMGApplication) act.getApplicationContext();
        return selectGeoidListByIdx(pola, idx);
    }

    public static Vector<CustomGeoidInfoVO> selectGeoidListByIdx(SmartMGApplication pola, int idx) {
        Vector<CustomGeoidInfoVO> data = new Vector<>();
        try {
            // idx is the primary key, so the vector holds at most one record; on failure it stays
            // empty.
            data = convertVectorStrToClass(pola.getMagent_db().select_double(selectGeoidListByIdxQuery + idx + ";", FIELD_NUM));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static Vector<CustomGeoidInfoVO> selectGeoidAllList(Activity act) {
        SmartMGApplication pola = (SmartMGApplication) act.getApplicationContext();
        return selectGeoidAllList(pola);
    }

    public static Vector<CustomGeoidInfoVO> selectGeoidAllList(SmartMGApplication pola) {
        Vector<CustomGeoidInfoVO> data = new Vector<>();
        try {
            // Returns every row, newest first by idx; any exception leaves the empty vector.
            data = convertVectorStrToClass(pola.getMagent_db().select_double(selectGeoidAllListQuery, FIELD_NUM));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static CustomGeoidInfoVO selectGeoidLastOne(Activity act){
        SmartMGApplication pola = (SmartMGApplication) act.getApplicationContext();
        return selectGeoidLastOne(pola);
    }
    /**
     * Returns null both when the table is empty and when the query fails, whereas the list methods
     * return an empty vector, so callers must check for null.
     */
    public static CustomGeoidInfoVO selectGeoidLastOne(SmartMGApplication pola){
        CustomGeoidInfoVO data = null;
        try {
            Vector<CustomGeoidInfoVO> vList = convertVectorStrToClass(pola.getMagent_db().select_double(selectGeoidLastOneQuery, FIELD_NUM));
            if(vList.size() > 0)
                data = vList.elementAt(0);
        }catch (Exception e){
            e.printStackTrace();
        }
        return data;
    }

    public static boolean deleteGeoidByIdx(Activity act, int idx) {
        SmartMGApplication pola = (SmartMGApplication) act.getApplicationContext();
        return deleteGeoidByIdx(pola, idx);
    }

    public static boolean deleteGeoidByIdx(SmartMGApplication pola, int idx) {
        // Removes the row permanently; an idx matching no row still returns true, since a DELETE
        // that matches nothing is not an error.
        String query = deleteGeoidByIdxQuery + idx + ";";
        return queryExecute(pola, query);
    }

    public static boolean checkDupGeoidNameForAdd(Activity act, String geoidName) {
        SmartMGApplication pola = (SmartMGApplication) act.getApplicationContext();
        return checkDupGeoidNameForAdd(pola, geoidName);
    }

    // Returns true when the name already exists or the lookup fails
    public static boolean checkDupGeoidNameForAdd(SmartMGApplication pola, String geoidName) {
        // Starting from true makes any exception, including the NullPointerException a null name
        // causes in replace, report a duplicate.
        boolean isDup = true;
        try {
            Vector<String> data = new Vector<>();
            data = pola.getMagent_db().select_double(checkDupGeoidNameForAddQuery.replace("#1#", escapeSql(geoidName)), FIELD_NUM);
            // Only rows that split into exactly FIELD_NUM parts are counted, so the answer depends
            // on the converter accepting the matching row.
            Vector<CustomGeoidInfoVO> vList = convertVectorStrToClass(data);
            if(vList.size() > 0)
                return isDup;
            else
                isDup = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isDup;
    }

    public static boolean updateGeoidMemoByIdx(Activity act, int idx, String memo) {
        SmartMGApplication pola = (SmartMGApplication) act.getApplicationContext();
        return updateGeoidMemoByIdx(pola, idx, memo);
    }

    public static boolean updateGeoidMemoByIdx(SmartMGApplication pola, int idx, String memo) {
        String query = updateGeoidMemoByIdxQuery;
        // The memo is substituted before idx; a null memo makes replace throw
        // NullPointerException, which leaves this method uncaught.
        query = query.replace("#1#", escapeSql(memo));
        query = query.replace("#2#", idx+"");
        return queryExecute(pola, query);
    }

    // Each row comes as one string with columns separated by "&&&"
    private static Vector<CustomGeoidInfoVO> convertVectorStrToClass(Vector<String> data) {
        Vector<CustomGeoidInfoVO> ret_list = new Vector<>();

        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                String data_one = data.get(i);
                String[] element = data_one.split("&&&", -1);
                // Rows with any other part count are skipped; the limit of -1 keeps empty fields,
                // so 4&&&G1&&&t_g1&&&10&&&20&&&5&&&&&&2 splits into eight and gives idx 4, name
                // G1, an empty memo and type 2.
                if (element.length == FIELD_NUM) {
                    CustomGeoidInfoVO vo = new CustomGeoidInfoVO();
                    vo.setIdx(Util.convertStrToInteger(element[0]));
                    vo.setGeoidName(Util.convertStr(element[1]));
                    vo.setTableName(Util.convertStr(element[2]));
                    vo.setLatCount(Util.convertStrToInteger(element[3]));
                    vo.setLonCount(Util.convertStrToInteger(element[4]));
                    vo.setRegDate(Util.convertStrToLong(element[5]));
                    vo.setMemo(Util.convertStr(element[6]));
                    vo.setType(Util.convertStrToInteger(element[7]));
                    ret_list.add(vo);
                }
            }
        }
        return ret_list;
    }

    // Runs the statement in a transaction; returns false on failure
    public static boolean queryExecute(SmartMGApplication pola, String query)
    {
        SQLiteDatabase db = pola.getMagent_db().getReadDBConnection();
        boolean ret = true;
        try {
            db.beginTransaction();

            db.execSQL(query);

            // Only a statement that finished without throwing marks the transaction successful;
            // endTransaction below then commits, otherwise it rolls back and false is returned.
            db.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        } finally {
            db.endTransaction();
        }
        return ret;
    }

    public static boolean createTable(Activity act) {
        SmartMGApplication pola = (SmartMGApplication) act.getApplicationContext();
        return createTable(pola);
    }

    public static boolean createTable(SmartMGApplication pola) {
        // IF NOT EXISTS lets repeated calls succeed and keeps existing registry rows.
        return queryExecute(pola, createTableQuery);
    }

    public static boolean dropTable(Activity act) {
        SmartMGApplication pola = (SmartMGApplication) act.getApplicationContext();
        return dropTable(pola);
    }

    public static boolean dropTable(SmartMGApplication pola) {
        // Drops only the registry table; without IF EXISTS a missing table makes this return
        // false.
        return queryExecute(pola, dropTableQuery);
    }

    public static boolean deleteAll(Activity act) {
        SmartMGApplication pola = (SmartMGApplication) act.getApplicationContext();
        return deleteAll(pola);
    }

    public static boolean deleteAll(SmartMGApplication pola) {
        // Empties the registry but keeps the table and its AUTOINCREMENT counter, so new rows
        // still get higher idx values than any used before.
        return queryExecute(pola, deleteAllQuery);
    }

    public static String convertVectorStrToStr(Vector<String> vList) {
        // Joins elements as double-quoted, comma-separated text: [x] gives "x", [x, y] gives
        // "x","y", and an empty vector gives an empty string.
        StringBuilder builder = new StringBuilder();
        for(int i = 0 ; i < vList.size() ; i++) {
            builder.append("\"" + vList.get(i) + "\"");
            if(i < vList.size() - 1)
                builder.append(",");
        }
        return builder.toString();
    }

    public static String[] convertVectorStrToStrArray(Vector<String> vList) {
        // An empty vector returns a new zero-length array; otherwise elements are copied by index,
        // keeping order.
        if(vList.size() == 0)
            return new String[0];

        String[] ret_array = new String[vList.size()];
        for(int i = 0 ; i < vList.size() ; i++) {
            ret_array[i] = vList.get(i);
        }
        return ret_array;
    }

    // Reads the first tab- or comma-separated column of each line
    public static Vector<String> getDataListFromFile(String filePath) {
        Vector<String> vList = new Vector();

        try {
            // Decodes the file as EUC-KR; any open or read error is printed and the values
            // collected up to that point are returned.
            BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(filePath), "EUC-KR"));
            String str;
            while( (str = br.readLine()) != null ) {
                String [] strArray;
                // A tab anywhere on the line selects tab splitting for that line only, so a file
                // may mix separators: x,y\tz gives x,y while p,q gives p.
                if(str.contains("\t")) {
                    strArray = str.split("\t", -1);
                } else {
                    strArray = str.split(",", -1);
                }
                if(strArray.length > 0) {
                    vList.add(strArray[0]);
                }
            }
            br.close();
        } catch(Exception e) {
            e.printStackTrace();
        }

        return vList;
    }
}
