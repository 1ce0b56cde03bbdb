/*
 * Background task that drops a custom geoid's data table and its companion table with the _v2
 * suffix, then reports the outcome through a Handler message. On success the message carries the
 * geoid's idx under geoid_idx, so the receiver can tell which entry was removed. On failure it
 * carries only the FAIL code.
 */
package com.quadaro.fisdrone.utility.localDB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.quadaro.fisdrone.view.settings.vo.CustomGeoidInfoVO;
import com.quadaro.magnetlib.database.magnetdb;
import com.quadaro.magnetlib.globalmain;

public class AsyncCustomGeoidDelTask extends AsyncTask {
    private Context context = null;
    Handler resultHandler = null;

    public static final int SUCCESS = 10010;
    public static final int FAIL = 20010;
    CustomGeoidInfoVO customGeoidInfoVO = null;

    public AsyncCustomGeoidDelTask(Context context, CustomGeoidInfoVO customGeoidInfoVO, Handler resultHandler) {
        this.context = context;
        this.customGeoidInfoVO = customGeoidInfoVO;
        this.resultHandler = resultHandler;
    }

    @Override
    protected Object doInBackground(Object[] params) {

        boolean bResult = true;

        // The shared static flag is set to 1 before the connection opens and back to 0 after it
        // closes, bracketing all database work.
        globalmain.connectDbType = 1;

        magnetdb db = new magnetdb(this.context);
        SQLiteDatabase sqlOrg = db.getReadDBConnection();
        try {
            //주어진 geoid db table 을 삭제한다.
            sqlOrg.execSQL("DROP TABLE IF EXISTS " + customGeoidInfoVO.getTableName());

            //v2테이블도 같이 삭제함
            sqlOrg.execSQL("DROP TABLE IF EXISTS " + customGeoidInfoVO.getTableName() + "_v2");

        } catch (Exception e) {
            e.printStackTrace();
            // If either drop throws, the whole task is marked failed. The catch does not return,
            // so the connection is still closed below.
            bResult = false;
        }
        db.disConnection(sqlOrg);
        globalmain.connectDbType = 0;

        Message resultMsg = resultHandler.obtainMessage();
        if (bResult) {
            resultMsg.what = SUCCESS;
            Bundle bundle = new Bundle();
            bundle.putInt("geoid_idx", customGeoidInfoVO.getIdx());
            resultMsg.setData(bundle);
            resultHandler.sendMessage(resultMsg);
        } else {
            resultMsg.what = FAIL;
            resultHandler.sendMessage(resultMsg);
        }

        return null;
    }
}
