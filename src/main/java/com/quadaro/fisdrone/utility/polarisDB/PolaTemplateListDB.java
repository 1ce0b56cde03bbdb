/*
 * Stores cross-section stakeout templates (a name plus cut and fill values) in one SQLite table
 * and reads them back as CrossStakeoutTemplateVO lists. Write operations build SQL text from query
 * templates and run it through queryExecute inside a transaction, reporting success as a boolean.
 * Reads go through the application's database helper, whose row strings are split on "&&&" by
 * convertVectorStrToClass. Each public operation has an Activity overload that casts the
 * application context to SmartMGApplication and delegates. The table should exist (createTable)
 * before other calls, and the duplicate checks are meant to run before insert or update so names
 * stay distinct.
 */
package com.quadaro.fisdrone.utility.polarisDB;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.entity.settings.CrossStakeoutTemplateVO;
import com.quadaro.fisdrone.utility.Util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Vector;

public class PolaTemplateListDB {

    /**
     * Must equal the four table columns (idx, tp_name, cut, fill); it is passed to every select
     * and is the exact part count a row string needs to be parsed.
     */
    private static final int FIELD_NUM = 4; //table field 수

    private static final String TABLE_NAME = "tbl_template_list";
    /**
     * IF NOT EXISTS lets createTable run on every start without failing; rows inserted without cut
     * or fill get 0.0.
     */
    private static final String createTableQuery =
            "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+"(" +
            " idx        integer PRIMARY KEY AUTOINCREMENT," +
            " tp_name    text not null," +
            " cut        real default 0.0," +
            " fill       real default 0.0" +
            ");";
    /**
     * Without IF EXISTS this fails when the table is absent, so dropTable then returns false.
     */
    private static final String dropTableQuery = "DROP TABLE "+TABLE_NAME;
    private static String insertQueryPrefix = "INSERT INTO "+TABLE_NAME+"(tp_name, cut, fill) values ";
    private static final String selectAllQuery = "SELECT * FROM "+TABLE_NAME+";";
    private static final String selectAllListQuery = "SELECT * FROM "+TABLE_NAME+"";
    private static final String selectOneByIdxQuery = "SELECT * FROM "+TABLE_NAME+" WHERE idx = ";
    private static final String selectCurrentRowQuery = "SELECT * FROM "+TABLE_NAME+" order by idx DESC limit 1;";
    /**
     * The #n# markers are filled by String.replace in updateTemplateByIdx; #1# sits inside quotes,
     * so its value must be escaped first.
     */
    private static final String updateByIdxQuery = "UPDATE "+TABLE_NAME+" SET tp_name='#1#', cut=#2#, fill=#3# WHERE idx = ";
    private static final String deleteTpByIdxQuery = "DELETE FROM "+TABLE_NAME+" WHERE idx = ";
    private static final String deleteAllQuery = "DELETE FROM "+TABLE_NAME+";";
    /**
     * Used for new names; updateDupCheckQuery adds idx != so a row being edited is not counted as
     * its own duplicate.
     */
    private static final String selectDupCheckQuery = "SELECT * FROM "+TABLE_NAME+" WHERE tp_name = '#1#';";
    private static final String updateDupCheckQuery = "SELECT * FROM "+TABLE_NAME+" WHERE tp_name = '#1#' and idx != #2#;";

    // doubles single quotes so the value stays inside its SQL string literal
    private static String escapeQuote(String value){
        // Example: O'Neil becomes O''Neil, which SQLite reads back as the original single quote.
        return value == null ? null : value.replace("'", "''");
    }

    // insert
    public static boolean insertTemplate(SmartMGApplication sma, String tpName, double cut, double fill){
        // Produces e.g. INSERT INTO tbl_template_list(tp_name, cut, fill) values ('Road
        // A',0.5,1.2); idx is left to AUTOINCREMENT.
        return queryExecute(sma, insertQueryPrefix+"("+"'"+escapeQuote(tpName)+"',"+cut+","+fill+")");
    }

    // select
    public static Vector<CrossStakeoutTemplateVO> selectTemplateListAll(Activity activity){
        // Throws ClassCastException if the application object is not a SmartMGApplication; all
        // other Activity overloads rely on the same cast.
        return selectTemplateListAll((SmartMGApplication) activity.getApplicationContext());
    }

    // select all
    public static Vector<CrossStakeoutTemplateVO> selectTemplateListAll(SmartMGApplication sma){
        Vector<CrossStakeoutTemplateVO> tmpl_list = new Vector<>();
        try {
            // Any failure is printed and swallowed, so callers get an empty list rather than an
            // exception.
            Vector<String> tmp_list = sma.getMagent_db().select_double(selectAllListQuery, FIELD_NUM);
            tmpl_list = convertVectorStrToClass(tmp_list);
        }catch (Exception e){
            e.printStackTrace();
        }
        return tmpl_list;
    }

    public static Vector<CrossStakeoutTemplateVO> selectOneByIdx(Activity activity, int idx){
        return selectOneByIdx((SmartMGApplication) activity.getApplicationContext(), idx);
    }

    // select one by idx
    public static Vector<CrossStakeoutTemplateVO> selectOneByIdx(SmartMGApplication sma, int idx){
        Vector<CrossStakeoutTemplateVO> tmpl_list = new Vector<>();
        try {
            // idx is an int, so it is appended unquoted; a missing idx yields an empty list.
            Vector<String> tmp_list = sma.getMagent_db().select_double(selectOneByIdxQuery+idx+";", FIELD_NUM);
            tmpl_list = convertVectorStrToClass(tmp_list);
        }catch (Exception e){
            e.printStackTrace();
        }
        return tmpl_list;
    }

    public static Vector<CrossStakeoutTemplateVO> selectCurrentRow(Activity activity){
        return selectCurrentRow((SmartMGApplication) activity.getApplicationContext());
    }

    // select current Row
    public static Vector<CrossStakeoutTemplateVO> selectCurrentRow(SmartMGApplication sma){
        Vector<CrossStakeoutTemplateVO> tmpl_list = new Vector<>();
        try {
            // Returns the row with the largest idx, which under AUTOINCREMENT is the last one
            // inserted, or an empty list when the table is empty.
            Vector<String> tmp_list = sma.getMagent_db().select_double(selectCurrentRowQuery, FIELD_NUM);
            tmpl_list = convertVectorStrToClass(tmp_list);
        }catch (Exception e){
            e.printStackTrace();
        }
        return tmpl_list;
    }

    public static boolean updateTemplateByIdx(Activity activity, int idx, String tpName, double cut, double fill){
        return updateTemplateByIdx((SmartMGApplication) activity.getApplicationContext(), idx,  tpName,  cut,  fill);
    }

    // update by idx
    public static boolean updateTemplateByIdx(SmartMGApplication sma, int idx, String tpName, double cut, double fill){
        String query = updateByIdxQuery+idx+";";
        query = query.replace("#1#", escapeQuote(tpName));
        // Double concatenation uses Double.toString, e.g. 0.5 gives 0.5 and 1.0E-4 gives 1.0E-4,
        // both valid SQLite numeric literals.
        query = query.replace("#2#", cut+"");
        query = query.replace("#3#", fill+"");
        return queryExecute(sma, query);
    }

    // delete Tp
    public static boolean deleteTpByIdx(Activity activity, int idx){
        return deleteTpByIdx((SmartMGApplication) activity.getApplicationContext(), idx);
    }

    // delete Tp
    public static boolean deleteTpByIdx(SmartMGApplication sma, int idx){
        // Deleting a non-existent idx still succeeds and returns true, since execSQL raises no
        // error for zero affected rows.
        String query = deleteTpByIdxQuery+idx+";";
        return queryExecute(sma, query);
    }

    public static boolean checkDuplication(Activity activity, String tpName){
        return checkDuplication((SmartMGApplication) activity.getApplicationContext(), tpName);
    }

    // Duplication Check
    public static boolean checkDuplication(SmartMGApplication sma, String tpName){
        int size = 0;
        try {
            String query = selectDupCheckQuery;
            query = query.replace("#1#", escapeQuote(tpName));

            Vector<String> tmp_list = sma.getMagent_db().select_double(query, FIELD_NUM);
            size = convertVectorStrToClass(tmp_list).size();
        }catch (Exception e){
            e.printStackTrace();
            // A failed lookup reports true, so a failure counts as a duplicate and blocks the save
            // instead of allowing one.
            return true;
        }
        // Only the row count matters; one or more matching names means duplicate.
        return (size==0)?false:true;
    }

    public static boolean checkDuplication(Activity activity, String tpName, int idx){
        return checkDuplication((SmartMGApplication) activity.getApplicationContext(), tpName, idx);
    }

    // Duplication Check : exclude self data
    public static boolean checkDuplication(SmartMGApplication sma, String tpName, int idx){
        int size = 0;
        try {
            String query = updateDupCheckQuery;
            query = query.replace("#1#", escapeQuote(tpName));
            // Example: name "A", idx 7 checks for other rows named A whose idx is not 7, so
            // renaming row 7 to its own name passes.
            query = query.replace("#2#", idx+"");

            Vector<String> tmp_list = sma.getMagent_db().select_double(query, FIELD_NUM);
            size = convertVectorStrToClass(tmp_list).size();
        }catch (Exception e){
            e.printStackTrace();
            return true;
        }
        return (size==0)?false:true;
    }

    // convert
    private static Vector<CrossStakeoutTemplateVO> convertVectorStrToClass(Vector<String> tp_list){
        Vector<CrossStakeoutTemplateVO> tmpl_list = new Vector<>();

        // Null or empty input returns a new empty list, never null.
        if(tp_list == null || tp_list.size() <=0){return tmpl_list;}

        for (int i=0; i<tp_list.size();i++){
            String str = tp_list.get(i);
            // The -1 limit keeps trailing empty fields, so "3&&&A&&&&&&" still gives four parts
            // and is not dropped for a short count.
            String[] split_str = str.split("&&&", -1);
            // Rows with any other part count, such as a name containing "&&&", are skipped
            // silently.
            if(split_str.length == FIELD_NUM){
                CrossStakeoutTemplateVO vo = new CrossStakeoutTemplateVO();
                // Example: "12&&&Road A&&&0.5&&&1.2" becomes idx 12, name Road A, cut 0.5, fill
                // 1.2.
                vo.setIdx(Util.convertStrToInteger(split_str[0]));
                vo.setTpName(split_str[1]);
                vo.setCut(Util.convertStrToDouble(split_str[2]));
                vo.setFill(Util.convertStrToDouble(split_str[3]));
                tmpl_list.add(vo);
            }
        }
        return tmpl_list;
    }

    // QUERY
    public static boolean queryExecute(SmartMGApplication sma, String query){
        boolean result = true;
        // Every write, including DDL, goes through this connection returned by the helper.
        SQLiteDatabase db = sma.getMagent_db().getReadDBConnection();
        try {
            db.beginTransaction(); // query transaction 시작

            db.execSQL(query);

            // endTransaction commits only if this line was reached; when execSQL throws, the
            // finally block rolls the statement back and false is returned.
            db.setTransactionSuccessful(); // 성공 작업의 표시

        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            db.endTransaction(); // commit
        }
        return result;
    }

    // create Table
    public static boolean createTable(Activity activity){
        return createTable((SmartMGApplication) activity.getApplicationContext());
    }

    public static boolean createTable(SmartMGApplication sma){
        return queryExecute(sma, createTableQuery);
    }

    // drop Table
    public static boolean dropTable(Activity activity){
        return dropTable((SmartMGApplication) activity.getApplicationContext());
    }

    public static boolean dropTable(SmartMGApplication sma){
        return queryExecute(sma, dropTableQuery);
    }

    // delete All
    public static boolean deleteAll(Activity activity){
        return deleteAll((SmartMGApplication) activity.getApplicationContext());
    }

    public static boolean deleteAll(SmartMGApplication sma){
        return queryExecute(sma, deleteAllQuery);
    }

    /*****************************************************************************************/
    // etc
    /*****************************************************************************************/
    public static String convertVectorStrToStr(Vector<String> vs){
        StringBuilder sb = new StringBuilder();
        for(int i=0; i<vs.size();i++){
            // Example: [a, b] gives "a","b" with no trailing comma; an empty vector gives an empty
            // string.
            sb.append("\""+vs.get(i)+"\"");
            if(i<vs.size()-1){sb.append(",");}
        }
        return sb.toString();
    }

    public static String[] convertVectorStrToStrArray(Vector<String> vs){
        if(vs.size() == 0){
            // Returns a new zero-length array rather than null for an empty vector.
            return new String[0];
        }
        String[] result = new String[vs.size()];
        for(int i=0; i<vs.size();i++){
            result[i] = vs.get(i);
        }
        return result;
    }

    // 파일의 각 줄에서 첫 번째 항목 가져오기
    public static Vector<String> getDataListFromFile(String filename){
        Vector<String> tmplist = new Vector<>();
        try {
            // Bytes are decoded as EUC-KR, so files in other encodings may produce wrong
            // characters.
            BufferedReader buf = new BufferedReader(new InputStreamReader(new FileInputStream(filename), "EUC-KR"));
            String dataList = "";
            while ((dataList = buf.readLine()) != null) {
                //split with tab, otherwise with ","
                String[] agData = null;
                // A tab anywhere on the line takes precedence; comma is used only for lines
                // without one, and a line with neither is kept whole.
                if (dataList.contains("\t")) {
                    agData = dataList.split("\t", -1);
                } else {
                    agData = dataList.split(",", -1);
                }
                // split with -1 always returns at least one element, so every line, even an empty
                // one, adds its first field.
                if(agData.length > 0){
                    tmplist.add(agData[0]);
                }
            }
            buf.close();
        }catch (Exception e){
            // On a read error the lines gathered so far are still returned.
            e.printStackTrace();
        }
        return tmplist;
    }
}
