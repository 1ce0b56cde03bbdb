/*
 * Stores photo records in tbl_pola_photo; each row links a work_idx, a photo type and a target_idx
 * to a photo name, size and reg_date text. Numeric arguments replace the ?1–?3 markers through
 * plain string replacement, and text arguments are quoted through escapeSql. Reads go through
 * magnetdb select_double, and convertVectorStrToClass parses the "&&&"-joined rows into
 * PolaPhotoVO objects. Inserts and bulk operations use queryExecute's transaction, while
 * single-row deletes use magnetdb delete. Activity overloads cast the application context to
 * SmartMGApplication, and createTable must run first.
 */
package com.quadaro.fisdrone.utility.polarisDB;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.entity.PolaPhotoVO;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.magnetlib.database.magnetdb;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Vector;

public class  PolaPhotoDB {
    private static final String TABLE_NAME = "tbl_pola_photo";

    //테이블 생성
    private static final String createTableQuery = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "( " +
            "idx         integer PRIMARY KEY AUTOINCREMENT, " +
            "work_idx    integer not null, " +
            "photo_type  integer not null, " +
            "target_idx  integer not null, " +
            "photo_name  text not null, " +
            "photo_size  integer, " +
            "reg_date    text);";
    // 테이블 삭제
    private static final String dropTableQuery = "DROP TABLE " + TABLE_NAME;
    private static final String selectAllQuery = "SELECT * FROM " + TABLE_NAME + ";";
    /**
     * ?1 and ?2 are not SQLite bound parameters here. They are text markers that callers swap for
     * numbers with String.replace before the query runs.
     */
    private static final String selectQueryForAll = "SELECT * FROM " + TABLE_NAME
            + " WHERE work_idx = ?1" + " and photo_type = ?2"; // ?1 = work_idx, ?2 = photo_type
    private static final String selectQueryForList = "SELECT * FROM " + TABLE_NAME
            + " WHERE work_idx = ?1" + " and photo_type = ?2" + " and target_idx = ?3"; // ?1 = work_idx, ?2 = photo_type, ?3 = target_idx
    /**
     * Same text as selectQueryForList, so selectForOne can also return several rows.
     */
    private static final String selectQueryForOne = "SELECT * FROM " + TABLE_NAME
            + " WHERE work_idx = ?1" + " and photo_type = ?2" + " and target_idx = ?3"; // ?1 = work_idx, ?2 = photo_type, ?3 = target_idx
    /**
     * Ends with "= " so that callers append a quoted, escaped name.
     */
    private static final String selectQueryByName = "SELECT * FROM " + TABLE_NAME + " WHERE photo_name = ";
    private static final String selectQueryByIdx = "SELECT * FROM " + TABLE_NAME + " WHERE idx = ";
    private static final String updateQueryDatePrefixTable = "UPDATE " + TABLE_NAME;
    private static final String updateQueryDatePrefixWhere = " WHERE ";
    /**
     * Matches the seven table columns; rows that split into any other count are dropped during
     * parsing.
     */
    private static final int field_num = 7;

    private static final String deleteAllQuery = "DELETE FROM " + TABLE_NAME + ";";
    private static final String deletePhoto = "DELETE FROM " + TABLE_NAME + " where idx = ";

    private static String insertQueryPrefix = "INSERT INTO " + TABLE_NAME
            + "(work_idx, photo_type, target_idx, photo_name, photo_size, reg_date) values ";


    // SQL 문자열 리터럴에 넣기 위해 작은따옴표를 이스케이프
    private static String escapeSql(String value) {
        // Doubling each single quote keeps a value such as O'Neil inside its literal as 'O''Neil'.
        // A null input returns null, which the surrounding concatenation writes as the text null
        // between quotes.
        return value == null ? null : value.replace("'", "''");
    }

    public static boolean insertPhoto(SmartMGApplication application, int work_idx, int photo_type,
                                      int target_idx, String photo_name, int photo_size, String reg_date) {
        // The numbers go in unquoted, and photo_name and reg_date are escaped and quoted. A null
        // photo_name is therefore stored as the text 'null' rather than tripping the not-null
        // constraint.
        String query = insertQueryPrefix
                + "(" + work_idx + ","
                + photo_type + ","
                + target_idx + ","
                + "'" + escapeSql(photo_name) + "',"
                + photo_size + ","
                + "'" + escapeSql(reg_date) + "');";
        return queryExecute(application, query);
    }

    // type 별 모두
    public static Vector<PolaPhotoVO> selecAllByType(Activity activity, int work_idx, int type) {
        return selecAllByType((SmartMGApplication) activity.getApplicationContext(), work_idx, type);
    }
    /**
     * For work_idx 3 and type 2 the query becomes "... WHERE work_idx = 3 and photo_type = 2",
     * which returns every matching photo regardless of target_idx.
     */
    public static Vector<PolaPhotoVO> selecAllByType(SmartMGApplication application, int work_idx, int type) {
        Vector<PolaPhotoVO> retVoList = new Vector<PolaPhotoVO>();
        Vector<String> vec;
        try {
            String selectProject = selectQueryForAll
                    .replace("?1",String.valueOf(work_idx))
                    .replace("?2",String.valueOf(type));
            vec = application.getMagent_db().select_double(selectProject, field_num);

            retVoList = convertVectorStrToClass(vec);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVoList;
    }

    // type 별 target_idx 리스트
    public static Vector<PolaPhotoVO> selectForList(Activity activity, int work_idx, int type, int target_idx) {
        return selectForList((SmartMGApplication) activity.getApplicationContext(), work_idx, type, target_idx);
    }
    /**
     * Narrows the type query to one target_idx. An empty vector means no photos, a parse drop, or
     * an exception that was only printed.
     */
    public static Vector<PolaPhotoVO> selectForList(SmartMGApplication application, int work_idx, int type, int target_idx) {
        Vector<PolaPhotoVO> retVoList = new Vector<PolaPhotoVO>();
        Vector<String> vec;
        try {
            String selectProject = selectQueryForList
                    .replace("?1",String.valueOf(work_idx))
                    .replace("?2",String.valueOf(type))
                    .replace("?3",String.valueOf(target_idx));
            vec = application.getMagent_db().select_double(selectProject, field_num);

            retVoList = convertVectorStrToClass(vec);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVoList;
    }

    // type 별 target_idx 리스트
    public static Vector<PolaPhotoVO> selectForOne(Activity activity, int work_idx, int type, int target_idx) {
        return selectForOne((SmartMGApplication) activity.getApplicationContext(), work_idx, type, target_idx);
    }
    /**
     * Uses the same query as selectForList, so the caller receives every match and must choose
     * which one to use.
     */
    public static Vector<PolaPhotoVO> selectForOne(SmartMGApplication application, int work_idx, int type, int target_idx) {
        Vector<PolaPhotoVO> retVoList = new Vector<PolaPhotoVO>();
        Vector<String> vec;
        try {
            String selectProject = selectQueryForOne
                    .replace("?1",String.valueOf(work_idx))
                    .replace("?2",String.valueOf(type))
                    .replace("?3",String.valueOf(target_idx));
            vec = application.getMagent_db().select_double(selectProject, field_num);

            retVoList = convertVectorStrToClass(vec);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVoList;
    }

    // photo_name 일치 리스트
    public static Vector<PolaPhotoVO> selectByName(Activity activity, String name) {
        return selectByName((SmartMGApplication) activity.getApplicationContext(), name);
    }
    /**
     * Exact match on photo_name. The name is escaped so that quotes inside it do not end the
     * literal.
     */
    public static Vector<PolaPhotoVO> selectByName(SmartMGApplication application, String name) {
        Vector<PolaPhotoVO> retVoList = new Vector<PolaPhotoVO>();
        Vector<String> vec = new Vector<String>();
        try {
            String selectProject = selectQueryByName + "'" + escapeSql(name) + "'";
            vec = application.getMagent_db().select_double(selectProject, field_num);

            retVoList = convertVectorStrToClass(vec);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVoList;
    }

    // idx 해당 정보 반환
    public static Vector<PolaPhotoVO> selectByIdx(Activity activity, int idx) {
        return selectByIdx((SmartMGApplication) activity.getApplicationContext(), idx);
    }
    /**
     * idx is the primary key, so the vector holds zero or one VO.
     */
    public static Vector<PolaPhotoVO> selectByIdx(SmartMGApplication application, int idx) {
        Vector<PolaPhotoVO> retVoList = new Vector<PolaPhotoVO>();
        Vector<String> vec = new Vector<String>();
        try {
            magnetdb magent_db = application.getMagent_db();

            String selectProject = selectQueryByIdx + idx;
            vec = magent_db.select_double(selectProject, field_num);

            retVoList = convertVectorStrToClass(vec);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVoList;
    }

    // idx 에 해당하는 row 삭제
    public static void deletePhoto(Activity activity, int idx) {
        deletePhoto((SmartMGApplication) activity.getApplicationContext(), idx);
    }
    /**
     * Logs the statement through GLV.writeLog, then runs it with magnetdb delete instead of
     * queryExecute. Nothing is returned, and failures are only printed.
     */
    public static void deletePhoto(SmartMGApplication application, int idx) {
        Vector<PolaPhotoVO> retVoList = new Vector<PolaPhotoVO>();
        try {
            magnetdb magent_db = application.getMagent_db();

            String selectProject = deletePhoto + idx;
            GLV.writeLog(selectProject);
            magent_db.delete(selectProject);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Column positions follow the create order: idx, work_idx, photo_type, target_idx, photo_name,
     * photo_size, reg_date. The -1 split limit keeps empty trailing fields, so the count check
     * still passes.
     */
    private static Vector<PolaPhotoVO> convertVectorStrToClass(Vector<String> vec) {
        Vector<PolaPhotoVO> retVoList = new Vector<PolaPhotoVO>();
        if (vec != null && vec.size() > 0) {
            PolaPhotoVO vo;
            for (int i = 0; i < vec.size(); i++) {
                String result = vec.get(i);
                String[] resultSplit = result.split("&&&", -1);

                if (resultSplit.length == field_num) {

                    vo = new PolaPhotoVO();
                    vo.setIdx(Util.convertStrToInteger(resultSplit[0]));
                    vo.setWorkIdx(Util.convertStrToInteger(resultSplit[1]));
                    vo.setPhotoType(Util.convertStrToInteger(resultSplit[2]));
                    vo.setTargetIdx(Util.convertStrToInteger(resultSplit[3]));
                    vo.setPhotoName((Util.convertStr(resultSplit[4])));
                    vo.setPhotoSize(Util.convertStrToInteger(resultSplit[5]));
                    // reg_date is taken as the raw string, unlike photo_name, which passes through
                    // Util.convertStr.
                    vo.setRegDate(resultSplit[6]);

                    retVoList.add(vo);
                }
            }
        }

        return retVoList;
    }


    /**
     * Each statement runs in its own transaction. It commits only when execSQL returns normally,
     * and the method returns true only in that case.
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
            // Placed in finally so the transaction is ended on both paths; without it the
            // connection would stay inside an open transaction.
            db.endTransaction(); //종료
        }
        return ret;
    }

    public static boolean createTable(Activity activity) {
        return createTable((SmartMGApplication) activity.getApplicationContext());
    }

    public static boolean createTable(SmartMGApplication application) {
        // IF NOT EXISTS lets this run at every start without error.
        return queryExecute(application, createTableQuery);
    }

    public static boolean dropTable(Activity activity) {
        return dropTable((SmartMGApplication) activity.getApplicationContext());
    }

    public static boolean dropTable(SmartMGApplication application) {
        // The statement has no IF EXISTS, so this returns false if the table is already gone.
        return queryExecute(application, dropTableQuery);
    }

    public static boolean deleteAll(Activity activity) {
        return deleteAll((SmartMGApplication) activity.getApplicationContext());
    }

    public static boolean deleteAll(SmartMGApplication application) {
        // Logs the statement before running it. The table stays in place, and AUTOINCREMENT keeps
        // later idx values above every idx used before.
        GLV.writeLog(deleteAllQuery);
        return queryExecute(application, deleteAllQuery);
    }



    /**
     * Quotes each element and joins them with commas, so [x, y] becomes "x","y". An empty vector
     * gives an empty string.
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
     * Copies the elements in order into a new array, returning a zero-length array for an empty
     * vector.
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
     * Decodes the file as EUC-KR and returns the first field of each line, splitting on tabs when
     * the line has one and on commas otherwise. On a read error the exception is printed and the
     * lines read so far are returned.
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
