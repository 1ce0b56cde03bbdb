/*
 * Imports a custom geoid grid from a text file into a local SQLite table, then fills a companion
 * _v2 table with the grid's distinct latitudes and longitudes. Inserts are committed in
 * transactions of up to 500 rows. A failing step only sets a failure flag, so the later steps
 * still run. The caller gets SUCCESS with the two counts, or FAIL, through resultHandler.
 */
package com.quadaro.fisdrone.utility.localDB;

import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.quadaro.magnetlib.database.magnetdb;
import com.quadaro.magnetlib.globalmain;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Vector;

public class AsyncCustomGeoidTask extends AsyncTask {

    private Context context = null;
    private Dialog displaydialog = null;
    Handler resultHandler = null;

    //geoid db 생성쿼리
    public static final String createQuery = "CREATE TABLE IF NOT EXISTS #table_name#(  idx    integer     PRIMARY KEY AUTOINCREMENT, lat    integer default 0, lon    integer default 0, value  integer default 0);";
    /**
     * The _v2 table holds only lat and lon. #table_name# is replaced with the target name plus _v2
     * before this runs.
     */
    public static final String createQuery2 = "CREATE TABLE IF NOT EXISTS #table_name#(  idx    integer     PRIMARY KEY AUTOINCREMENT, lat    integer default 0, lon    integer default 0);";

    public static final int SUCCESS = 10010;
    public static final int FAIL = 20010;

    private String table_name = "";
    private String geoid_name = "";
    private String file_name = "";
    private String file_path = "";

    private boolean exe_all_flag = true;

    /**
     * 커스텀 지오이드 파일을 읽어서 table 을 생성한다.
     *
     * @param context
     * @param displaydialog
     * @param table_name
     * @param geoid_name
     * @param file_name
     * @param file_path
     */
    public AsyncCustomGeoidTask(Context context, Dialog displaydialog, String table_name, String geoid_name, String file_name, String file_path, Handler resultHandler) {
        this.context = context;
        this.displaydialog = displaydialog;
        this.table_name = table_name;
        this.geoid_name = geoid_name;
        this.file_name = file_name;
        this.file_path = file_path;
        this.resultHandler = resultHandler;
    }

    public AsyncCustomGeoidTask(Context context, Dialog displaydialog, boolean exe_all_flag) {
        this.context = context;
        this.displaydialog = displaydialog;
        this.exe_all_flag = exe_all_flag;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        globalmain.connectDbType = 1;

        magnetdb db = new magnetdb(this.context);

        // Zero means every step succeeded. Any caught failure sets it to 1, and the result message
        // is chosen from it at the end.
        int iTestAll = 0;

        //기본 커스텀 지오이드 테이블을 생성한다.
        SQLiteDatabase sqliteDatabase = db.getWriteDBConnection();
        // Both tables are created first, so the DELETE and SELECT statements below find them even
        // on a first run.
        sqliteDatabase.execSQL(createQuery.replaceAll("#table_name#", this.table_name));
        sqliteDatabase.execSQL(createQuery2.replaceAll("#table_name#", this.table_name + "_v2"));
        db.disConnection(sqliteDatabase);


        //변환 쿼리 만들기
        SQLiteDatabase sqlOrg = db.getReadDBConnection();
        // The three $$ markers line up with the lat, lon and value columns. This template goes to
        // makeQueryParameterGeoid with each line's tokens.
        String sQuery = "INSERT INTO " + this.table_name + "(lat, lon, value) values($$, $$, $$)";

        long start = SystemClock.currentThreadTimeMillis();

        try {
            //파일을 읽는다.
            File file = new File(this.file_path, this.file_name);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));

            try {
                String sLine;
                String[] token;
                String sParmValue = "";
                // Inserts are buffered and committed 500 at a time. For example, 1203 usable lines
                // commit at the 500th and 1000th line, and the remaining 203 commit after the
                // loop.
                final int MAX_INSERT_ = 500;
                String arrQuery[] = new String[MAX_INSERT_];
                int cnt_ = 0;

                //기존 data 를 삭제
                sqlOrg.execSQL("DELETE FROM " + this.table_name);

                // The main table was emptied just above, so a re-import replaces the previous rows
                // instead of adding to them.
                while ((sLine = bufferedReader.readLine()) != null) {
                    try {
                        // Trimming comes first, and the first delimiter found wins, checked as
                        // tab, then comma, then space. "37.5,127.0 12.3" splits on the comma into
                        // "37.5" and "127.0 12.3". A blank line, or one with no delimiter, is
                        // skipped.
                        sLine = sLine.trim();

                        //delimiter 판단
                        if (sLine.contains("\t")) {
                            token = sLine.split("[\t]", -1);
                        } else if (sLine.contains(",")) {
                            token = sLine.split(",", -1);
                        } else if (sLine.contains(" ")) {
                            // A run of spaces counts as one separator here. The tab and comma
                            // splits keep empty fields because of the -1 limit.
                            token = sLine.split("\\s+", -1);
                        } else {
                            continue;
                        }

                        sParmValue = db.makeQueryParameterGeoid(sQuery, token);
                        // An empty string from makeQueryParameterGeoid drops the line without
                        // taking a buffer slot.
                        if ("".equals(sParmValue)) continue;

                        arrQuery[cnt_] = sParmValue;
                        cnt_++;
                        if (cnt_ == MAX_INSERT_) {
                            //transaction, 500줄 단위로
                            try {
                                // A failed chunk marks the task failed, but the counter is still
                                // reset below. Reading then continues, overwriting the buffer from
                                // slot 0.
                                db.transactionInsertChunk(sqlOrg, arrQuery);
                            } catch (Exception e) {
                                e.printStackTrace();
                                iTestAll = 1;
                            }

                            Log.i("TEST", "Custom Geoid Block 수행");
                            cnt_ = 0;
                        }

                    } catch (Exception e) {
                        // Any other error on a single line skips only that line and does not mark
                        // the task failed.
                        continue;
                    }
                } // end while.
                //마지막 남은 데이터를 처리한다.
                if (cnt_ > 0) {
                    // Only the filled slots are copied. Beyond cnt_, the buffer still holds the
                    // previous chunk's queries or nulls.
                    String arrRestQuery[] = new String[cnt_];
                    System.arraycopy(arrQuery, 0, arrRestQuery, 0, cnt_);

                    try {
                        db.transactionInsertChunk(sqlOrg, arrRestQuery);
                    } catch (Exception e) {
                        e.printStackTrace();
                        iTestAll = 1;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                iTestAll = 1;
            } finally {
                //파일 buffer 를 닫아준다.
                bufferedReader.close();
            }

        } catch (Exception e) {
            // Reached when the file cannot be opened or closing it throws. The _v2 step below
            // still runs on whatever the main table holds.
            e.printStackTrace();
            iTestAll = 1;
        }

        long end = SystemClock.currentThreadTimeMillis();
        long executionTime = end - start;
        Log.i("TEST", "Custom geoid DB 구성 완료 : " + executionTime);

        //변환된 table 데이터를 바탕으로 v2 table을 생성한다.
        //각각의 distinct lat, distinct lon 을 추출한다.
        Vector vecDistLat = new Vector();
        // Both vectors start empty, so the size calls below still work if the queries throw before
        // assigning them.
        Vector vecDistLon = new Vector();

        try {
            //v2_tablename 을 만든다.
            String v2_name = this.table_name + "_v2";

            String sDeleteQuery = "DELETE FROM " + v2_name;
            //테이블 데이터 삭제
            sqlOrg.execSQL(sDeleteQuery);


            //distinct lat 를 추출
            String sSelectQuery = "SELECT distinct lat FROM $$;";

            String tables[] = new String[]{this.table_name};
            sSelectQuery = db.makeQueryParameter(sSelectQuery, tables);

            vecDistLat = db.selectDouble(sSelectQuery, 1);

            //distinct lon 을 추출
            sSelectQuery = "SELECT distinct lon FROM $$;";
            sSelectQuery = db.makeQueryParameter(sSelectQuery, tables);

            vecDistLon = db.selectDouble(sSelectQuery, 1);
        } catch (Exception e) {
            e.printStackTrace();
            iTestAll = 1;
        }

        //위의 결과로, insert 쿼리 문을 만든다.
        try {
            // Each index up to the larger count becomes one row, pairing the i-th distinct lat
            // with the i-th distinct lon. For example, 3 lats and 5 lons give 5 rows, and rows at
            // index 3 and 4 get lat "0".
            int table_count = (vecDistLat.size() >= vecDistLon.size()) ? vecDistLat.size() : vecDistLon.size();

            //트랜잭션으로 insert 처리.
            String arrQuery2[] = new String[table_count];
            String sInsertQuery2 = "INSERT INTO " + this.table_name + "_v2 (lat, lon) values($$, $$)";

            for (int i = 0; i < table_count; i++) {
                String data[] = new String[2];
                if (i >= vecDistLat.size()) {
                    data[0] = "0";
                } else {
                    data[0] = vecDistLat.elementAt(i).toString();
                }
                if (i >= vecDistLon.size()) {
                    data[1] = "0";
                } else {
                    data[1] = vecDistLon.elementAt(i).toString();
                }
                arrQuery2[i] = db.makeQueryParameter(sInsertQuery2, data);
            }
            //transaction
            try {
                db.transactionInsertChunk(sqlOrg, arrQuery2);
            } catch (Exception e) {
                e.printStackTrace();
                iTestAll = 1;
            }


        } catch (Exception e) {
            e.printStackTrace();
            iTestAll = 1;
        }


        //DB연결을 끊는다.
        db.disConnection(sqlOrg);

        // The flag is reset and the dialog dismissed on every path, success or failure, before the
        // result message is sent.
        globalmain.connectDbType = 0;
        if (this.displaydialog != null) this.displaydialog.dismiss();

        Message resultMsg = resultHandler.obtainMessage();

        if (iTestAll == 0)
        {
            // These are the numbers of distinct latitudes and longitudes, not the number of rows
            // imported into the main table.
            int lat_cnt_ = vecDistLat.size();
            int lon_cnt_ = vecDistLon.size();

            resultMsg.what = SUCCESS;
            Bundle bundle = new Bundle();
            bundle.putInt("lat_count", lat_cnt_);
            bundle.putInt("lon_count", lon_cnt_);
            resultMsg.setData(bundle);
            resultHandler.sendMessage(resultMsg);
        }
        else {
            // A failure message carries no data bundle, so the receiver must check what before
            // reading the counts.
            resultMsg.what = FAIL;
            resultHandler.sendMessage(resultMsg);
        }


        return null;
    }
}
