/*
 * Copies the app's SQLite database file to and from a backup folder, writes the geoid database
 * from a bundled asset, and keeps tbl_localdb, a log of backup, restore and edit times stored as
 * epoch milliseconds. Each write is a SQL string built by concatenation and run through
 * queryExecute, one transaction per statement, on the application's database helper. Reads go
 * through select_double, whose rows come back as "&&&"-joined strings that convertVectorStrToClass
 * turns into LocalDbVO objects. Overloads taking an Activity cast its application context to
 * SmartMGApplication and pass on to the SmartMGApplication form. A successful backup or restore
 * appends a row that copies the newest row and replaces one of its times.
 */
package com.quadaro.fisdrone.utility.localDB;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.sqlite.SQLiteDatabase;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.entity.LocalDbVO;
import com.quadaro.fisdrone.utility.AppPath;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.magnetlib.globalmain;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

public class LocalDB {
    private static final String TABLE_NAME 		= "tbl_localdb";		//디비 테이블명
    /**
     * Counts idx plus the three time columns; select_double receives it, and
     * convertVectorStrToClass drops any row that does not split into exactly this many parts.
     */
    private static final int FIELD_NUM 			= 4; 					//디비 필드 개수

    private static final String queryWhere                      = " WHERE ";
    /**
     * Shared by the INSERT column list and the SELECT list; idx is left out of inserts so
     * AUTOINCREMENT assigns it.
     */
    private static final String fieldStr                        = "time_backup, time_restore, time_edit";
    private static final String selectQuery                     = "SELECT idx," + fieldStr + " FROM " + TABLE_NAME;
    /**
     * Subquery that yields the newest idx; it carries its own closing ";", so it can only be the
     * last piece of a statement.
     */
    private static final String getLastIdx                      = "(SELECT MAX(idx) FROM " + TABLE_NAME + ");";
    private static String insertQueryPrefix                     = "INSERT INTO " + TABLE_NAME + "(" + fieldStr + ") values ";
    private static final String updateQueryDatePrefixTable      = "UPDATE " + TABLE_NAME + " SET ";
    /**
     * Times are bigint epoch milliseconds with 0 meaning not set; IF NOT EXISTS lets createTable
     * be called repeatedly without an error.
     */
    private static final String createTableQuery
            = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME + "("
            + "idx            integer    PRIMARY KEY AUTOINCREMENT," //테이블 내 유니크 index값
            + "time_backup   bigint     default 0," //백업 시간
            + "time_restore  bigint     default 0," //복구 시간
            + "time_edit     bigint     default 0"  //편집 시간
            + ");";
    /**
     * Without IF EXISTS, dropping a table that is not there makes SQLite throw, so dropTable then
     * returns false.
     */
    private static final String dropTableQuery	= "DROP TABLE " + TABLE_NAME;
    /**
     * On its own this clears every row but keeps the table; deleteData appends a WHERE clause to
     * it.
     */
    private static final String deleteQuery	= "DELETE FROM " + TABLE_NAME;

    //db파일 백업
    public static boolean actionBackup(Activity act, int JobCode) {
        // Copies the live database file byte for byte into AppPath.AppBackUpPath; true only when
        // the copy finishes and the file exists, while any exception is printed and leaves false.
        boolean is_success = false;

        try {
            SmartMGApplication appCompatActivity = ((SmartMGApplication) act.getApplication());
            String BackUpFileName;
            // JobCode 10 uses the fixed prefix "backup"; any other value uses the stored LOGIN_ID
            // followed by "_sbackup", which is just "_sbackup" when no ID is stored.
            if(JobCode == 10) {
                BackUpFileName = "backup";
            }else{
                String m_sLoginID = appCompatActivity.getPreferencesManager().getSharedPreferences().getString("LOGIN_ID", "");
                BackUpFileName = m_sLoginID+"_sbackup";
            }
            //파일 이름
            BackUpFileName = BackUpFileName + "_" + new SimpleDateFormat("yyyyMMdd_HHmm", Locale.getDefault()).format(new Date()) + ".bku";
            // a second backup in the same minute (the one taken before a restore) gets its own name
            String save_path = Util.createFilePathNoDuplicate(AppPath.AppBackUpPath, BackUpFileName);
            // The name is read back from the de-duplicated path, so GLV.uploadBackUpFileName holds
            // the name actually written; it is set before the copy and stays set even if the copy
            // then throws.
            BackUpFileName = new File(save_path).getName();
            GLV.uploadBackUpFileName = BackUpFileName;
            // The app's database file (/data/data/<package>/databases/<dbName>).
            File current = act.getDatabasePath(globalmain.dbName);
            File save = new File(save_path);

            FileInputStream fis = new FileInputStream(current);
            FileChannel src = fis.getChannel();
            FileOutputStream fos = new FileOutputStream(save);
            FileChannel dst = fos.getChannel();
            dst.transferFrom(src, 0, src.size());
            src.close();
            dst.close();

            is_success = save.exists();
            // The backup time is recorded only after the copy, so the backup file itself does not
            // contain the row logging this backup.
            if(is_success){
                //백업 날짜 갱신
                updateBackupTime(act,new Date());
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return is_success;
    }

    //db파일 불러오기
    public static boolean actionRestore(Activity act, String file_name, int JobCode) {
        // Overwrites the live database file with the chosen backup; true when the copy finishes
        // without an exception, otherwise false.
        boolean is_success = false;

        try {
            // An empty name falls back to "backup.bku"; a null name throws inside the try, so the
            // method returns false.
            if (file_name.equals("")) {
                file_name = "backup.bku";
            }

            // The name is appended to AppPath.AppBackUpPath as given, so callers pass a bare file
            // name from that folder, such as one actionBackup produced.
            String restore_path = AppPath.AppBackUpPath + file_name;

            File current = act.getDatabasePath(globalmain.dbName); // app's database file
            File restore = new File(restore_path);

            FileInputStream fis = new FileInputStream(restore); //bku데이터 백업한 파일 호출
            FileChannel src = fis.getChannel();
            // Opening this stream truncates the live database file before any byte of the backup
            // is copied.
            FileOutputStream fos = new FileOutputStream(current); //디폴트 DB에 백업 데이터 설정


            FileChannel dst = fos.getChannel();
            dst.transferFrom(src, 0, src.size());
            src.close();
            dst.close();

            is_success = restore.exists();
            // The restore time is recorded only once the copy has finished without an exception.
            if(is_success){
                //복구 시간 갱신
                updateRestoreTime(act,new Date());
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        return is_success;
    }

    /**
     * geoid파일 초기화
     * @param cont
     * @return
     */
    public static boolean actionInitLocalDB(Context cont) {
        // Writes the bundled asset "initGeoidDB.mp3" over the geoid database file, replacing any
        // existing one; true means no exception occurred.
        boolean is_success = false;
        try {
            // The app's database folder (/data/data/<package>/databases), made when it does not exist yet.
            File current = cont.getDatabasePath(globalmain.dbNameGeoid);
            // FileOutputStream cannot create missing parent folders, so the folder has to exist
            // before the stream below is opened.
            current.getParentFile().mkdirs();

            AssetFileDescriptor afd = cont.getAssets().openFd("initGeoidDB.mp3");
            FileInputStream fis = afd.createInputStream();
            FileChannel src = fis.getChannel();
            FileOutputStream fos = new FileOutputStream(current);


            FileChannel dst = fos.getChannel();
            // The byte count is the asset descriptor's length, the size of the asset entry, rather
            // than the size of the stream's channel.
            dst.transferFrom(src, 0, afd.getLength());
            src.close();
            dst.close();

            is_success = true;
        }catch(Exception e){
            e.printStackTrace();
        }

        return is_success;
    }

    /***
     * tbl_localdb insert 함수
     * @param act
     * @param vLocalDbVo  vector
     * */
    public static boolean insertData(Activity act, Vector<LocalDbVO> vLocalDbVo) {
        // Casting the application context requires the app's Application class to be
        // SmartMGApplication; otherwise this throws ClassCastException, as in every Activity
        // overload here.
        SmartMGApplication appCompatActivity = (SmartMGApplication)act.getApplicationContext();
        return  insertData(appCompatActivity, vLocalDbVo);
    }

    /***
     * tbl_localdb insert 함수
     * @param act
     * @param localDbVO  vo
     * */
    public static boolean insertData(Activity act, LocalDbVO localDbVO) {
        SmartMGApplication appCompatActivity = (SmartMGApplication)act.getApplicationContext();
        Vector<LocalDbVO> vLocalDbVo = new Vector<>();
        vLocalDbVo.add(localDbVO);
        return  insertData(appCompatActivity, vLocalDbVo);
    }

    /***
     * tbl_localdb insert 함수
     * @param appCompatActivity
     * @param localDbVO  vo
     * */
    public static boolean insertData(SmartMGApplication appCompatActivity, LocalDbVO localDbVO) {
        Vector<LocalDbVO> vLocalDbVo = new Vector<>();
        vLocalDbVo.add(localDbVO);
        return  insertData(appCompatActivity, vLocalDbVo);
    }

    /***
     * tbl_localdb insert 함수
     * @param appCompatActivity
     * @param vLocalDbVo  vector
     * */
    public static boolean insertData(SmartMGApplication appCompatActivity, Vector<LocalDbVO> vLocalDbVo) {
        // Each element gets its own INSERT and transaction, so earlier rows stay written when a
        // later one fails; the result is true only if every statement succeeded, and false for a
        // null or empty Vector.
        boolean is_success = false;

        if(vLocalDbVo != null && vLocalDbVo.size() > 0){

            is_success = true;
            for(int i = 0; i < vLocalDbVo.size(); i++) {
                LocalDbVO dbObject = vLocalDbVo.get(i);
                // Null times are written as 0, so backup Date(1000) with restore and edit null
                // gives "INSERT INTO tbl_localdb(time_backup, time_restore, time_edit) values
                // (1000,0,0);"; any idx on the object is ignored and each call adds a new row.
                String query = insertQueryPrefix + "(";

                query += dbObject.getTimeBackup() == null ? 0L : dbObject.getTimeBackup().getTime()+"";

                query += "," + (dbObject.getTimeRestore() == null ? 0L : dbObject.getTimeRestore().getTime()+"");

                query += "," + (dbObject.getTimeEdit() == null ? 0L : dbObject.getTimeEdit().getTime()+"");

                query += ");";

                boolean qRes = queryExecute(appCompatActivity, query);
                if(!qRes)
                    is_success = false;
            }
        }
        return is_success;
    }

    /***
     * tbl_localdb update 함수
     * @param act
     * @param vtblLocalDbVO  vector
     * */
    public static boolean updateData(Activity act, Vector<LocalDbVO> vtblLocalDbVO) {
        SmartMGApplication appCompatActivity = (SmartMGApplication)act.getApplicationContext();
        return  updateData(appCompatActivity, vtblLocalDbVO);
    }

    /***
     * tbl_localdb update 함수
     * @param act
     * @param LocalDbVO  vo
     * */
    public static boolean updateData(Activity act, LocalDbVO LocalDbVO) {
        SmartMGApplication appCompatActivity = (SmartMGApplication)act.getApplicationContext();
        Vector<LocalDbVO> vtblLocalDbVO = new Vector<>();
        vtblLocalDbVO.add(LocalDbVO);
        return  updateData(appCompatActivity, vtblLocalDbVO);
    }

    /***
     * tbl_localdb update 함수
     * @param appCompatActivity
     * @param LocalDbVO  vo
     * */
    public static boolean updateData(SmartMGApplication appCompatActivity, LocalDbVO LocalDbVO) {
        Vector<LocalDbVO> vtblLocalDbVO = new Vector<>();
        vtblLocalDbVO.add(LocalDbVO);
        return  updateData(appCompatActivity, vtblLocalDbVO);
    }

    /***
     * tbl_localdb update 함수
     * @param appCompatActivity
     * @param vtblLocalDbVO  vector
     * */
    public static boolean updateData(SmartMGApplication appCompatActivity, Vector<LocalDbVO> vtblLocalDbVO) {
        // Same per-row rule as insertData: one UPDATE and transaction per element, true only if
        // all succeed, false for null or empty input.
        boolean is_success = false;

        if(vtblLocalDbVO != null && vtblLocalDbVO.size() > 0){

            is_success = true;  //하나라도 실패하면 false

            for(int i = 0; i < vtblLocalDbVO.size(); i++) {
                LocalDbVO dbObject = vtblLocalDbVO.get(i);

                // The row is matched by idx and all three times are overwritten; idx 5 with only
                // edit Date(2000) set gives "UPDATE tbl_localdb SET idx = 5,time_backup =
                // '0',time_restore = '0',time_edit = '2000' WHERE idx = 5", and the quoted numbers
                // are stored as integers through the bigint column's integer affinity.
                String query = updateQueryDatePrefixTable;

                query += "idx = " + dbObject.getIdx();

                query += ",time_backup = '" + (dbObject.getTimeBackup() == null ? 0L : dbObject.getTimeBackup().getTime()+"")+"'";

                query += ",time_restore = '" + (dbObject.getTimeRestore() == null ? 0L : dbObject.getTimeRestore().getTime()+"")+"'";

                query += ",time_edit = '" + (dbObject.getTimeEdit() == null ? 0L : dbObject.getTimeEdit().getTime()+"")+"'";


                query += queryWhere;
                query += "idx = " + dbObject.getIdx();

                boolean qRes = queryExecute(appCompatActivity, query);
                if(!qRes)
                    is_success = false;
            }
        }

        return is_success;
    }

    /**
     * 전체 백업 시간 update
     * @param act
     * @param date
     * @return
     */
    public static boolean updateBackupTime(Activity act, Date date){
        // Copies the newest row with its restore and edit times, changes only the backup time and
        // inserts it as a new row; with no rows yet, the fresh object gives 0 for the other two
        // times.
        LocalDbVO localDB = getLastData(act);
        if(localDB == null) localDB = new LocalDbVO();

        localDB.setTimeBackup(date);

        return insertData(act, localDB);
    }

    /**
     * 전체 복구 시간 update
     * @param act
     * @param date
     * @return
     */
    public static boolean updateRestoreTime(Activity act, Date date){
        // Mirrors updateBackupTime for the restore time, so the log gains one row for each
        // restore.
        LocalDbVO localDB = getLastData(act);
        if(localDB == null) localDB = new LocalDbVO();

        localDB.setTimeRestore(date);

        return insertData(act, localDB);
    }

    /**
     * 편집 시간 update
     * @param act
     * @param date
     * @return
     */
    public static boolean updateEditTime(Activity act, Date date){
        return updateEditTime(((SmartMGApplication)act.getApplicationContext()), date);
    }

    /**
     * 편집 시간 update
     * @param appCompatActivity
     * @param date
     * @return
     */
    public static boolean updateEditTime(SmartMGApplication appCompatActivity, Date date){
        // Unlike backup and restore, an edit changes the newest row in place; a row is inserted
        // only when getLastData returned null, meaning the table is empty or the read threw.
        LocalDbVO localDB = getLastData(appCompatActivity);
        if(localDB == null){
            LocalDbVO localDB2 = new LocalDbVO();
            localDB2.setTimeEdit(date);
            return insertData(appCompatActivity, localDB2);
        }else{
            localDB.setTimeEdit(date);
            return updateData(appCompatActivity, localDB);
        }
    }

    /**
     * 마지막 데이터 받아오기
     * @param act
     * @return
     */
    public static LocalDbVO getLastData(Activity act){
        SmartMGApplication appCompatActivity = (SmartMGApplication)act.getApplicationContext();
        return getLastData(appCompatActivity);
    }

    /**
     * 마지막 데이터 받아오기
     * @param appCompatActivity
     * @return
     */
    public static LocalDbVO getLastData(SmartMGApplication appCompatActivity){
        // Returns the row with the largest idx, or null when there are no rows or the query
        // throws.
        try {
            //가장 큰 idx 기준 select문 사용
            Vector<String> vDataList = appCompatActivity.getMagent_db().select_double(selectQuery + queryWhere +"idx = " + getLastIdx, FIELD_NUM);
            Vector<LocalDbVO> vDataClass = convertVectorStrToClass(vDataList);

            if(vDataClass != null && vDataClass.size() > 0)
                return vDataClass.get(0);
        }catch(Exception e){
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Splitting with limit -1 keeps empty trailing fields, so the count check stays exact, and
     * rows with any other count are skipped without notice. A stored 0 becomes new Date(0), not
     * null, so writing the object back stores 0 again; the result is never null.
     */
    private static Vector<LocalDbVO> convertVectorStrToClass(Vector<String> vSrc){
        Vector<LocalDbVO> vResult = new Vector<>();

        if(vSrc != null && vSrc.size() > 0){

            for(int i = 0; i < vSrc.size(); i++) {
                String line = vSrc.get(i);
                String[] elements = line.split("&&&", -1);

                if(elements.length == FIELD_NUM) {
                    LocalDbVO LocalDbVO = new LocalDbVO();

                    LocalDbVO.setIdx(Util.convertStrToInteger(elements[0]));

                    LocalDbVO.setTimeBackup(new Date(Util.convertStrToLong(elements[1])));

                    LocalDbVO.setTimeRestore(new Date(Util.convertStrToLong(elements[2])));

                    LocalDbVO.setTimeEdit(new Date(Util.convertStrToLong(elements[3])));

                    vResult.add(LocalDbVO);
                }
            }
        }

        return vResult;
    }

    /**idx로 row 조회(select문)
     * @param act
     * @return
     */
    public static Vector<LocalDbVO> selectData(Activity act, int idx){
        SmartMGApplication appCompatActivity = (SmartMGApplication)act.getApplicationContext();
        return selectData(appCompatActivity, idx);
    }

    /**idx로 row 조회(select문)
     * @param appCompatActivity
     * @return
     */
    public static Vector<LocalDbVO> selectData(SmartMGApplication appCompatActivity, int idx){
        // idx is the primary key, so at most one element comes back; nothing matching or an
        // exception leaves the Vector empty.
        Vector<LocalDbVO> vDataClass = new Vector<>();
        try {
            //idx 기준 select문 사용
            Vector<String> vDataList = appCompatActivity.getMagent_db().select_double(selectQuery + queryWhere +"idx = " + idx + ";", FIELD_NUM);
            vDataClass = convertVectorStrToClass(vDataList);
        }catch(Exception e){
            e.printStackTrace();
        }

        return vDataClass;
    }

    /**상위 index로 row조회(select문)
     * @param act
     * @return
     */
    public static Vector<LocalDbVO> selectDataFromResultIdx(Activity act, int idx){
        SmartMGApplication appCompatActivity = (SmartMGApplication)act.getApplicationContext();
        return selectDataFromResultIdx(appCompatActivity, idx);
    }

    /**상위 index로 row조회(select문)
     * @param appCompatActivity
     * @return
     */
    public static Vector<LocalDbVO> selectDataFromResultIdx(SmartMGApplication appCompatActivity, int idx){
        // An exception from the query is printed and the Vector is returned empty.
        Vector<LocalDbVO> vDataClass = new Vector<>();
        try {
            //result_idx 기준 select문 사용
            Vector<String> vDataList = appCompatActivity.getMagent_db().select_double(selectQuery + queryWhere +"result_idx = " + idx + ";", FIELD_NUM);
            vDataClass = convertVectorStrToClass(vDataList);
        }catch(Exception e){
            e.printStackTrace();
        }

        return vDataClass;
    }

    public static boolean deleteData(Activity act, int idx){
        SmartMGApplication appCompatActivity = (SmartMGApplication)act.getApplicationContext();
        Vector<Integer> vIdxList = new Vector<>();
        vIdxList.add(idx);
        return deleteData(appCompatActivity, vIdxList);
    }

    public static boolean deleteData(Activity act, Vector<Integer> vIdxList){
        SmartMGApplication appCompatActivity = (SmartMGApplication)act.getApplicationContext();
        return deleteData(appCompatActivity, vIdxList);
    }

    /**
     * Joins the ids with OR into one DELETE in one transaction; [3, 7] gives "DELETE FROM
     * tbl_localdb WHERE idx = 3 OR idx = 7;", and ids that match no row are not an error.
     */
    public static boolean deleteData(SmartMGApplication appCompatActivity, Vector<Integer> vIdxList){
        StringBuilder idxListStr = new StringBuilder();

        for(int i = 0; i < vIdxList.size(); i++){
            idxListStr.append("idx = " + vIdxList.get(i));
            if(i < vIdxList.size() - 1)
                idxListStr.append(" OR ");
            else
                idxListStr.append(";");
        }


        String deleteStr = deleteQuery + queryWhere + idxListStr.toString();
        return queryExecute(appCompatActivity, deleteStr);
    }

    /**
     * @param appCompatActivity
     * @param dbstr
     * @return
     */
    public static boolean queryExecute(SmartMGApplication appCompatActivity, String dbstr) {
        // Runs one statement in its own transaction; endTransaction in finally commits only when
        // setTransactionSuccessful was reached and rolls back otherwise, and any exception is
        // printed and reported as false.
        SQLiteDatabase db = appCompatActivity.getMagent_db().getReadDBConnection();

        boolean is_success = false;
        try {
            db.beginTransaction();
            db.execSQL(dbstr);
            db.setTransactionSuccessful();
            is_success = true;
        }catch(Exception e){
            e.printStackTrace();
        }finally {
            db.endTransaction();
        }

        return is_success;
    }

    /**
     * Table 생성
     * @param act
     * @return
     */
    public static boolean createTable(Activity act) {
        SmartMGApplication appCompatActivity = (SmartMGApplication)act.getApplicationContext();
        return createTable(appCompatActivity);
    }

    /**
     * Table 생성
     * @param appCompatActivity
     * @return
     */
    public static boolean createTable(SmartMGApplication appCompatActivity) {
        return queryExecute(appCompatActivity, createTableQuery);
    }

    /**
     * Table 제거
     * @param act
     * @return
     */
    public static boolean dropTable(Activity act) {
        SmartMGApplication appCompatActivity = (SmartMGApplication)act.getApplicationContext();
        return dropTable(appCompatActivity);
    }

    /**
     * Table 제거
     * @param appCompatActivity
     * @return
     */
    public static boolean dropTable(SmartMGApplication appCompatActivity) {
        return queryExecute(appCompatActivity, dropTableQuery);
    }


    /**
     * 전체 제거
     * @param act
     * @return
     */
    public static boolean deleteAll(Activity act) {
        SmartMGApplication appCompatActivity = (SmartMGApplication)act.getApplicationContext();
        return deleteAll(appCompatActivity);
    }

    /**
     * 전체 제거
     * @param appCompatActivity
     * @return
     */
    public static boolean deleteAll(SmartMGApplication appCompatActivity) {
        // AUTOINCREMENT keeps its counter in sqlite_sequence, so rows added after this continue
        // numbering above the old largest idx.
        return queryExecute(appCompatActivity, deleteQuery);
    }

    public static String convertVectorStrToStr(Vector<String> vStrList) {
        StringBuilder sb = new StringBuilder();

        for(int i = 0; i < vStrList.size(); i++) {
            // Each element is wrapped in double quotes and joined with commas; ["a","b"] gives
            // "a","b" and an empty Vector gives an empty string.
            sb.append("\"" + vStrList.get(i) + "\"");
            if(i < (vStrList.size() - 1) )
                sb.append(",");
        }

        return sb.toString();
    }

    public static String[] convertVectorStrToStrArray(Vector<String> vStrList) {
        String[] strArr;

        // Copies element by element into an array of the same length, so an empty Vector yields a
        // zero-length array.
        if(vStrList.size() == 0) {
            strArr = new String[0];
        }else{
            strArr = new String[vStrList.size()];

            for(int i = 0; i < vStrList.size(); i++) {
                strArr[i] = vStrList.get(i);
            }
        }

        return strArr;
    }

    public static Vector<String> getDataListFromFile(String filePath) {
        Vector<String> vDataList = new Vector<>();

        try {
            // Reads the file as EUC-KR text and keeps only the first field of each line.
            BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(filePath),"EUC-KR"));

            String line = null;
            while((line = in.readLine()) != null)
            {
                String[] elements;
                // A line containing a tab is split on tabs, otherwise on commas, so "A\tB,C" and
                // "A,B" both yield "A"; split always returns at least one element, so an empty
                // line adds "".
                if(line.contains("\t"))
                    elements = line.split("\t", -1);
                else
                    elements = line.split(",", -1);

                if(elements.length > 0) {
                    vDataList.add(elements[0]);
                }
            }

            in.close();
        }catch(Exception e){
            // The exception is printed and the lines read before it are still returned.
            e.printStackTrace();
        }

        return vDataList;
    }
}
