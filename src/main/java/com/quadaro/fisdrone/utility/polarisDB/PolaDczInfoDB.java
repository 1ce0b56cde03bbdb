/*
 * Keeps a record of received files in the SQLite table tbl_dcz_info, where each row ties a
 * work_idx to an address, a file name, an integer type and a registration time. Writes build SQL
 * text and run it through queryExecute inside one transaction. Reads pass SQL to the application's
 * magnetdb select_double, which returns one string per row with the columns joined by "&&&", and
 * convertVectorStrToClass turns those strings into PolaDczInfoVO objects. Every method is static,
 * and each Activity overload casts the application context to SmartMGApplication. createTable must
 * run before the other queries can succeed.
 */
package com.quadaro.fisdrone.utility.polarisDB;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.entity.jijeog.PolaDczInfoVO;
import com.quadaro.fisdrone.utility.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Vector;

// 전달 받은 정보를 저장하는 TB 생성 및 쿼리 정보
public class PolaDczInfoDB {
    private static final String TABLE_NAME = "tbl_dcz_info";
    /**
     * SQLite assigns idx, so inserts list only the other five columns. The six columns, in this
     * order, match FIELD_NUM and the index positions that convertVectorStrToClass reads.
     */
    private static final String createTableQuery = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "( " +
            "idx       integer PRIMARY KEY AUTOINCREMENT, " +
            "work_idx  integer not null, " +
            "address   text default '', " +
            "file_name   text default '', " +
            "type integer default 0, " +
            "reg_date   bigint default 0);";

    private static final String dropTableQuery = "DROP TABLE " + TABLE_NAME;
    private static final String selectAllQuery = "SELECT * FROM " + TABLE_NAME + ";";
    /**
     * Reads type 1 and type 3 rows across all works and collapses rows that share an address and
     * file_name into one row per pair, listed newest idx first. The columns are named explicitly
     * so the parser always gets the same six-field order.
     */
    private static final String selectJijeogAllQuery = "SELECT idx, work_idx, address, file_name, type, reg_date FROM tbl_dcz_info where type = 1 or type = 3 group by address, file_name order by idx desc;";
    /**
     * Ends right after "work_idx = " so that callers can append the number and any further
     * conditions.
     */
    private static final String selectQuery = "SELECT * FROM " + TABLE_NAME + " WHERE work_idx = ";
    private static final String selectForIdxDczQuery = "SELECT * FROM " + TABLE_NAME;
    private static final String selectForIdxDcaQuery = "SELECT * FROM " + TABLE_NAME;
    private static final String deleteForIdxDczDcaQuery = "DELETE FROM " + TABLE_NAME + " WHERE idx = ";
    private static final String deleteAllQuery = "DELETE FROM " + TABLE_NAME + ";";

    /**
     * Appended after the WHERE clause so only the row with the highest idx is kept; because idx
     * autoincrements, that is the most recently inserted row.
     */
    private static final String condition_last_info = " order by " + "idx" + " DESC limit 1";
    private static String insertQueryPrefix = "INSERT INTO " + TABLE_NAME + "(work_idx, address, file_name, type, reg_date) values ";

    /**
     * Must equal the table's column count: select_double receives it, and convertVectorStrToClass
     * drops any row whose split does not give exactly this many fields.
     */
    private static final int FIELD_NUM = 6; // DB 내부 필드 수


    // DB 체크 함수
    public static boolean checkExistDatabase2(Context context){
        // Looks for a database file named tbl_dcz_info.db in the app's database directory. It
        // reports only whether that file exists, not whether the table has been created.
        File dbfile = context.getDatabasePath("tbl_dcz_info.db"); // 디비 파일명
        // 디비 파일 존재여부 체크
        return dbfile.exists();
    }


    public static boolean insertDczInfo(SmartMGApplication application, int work_idx, String address, String file_name, int type, long reg_date){
        // Builds one VALUES tuple in the order work_idx, address, file_name, type, reg_date. The
        // strings go into the statement text exactly as passed, and queryExecute returns false if
        // SQLite rejects the result.
        String query = insertQueryPrefix
                + "(" + work_idx + ","
                + address + ","
                + file_name + ","
                + type + ","
                + reg_date + ");";
        return queryExecute(application, query);
    }



    // 해당 프로젝트 지적정보파일 last tbl_dcz_info
    public static Vector<PolaDczInfoVO> selectForWorkLastJijeog(Activity activity, int work_idx) {
        return selectForWorkLastJijeog((SmartMGApplication) activity.getApplicationContext(), work_idx);
    }
    /**
     * For work_idx 7 the query is "SELECT * FROM tbl_dcz_info WHERE work_idx = 7 and type = 1
     * order by idx DESC limit 1", so the vector holds at most one VO. It is empty when no type 1
     * row exists or when the query throws.
     */
    public static Vector<PolaDczInfoVO> selectForWorkLastJijeog(SmartMGApplication application, int work_idx) {
        Vector<PolaDczInfoVO> retVoList = new Vector<PolaDczInfoVO>();
        Vector<String> vec = new Vector<String>();
        try {
            String selectProject = selectQuery + work_idx+ " and type = 1" + condition_last_info;
            vec = application.getMagent_db().select_double(selectProject, FIELD_NUM);

            retVoList = convertVectorStrToClass(vec);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVoList;
    }

    // 해당 프로젝트 행정구역경계파일 last tbl_dcz_info
    public static Vector<PolaDczInfoVO> selectForWorkLastAdmin(Activity activity, int work_idx) {
        return selectForWorkLastAdmin((SmartMGApplication) activity.getApplicationContext(), work_idx);
    }
    /**
     * Same single-newest-row lookup as selectForWorkLastJijeog, but limited to type 2 rows.
     */
    public static Vector<PolaDczInfoVO> selectForWorkLastAdmin(SmartMGApplication application, int work_idx) {
        Vector<PolaDczInfoVO> retVoList = new Vector<PolaDczInfoVO>();
        Vector<String> vec = new Vector<String>();
        try {
            String selectProject = selectQuery + work_idx+ " and type = 2" + condition_last_info;
            vec = application.getMagent_db().select_double(selectProject, FIELD_NUM);

            retVoList = convertVectorStrToClass(vec);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVoList;
    }

    // 해당 프로젝트 등고선파일 last tbl_dcz_info
    public static Vector<PolaDczInfoVO> selectForWorkLastContour(Activity activity, int work_idx) {
        return selectForWorkLastContour((SmartMGApplication) activity.getApplicationContext(), work_idx);
    }
    /**
     * Same single-newest-row lookup, limited to type 3 rows.
     */
    public static Vector<PolaDczInfoVO> selectForWorkLastContour(SmartMGApplication application, int work_idx) {
        Vector<PolaDczInfoVO> retVoList = new Vector<PolaDczInfoVO>();
        Vector<String> vec = new Vector<String>();
        try {
            String selectProject = selectQuery + work_idx+ " and type = 3" + condition_last_info;
            vec = application.getMagent_db().select_double(selectProject, FIELD_NUM);
            retVoList = convertVectorStrToClass(vec);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVoList;
    }

    // 전달받은 전체 파일 tbl_dcz_info
    public static Vector<PolaDczInfoVO> selectAll(Activity activity) {
        return selectAll((SmartMGApplication) activity.getApplicationContext());
    }
    /**
     * Returns the grouped list of type 1 and type 3 rows from selectJijeogAllQuery for every work,
     * not just one.
     */
    public static Vector<PolaDczInfoVO> selectAll(SmartMGApplication application) {
        Vector<PolaDczInfoVO> retVoList = new Vector<PolaDczInfoVO>();
        Vector<String> vec = new Vector<String>();
        try {
            String selectProject = selectJijeogAllQuery;
            vec = application.getMagent_db().select_double(selectProject, FIELD_NUM);
            retVoList = convertVectorStrToClass(vec);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVoList;
    }

    public static Vector<PolaDczInfoVO> selectForIndexDcz(Activity activity, int work_idx) {
        return selectForIndexDcz((SmartMGApplication) activity.getApplicationContext(), work_idx);
    }
    /**
     * The parameter is compared with the idx primary key, not with the work_idx column, so at most
     * one row comes back.
     */
    public static Vector<PolaDczInfoVO> selectForIndexDcz(SmartMGApplication application, int work_idx) {
        Vector<PolaDczInfoVO> retVoList = new Vector<PolaDczInfoVO>();
        Vector<String> vec = new Vector<String>();
        try {
            String selectProject = selectForIdxDczQuery + " where " + "idx" + " = " + work_idx + ";";
            vec = application.getMagent_db().select_double(selectProject, FIELD_NUM);

            retVoList = convertVectorStrToClass(vec);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVoList;
    }

    public static Vector<PolaDczInfoVO> selectForIndexDca(Activity activity, int work_idx) {
        return selectForIndexDca((SmartMGApplication) activity.getApplicationContext(), work_idx);
    }
    /**
     * selectForIdxDcaQuery holds the same text as selectForIdxDczQuery, so this builds the same
     * idx lookup as selectForIndexDcz.
     */
    public static Vector<PolaDczInfoVO> selectForIndexDca(SmartMGApplication application, int work_idx) {
        Vector<PolaDczInfoVO> retVoList = new Vector<PolaDczInfoVO>();
        Vector<String> vec = new Vector<String>();
        try {
            String selectProject = selectForIdxDcaQuery + " where " + "idx" + " = " + work_idx + ";";
            vec = application.getMagent_db().select_double(selectProject, FIELD_NUM);

            retVoList = convertVectorStrToClass(vec);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVoList;
    }

    // idx 에 해당하는 파일 삭제 tbl_dcz_info
    public static boolean deleteForIndexDczDca(Activity activity, int work_idx) {
        return deleteForIndexDczDca((SmartMGApplication) activity.getApplicationContext(), work_idx);
    }
    /**
     * Matches the idx primary key, not work_idx. It returns true even when no row matched, because
     * execSQL does not fail when a DELETE removes nothing.
     */
    public static boolean deleteForIndexDczDca(SmartMGApplication application, int work_idx) {
        String query = deleteForIdxDczDcaQuery + work_idx;
        return queryExecute(application, query);
    }



    /**
     * The limit of -1 keeps trailing empty columns, so "5&&&7&&&addr&&&f&&&1&&&" still splits into
     * six parts with an empty reg_date. A row that splits into any other count is skipped without
     * notice.
     */
    private static Vector<PolaDczInfoVO> convertVectorStrToClass(Vector<String> vec) {
        Vector<PolaDczInfoVO> retVoList = new Vector<PolaDczInfoVO>();
        if (vec != null && vec.size() > 0) {
            PolaDczInfoVO vo;
            for (int i = 0; i < vec.size(); i++) {
                String result = vec.get(i);
                String[] resultSplit = result.split("&&&", -1);
                if (resultSplit.length == FIELD_NUM) {
                    vo = new PolaDczInfoVO();
                    vo.setIdx(Util.convertStrToInteger(resultSplit[0]));
                    vo.setWorkIdx(Util.convertStrToInteger(resultSplit[1]));
                    vo.setAddress(Util.convertStr(resultSplit[2]));
                    vo.setFileName(Util.convertStr(resultSplit[3]));
                    vo.setType(Util.convertStrToInteger(resultSplit[4]));
                    // reg_date is kept as text in the VO even though the column is bigint.
                    vo.setRegDate(Util.convertStr(resultSplit[5]));
                    retVoList.add(vo);
                }
            }
        }
        return retVoList;
    }


    /**
     * Runs a single statement in its own transaction. setTransactionSuccessful is reached only if
     * execSQL did not throw, so endTransaction commits on success and rolls back otherwise. The
     * method returns true only on the commit path.
     */
    public static boolean queryExecute(SmartMGApplication application, String query) {
        boolean ret = false;

        SQLiteDatabase db = application.getMagent_db().getReadDBConnection();

        try {
            db.beginTransaction(); //시작

            db.execSQL(query);

            ret = true;
            db.setTransactionSuccessful(); //DB적용
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        } finally {
            // Placed in finally so the transaction is closed on both paths; leaving it open would
            // block later transactions on this connection.
            db.endTransaction(); //종료
        }
        return ret;
    }

    public static boolean createTable(Activity activity) {
        return createTable((SmartMGApplication) activity.getApplicationContext());
    }

    /**
     * IF NOT EXISTS makes repeated calls harmless; the method returns true whether or not the
     * table was already there.
     */
    public static boolean createTable(SmartMGApplication application) {
        return queryExecute(application, createTableQuery);
    }

    public static boolean dropTable(Activity activity) {
        return dropTable((SmartMGApplication) activity.getApplicationContext());
    }

    /**
     * The statement has no IF EXISTS, so this returns false when the table is already gone.
     */
    public static boolean dropTable(SmartMGApplication application) {
        return queryExecute(application, dropTableQuery);
    }

    public static boolean deleteAll(Activity activity) {
        return deleteAll((SmartMGApplication) activity.getApplicationContext());
    }

    /**
     * Removes every row but keeps the table. Under AUTOINCREMENT, new idx values keep counting up
     * from the highest idx ever used.
     */
    public static boolean deleteAll(SmartMGApplication application) {
        return queryExecute(application, deleteAllQuery);
    }



    /**
     * Wraps each element in double quotes and joins them with commas, so [a, b] becomes "a","b".
     * An empty vector gives an empty string.
     */
    public static String convertVectorStrToStr(Vector<String> vec) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < vec.size(); i++) {
            sb.append("\"" + vec.get(i) + "\"");
            if (i < vec.size() - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * Copies the elements into a new array in the same order; an empty vector gives a zero-length
     * array.
     */
    public static String[] convertVectorStrToStrArray(Vector<String> vec) {
        if (vec.size() == 0) return new String[0];
        String[] sb = new String[vec.size()];
        for (int i = 0; i < vec.size(); i++) {
            sb[i] = vec.get(i);
        }
        return sb;
    }

    /**
     * Reads the file as EUC-KR text and keeps the first field of each line. A line that contains a
     * tab is split on tabs, otherwise on commas, so "A\tB,C" yields "A" and "X,Y" yields "X". An
     * empty line adds "".
     */
    public static Vector<String> getDataListFromFile(String path) {
        Vector<String> vecRet = new Vector<String>();
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(path), "EUC-KR"));
            String line;
            while ((line = br.readLine()) != null) {
                String[] tab_data;
                if(line.contains("\t")) {
                    tab_data = line.split("\t", -1);
                }
                else {
                    tab_data = line.split(",", -1);
                }
                if (tab_data.length > 0) {
                    vecRet.add(tab_data[0]);
                }
            }
            br.close();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return vecRet;
    }


}
