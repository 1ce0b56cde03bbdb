/*
 * Stores total-station resection records in an SQLite table, reads them back as TSDataVO objects
 * and soft-deletes them. Writes copy a TSDataVO's fields, in one fixed column order, into bound
 * SQL arguments and run them through queryExecute, which wraps each statement in its own
 * transaction. Reads build a SELECT, take rows from the app's database helper as strings, and have
 * convertVectorStrToClass split each row into fields by position. Deletion sets del_flag and
 * del_date instead of removing rows, and every list and "last" query filters on del_flag = 0. Each
 * public method has an Activity overload that casts the application context to SmartMGApplication
 * and delegates.
 */
package com.quadaro.fisdrone.utility.polarisDB;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.smartmagnetts.utility.LocalDB.TSDataVO;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.Vector;

//----- ts 데이터 resect data 구분값 저장.
public class TSResectDataDB {
    private static final String TABLE_NAME = "tbl_ts_resection_data";
    /**
     * Column order shared by the INSERT column list, the values arrays in insertData and
     * updateOrInsertData, and the field indexes in convertVectorStrToClass (shifted by one for
     * idx); adding or reordering a column means changing all of them together.
     */
    private static final String fieldStr = "job_idx, bs_idx, mp_idx, p_type, name, n, e, z, height, sd, hd, vd, va, ha, targetType, prismConst, epsg, measure_num, reg_date, end_date, del_flag, del_date, note, apply_horz, apply_vert, apply_sd, apply_va, apply_ha, error_sd, error_va, error_ha";
    /**
     * idx plus the 31 columns of fieldStr; rows that do not split into exactly this many fields
     * are dropped when read back.
     */
    private static final int FIELD_NUM = 32;

    /**
     * Subquery text used as the idx value in selectDataByIdx, giving "idx = (SELECT MAX(idx)
     * ...)"; when no live row exists MAX yields NULL, the comparison matches nothing and the
     * caller gets null.
     */
    private static final String getLastIdx = "(SELECT MAX(idx) FROM "+TABLE_NAME+" WHERE del_flag = 0)";
    /**
     * #1# is replaced with the job index by selectDataLastByJob before use.
     */
    private static final String getLastIdxByJob = "(SELECT MAX(idx) FROM "+TABLE_NAME+" where job_idx = #1# AND del_flag = 0)";
    /**
     * #1# and #2# are replaced with the job index and point type by selectDataLastByJobAndPType.
     */
    private static final String getLastIdxByJobAndPType = "(SELECT MAX(idx) FROM "+TABLE_NAME+" where job_idx = #1# AND p_type = #2# AND del_flag = 0)";

    /**
     * bs_idx and mp_idx default to -1, the apply_* flags to 1, and coordinates, distances and
     * angles are stored as text; reg_date, end_date and del_date hold epoch milliseconds, with 0
     * written for a missing date.
     */
    private static final String createTableQuery =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                    "idx        integer  PRIMARY KEY AUTOINCREMENT," +
                    "job_idx   integer  not null," +
                    "bs_idx    integer  default '-1'," +
                    "mp_idx    integer  default '-1'," +
                    "p_type    integer  default '0'," +
                    "name      text     default '',n         text     default '',e         text     default '',z         " +
                    "text     default '',height    text     default '',sd        text     default '',hd        text     " +
                    "default '',vd        text     default '',va        text     default '',ha        text     default " +
                    "'',targetType integer  default '0',prismConst text     default '0',epsg      integer  default '0'," +
                    "measure_num  integer  default '0',reg_date  bigint   default '',end_date  bigint   default '',del_flag  integer  default '0',del_date  bigint   default '',note      text     default '',apply_horz    integer  default '1',apply_vert    integer  default '1',apply_sd      integer  default '1',apply_va      integer  default '1',apply_ha      integer  default '1',error_sd      text     default '',error_va      text     default '',error_ha      text     default ''" +
                    ");";

    /**
     * No IF EXISTS, so dropping a table that is not there throws inside queryExecute and the call
     * returns false.
     */
    private static final String dropTableQuery =
            "DROP TABLE " + TABLE_NAME;

    /**
     * Hard delete of every row, soft-deleted ones included.
     */
    private static final String deleteAllQuery =
            "DELETE FROM " + TABLE_NAME + ";";
    /**
     * SELECT * relies on the table's column order matching idx followed by fieldStr, which holds
     * for a table built by createTableQuery.
     */
    private static final String selectAllQuery =
            "SELECT * FROM " + TABLE_NAME + " WHERE del_flag = 0;";
    private static final String queryWhere =
            " WHERE ";
    private static String insertQueryPrefix =
            "INSERT INTO " + TABLE_NAME + "(" + fieldStr + ") values ";
    private static final String updateQueryPrefix =
            "UPDATE " + TABLE_NAME + " SET ";
    private static final String deleteQuery =
            "DELETE FROM " + TABLE_NAME;
    /**
     * Selects idx first so it lands at field index 0 in convertVectorStrToClass.
     */
    private static final String selectQuery =
            "SELECT idx," + fieldStr + " FROM " + TABLE_NAME;
    /**
     * Filter that keeps soft-deleted rows out of the list and "last" queries.
     */
    private static final String condNoDelete =
            "del_flag = 0";


    //----- 정보 저장


    public static boolean insertData(SmartMGApplication SMapp, TSDataVO vo ) {
        // Builds "INSERT ... values (?,?,...)" with one placeholder per value and binds all values
        // as strings; returns false on any failure, including a failed execute.
        try {
            StringBuilder builderQuery = new StringBuilder();
            builderQuery.append(insertQueryPrefix);

            builderQuery.append("(");

            // Null dates are stored as 0; convertVectorStrToClass turns 0 back into null, so a
            // missing date survives the round trip.
            long reg_date		= (vo.getRegDate() == null) ? 0 : vo.getRegDate().getTime();
            long end_date		= (vo.getEndDate() == null) ? 0 : vo.getEndDate().getTime();
            long del_date		= (vo.getDelDate() == null) ? 0 : vo.getDelDate().getTime();

            // Must stay in fieldStr order, since the placeholders are matched to columns by
            // position; booleans become 1 or 0.
            String[] values = new String[] {
                    String.valueOf(vo.getJobIdx()),
                    String.valueOf(vo.getBsIdx()),
                    String.valueOf(vo.getMpIdx()),
                    String.valueOf(vo.getpType()),
                    String.valueOf(vo.getName()),
                    String.valueOf(vo.getN()),
                    String.valueOf(vo.getE()),
                    String.valueOf(vo.getZ()),
                    String.valueOf(vo.getHeight()),
                    String.valueOf(vo.getSd()),
                    String.valueOf(vo.getHd()),
                    String.valueOf(vo.getVd()),
                    String.valueOf(vo.getVa()),
                    String.valueOf(vo.getHa()),
                    String.valueOf(vo.getTargetType()),
                    String.valueOf(vo.getPrismConst()),
                    String.valueOf(vo.getEpsg()),
                    String.valueOf(vo.getMeasureNum()),
                    String.valueOf(reg_date),
                    String.valueOf(end_date),
                    String.valueOf(vo.getDelFlag()),
                    String.valueOf(del_date),
                    String.valueOf(vo.getNote()),
                    String.valueOf((vo.isApplyHorz()) ? 1 : 0),
                    String.valueOf((vo.isApplyVert()) ? 1 : 0),
                    String.valueOf((vo.isApplySd()) ? 1 : 0),
                    String.valueOf((vo.isApplyVa()) ? 1 : 0),
                    String.valueOf((vo.isApplyHa()) ? 1 : 0),
                    String.valueOf(vo.getErrorSd()),
                    String.valueOf(vo.getErrorVa()),
                    String.valueOf(vo.getErrorHa())
            };
            // Placeholder count follows the array length, e.g. 31 values give "?" then thirty
            // ",?".
            for (int i = 0; i < values.length; i++) {
                builderQuery.append(i == 0 ? "?" : ",?");
            }
            builderQuery.append(");");

            return queryExecute(SMapp, builderQuery.toString(), values);
        } catch (Exception er) {
            er.printStackTrace();
            return false;
        }
    }
    /**
     * Throws ClassCastException if the application context is not a SmartMGApplication; the other
     * Activity overloads share this rule.
     */
    public static boolean insertData(Activity activity, TSDataVO vo ) {
        SmartMGApplication SMapp = (SmartMGApplication) activity.getApplicationContext();

        return insertData(SMapp, vo);
    }


    /**
     * sIdx is pasted into the WHERE clause as raw SQL, which lets the "last" methods pass a
     * subquery instead of a number. There is no del_flag condition here, so a plain idx also finds
     * a soft-deleted row. Returns the first converted row, or null when nothing matches, the row
     * is malformed, or an exception occurs.
     */
    public static TSDataVO selectDataByIdx(SmartMGApplication SMapp, String sIdx ) {
        Vector<TSDataVO> resultVo= new Vector<TSDataVO>();

        try {
            StringBuilder builderQuery = new StringBuilder();
            builderQuery.append(selectQuery);
            builderQuery.append(queryWhere);
            builderQuery.append("idx = " + sIdx);
            builderQuery.append(";");

            // select_double returns one string per row; FIELD_NUM tells it how many columns to
            // read.
            Vector<String> pVecReceiveData = SMapp.getMagent_db().select_double(builderQuery.toString(), FIELD_NUM);

            resultVo = convertVectorStrToClass(pVecReceiveData);
            if (resultVo != null && resultVo.size() > 0) return resultVo.get(0);
        } catch (Exception er) {
            er.printStackTrace();
        }
        return null;
    }

    public static TSDataVO selectDataByIdx(Activity activity, String sIdx ) {
        SmartMGApplication SMapp = (SmartMGApplication) activity.getApplicationContext();

        return selectDataByIdx(SMapp, sIdx);
    }
    /**
     * Converts the int to its decimal text and delegates to the String version.
     */
    public static TSDataVO selectDataByIdx(SmartMGApplication SMapp, int idx ) {
        return selectDataByIdx(SMapp, idx+"");
    }
    public static TSDataVO selectDataByIdx(Activity activity, int idx ) {
        SmartMGApplication SMapp = (SmartMGApplication) activity.getApplicationContext();

        return selectDataByIdx(SMapp, idx+"");
    }



    /**
     * Returns live rows for one job and point type; the result is never null and is empty on no
     * match or on error.
     */
    public static Vector<TSDataVO> selectDataListByJobAndPType(SmartMGApplication SMapp, int jobIdx, int pType) {
        Vector<TSDataVO> resultVoList= new Vector<TSDataVO>();
        try {
            StringBuilder builderQuery = new StringBuilder();

            builderQuery.append(selectQuery);
            builderQuery.append(queryWhere);
            builderQuery.append("job_idx = " + jobIdx + " AND ");
            builderQuery.append("p_type = " + pType + " AND ");
            // The trailing AND from the previous line is closed by the del_flag filter, so the
            // clause always ends well-formed.
            builderQuery.append(condNoDelete + ";");

            Vector<String> vecResultStr = SMapp.getMagent_db().select_double(builderQuery.toString(), FIELD_NUM);
            resultVoList = convertVectorStrToClass(vecResultStr);
        } catch (Exception er) {
            er.printStackTrace();
        }
        return resultVoList;
    }
    public static Vector<TSDataVO> selectDataListByJobAndPType(Activity activity, int jobIdx, int pType ) {
        SmartMGApplication SMapp = (SmartMGApplication) activity.getApplicationContext();

        return selectDataListByJobAndPType(SMapp, jobIdx, pType);
    }

    /**
     * Same as selectDataListByJobAndPType with an extra bs_idx condition, e.g. job 5, type 2, bs
     * 12 gives "job_idx = 5 AND p_type = 2 AND bs_idx = 12 AND del_flag = 0".
     */
    public static Vector<TSDataVO> selectDataListByJobAndPTypeAndBsIdx(SmartMGApplication SMapp, int jobIdx, int pType, int bs_idx) {
        Vector<TSDataVO> resultVoList= new Vector<TSDataVO>();
        try {
            StringBuilder builderQuery = new StringBuilder();

            builderQuery.append(selectQuery);
            builderQuery.append(queryWhere);
            builderQuery.append("job_idx = " + jobIdx + " AND ");
            builderQuery.append("p_type = " + pType + " AND ");
            builderQuery.append("bs_idx = " + bs_idx + " AND ");
            builderQuery.append(condNoDelete + ";");

            Vector<String> vecResultStr = SMapp.getMagent_db().select_double(builderQuery.toString(), FIELD_NUM);
            resultVoList = convertVectorStrToClass(vecResultStr);
        } catch (Exception er) {
            er.printStackTrace();
        }
        return resultVoList;
    }
    public static Vector<TSDataVO> selectDataListByJobAndPTypeAndBsIdx(Activity activity, int jobIdx, int pType, int bs_idx ) {
        SmartMGApplication SMapp = (SmartMGApplication) activity.getApplicationContext();

        return selectDataListByJobAndPTypeAndBsIdx(SMapp, jobIdx, pType, bs_idx);
    }



    /**
     * Returns every live row in the table; empty, never null, on error.
     */
    public static Vector<TSDataVO> selectDataListAll(SmartMGApplication SMapp) {
        Vector<TSDataVO> resultVoList= new Vector<TSDataVO>();
        try {
            Vector<String> vecResultStr = SMapp.getMagent_db().select_double(selectAllQuery, FIELD_NUM);

            resultVoList = convertVectorStrToClass(vecResultStr);
        } catch (Exception er) {
            er.printStackTrace();
        }
        return resultVoList;
    }
    public static Vector<TSDataVO> selectDataListAll(Activity activity ) {
        SmartMGApplication SMapp = (SmartMGApplication) activity.getApplicationContext();

        return selectDataListAll(SMapp);
    }




    /**
     * Latest live row by highest idx across all jobs, or null when none exists.
     */
    public static TSDataVO selectDataLast(SmartMGApplication SMapp) {
        TSDataVO resultVo= null;

        try {
            resultVo = selectDataByIdx(SMapp, getLastIdx);
        } catch (Exception er) {
            er.printStackTrace();
        }
        return resultVo;
    }
    public static TSDataVO selectDataLast(Activity activity ) {
        SmartMGApplication SMapp = (SmartMGApplication) activity.getApplicationContext();

        return selectDataLast(SMapp);
    }



    /**
     * Latest live row of one job, or null when the job has none.
     */
    public static TSDataVO selectDataLastByJob(SmartMGApplication SMapp, int job_idx) {
        TSDataVO resultVo= null;

        try {
            // For job_idx 7 the WHERE becomes "idx = (SELECT MAX(idx) FROM tbl_ts_resection_data
            // where job_idx = 7 AND del_flag = 0)".
            String queryLast = getLastIdxByJob.replace("#1#", job_idx +"");

            resultVo = selectDataByIdx(SMapp, queryLast);
        } catch (Exception er) {
            er.printStackTrace();
        }
        return resultVo;
    }
    public static TSDataVO selectDataLastByJob(Activity activity, int job_idx ) {
        SmartMGApplication SMapp = (SmartMGApplication) activity.getApplicationContext();

        return selectDataLastByJob(SMapp, job_idx);
    }

    public static TSDataVO selectDataLastByJobAndPType(SmartMGApplication SMapp, int job_idx, int pType) {
        TSDataVO resultVo= null;

        try {
            // For job 5 and type 2 both markers are filled, giving "job_idx = 5 AND p_type = 2 AND
            // del_flag = 0" inside the MAX subquery.
            String queryLast = getLastIdxByJobAndPType.replace("#1#", job_idx +"").replace("#2#", pType +"");

            resultVo = selectDataByIdx(SMapp, queryLast);
        } catch (Exception er) {
            er.printStackTrace();
        }
        return resultVo;
    }
    public static TSDataVO selectDataLastByJobAndPType(Activity activity, int job_idx, int pType) {
        SmartMGApplication SMapp = (SmartMGApplication) activity.getApplicationContext();

        return selectDataLastByJobAndPType(SMapp, job_idx, pType);
    }








    //----- 정보 변경


    public static boolean updateOrInsertData(SmartMGApplication SMapp, TSDataVO vo) {
        // An idx of -1 marks a record that has no row yet and is inserted; any other idx
        // overwrites all 31 columns of that row. execSQL reports no affected-row count, so an idx
        // with no row still returns true.
        if (vo.getIdx() != -1) {
            StringBuilder builderQuery = new StringBuilder();
            builderQuery.append(updateQueryPrefix);
            // Same null-to-0 date rule as insertData, so updated rows read back the same way.
            long reg_date		= (vo.getRegDate() == null) ? 0 : vo.getRegDate().getTime();
            long end_date		= (vo.getEndDate() == null) ? 0 : vo.getEndDate().getTime();
            long del_date		= (vo.getDelDate() == null) ? 0 : vo.getDelDate().getTime();

            builderQuery.append("job_idx = ?");
            builderQuery.append(",bs_idx = ?");
            builderQuery.append(",mp_idx = ?");
            builderQuery.append(",p_type = ?");
            builderQuery.append(",name = ?");
            builderQuery.append(",n = ?");
            builderQuery.append(",e = ?");
            builderQuery.append(",z = ?");
            builderQuery.append(",height = ?");
            builderQuery.append(",sd = ?");
            builderQuery.append(",hd = ?");
            builderQuery.append(",vd = ?");
            builderQuery.append(",va = ?");
            builderQuery.append(",ha = ?");
            builderQuery.append(",targetType = ?");
            builderQuery.append(",prismConst = ?");
            builderQuery.append(",epsg = ?");
            builderQuery.append(",measure_num = ?");
            builderQuery.append(",reg_date = ?");
            builderQuery.append(",end_date = ?");
            builderQuery.append(",del_flag = ?");
            builderQuery.append(",del_date = ?");
            builderQuery.append(",note = ?");
            builderQuery.append(",apply_horz = ?");
            builderQuery.append(",apply_vert = ?");
            builderQuery.append(",apply_sd = ?");
            builderQuery.append(",apply_va = ?");
            builderQuery.append(",apply_ha = ?");
            builderQuery.append(",error_sd = ?");
            builderQuery.append(",error_va = ?");
            builderQuery.append(",error_ha = ?");

            builderQuery.append(queryWhere);
            // idx is appended as a literal, after all bound columns, so the 31 placeholders line
            // up with the 31 values below.
            builderQuery.append("idx = " + vo.getIdx() + ";");

            // Must follow the SET clause order above; it matches fieldStr order, so the same list
            // as insertData.
            String[] values = new String[] {
                    String.valueOf(vo.getJobIdx()),
                    String.valueOf(vo.getBsIdx()),
                    String.valueOf(vo.getMpIdx()),
                    String.valueOf(vo.getpType()),
                    String.valueOf(vo.getName()),
                    String.valueOf(vo.getN()),
                    String.valueOf(vo.getE()),
                    String.valueOf(vo.getZ()),
                    String.valueOf(vo.getHeight()),
                    String.valueOf(vo.getSd()),
                    String.valueOf(vo.getHd()),
                    String.valueOf(vo.getVd()),
                    String.valueOf(vo.getVa()),
                    String.valueOf(vo.getHa()),
                    String.valueOf(vo.getTargetType()),
                    String.valueOf(vo.getPrismConst()),
                    String.valueOf(vo.getEpsg()),
                    String.valueOf(vo.getMeasureNum()),
                    String.valueOf(reg_date),
                    String.valueOf(end_date),
                    String.valueOf(vo.getDelFlag()),
                    String.valueOf(del_date),
                    String.valueOf(vo.getNote()),
                    String.valueOf((vo.isApplyHorz()) ? 1 : 0),
                    String.valueOf((vo.isApplyVert()) ? 1 : 0),
                    String.valueOf((vo.isApplySd()) ? 1 : 0),
                    String.valueOf((vo.isApplyVa()) ? 1 : 0),
                    String.valueOf((vo.isApplyHa()) ? 1 : 0),
                    String.valueOf(vo.getErrorSd()),
                    String.valueOf(vo.getErrorVa()),
                    String.valueOf(vo.getErrorHa())
            };

            return queryExecute(SMapp, builderQuery.toString(), values);
        } else {
            // Insert path; the generated idx is not written back into vo, so calling this twice
            // with the same vo inserts two rows.
            return insertData(SMapp, vo);
        }
    }
    public static boolean updateOrInsertData(Activity activity, TSDataVO vo ) {
        SmartMGApplication SMapp = (SmartMGApplication) activity.getApplicationContext();

        return updateOrInsertData(SMapp, vo);
    }


    //----- 정보 삭제


    public static boolean deleteByIdx(SmartMGApplication SMapp, String sInIdxList){
        // Soft delete: sets del_flag to 1 and del_date to the current time in milliseconds for
        // each idx in a comma-separated list such as "3,7,9". The list is pasted into IN (...)
        // unchanged, so an empty string gives invalid SQL and the call returns false.
        Date date = new Date();

        String upd_field = ",del_date = '" + date.getTime() +"'";
        // A local queryWhere that hides the static field of the same name, holding the full IN
        // clause.
        String queryWhere = " WHERE idx in (" + sInIdxList + ");";
        String updateQuery = updateQueryPrefix + "del_flag = 1" + upd_field + queryWhere;

        return queryExecute(SMapp, updateQuery);
    }
    public static boolean deleteByIdx(Activity activity, String sInIdxList) {
        SmartMGApplication SMapp = (SmartMGApplication) activity.getApplicationContext();

        return deleteByIdx(SMapp, sInIdxList);
    }
    /**
     * One index becomes a one-item list, e.g. 42 becomes "42".
     */
    public static boolean deleteByIdx(Activity activity, int delIdx) {
        SmartMGApplication SMapp = (SmartMGApplication) activity.getApplicationContext();

        String delIdxStr = delIdx+"";

        return deleteByIdx(SMapp, delIdxStr);
    }

    /**
     * Joins the indexes with commas, e.g. [3, 7, 9] becomes "3,7,9", and soft-deletes them in one
     * statement.
     */
    public static boolean deleteByIdx(Activity activity, Vector<Integer> vecInIdxList) {
        SmartMGApplication SMapp = (SmartMGApplication) activity.getApplicationContext();


        if(vecInIdxList != null && vecInIdxList.size() > 0){
            StringBuilder sIdxList = new StringBuilder();
            for(int i=0;i<vecInIdxList.size();i++){
                sIdxList.append(vecInIdxList.get(i));

                // A comma goes only between items, so the list never ends with one.
                if(i+1 < vecInIdxList.size()){
                    sIdxList.append(",");
                }
            }
            return deleteByIdx(SMapp, sIdxList.toString());
        }

        // A null or empty vector runs no query and counts as success.
        return true;
    }





    //----- etc




    private static Vector<TSDataVO> convertVectorStrToClass(Vector<String> pVecReceiveData) {
        // Turns "&&&"-separated row strings into TSDataVO objects, one per row of exactly
        // FIELD_NUM fields; other rows are skipped silently, and null or empty input gives an
        // empty vector.
        Vector<TSDataVO> pVecReturnData = new Vector<TSDataVO>();
        if(pVecReceiveData != null && pVecReceiveData.size() > 0){
            for(int i=0;i<pVecReceiveData.size();i++){
                // The -1 limit keeps trailing empty fields, so a row whose last columns are empty
                // still splits into 32 parts.
                String[] tmpVoListStr = pVecReceiveData.get(i).split("&&&", -1);
                if(tmpVoListStr.length == FIELD_NUM){
                    TSDataVO vo = new TSDataVO();

                    // Index 0 is idx; the rest shift by one from fieldStr, e.g. job_idx is 1 and
                    // error_ha is 31.
                    vo.setIdx(Util.convertStrToInteger(tmpVoListStr[0]));
                    vo.setJobIdx(Util.convertStrToInteger(tmpVoListStr[1]));
                    vo.setBsIdx(Util.convertStrToInteger(tmpVoListStr[2]));
                    vo.setMpIdx(Util.convertStrToInteger(tmpVoListStr[3]));
                    vo.setpType(Util.convertStrToInteger(tmpVoListStr[4]));
                    vo.setName(tmpVoListStr[5]);
                    // n, e, z and height are stored as text but parsed to doubles here.
                    vo.setN(Util.convertStrToDouble(tmpVoListStr[6]));
                    vo.setE(Util.convertStrToDouble(tmpVoListStr[7]));
                    vo.setZ(Util.convertStrToDouble(tmpVoListStr[8]));
                    vo.setHeight(Util.convertStrToDouble(tmpVoListStr[9]));
                    // sd, hd, vd, va and ha stay as the stored text.
                    vo.setSd(tmpVoListStr[10]);
                    vo.setHd(tmpVoListStr[11]);
                    vo.setVd(tmpVoListStr[12]);
                    vo.setVa(tmpVoListStr[13]);
                    vo.setHa(tmpVoListStr[14]);
                    vo.setTargetType(Util.convertStrToInteger(tmpVoListStr[15]));
                    vo.setPrismConst(tmpVoListStr[16]);
                    vo.setEpsg(Util.convertStrToInteger(tmpVoListStr[17]));
                    vo.setMeasureNum(Util.convertStrToInteger(tmpVoListStr[18]));
                    // A stored 0 becomes a null date, undoing the 0 written for null on insert and
                    // update.
                    vo.setRegDate(Util.convertStrToLong(tmpVoListStr[19]) == 0 ? null : new Date(Util.convertStrToLong(tmpVoListStr[19])));
                    vo.setEndDate(Util.convertStrToLong(tmpVoListStr[20]) == 0 ? null : new Date(Util.convertStrToLong(tmpVoListStr[20])));
                    vo.setDelFlag(Util.convertStrToInteger(tmpVoListStr[21]));
                    vo.setDelDate(Util.convertStrToLong(tmpVoListStr[22]) == 0 ? null : new Date(Util.convertStrToLong(tmpVoListStr[22])));
                    vo.setNote(tmpVoListStr[23]);
                    // Only exactly 1 means true; 0 or any other value becomes false.
                    vo.setApplyHorz(Util.convertStrToInteger(tmpVoListStr[24]) == 1 ? true : false);
                    vo.setApplyVert(Util.convertStrToInteger(tmpVoListStr[25]) == 1 ? true : false);
                    vo.setApplySd(Util.convertStrToInteger(tmpVoListStr[26]) == 1 ? true : false);
                    vo.setApplyVa(Util.convertStrToInteger(tmpVoListStr[27]) == 1 ? true : false);
                    vo.setApplyHa(Util.convertStrToInteger(tmpVoListStr[28]) == 1 ? true : false);
                    vo.setErrorSd(tmpVoListStr[29]);
                    vo.setErrorVa(tmpVoListStr[30]);
                    vo.setErrorHa(tmpVoListStr[31]);

                    pVecReturnData.add(vo);
                }
            }
        }
        return pVecReturnData;
    }






    /**
     * Runs one statement with no bound arguments in its own transaction; returns true only if
     * execSQL returns without throwing.
     */
    public static boolean queryExecute(SmartMGApplication SMapp, String query) {
        boolean result = false;

        SQLiteDatabase db = SMapp.getMagent_db().getReadDBConnection();
        try {
            // Success is marked only after execSQL returns, so a throw leaves the transaction
            // unmarked and endTransaction rolls it back.
            db.beginTransaction();

            db.execSQL(query);

            result = true;

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs whether or not execSQL threw, so every beginTransaction is paired with an end.
            db.endTransaction();
        }

        return result;
    }

    /**
     * Same transaction handling as the other overload, with the values bound to the ? placeholders
     * in order.
     */
    private static boolean queryExecute(SmartMGApplication SMapp, String query, Object[] bindArgs) {
        boolean result = false;

        SQLiteDatabase db = SMapp.getMagent_db().getReadDBConnection();
        try {
            db.beginTransaction();

            db.execSQL(query, bindArgs);

            result = true;

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

        return result;
    }



    public static boolean createTable(Activity activity) {
        SmartMGApplication SMapp = (SmartMGApplication) activity.getApplicationContext();

        return createTable(SMapp);
    }
    /**
     * CREATE TABLE IF NOT EXISTS, so calling this again on an existing table still returns true.
     */
    public static boolean createTable(SmartMGApplication SMapp) {
        return queryExecute(SMapp, createTableQuery);
    }



    public static boolean dropTable(Activity activity) {
        SmartMGApplication SMapp = (SmartMGApplication) activity.getApplicationContext();

        return dropTable(SMapp);
    }
    /**
     * Removes the table with all its rows; createTable must run again before any other method here
     * works.
     */
    public static boolean dropTable(SmartMGApplication SMapp) {
        return queryExecute(SMapp, dropTableQuery);
    }




    public static boolean deleteAll(Activity activity) {
        SmartMGApplication SMapp = (SmartMGApplication) activity.getApplicationContext();

        return deleteAll(SMapp);
    }

    /**
     * Unlike deleteByIdx, this removes rows outright, leaving nothing to restore.
     */
    public static boolean deleteAll(SmartMGApplication SMapp) {
        return queryExecute(SMapp, deleteAllQuery);
    }


    /**
     * Joins the items as double-quoted text separated by commas, e.g. [a, b] becomes "a","b"; an
     * empty vector gives an empty string.
     */
    public static String convertVectorStrToStr(Vector<String> vecData) {
        StringBuilder initDataBuilder = new StringBuilder();
        for(int i=0;i<vecData.size();i++){
            initDataBuilder.append("\"" + vecData.get(i) + "\"");
            if(i < vecData.size()-1){
                initDataBuilder.append(",");
            }
        }
        return initDataBuilder.toString();
    }
    /**
     * Copies the vector into a new array of the same length, preserving order.
     */
    public static String[] convertVectorStrToStrArray(Vector<String> vecData) {
        if(vecData.size() == 0) return new String[0];

        String[] init;

        init = new String[vecData.size()];

        for(int i=0;i<vecData.size();i++){
            init[i] = vecData.get(i);
        }
        return init;
    }


    /**
     * Reads a text file as EUC-KR and keeps the first column of each line. On an exception it
     * stops reading and returns the values gathered so far.
     */
    public static Vector<String> getDataListFromFile(String filePath){
        Vector<String> pVecIndex = new Vector<>();

        try {
            BufferedReader fis = new BufferedReader(new InputStreamReader(new FileInputStream(filePath),"EUC-KR"));
            String inputStr;

            while ((inputStr = fis.readLine()) != null) {
                String[] split;
                // A line with any tab is split on tabs, otherwise on commas, e.g. "P1\t10\t20" and
                // "P1,10,20" both give "P1".
                if(inputStr.contains("\t")){
                    split = inputStr.split("\t", -1);
                }else{
                    split = inputStr.split(",", -1);
                }

                // split always returns at least one element, so this always holds and an empty
                // line adds an empty string.
                if(split.length > 0){
                    pVecIndex.add(split[0]);
                }
            }
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pVecIndex;
    }





}
