/*
 * Stores and reads cross stakeout work records in one SQLite table, each tied to a parent work by
 * work_idx. Writes are built as SQL text with single quotes doubled and sent through queryExecute,
 * which runs each statement in its own transaction. Reads go through the application's database
 * helper, whose rows come back as strings that convertVectorStrToClass turns into value objects.
 * Removing one record only sets del_flag, and the list and by-index lookups skip such rows. Most
 * table operations, but not insertCsow, also take an Activity, cast its application context to
 * SmartMGApplication and delegate; vector and file helpers sit alongside.
 */
package com.quadaro.fisdrone.utility.polarisDB;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.entity.crossStakeoutWork.CrossStakeoutWorkVO;
import com.quadaro.fisdrone.utility.Util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Vector;

public class PolaCrossStakeoutWorkDB {
    private final static String TABLE_NAME = "tbl_cross_stakeout_work";
    /**
     * Must equal the column count of createTableQuery, because SELECT * returns columns in
     * declaration order and convertVectorStrToClass keeps only rows that split into exactly this
     * many parts.
     */
    private final static int FIELD_NUM = 6;

    private final static String createTableQuery =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "( " +
                    "idx        integer PRIMARY KEY AUTOINCREMENT, " +
                    "work_idx   integer not null, " +
                    "work_name  text default '', " +
                    "reg_date   bigint default 0, " +
                    "mod_date   bigint default 0, " +
                    "del_flag   integer default 0" +
                    ");";
    private final static String dropTableQuery = "DROP TABLE " + TABLE_NAME;

    /**
     * Leaves out idx so SQLite's AUTOINCREMENT assigns it; insertCsow appends one parenthesised
     * value tuple in the listed column order.
     */
    private static String insertQueryPrefix =
            "INSERT INTO " + TABLE_NAME + "(work_idx, work_name, reg_date, mod_date, del_flag) values ";

    private final static String selectAllQuery = "SELECT * FROM " + TABLE_NAME + ";";
    private final static String selectCurrentRowQuery = "SELECT * FROM " + TABLE_NAME + " order by idx DESC limit 1;";

    /**
     * Callers append the numeric work_idx and a closing semicolon; the del_flag = 0 test hides
     * rows marked by deleteCsowByIdx.
     */
    private final static String selectCswListQuery =
            "SELECT * FROM " + TABLE_NAME +
            " WHERE del_flag = 0 AND work_idx = ";

    private final static String selectCswByIdxQuery =
            "SELECT * FROM " + TABLE_NAME +
                    " WHERE del_flag = 0 AND idx = ";

    /**
     * updateCsowByIdx fills #1# and #2# after appending idx; #1# sits inside quotes, so the name
     * is quote-escaped first.
     */
    private final static String updateCswByIdxQuery =
            "UPDATE " + TABLE_NAME +
                    " SET work_name = '#1#', " +
                    "mod_date = #2# " +
                    "WHERE idx = ";

    private final static String deleteCswByIdxQuery =
            "UPDATE " + TABLE_NAME +
                    " SET del_flag = 1 WHERE idx = ";

    private final static String deleteAllQuery = "DELETE FROM " + TABLE_NAME + ";";

    // Escapes single quotes for use inside an SQL string literal
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Builds a single-row insert with del_flag fixed at 0; for example work_idx 3, name A'B and
     * dates 10 and 20 give values (3,'A''B',10,20,0). A null name is concatenated as the text null
     * inside the quotes.
     */
    public static boolean insertCsow(SmartMGApplication pola, int work_idx, String work_name, long reg_date, long mod_date) {
        String query = insertQueryPrefix;
        query += "(" +
                work_idx + "," +
                "'" + escapeSql(work_name) + "'," +
                reg_date + "," +
                mod_date + "," +
                + 0 +
                ")";
        return queryExecute(pola, query);
    }

    public static Vector<CrossStakeoutWorkVO> selectcswListByWorkIdx(Activity act, int work_idx) {
        // The cast throws ClassCastException if the application context is not a
        // SmartMGApplication; every Activity overload below relies on the same cast.
        SmartMGApplication pola = (SmartMGApplication) act.getApplicationContext();
        return selectcswListByWorkIdx(pola, work_idx);
    }

    public static Vector<CrossStakeoutWorkVO> selectcswListByWorkIdx(SmartMGApplication pola, int work_idx) {
        Vector<CrossStakeoutWorkVO> data = new Vector<>();
        // Any exception from the query or conversion is printed and the empty vector created above
        // is returned, so callers see a failure the same as no matching rows.
        try {
            data = convertVectorStrToClass(pola.getMagent_db().select_double(selectCswListQuery + work_idx + ";", FIELD_NUM));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static Vector<CrossStakeoutWorkVO> selectCsowByIdx(Activity act, int idx) {
        SmartMGApplication pola = (SmartMGApplication) act.getApplicationContext();
        return selectCsowByIdx(pola, idx);
    }

    public static Vector<CrossStakeoutWorkVO> selectCsowByIdx(SmartMGApplication pola, int idx) {
        Vector<CrossStakeoutWorkVO> data = new Vector<>();
        try {
            // idx is the primary key, so the result holds at most one record, and none once that
            // row has been soft-deleted.
            data = convertVectorStrToClass(pola.getMagent_db().select_double(selectCswByIdxQuery + idx + ";", FIELD_NUM));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static Vector<CrossStakeoutWorkVO> selectCurrentRow(Activity act) {
        SmartMGApplication pola = (SmartMGApplication) act.getApplicationContext();
        return selectCurrentRow(pola);
    }

    /**
     * Picks the row with the highest idx, which AUTOINCREMENT makes the most recently inserted;
     * unlike the other selects it does not filter on del_flag, so a soft-deleted row can be
     * returned.
     */
    public static Vector<CrossStakeoutWorkVO> selectCurrentRow(SmartMGApplication pola) {
        Vector<CrossStakeoutWorkVO> data = new Vector<>();
        try {
            data = convertVectorStrToClass(pola.getMagent_db().select_double(selectCurrentRowQuery, FIELD_NUM));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static boolean updateCsowByIdx(Activity act, int idx, String work_name, long mod_date) {
        SmartMGApplication pola = (SmartMGApplication) act.getApplicationContext();
        return updateCsowByIdx(pola, idx, work_name, mod_date);
    }

    public static boolean updateCsowByIdx(SmartMGApplication pola, int idx, String work_name, long mod_date) {
        String query = updateCswByIdxQuery + idx + ";";
        // String.replace throws NullPointerException for a null replacement, so a null work_name
        // fails here, outside any try, before queryExecute runs.
        query = query.replace("#1#", escapeSql(work_name));
        query = query.replace("#2#", mod_date + "");
        return queryExecute(pola, query);
    }

    public static boolean deleteCsowByIdx(Activity act, int idx) {
        SmartMGApplication pola = (SmartMGApplication) act.getApplicationContext();
        return deleteCsowByIdx(pola, idx);
    }

    /**
     * Marks the row deleted instead of removing it; the row stays in the table, stops appearing in
     * the del_flag = 0 queries and is still seen by selectCurrentRow.
     */
    public static boolean deleteCsowByIdx(SmartMGApplication pola, int idx) {
        String query = deleteCswByIdxQuery + idx + ";";
        return queryExecute(pola, query);
    }

    // Each row comes as one string with columns separated by "&&&"
    private static Vector<CrossStakeoutWorkVO> convertVectorStrToClass(Vector<String> data) {
        Vector<CrossStakeoutWorkVO> ret_list = new Vector<>();

        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                String data_one = data.get(i);
                String[] element = data_one.split("&&&", -1);
                // Rows whose split count differs are dropped silently; the limit of -1 keeps empty
                // fields, so 1&&&2&&&&&&0&&&0&&&0 still gives six parts with an empty name. A name
                // containing the separator yields more parts and its row is skipped. The sixth
                // part, del_flag, is not copied into the value object.
                if (element.length == FIELD_NUM) {
                    CrossStakeoutWorkVO vo = new CrossStakeoutWorkVO();
                    vo.setIdx(Util.convertStrToInteger(element[0]));
                    vo.setWorkIdx(Util.convertStrToInteger(element[1]));
                    vo.setWorkName(Util.convertStr(element[2]));
                    vo.setRegDate(Util.convertStrToLong(element[3]));
                    vo.setModDate(Util.convertStrToLong(element[4]));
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

            // Reached only if execSQL did not throw; endTransaction in the finally block commits
            // when this is set and rolls back otherwise, so a failed statement leaves no partial
            // change.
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
        // IF NOT EXISTS lets repeated calls succeed without touching existing rows.
        return queryExecute(pola, createTableQuery);
    }

    public static boolean dropTable(Activity act) {
        SmartMGApplication pola = (SmartMGApplication) act.getApplicationContext();
        return dropTable(pola);
    }

    public static boolean dropTable(SmartMGApplication pola) {
        // The query has no IF EXISTS, so dropping an absent table throws inside queryExecute and
        // yields false.
        return queryExecute(pola, dropTableQuery);
    }

    public static boolean deleteAll(Activity act) {
        SmartMGApplication pola = (SmartMGApplication) act.getApplicationContext();
        return deleteAll(pola);
    }

    public static boolean deleteAll(SmartMGApplication pola) {
        // Physically removes every row, soft-deleted ones included; AUTOINCREMENT still keeps
        // later idx values above any used before.
        return queryExecute(pola, deleteAllQuery);
    }

    public static String convertVectorStrToStr(Vector<String> vList) {
        // Wraps each element in double quotes and joins them with commas, e.g. [a, b] gives
        // "a","b"; an empty vector gives an empty string.
        StringBuilder builder = new StringBuilder();
        for(int i = 0 ; i < vList.size() ; i++) {
            builder.append("\"" + vList.get(i) + "\"");
            if(i < vList.size() - 1)
                builder.append(",");
        }
        return builder.toString();
    }

    public static String[] convertVectorStrToStrArray(Vector<String> vList) {
        // A null vector throws NullPointerException here; otherwise elements are copied by index,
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
            // The file is decoded as EUC-KR; if opening or reading fails, the stack trace is
            // printed and the values collected so far are returned.
            BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(filePath), "EUC-KR"));
            String str;
            while( (str = br.readLine()) != null ) {
                String [] strArray;
                // A tab anywhere on the line selects tab splitting for that line only, so x,y\tz
                // gives x,y while a,b gives a, and an empty line gives an empty string.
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
