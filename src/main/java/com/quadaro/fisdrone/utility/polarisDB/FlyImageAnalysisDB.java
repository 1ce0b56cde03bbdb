/*
 * Stores image analysis records (file name and path, creation date, resolution, camera and lens
 * values, latitude, longitude, altitude) in one SQLite table and reads them back. Every Activity
 * overload casts the application context to SmartMGApplication and delegates to the matching
 * overload, which gets the connection from getMagent_db(). Writes, deletes, create and drop all go
 * through queryExecute or a transaction of their own, and all failures surface as a false return
 * or an empty result, never as a thrown exception. Reads rebuild value objects from delimited row
 * strings whose column order must match fieldStr.
 */
package com.quadaro.fisdrone.utility.polarisDB;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.design.vo.AnalysisImageVO;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Vector;

public class FlyImageAnalysisDB {
    private static final String TABLE_NAME = "tbl_fis_image_analysis"; //이미지분석정보
    /**
     * Expected column count per selected row: idx plus the 14 names in fieldStr; inserts bind only
     * those 14, since idx is assigned by AUTOINCREMENT.
     */
    private static final int FIELD_NUM = 15; //필드 개수
    /**
     * Column order here is shared by the INSERT, the SELECT and the array positions in
     * convertVectorStrToClass, so reordering or adding a column means updating all three and
     * FIELD_NUM.
     */
    private static final String fieldStr = "file_name, file_path, create_date, resolution, resolution_unit, resolution_x, resolution_y, " +
                                           "camera_model_name, f_number, focal_len, focal_len_35, lat, lon, alt";



    /*create table - START*/
    private static final String getLastIdx = "(SELECT MAX(idx) FROM "+TABLE_NAME+");";

    /**
     * IF NOT EXISTS makes repeated creation a no-op; every data column is text defaulting to '',
     * so numeric values such as lat or focal length are stored and returned as strings.
     */
    private static final String createTableQuery = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+"(" +
            "idx            integer     PRIMARY KEY AUTOINCREMENT," +
            "file_name     text        default ''," +
            "file_path     text        default ''," +
            "create_date   text        default ''," +
            "resolution    text        default ''," +
            "resolution_unit    text        default ''," +
            "resolution_x    text        default ''," +
            "resolution_y    text        default ''," +
            "camera_model_name    text        default ''," +
            "f_number    text        default ''," +
            "focal_len    text        default ''," +
            "focal_len_35    text        default ''," +
            "lat           text        default ''," +
            "lon           text        default ''," +
            "alt           text        default ''" +
            ");";

    private static String insertQueryPrefix = "INSERT INTO "+TABLE_NAME+"(" + fieldStr + ") values ";

    private static final String updateQueryDatePrefixTable = "UPDATE "+TABLE_NAME+" SET ";


    /**
     * Throws ClassCastException if the application context is not a SmartMGApplication, as do the
     * other Activity overloads.
     */
    public static boolean insertData(Activity act, Vector<AnalysisImageVO> vector) {
        SmartMGApplication smartMGApplication = (SmartMGApplication)act.getApplicationContext();
        return insertData(smartMGApplication, vector);
    }

    /**
     * Wraps one record in a single-element vector so it follows the same transactional path as a
     * batch.
     */
    public static boolean insertData(Activity act, AnalysisImageVO vo) {
        SmartMGApplication smartMGApplication = (SmartMGApplication)act.getApplicationContext();
        Vector<AnalysisImageVO> vector = new Vector<>();
        vector.add(vo);
        return insertData(smartMGApplication, vector);
    }

    /**
     * 전달받은 이미지분석정보 목록을 하나의 트랜잭션으로 삽입
     * @param smartMGApplication
     * @param vector
     * @return 삽입 성공 여부
     */
    public static boolean insertData(SmartMGApplication smartMGApplication, Vector<AnalysisImageVO> vector) {
        boolean ret = false;

        // A null or empty vector returns false without opening a transaction.
        if (vector != null && vector.size() > 0) {
            SQLiteDatabase db = smartMGApplication.getMagent_db().getReadDBConnection();
            try{
                String query = "";
                db.beginTransaction();

                for (int i=0;i<vector.size();i++) {
                    AnalysisImageVO vo = vector.get(i);
                    query = insertQueryPrefix;
                    // Fourteen placeholders, one per column in fieldStr, bound in the same order
                    // in the array below.
                    query += "(?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
                    // 값은 바인딩으로 전달 (따옴표가 포함된 값도 안전하게 저장)
                    db.execSQL(query, new Object[] {
                            String.valueOf(vo.getFileName()),
                            String.valueOf(vo.getFilePath()),
                            String.valueOf(vo.getCreateDate()),
                            String.valueOf(vo.getResolution()),
                            String.valueOf(vo.getResolutionUnit()),
                            String.valueOf(vo.getResolutionX()),
                            String.valueOf(vo.getResolutionY()),
                            String.valueOf(vo.getCameraModelName()),
                            String.valueOf(vo.getfNumber()),
                            String.valueOf(vo.getFocalLen()),
                            String.valueOf(vo.getFocalLen35mm()),
                            String.valueOf(vo.getLat()),
                            String.valueOf(vo.getLon()),
                            String.valueOf(vo.getAlt())
                    });
                }

                // Reached only when every row executed, so the whole batch commits together.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                // The finally block runs before this return, and since setTransactionSuccessful
                // was skipped, endTransaction rolls back every row already inserted in this batch.
                return ret;
            } finally {
                db.endTransaction();
            }
            ret = true;
        }
        return ret;
    }

    /*select all data*/
    private static final String selectQuery = "SELECT idx," + fieldStr + " FROM "+TABLE_NAME;
    private static final String queryWhere = " WHERE ";

    /**
     * Turns each delimited row string into an AnalysisImageVO, mapping position 0 to idx and
     * positions 1 to 14 to the fieldStr columns in order.
     */
    private static Vector<AnalysisImageVO> convertVectorStrToClass(Vector<String> vector) {
        Vector<AnalysisImageVO> retVec = new Vector<>();
        if (vector != null && vector.size()>0) {
            for (int i=0;i<vector.size();i++) {
                String onStr = vector.get(i);
                // The -1 limit keeps trailing empty values, so a row whose last column is '' still
                // splits into 15 parts instead of being shortened and dropped.
                String[] strArray = onStr.split("&&&", -1);
                // Rows with any other part count, for example a value that itself contains &&&,
                // are skipped silently rather than failing the whole read.
                if (strArray.length == FIELD_NUM) {
                    AnalysisImageVO vo = new AnalysisImageVO();
                    vo.setIdx(Util.convertStrToInteger(strArray[0]));
                    vo.setFileName(strArray[1]);
                    vo.setFilePath(strArray[2]);
                    vo.setCreateDate(strArray[3]);
                    vo.setResolution(strArray[4]);
                    vo.setResolutionUnit(strArray[5]);
                    vo.setResolutionX(strArray[6]);
                    vo.setResolutionY(strArray[7]);
                    vo.setCameraModelName(strArray[8]);
                    vo.setfNumber(strArray[9]);
                    vo.setFocalLen(strArray[10]);
                    vo.setFocalLen35mm(strArray[11]);
                    vo.setLat(strArray[12]);
                    vo.setLon(strArray[13]);
                    vo.setAlt(strArray[14]);
                    retVec.add(vo);
                }
            }
        }
        return retVec;
    }

    public static Vector<AnalysisImageVO> selectAllData(Activity act) {
        SmartMGApplication smartMGApplication = (SmartMGApplication)act.getApplicationContext();
        return selectAllData(smartMGApplication);
    }

    /**
     * Any exception is printed and an empty vector returned, so callers cannot tell an empty table
     * from a failed read.
     */
    public static Vector<AnalysisImageVO> selectAllData(SmartMGApplication smartMGApplication) {
        Vector<AnalysisImageVO> voVector = new Vector<>();

        try{
            Vector<String> tempVector = smartMGApplication.getMagent_db().select_double(selectQuery, FIELD_NUM);
            voVector = convertVectorStrToClass(tempVector);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return voVector;
    }

    /*11.DELETE*/
    private static final String deleteQuery = "DELETE FROM "+TABLE_NAME;

    public static boolean deleteData(Activity act, int idx) {
        SmartMGApplication smartMGApplication = (SmartMGApplication)act.getApplicationContext();
        Vector<Integer> vector = new Vector<>();
        vector.add(idx);
        return deleteData(smartMGApplication, vector);
    }

    public static boolean deleteData(Activity act, Vector<Integer> idxVector) {
        SmartMGApplication smartMGApplication = (SmartMGApplication)act.getApplicationContext();
        return deleteData(smartMGApplication, idxVector);
    }

    /**
     * Joins the ids with OR; for ids 3 and 7 the query becomes "DELETE FROM tbl_fis_image_analysis
     * WHERE idx = 3 OR idx = 7;". An empty vector leaves a bare WHERE, which execSQL rejects, so
     * false is returned; a null vector throws.
     */
    public static boolean deleteData(SmartMGApplication magentApp, Vector<Integer> idxVector) {
        boolean ret = false;
        StringBuilder idxs = new StringBuilder();

        for (int i=0;i<idxVector.size();i++) {
            idxs.append("idx = "+String.valueOf(idxVector.get(i)));
            if (i < idxVector.size() - 1) idxs.append(" OR ");
            else idxs.append(";");
        }
        String query = deleteQuery + queryWhere + idxs.toString();
        GLV.writeLog(query);
        ret = queryExecute(magentApp, query);
        return ret;
    }


    public static boolean deleteDataFromResultIdx(Activity act, int result_idx) {
        SmartMGApplication smartMGApplication = (SmartMGApplication)act.getApplicationContext();
        return deleteDataFromResultIdx(smartMGApplication, result_idx);
    }

    /**
     * Builds a single-condition DELETE on result_idx from the given integer and runs it through
     * queryExecute.
     */
    public static boolean deleteDataFromResultIdx(SmartMGApplication magentApp, int result_idx) {
        boolean ret = false;

        String query = deleteQuery + queryWhere + "result_idx = "+result_idx;
        GLV.writeLog(query);
        ret = queryExecute(magentApp, query);
        return ret;
    }

    /*12.QUERY 직접 실행*/
    public static boolean queryExecute(SmartMGApplication smartMGApplication, String query) {
        boolean ret = false;
        SQLiteDatabase db = smartMGApplication.getMagent_db().getReadDBConnection();

        try{
            db.beginTransaction();
            db.execSQL(query);
            // Set only after execSQL returns, so a throwing statement leaves ret false and the
            // transaction is rolled back.
            ret = true;
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        } finally {
            db.endTransaction();
        }
        return ret;
    }

    /*13.CREATE TABLE*/
    public static boolean createTable(Activity act) {
        SmartMGApplication smartMGApplication = (SmartMGApplication)act.getApplicationContext();
        return createTable(smartMGApplication);
    }

    /**
     * Safe to call on every start because the query uses IF NOT EXISTS.
     */
    public static boolean createTable(SmartMGApplication smartMGApplication) {
        return queryExecute(smartMGApplication, createTableQuery);
    }

    /*14.DROP TABLE*/
    private static final String dropTableQuery = "DROP TABLE "+TABLE_NAME;
    public static boolean dropTable(Activity act) {
        SmartMGApplication smartMGApplication = (SmartMGApplication)act.getApplicationContext();
        return dropTable(smartMGApplication);
    }

    /**
     * Without IF EXISTS, dropping a table that does not exist raises an error, which queryExecute
     * turns into false.
     */
    public static boolean dropTable(SmartMGApplication smartMGApplication) {
        return queryExecute(smartMGApplication, dropTableQuery);
    }

    /*15.DELETE ALL*/
    public static boolean deleteAll(Activity act) {
        SmartMGApplication smartMGApplication = (SmartMGApplication)act.getApplicationContext();
        return deleteAll(smartMGApplication);
    }

    /**
     * Removes every row but keeps the table; with AUTOINCREMENT, SQLite does not reuse the removed
     * idx values for later inserts.
     */
    public static boolean deleteAll(SmartMGApplication magentApp) {
        GLV.writeLog(deleteQuery);
        return queryExecute(magentApp, deleteQuery);
    }

    /**
     * Wraps each element in double quotes and joins with commas, so ["a", "b"] becomes "a","b"; an
     * empty vector yields an empty string.
     */
    public static String convertVectorStrToStr(Vector<String> vecStr) {
        StringBuilder builder = new StringBuilder();

        for (int i=0;i<vecStr.size();i++) {
            builder.append("\""+vecStr.get(i)+"\"");
            if (i<vecStr.size()-1) builder.append(",");
        }

        return builder.toString();
    }

    /**
     * Copies the vector into a new array of the same length, in order.
     */
    public static String[] convertVectorStrToStrArray(Vector<String> vecStr) {
        if (vecStr.size() == 0) return new String[0];

        String[] tempStr = new String[vecStr.size()];
        for (int i=0;i<vecStr.size();i++) {
            tempStr[i] = vecStr.get(i);
        }

        return tempStr;
    }

    /**
     * 파일의 각 줄에서 첫번째 필드(탭 또는 콤마 구분)를 읽어 목록으로 반환한다.
     * @param filePath 읽을 파일 경로 (EUC-KR)
     * @return 첫번째 필드 목록
     */
    public static Vector<String> getDataListFromFile(String filePath) {
        Vector<String> imageList = new Vector<>();

        try{
            // Decodes the file as EUC-KR; any I/O or decoding exception is printed and the lines
            // read so far are returned.
            BufferedReader buf = new BufferedReader(new InputStreamReader(new FileInputStream(filePath), "EUC-KR"));
            String readStr = "";
            String[] splitStrArr;

            while((readStr = buf.readLine()) != null) {
                // The delimiter is chosen per line: a line with any tab splits on tabs, otherwise
                // on commas, so "a.jpg,12,34" yields "a.jpg".
                if (readStr.contains("\t")) {
                    splitStrArr = readStr.split("\t", -1);
                } else {
                    splitStrArr = readStr.split(",", -1);
                }

                // Split always yields at least one element, so a blank line adds an empty string
                // to the list.
                if (splitStrArr.length > 0) {
                    imageList.add(splitStrArr[0]);
                }
            }
            buf.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return imageList;
    }
}
