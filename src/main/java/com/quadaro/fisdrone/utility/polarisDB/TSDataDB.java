/*
 * Stores survey measurement rows in the SQLite table tbl_ts_data and loads them back into TSDataVO
 * objects, working through the magnetdb handle held by SmartMGApplication. Writes are built as
 * literal SQL strings and all run through queryExecute, which wraps each statement in its own
 * transaction. Reads go through select_double, and convertVectorStrToClass splits each returned
 * row on "&&&" and maps the 32 parts by position. Rows are soft-deleted with del_flag, and the
 * list queries leave flagged rows out. Each Activity overload casts the application context to
 * SmartMGApplication and delegates, so the app's Application class must be SmartMGApplication.
 */
package com.quadaro.fisdrone.utility.polarisDB;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.magnetlib.database.magnetdb;
import com.quadaro.smartmagnetts.utility.LocalDB.TSDataVO;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.Vector;

public class TSDataDB {

    private final static String TABLE_NAME = "tbl_ts_data";
    /**
     * Column order shared by the INSERT column list and the SELECT list, so insertData must append
     * its values in exactly this order and convertVectorStrToClass reads them back by the same
     * positions.
     */
    private final static String fieldStr = "job_idx, bs_idx, mp_idx, p_type, name, n, e, z, height, sd, hd, vd, va, ha, targetType, prismConst, epsg, measure_num, reg_date, end_date, del_flag, del_date, note, apply_horz, apply_vert, apply_sd, apply_va, apply_ha, error_sd, error_va, error_ha";
    /**
     * 31 columns in fieldStr plus the leading idx that selectQuery adds, giving 32 parts per row;
     * convertVectorStrToClass skips any row that splits into a different count.
     */
    private final static int FIELD_NUM = 32;

    private static final String updateQueryPrefix = "UPDATE " + TABLE_NAME + " SET ";
    private static String insertQueryPrefix = "INSERT INTO "+ TABLE_NAME+"("+fieldStr+") values ";
    private static final String selectQuery = "SELECT idx,"+fieldStr+" FROM "+TABLE_NAME;

    private static final String condNoDelete = "del_flag = 0";
    private static final String deleteAllQuery = "DELETE FROM " + TABLE_NAME + ";";
    private static final String queryWhere = " WHERE ";
    private static final String deleteQuery = "DELETE FROM "+TABLE_NAME;
    /**
     * A parenthesised subquery, not a number: it is passed as the idx text to selectDataByIdx,
     * giving "idx = (SELECT MAX(idx) ...)". If every row is deleted or the table is empty, MAX
     * gives NULL, nothing matches and the caller gets null.
     */
    private static final String getLastIdx = "(SELECT MAX(idx) FROM " + TABLE_NAME + " WHERE " + condNoDelete + ")";
    /**
     * #1# is a placeholder that selectDataLastByJob replaces with the job index before using the
     * subquery.
     */
    private static final String getLastIdxByJob = "(SELECT MAX(idx) FROM " + TABLE_NAME + " where job_idx = #1# AND "+condNoDelete+")";
    /**
     * SELECT * depends on the physical column order matching selectQuery; addColumn appends the
     * eight later columns in the same order they have at the end of createTableQuery, which keeps
     * older tables parseable.
     */
    private static final String selectAllQuery = "SELECT * FROM "+ TABLE_NAME +" WHERE "+condNoDelete+";";
    private static final String dropTableQuery = "DROP TABLE " + TABLE_NAME;
    /**
     * LIMIT 0 returns the column set with no rows, so checkColumn can test for a column without
     * reading data.
     */
    private static final String checkColumn = "SELECT * FROM " + TABLE_NAME + " LIMIT 0";
    private static final String addColumn = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN ";

    /**
     * IF NOT EXISTS means an existing table keeps its old column set; columns added to this
     * definition also need a matching step in addColumn.
     */
    private static final String createTableQuery = "CREATE TABLE IF NOT EXISTS "+ TABLE_NAME +"(" +
            "idx        integer  PRIMARY KEY AUTOINCREMENT," +
            "job_idx   integer  not null," +
            "bs_idx    integer  default '-1'," +
            "mp_idx    integer  default '-1'," +
            "p_type    integer  default '0'," +
            "name      text     default ''," +
            "n         text     default ''," +
            "e         text     default ''," +
            "z         text     default ''," +
            "height    text     default ''," +
            "sd        text     default ''," +
            "hd        text     default ''," +
            "vd        text     default ''," +
            "va        text     default ''," +
            "ha        text     default ''," +
            "targetType integer  default '0'," +
            "prismConst text     default '0'," +
            "epsg      integer  default '0'," +
            "measure_num  integer  default '0'," +
            "reg_date  bigint   default ''," +
            "end_date  bigint   default ''," +
            "del_flag  integer  default '0'," +
            "del_date  bigint   default ''," +
            "note      text     default ''," +

            "apply_horz    integer  default '1'," +
            "apply_vert    integer  default '1'," +
            "apply_sd      integer  default '1'," +
            "apply_va      integer  default '1'," +
            "apply_ha      integer  default '1'," +

            "error_sd      text     default ''," +
            "error_va      text     default ''," +
            "error_ha      text     default ''" +

            ");";

    // SQL 문자열 리터럴 안에서 작은따옴표를 이스케이프
    private static String escapeQuote(String value){
        // Doubles each single quote so the value can sit inside a '...' literal, e.g. it's becomes
        // it''s.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Builds one INSERT with every value quoted; SQLite's column affinity turns numeric text back
     * into integers for integer columns. Only name and note are escaped, and idx is left to
     * AUTOINCREMENT.
     */
    public static boolean insertData(SmartMGApplication parentActivityInstance, TSDataVO data){

        try{
            String qry = insertQueryPrefix+"(";
            // A missing date is written as 0; convertVectorStrToClass turns a stored 0 back into
            // null, so the round trip keeps null dates.
            long reg = null == data.getRegDate() ? 0 : data.getRegDate().getTime();
            long end  = null == data.getEndDate() ? 0 : data.getEndDate().getTime();
            long del =  null == data.getDelDate() ?  0 :data.getDelDate().getTime();

            qry +="'"+data.getJobIdx()+"'";
            qry +=",'"+data.getBsIdx()+"'";
            qry +=",'"+data.getMpIdx()+"'";
            qry +=",'"+data.getpType()+"'";
            qry +=",'"+escapeQuote(data.getName())+"'";
            qry +=",'"+data.getN()+"'";
            qry +=",'"+data.getE()+"'";
            qry +=",'"+data.getZ()+"'";
            qry +=",'"+data.getHeight()+"'";
            qry +=",'"+data.getSd()+"'";
            qry +=",'"+data.getHd()+"'";
            qry +=",'"+data.getVd()+"'";
            qry +=",'"+data.getVa()+"'";
            qry +=",'"+data.getHa()+"'";
            qry +=",'"+data.getTargetType()+"'";
            qry +=",'"+data.getPrismConst()+"'";
            qry +=",'"+data.getEpsg()+"'";
            qry +=",'"+data.getMeasureNum()+"'";
            qry +=",'"+reg+"'";
            qry +=",'"+end+"'";
            qry +=",'"+data.getDelFlag()+"'";
            qry +=",'"+del+"'";
            qry +=",'"+escapeQuote(data.getNote())+"'";
            // Booleans are stored as 1 or 0, matching the == 1 test when rows are read back.
            qry +=",'"+(data.isApplyHorz() ? 1 : 0)+"'";
            qry +=",'"+(data.isApplyVert() ? 1 : 0)+"'";
            qry +=",'"+(data.isApplySd() ? 1 : 0)+"'";
            qry +=",'"+(data.isApplyVa() ? 1 : 0)+"'";
            qry +=",'"+(data.isApplyHa() ? 1 : 0)+"'";
            qry +=",'"+data.getErrorSd()+"'";
            qry +=",'"+data.getErrorVa()+"'";
            qry +=",'"+data.getErrorHa()+"'";

            qry +=");";

            return queryExecute(parentActivityInstance, qry);
        }catch(Exception e){
            e.printStackTrace();
            return false;
        }
    }

    public static boolean insertData(Activity parentActivityInstance, TSDataVO data){
        // The cast throws ClassCastException outside any try block if the application object is
        // not a SmartMGApplication.
        SmartMGApplication parentActivity = (SmartMGApplication) parentActivityInstance.getApplicationContext();


        return insertData(parentActivity, data);
    }


    /**
     * idx is pasted into the WHERE clause as raw SQL, which lets selectDataLast and
     * selectDataLastByJob pass a subquery in place of a number.
     */
    public static TSDataVO selectDataByIdx(SmartMGApplication parrentActivityInstance, String idx){
        Vector<TSDataVO> list = new Vector<TSDataVO>();
        try{

            // No del_flag condition here, so a soft-deleted row is still returned when asked for
            // by its idx.
            Vector<String> dataV = parrentActivityInstance.getMagent_db().select_double(selectQuery+queryWhere+"idx = "+idx+";", FIELD_NUM);
            list = convertVectorStrToClass(dataV);

            // idx is the primary key, so at most one row is expected and the first one is used.
            if(list != null && list.size() > 0){
                return list.get(0);
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        // Null covers no matching row, a row with the wrong field count, and any exception.
        return null;
    }

    public static TSDataVO selectDataByIdx(Activity parrentActivityInstance, String idx){
        SmartMGApplication parentActivity = (SmartMGApplication) parrentActivityInstance.getApplicationContext();
        
        return selectDataByIdx(parentActivity, idx);
    }
    public static TSDataVO selectDataByIdx(SmartMGApplication parrentActivityInstance, int idx){
       // "5" built from 5 gives the query "... WHERE idx = 5;".
       return selectDataByIdx(parrentActivityInstance, idx+"");
    }

    public static TSDataVO selectDataByIdx(Activity parrentActivityInstance, int idx){
        SmartMGApplication parentActivity = (SmartMGApplication) parrentActivityInstance.getApplicationContext();

        return selectDataByIdx(parentActivity, idx+"");
    }

    /**
     * Returns an empty vector rather than null when nothing matches or the query fails.
     */
    public static Vector<TSDataVO> selectDataListByBsIdx(SmartMGApplication parrentActivityInstance, int bs_idx){
        Vector<TSDataVO> list = new Vector<TSDataVO>();
        try{
            // Only rows with del_flag = 0 are included.
            Vector<String> dataV = parrentActivityInstance.getMagent_db().select_double(selectQuery+queryWhere+"bs_idx = "+bs_idx+ " AND "+ condNoDelete + ";", FIELD_NUM);
            list = convertVectorStrToClass(dataV);
        }catch(Exception e){
            e.printStackTrace();
        }
        return list;
    }

    public static Vector<TSDataVO> selectDataListByBsIdx(Activity parrentActivityInstance, int bs_idx){
        SmartMGApplication parentActivity = (SmartMGApplication) parrentActivityInstance.getApplicationContext();

        return selectDataListByBsIdx(parentActivity, bs_idx);
    }

    public static Vector<TSDataVO> selectDataListAll(SmartMGApplication parrentActivityInstance){
        Vector<TSDataVO> list = new Vector<TSDataVO>();
        try{
            // Excludes soft-deleted rows through condNoDelete in selectAllQuery.
            Vector<String> dataV = parrentActivityInstance.getMagent_db().select_double(selectAllQuery, FIELD_NUM);
            list = convertVectorStrToClass(dataV);
        }catch(Exception e){
            e.printStackTrace();
        }

        return list;
    }

    public static Vector<TSDataVO> selectDataListAll(Activity parrentActivityInstance){
        SmartMGApplication parentActivity = (SmartMGApplication) parrentActivityInstance.getApplicationContext();

        return selectDataListAll(parentActivity);
    }

    /**
     * Highest idx among non-deleted rows, which is the most recently inserted one because idx is
     * AUTOINCREMENT.
     */
    public static TSDataVO selectDataLast(SmartMGApplication parrentActivityInstance){
        try{
            return selectDataByIdx(parrentActivityInstance, getLastIdx);
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
    }

    public static TSDataVO selectDataLast(Activity parrentActivityInstance){
        SmartMGApplication parentActivity = (SmartMGApplication) parrentActivityInstance.getApplicationContext();

        return selectDataLast(parentActivity);
    }

    public static TSDataVO selectDataLastByJob(SmartMGApplication parrentActivityInstance, int job_idx){
        try{
            // For job 7 the idx text becomes "(SELECT MAX(idx) FROM tbl_ts_data where job_idx = 7
            // AND del_flag = 0)".
            return selectDataByIdx(parrentActivityInstance, getLastIdxByJob.replace("#1#", job_idx+""));
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
    }

    public static TSDataVO selectDataLastByJob(Activity parrentActivityInstance, int job_idx){
        SmartMGApplication parentActivity = (SmartMGApplication) parrentActivityInstance.getApplicationContext();
        return selectDataLastByJob(parentActivity, job_idx);
    }

    public static boolean updateOrInsertData(SmartMGApplication parentActivityInstance, TSDataVO data){
        // An idx of -1 marks a VO that has not been stored yet; any other value is treated as an
        // existing row and overwritten in every column.
        if(data.getIdx() == -1){
            return insertData(parentActivityInstance, data);
        }else{
            String qry = updateQueryPrefix;

            long reg = null == data.getRegDate() ? 0 : data.getRegDate().getTime();
            long end  = null == data.getEndDate() ? 0 : data.getEndDate().getTime();
            long del =  null == data.getDelDate() ?  0 :data.getDelDate().getTime();

            qry += "job_idx = '"+data.getJobIdx()+"'";
            qry += ",bs_idx = '"+data.getBsIdx()+"'";
            qry += ",mp_idx = '"+data.getMpIdx()+"'";
            qry += ",p_type = '"+data.getpType()+"'";
            qry += ",name = '"+escapeQuote(data.getName())+"'";
            qry += ",n = '"+data.getN()+"'";
            qry += ",e = '"+data.getE()+"'";
            qry += ",z = '"+data.getZ()+"'";
            qry += ",height = '"+data.getHeight()+"'";
            qry += ",sd = '"+data.getSd()+"'";
            qry += ",hd = '"+data.getHd()+"'";
            qry += ",vd = '"+data.getVd()+"'";
            qry += ",va = '"+data.getVa()+"'";
            qry += ",ha = '"+data.getHa()+"'";
            qry += ",targetType = '"+data.getTargetType()+"'";
            qry += ",prismConst = '"+data.getPrismConst()+"'";
            qry += ",epsg = '"+data.getEpsg()+"'";
            qry += ",measure_num = '"+data.getMeasureNum()+"'";
            qry += ",reg_date = '"+reg+"'";
            qry += ",end_date = '"+end+"'";
            qry += ",del_flag = '"+data.getDelFlag()+"'";
            qry += ",del_date = '"+del+"'";
            qry += ",note = '"+escapeQuote(data.getNote())+"'";
            qry += ",apply_horz = '"+(data.isApplyHorz() ? 1 : 0)+"'";
            qry += ",apply_vert = '"+(data.isApplyVert() ? 1 : 0)+"'";
            qry += ",apply_sd = '"+(data.isApplySd() ? 1 : 0)+"'";
            qry += ",apply_va = '"+(data.isApplyVa() ? 1 : 0)+"'";
            qry += ",apply_ha = '"+(data.isApplyHa() ? 1 : 0)+"'";
            qry += ",error_sd = '"+data.getErrorSd()+"'";
            qry += ",error_va = '"+data.getErrorVa()+"'";
            qry += ",error_ha = '"+data.getErrorHa()+"'";

            // Only the row whose primary key matches is changed.
            qry += " WHERE idx = "+data.getIdx()+";";

            // An UPDATE whose idx matches no row is not an SQL error, so this still returns true
            // without inserting anything.
            return queryExecute(parentActivityInstance, qry);
        }
    }

    public static boolean updateOrInsertData(Activity parentActivityInstance, TSDataVO data){
        SmartMGApplication parentActivity = (SmartMGApplication) parentActivityInstance.getApplicationContext();

        return updateOrInsertData(parentActivity, data);
    }

    /**
     * Soft delete: the row stays in the table, and only queries that include condNoDelete stop
     * returning it.
     */
    public static boolean deleteByIdx(SmartMGApplication parentActivityInstance, int idx){
        String qry = "UPDATE "+TABLE_NAME+" SET del_flag = "+1;

        // Deletion time in milliseconds since the epoch, the same unit insertData uses for the
        // other dates.
        qry+=",del_date = '"+new Date().getTime()+"'";
        qry += queryWhere + "idx = "+idx +";";
        
        return queryExecute(parentActivityInstance, qry);
    }

    public static boolean deleteByIdx(Activity parentActivityInstance, int idx){
        SmartMGApplication parentActivity = (SmartMGApplication) parentActivityInstance.getApplicationContext();

        return deleteByIdx(parentActivity, idx);
    }


    /**
     * Turns "&&&"-joined row strings into VOs by position, index 0 being idx. A null or empty
     * input gives an empty vector.
     */
    private static Vector<TSDataVO> convertVectorStrToClass(Vector<String> dataV){
        Vector<TSDataVO> list = new Vector<TSDataVO>();
        if(dataV!= null && dataV.size() > 0) {

            for(int i=0;i<dataV.size();i++ ) {
                // The -1 limit keeps trailing empty fields; without it a row ending in three empty
                // error values would split into 29 parts instead of 32 and be skipped.
                String[] dataArray = dataV.get(i).split("&&&", -1);

                // 필드 수가 맞지 않는 행은 data를 만들지 않고 넘어감
                if (dataArray.length != FIELD_NUM) {
                    continue;
                }

                TSDataVO data = new TSDataVO();

                data.setIdx(Util.convertStrToInteger(dataArray[0]));
                data.setJobIdx(Util.convertStrToInteger(dataArray[1]));
                data.setBsIdx(Util.convertStrToInteger(dataArray[2]));
                data.setMpIdx(Util.convertStrToInteger(dataArray[3]) );
                data.setpType(Util.convertStrToInteger(dataArray[4]) );

                data.setName(dataArray[5]);
                data.setN(Util.convertStrToDouble(dataArray[6]));
                data.setE(Util.convertStrToDouble(dataArray[7]));
                data.setZ(Util.convertStrToDouble(dataArray[8]));
                data.setHeight(Util.convertStrToDouble(dataArray[9]));
                // Distances, angles, prism constant and error values stay as strings, while n, e,
                // z and height are parsed into doubles.
                data.setSd(dataArray[10]);
                data.setHd(dataArray[11]);
                data.setVd(dataArray[12]);
                data.setVa(dataArray[13]);
                data.setHa(dataArray[14]);

                data.setTargetType(Util.convertStrToInteger(dataArray[15]));
                data.setPrismConst(dataArray[16]);

                data.setEpsg(Util.convertStrToInteger(dataArray[17]) );
                data.setMeasureNum(Util.convertStrToInteger(dataArray[18]) );

                long reg = Util.convertStrToLong(dataArray[19]);
                // 0 is the null marker written by insertData and updateOrInsertData, so it maps
                // back to a null date.
                data.setRegDate(reg == 0 ? null : new Date(reg));

                long end = Util.convertStrToLong(dataArray[20]);
                data.setEndDate(end == 0 ? null : new Date(end));

                data.setDelFlag(Util.convertStrToInteger(dataArray[21]) );
                long del = Util.convertStrToLong(dataArray[22]);
                data.setDelDate(del == 0 ? null : new Date(del));
                data.setNote(dataArray[23]);

                // Only an exact 1 counts as true; any other parsed value gives false.
                data.setApplyHorz(Util.convertStrToInteger(dataArray[24]) == 1);
                data.setApplyVert(Util.convertStrToInteger(dataArray[25]) == 1);
                data.setApplySd(Util.convertStrToInteger(dataArray[26]) == 1);
                data.setApplyVa(Util.convertStrToInteger(dataArray[27]) == 1);
                data.setApplyHa(Util.convertStrToInteger(dataArray[28]) == 1);

                data.setErrorSd(dataArray[29]);
                data.setErrorVa(dataArray[30]);
                data.setErrorHa(dataArray[31]);

                list.add(data);
            }
        }
        return list;
    }
    

    /**
     * Migrates tables created before the apply_* and error_* columns existed, adding each missing
     * one with the same default as createTableQuery. Calling it again adds nothing once all eight
     * are present.
     */
    public static void addColumn(SmartMGApplication parentActivityInstance){
        try{
            magnetdb magent_db = parentActivityInstance.getMagent_db();
            // Each column is checked and added on its own, so a table missing only some of them
            // gets just those.
            if(!magent_db.checkColumn(checkColumn, "apply_horz")){
                magent_db.alterTableAddColumn(addColumn+"apply_horz integer default '1'");
            }

            if(!magent_db.checkColumn(checkColumn, "apply_vert")){
                magent_db.alterTableAddColumn(addColumn+"apply_vert integer default '1'");
            }

            if(!magent_db.checkColumn(checkColumn, "apply_sd")){
                magent_db.alterTableAddColumn(addColumn+"apply_sd integer default '1'");
            }

            if(!magent_db.checkColumn(checkColumn, "apply_va")){
                magent_db.alterTableAddColumn(addColumn+"apply_va integer default '1'");
            }

            if(!magent_db.checkColumn(checkColumn, "apply_ha")){
                magent_db.alterTableAddColumn(addColumn+"apply_ha integer default '1'");
            }

            if(!magent_db.checkColumn(checkColumn, "error_sd")){
                magent_db.alterTableAddColumn(addColumn+"error_sd text default ''");
            }

            if(!magent_db.checkColumn(checkColumn, "error_va")){
                magent_db.alterTableAddColumn(addColumn+"error_va text default ''");
            }

            if(!magent_db.checkColumn(checkColumn, "error_ha")){
                magent_db.alterTableAddColumn(addColumn+"error_ha text default ''");
            }
        }catch(Exception e){
            // One try block covers all eight steps, so an exception on one column leaves the later
            // ones unadded.
            e.printStackTrace();
        }
    }
    
    
    /**
     * Returns true only if execSQL finished without throwing; exceptions are printed and reported
     * as false.
     */
    public static boolean queryExecute(SmartMGApplication parentActivityInstance, String query){

        SQLiteDatabase db = parentActivityInstance.getMagent_db().getReadDBConnection();
        boolean bQuery = false;

        try{
            // Each statement runs in its own transaction, so setTransactionSuccessful is reached
            // only after execSQL succeeds.
            db.beginTransaction();
            db.execSQL(query);
            bQuery=true;
            db.setTransactionSuccessful();
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            // Without the success mark, endTransaction rolls the statement back, so a failed query
            // leaves no partial change.
            db.endTransaction();
        }
        return bQuery;
    }


    public static boolean createTable(Activity parentActivityInstance){
        SmartMGApplication parentActivity = (SmartMGApplication) parentActivityInstance.getApplicationContext();
        return createTable(parentActivity);
    }
    public static boolean createTable(SmartMGApplication parentActivityInstance){
        // Safe to call on every start because of IF NOT EXISTS; it returns true even when the
        // table already exists.
        return queryExecute(parentActivityInstance, createTableQuery);
    }

    public static boolean dropTable(Activity parentActivityInstance){
        SmartMGApplication parentActivity = (SmartMGApplication) parentActivityInstance.getApplicationContext();
        return dropTable(parentActivity);
    }
    public static boolean dropTable(SmartMGApplication parentActivityInstance){
        // No IF EXISTS clause, so this returns false when the table is absent.
        return queryExecute(parentActivityInstance, dropTableQuery);
    }

    public static boolean deleteAll(Activity parentActivityInstance){
        SmartMGApplication parentActivity = (SmartMGApplication) parentActivityInstance.getApplicationContext();

        return deleteAll(parentActivity);
    }
    public static boolean deleteAll(SmartMGApplication parentActivityInstance){
        // Hard delete of every row, unlike the soft delete in deleteByIdx.
        return queryExecute(parentActivityInstance, deleteAllQuery);
    }

    /**
     * Wraps each item in double quotes and joins them with commas, e.g. [a, b] gives "a","b"; an
     * empty vector gives an empty string.
     */
    public static String convertVectorStrToStr(Vector<String> data){
        StringBuilder temp = new StringBuilder();

        for(int i=0;i<data.size();i++){
            temp.append("\""+data.get(i)+"\"");

            if(i < data.size()-1){
                temp.append(",");
            }
        }

        return temp.toString();
    }

    /**
     * Copies the items in order into a new array; an empty vector gives a zero-length array.
     */
    public static String[] convertVectorStrToStrArray(Vector<String> data){
        int size = data.size();

        if(size == 0) {
            return new String[0];
        }

        String[] arr = new String[data.size()];

        for(int i=0;i<data.size();i++){
            arr[i] = data.get(i);
        }

        return arr;
    }

    /**
     * Collects the first field of every line in a text file and returns them in file order.
     */
    public static Vector<String> getDataListFromFile(String filePath){

        Vector<String> front_data = new Vector<String>();

        try {
            FileInputStream fis = new FileInputStream(filePath);
            // The file is decoded as EUC-KR, so files in another encoding may produce garbled
            // non-ASCII text.
            BufferedReader br = new BufferedReader(new InputStreamReader(fis, "EUC-KR"));

            String str = null;

            // 파일의 모든 line 을 탐색한다.
            while((str = br.readLine()) != null){

                String[] str_arr;
                // A line containing any tab is split on tabs, otherwise on commas: "P1\t100\t200"
                // and "P1,100,200" both yield P1.
                if(str.contains("\t")){
                    str_arr = str.split("\t", -1);
                }else {
                    str_arr = str.split(",", -1);
                }

                if(str_arr.length > 0) {

                    // split always returns at least one element, so an empty line adds an empty
                    // string.
                    front_data.add(str_arr[0]);
                }
            }
            br.close();

        } catch (Exception e) {
            e.printStackTrace();
        }


        // If reading fails partway, the lines collected so far are still returned.
        return front_data;
    }
   
}
