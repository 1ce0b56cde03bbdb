/*
 * Stores and reads one backsight record per job (job index, backsight index, backsight type) in an
 * SQLite table through the application's database helper. Every write goes through queryExecute,
 * which runs one SQL statement in a transaction and turns any exception into a false result. Reads
 * ask the helper's select_double for row strings and parse them in convertVectorStrToClass.
 * updateTsBackSightExt first selects, then updates or inserts. Each Activity overload casts the
 * application context to SmartMGApplication and delegates, and the file ends with list-joining,
 * array-copying and file-reading helpers.
 */
package com.quadaro.fisdrone.utility.polarisDB;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.smartmagnetts.utility.LocalDB.TSBackSightExtVO;
import com.quadaro.smartmagnetts.utility.LocalDB.TSBackSightVO;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Vector;

public class TSBackSightExtDB {
    private static final String TABLE_NAME = "tbl_ts_backsight_ext";
    /**
     * Must equal the table's column count: it is passed to select_double, and parsed rows with any
     * other field count are dropped.
     */
    private static final int FIELD_NUM = 3;

    private static final String createTableQuery = "CREATE TABLE IF NOT EXISTS tbl_ts_backsight_ext( " +
            "job_idx     integer not null, " +
            "bs_idx      integer not null, " +
            "bs_type     integer default 0" +
            ");";

    private static final String dropTableQuery = "DROP TABLE tbl_ts_backsight_ext";

    private static final String selectAllQuery = "SELECT * FROM tbl_ts_backsight_ext;";

    private static final String selectTsBackSightExtQuery = "SELECT * FROM tbl_ts_backsight_ext WHERE job_idx = ";
    private static final String deleteTsBackSightExtQuery = "DELETE FROM tbl_ts_backsight_ext WHERE job_idx = ";
    /**
     * The #1#, #2# and #3# placeholders are swapped for literal values by text replacement in
     * updateTsBackSightExt.
     */
    private static final String updateTsBackSightExtQuery = "UPDATE tbl_ts_backsight_ext SET bs_idx = #1#, bs_type = #2# WHERE job_idx = #3#;";
    private static final String deleteAllQuery = "DELETE FROM tbl_ts_backsight_ext;";

    private static String insertQueryPrefix = "INSERT INTO " + TABLE_NAME + "(job_idx, bs_idx, bs_type) values ";

    /**
     * Values are written as integer literals, e.g. job 5, bs 2, type 1 gives "INSERT INTO
     * tbl_ts_backsight_ext(job_idx, bs_idx, bs_type) values (5,2,1);".
     */
    public static boolean insertTsBackSightExt(SmartMGApplication application, int job_idx, int bs_idx, int bs_type) {
        String sql = insertQueryPrefix + "(" +
                job_idx + "," +
                bs_idx + "," +
                bs_type +
                ");";

        return queryExecute(application, sql);
    }

    public static Vector<TSBackSightExtVO> selectTsBackSightExtList(Activity activity, int job_idx) {
        // The cast throws ClassCastException if the application context is not a
        // SmartMGApplication.
        return selectTsBackSightExtList((SmartMGApplication) activity.getApplicationContext(), job_idx);
    }
    /** not return null */
    public static Vector<TSBackSightExtVO> selectTsBackSightExtList(SmartMGApplication application, int job_idx) {
        Vector<TSBackSightExtVO> vecTsBackSightExt = new Vector<>();
        // Any exception from the query or parsing is printed and an empty vector is returned, so
        // callers never get null.
        try {
            String sql = selectTsBackSightExtQuery + job_idx + ";";

            Vector<String> vecVectorRet = application.getMagent_db().select_double(sql, FIELD_NUM);
            vecTsBackSightExt = convertVectorStrToClass(vecVectorRet);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return vecTsBackSightExt;
    }

    public static TSBackSightExtVO selectTsBackSightExt(Activity activity, int job_idx) {
        return selectTsBackSightExt((SmartMGApplication) activity.getApplicationContext(), job_idx);
    }

    /** null allow */
    public static TSBackSightExtVO selectTsBackSightExt(SmartMGApplication application, int job_idx) {
        // The table declares no key on job_idx, so several rows may match; only the first one
        // returned is used.
        Vector<TSBackSightExtVO> vecTsLevelExt =  selectTsBackSightExtList(application, job_idx);
        if(vecTsLevelExt != null && vecTsLevelExt.size() > 0) {
            return vecTsLevelExt.get(0);
        }
        return null;
    }

    public static boolean updateTsBackSightExt(Activity activity, int job_idx, int bs_idx, int bs_type) {
        return updateTsBackSightExt((SmartMGApplication) activity.getApplicationContext(), job_idx, bs_idx, bs_type);
    }

    public static boolean updateTsBackSightExt(SmartMGApplication application, int job_idx, int bs_idx, int bs_type) {
        boolean bResult = true;

        // Works as an upsert: the update touches every row with this job_idx, while the insert
        // path adds exactly one row.
        if(selectTsBackSightExt(application, job_idx) != null) {
            //row 가 있으면 update
            String sql = updateTsBackSightExtQuery
                    .replace("#1#", bs_idx + "")
                    .replace("#2#", bs_type + "")
                    .replace("#3#", job_idx + "");

            bResult = queryExecute(application, sql);
        }
        else{
            //row 가 없으면 insert
            bResult = insertTsBackSightExt(application, job_idx, bs_idx, bs_type);
        }

        return bResult;
    }

    public static boolean updateTsBackSightExt(Activity activity, TSBackSightVO tsBackSightVO) {
        // A null value object writes nothing and still reports success; otherwise its getIdx value
        // is stored as bs_idx.
        if(tsBackSightVO == null) {
            return true;
        }
        else {
            return updateTsBackSightExt((SmartMGApplication) activity.getApplicationContext(), tsBackSightVO.getJobIdx(), tsBackSightVO.getIdx(), tsBackSightVO.getBsType());
        }
    }
    /*=====================================*/
    // common
    /*=====================================*/
    /**
     * 각 행은 "&&&" 로 구분된 필드 문자열이다.
     * 필드 수가 FIELD_NUM 과 다른 행은 무시한다.
     * */
    private static Vector<TSBackSightExtVO> convertVectorStrToClass(Vector<String> data) {
        Vector<TSBackSightExtVO> vecResult = new Vector<>();

        if(data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                String s = data.get(i);
                // The -1 limit keeps trailing empty fields, so "5&&&2&&&" still splits into three
                // fields ("5", "2", "") and is kept instead of being dropped.
                String[] field = s.split("&&&", -1);
                if (field.length == FIELD_NUM) {
                    TSBackSightExtVO vo = new TSBackSightExtVO();
                    vo.setJob_idx(Util.convertStrToInteger(field[0]));
                    vo.setBs_idx(Util.convertStrToInteger(field[1]));
                    vo.setBs_type(Util.convertStrToInteger(field[2]));

                    vecResult.add(vo);
                }
            }
        }

        return vecResult;
    }

    public static boolean queryExecute(SmartMGApplication application, String querySql) {
        // If execSQL throws, setTransactionSuccessful is skipped and endTransaction in the finally
        // block rolls the transaction back.
        SQLiteDatabase db = application.getMagent_db().getReadDBConnection();
        boolean bResult = true;
        try {
            db.beginTransaction();
            db.execSQL(querySql);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            bResult = false;
        } finally {
            db.endTransaction();
        }

        return bResult;
    }

    public static boolean createTable(Activity activity) {
        return createTable((SmartMGApplication) activity.getApplicationContext());
    }
    public static boolean createTable(SmartMGApplication application){
        return queryExecute(application, createTableQuery);
    }

    public static boolean dropTable(Activity activity) {
        return dropTable((SmartMGApplication) activity.getApplicationContext());
    }
    public static boolean dropTable(SmartMGApplication application){
        // The statement has no IF EXISTS, so dropping a table that is absent throws inside
        // queryExecute and returns false.
        return queryExecute(application, dropTableQuery);
    }

    public static boolean deleteAll(Activity activity) {
        return deleteAll((SmartMGApplication) activity.getApplicationContext());
    }
    public static boolean deleteAll(SmartMGApplication application){
        // Removes every row but keeps the table, unlike dropTable.
        return queryExecute(application, deleteAllQuery);
    }

    /**
     * Wraps each element in double quotes and joins them with commas, e.g. ["a","b"] gives "a","b"
     * with each name quoted, and an empty vector gives an empty string.
     */
    public static String convertVectorStrToStr(Vector<String> vecTbl_list) {
        StringBuilder sbResult = new StringBuilder();
        for (int i = 0; i < vecTbl_list.size(); i++) {
            String s = vecTbl_list.get(i);
            sbResult.append("\"" + s + "\"");
            if (i < vecTbl_list.size() - 1) {
                sbResult.append(",");
            }
        }
        return sbResult.toString();
    }

    /**
     * Copies the elements in order into a new array and returns a zero-length array for an empty
     * vector.
     */
    public static String[] convertVectorStrToStrArray(Vector<String> vecList) {
        if(vecList.size() == 0){
            return new String[0];
        }

        String[] result = new String[vecList.size()];
        for(int i = 0; i < vecList.size(); i++) {
            result[i] = vecList.get(i);
        }
        return result;
    }

    public static Vector<String> getDataListFromFile(String fileFullPathName) {
        Vector<String> vList = new Vector<>();

        try {
            // The file is decoded as EUC-KR, so text saved in another encoding may be read with
            // wrong characters.
            String charsetName = "EUC-KR";

            BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(fileFullPathName), charsetName));
            String line = null;
            while ((line = br.readLine()) != null) {
                String tbl_list = line;
                String[] field;

                // The separator is chosen per line: a line containing any tab is split on tabs,
                // otherwise on commas, so "A,B\tC" yields "A,B" as its first field.
                if(line.contains("\t")){
                    field = tbl_list.split("\t", -1);
                }
                else{
                    field = tbl_list.split(",", -1);
                }

                if (field.length > 0) {
                    // Only the first column is kept, and because split with limit -1 returns at
                    // least one element, an empty line adds an empty string.
                    vList.add(field[0]);
                }
            }
            br.close();

        } catch (Exception e) {
            // On a read failure the lines collected so far are still returned.
            e.printStackTrace();
        }
        return vList;
    }
    /*=====================================*/
}
