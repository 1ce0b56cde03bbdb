/*
 * Builds the local geoid lookup tables on a background thread. When exe_all_flag is set, each of
 * three bundled geoid asset files is loaded into its own table: the table is emptied, each
 * tab-separated line becomes an INSERT statement, and statements are sent in batches through
 * transactionInsertChunk. Whether or not the flag is set, the task then clears and refills a "_v2"
 * table for each geoid table from its distinct latitudes and longitudes. At the end it closes the
 * connection, restores globalmain.connectDbType, records completion in shared preferences and on
 * the application object, and dismisses the dialog.
 */
package com.quadaro.fisdrone.utility.localDB;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.Log;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.magnetlib.database.magnetdb;
import com.quadaro.magnetlib.globalmain;
import com.quadaro.polarisms.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * The work runs in one doInBackground pass; it publishes no progress and returns null.
 */
public class AsyncGeoidTask extends AsyncTask {
    /**
     * Must be the SmartMGApplication instance, because doInBackground casts it to that type after
     * the tables are built.
     */
    private Context context = null;
    /**
     * Dismissed as the last step of doInBackground.
     */
    private Dialog displaydialog = null;
    /**
     * When false, the asset files are not read, and only the "_v2" tables are rebuilt from rows
     * already in the database.
     */
    private boolean exe_all_flag = true;

    public AsyncGeoidTask(Context context, Dialog dialog, boolean exe_all_flag) {
        this.context = context;
        this.displaydialog = dialog;
        this.exe_all_flag = exe_all_flag;
    }

    @Override
    protected Object doInBackground(Object[] arg0) {
        // Number of INSERT statements per transaction chunk; for example, a file of 1,234 lines is
        // sent as 500, 500 and then a final 234.
        int Bsize = 500;
        int t_size = 0;

        InputStream is = null;
        BufferedReader reader = null;
        String line = null;

        // Set to 1 before magnetdb is created and reset to 0 only after disConnection.
        globalmain.connectDbType = 1;
        magnetdb mdb = new magnetdb(context);

        // 로컬 데이터 연결
        SQLiteDatabase db = mdb.getReadDBConnection();

        if (exe_all_flag) {
            AssetManager am = context.getResources().getAssets();

            long st_time = SystemClock.currentThreadTimeMillis();

            try {
                is = am.open("geoid/KNGeoid13.gdc");
                reader = new BufferedReader(new InputStreamReader(is));

                String[] queryArray = new String[Bsize];
                t_size = 0;

                try {
                    // Emptying the table first makes a rerun replace the rows instead of adding
                    // duplicates.
                    db.execSQL("DELETE FROM tbl_kngeoid13");
                    while ((line = reader.readLine()) != null) {
                        // Each trimmed line is split on tabs, and its fields fill the three $$
                        // placeholders in order: lat, lon, value.
                        String[] d = line.trim().split("[\t]");
                        String query = mdb.makeQueryParameterGeoid("INSERT INTO tbl_kngeoid13(lat, lon, value) values($$, $$, $$)", d);
                        queryArray[t_size] = query;
                        t_size++;

                        // A full buffer is flushed as one chunk; if the chunk fails, the error is
                        // printed and reading carries on with the next lines.
                        if (t_size == Bsize) {
                            try {
                                mdb.transactionInsertChunk(db, queryArray);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            Log.i("TEST", "KNGeoid13 Block 수행");

                            // Only the counter is reset; old slots keep their statements until
                            // they are overwritten by later lines.
                            t_size = 0;
                        }
                    }

                    // The leftover statements are copied into an array of exact length, because
                    // slots past t_size still hold statements from the previous full chunk, which
                    // would otherwise be inserted again.
                    if(t_size > 0) {
                        String[] insertBlock = new String[t_size];
                        System.arraycopy(queryArray, 0, insertBlock, 0, t_size);

                        try {
                            mdb.transactionInsertChunk(db, insertBlock);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closing the BufferedReader also closes the asset stream it wraps.
                    reader.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // currentThreadTimeMillis measures this thread's running time, so the logged gap is
            // not wall-clock time.
            long ed_time1 = SystemClock.currentThreadTimeMillis();
            long timegap = ed_time1 - st_time;
            Log.i("TEST", "KNGeoid13 DB 구성 완료 : " + timegap);

            // Same load-and-batch sequence as the first file, writing to its own table.
            try {
                is = am.open("geoid/KNGeoid14.gdc");
                reader = new BufferedReader(new InputStreamReader(is));

                String[] queryArray = new String[Bsize];
                t_size = 0;

                try {
                    db.execSQL("DELETE FROM tbl_kngeoid14");
                    while ((line = reader.readLine()) != null) {
                        String[] d = line.trim().split("[\t]");
                        String query = mdb.makeQueryParameterGeoid("INSERT INTO tbl_kngeoid14(lat, lon, value) values($$, $$, $$)", d);
                        queryArray[t_size] = query;
                        t_size++;

                        if (t_size == Bsize) {
                            try {
                                mdb.transactionInsertChunk(db, queryArray);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            Log.i("TEST", "KNGeoid14 Block 수행");

                            t_size = 0;
                        }
                    }

                    if(t_size > 0) {
                        String[] insertBlock = new String[t_size];
                        System.arraycopy(queryArray, 0, insertBlock, 0, t_size);

                        try {
                            mdb.transactionInsertChunk(db, insertBlock);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    reader.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            long ed_time2 = SystemClock.currentThreadTimeMillis();
            timegap = ed_time2 - ed_time1;
            Log.i("TEST", "KNGeoid14 DB 구성 : " + timegap);

            // Third file, loaded with the same pattern.
            try {
                is = am.open("geoid/KNGeoid18.gdc");
                reader = new BufferedReader(new InputStreamReader(is));

                String[] queryArray = new String[Bsize];
                t_size = 0;

                try {
                    db.execSQL("DELETE FROM tbl_kngeoid18");
                    while ((line = reader.readLine()) != null) {
                        String[] d = line.trim().split("[\t]");
                        String query = mdb.makeQueryParameterGeoid("INSERT INTO tbl_kngeoid18(lat, lon, value) values($$, $$, $$)", d);
                        queryArray[t_size] = query;
                        t_size++;

                        if (t_size == Bsize) {
                            try {
                                mdb.transactionInsertChunk(db, queryArray);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            Log.i("TEST", "KNGeoid18 Block 수행");

                            t_size = 0;
                        }
                    }

                    if(t_size > 0) {
                        String[] insertBlock = new String[t_size];
                        System.arraycopy(queryArray, 0, insertBlock, 0, t_size);

                        try {
                            mdb.transactionInsertChunk(db, insertBlock);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    reader.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            long ed_time3 = SystemClock.currentThreadTimeMillis();
            timegap = ed_time3 - ed_time2;
            Log.i("TEST", "KNGeoid18 DB 구성 : " + timegap);
        }

        // 지오이드 테이블별 위도, 경도 목록 분리
        Vector<Double> lat = new Vector<Double>();
        Vector<Double> lon = new Vector<Double>();

        try {
            // Index 0, 1 and 2 pick the three geoid names from string resources; the switch's
            // default keeps the first name for index 0.
            for(int i=0; i<3; i++) {
                try {
                    String defgeoid = context.getString(R.string.kngeoid13);
                    switch (i) {
                        case 1:
                            defgeoid = context.getString(R.string.kngeoid14);
                            break;
                        case 2:
                            defgeoid = context.getString(R.string.kngeoid18);
                            break;
                        default:
                            break;
                    }
                    // The resource value is lowercased and prefixed, and "_v2" is appended below
                    // to name the derived table.
                    defgeoid = "tbl_" + defgeoid.toLowerCase();

                    // insert
                    String insertQuery = "INSERT INTO " + defgeoid + "_v2 (lat, lon) values($$, $$)";

                    // 데이터 존재여부에 관계없이 무조건 초기화
                    //delete
                    String deleteQuery = "DELETE FROM " + defgeoid + "_v2";
                    try {
                        // The derived table is cleared on every run, even when it already holds
                        // data.
                        db.execSQL(deleteQuery);

                        // select
                        String[] param = {defgeoid};

                        // Latitudes and longitudes are selected separately as distinct lists, so
                        // the j-th row pairs the j-th distinct latitude with the j-th distinct
                        // longitude, not an original grid point.
                        String query = mdb.makeQueryParameter("SELECT distinct lat FROM $$;", param);
                        lat = mdb.selectDouble(query, 1);

                        query = mdb.makeQueryParameter("SELECT distinct lon FROM $$;", param);
                        lon = mdb.selectDouble(query, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // 위도, 경도 중 큰 값을 기준으로 데이터 insert
                    int size = 0;
                    // The row count is the longer of the two lists.
                    if(lat.size() >= lon.size()) {
                        size = lat.size();
                    }
                    else {
                        size = lon.size();
                    }

                    String[] queryArray = new String[size];
                    try {
                        for(int j=0; j<size; j++) {
                            String[] values = new String[2];

                            // The shorter list is padded with "0"; for example, 3 latitudes and 5
                            // longitudes give 5 rows, and rows 4 and 5 have lat 0.
                            if(j >= lat.size()) {
                                values[0] = "0";
                            }
                            else {
                                values[0] = lat.elementAt(j).toString();
                            }

                            if(j >= lon.size()) {
                                values[1] = "0";
                            }
                            else {
                                values[1] = lon.elementAt(j).toString();
                            }

                            queryArray[j] = mdb.makeQueryParameter(insertQuery, values);
                        }

                        // Unlike the asset load, every row for one table goes in a single chunk
                        // call.
                        mdb.transactionInsertChunk(db, queryArray);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // 제일 큰 데이터량을 기준으로 insert 이므로, 값이 다른 쪽은 0으로 넣어준다.
                } catch (Exception e) {
                    e.printStackTrace();
                    // An exception outside the inner try blocks stops processing of any remaining
                    // tables.
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mdb.disConnection(db);
        globalmain.connectDbType = 0;

        // 로컬 DB 생성 완료를 알리는 flag
        SmartMGApplication app = (SmartMGApplication) this.context;
        SharedPreferences.Editor editor = app.getPreferencesManager().getSharedPreferencesEditor();
        editor.putBoolean("LOCAL_DB_COMPLETE", true);
        editor.commit();
        app.setLocal_db_complete(true);

        // The dialog is closed only after the flag has been committed.
        this.displaydialog.dismiss();

        return null;
    }
}
