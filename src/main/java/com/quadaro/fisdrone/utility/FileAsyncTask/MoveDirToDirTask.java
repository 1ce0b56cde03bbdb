/*
 * Runs Util.moveDirToDir on a source and target directory off the UI thread while a non-cancelable
 * spinner dialog is shown, then hands a numeric status code to a MoveListener. doInBackground
 * checks that both directories exist, runs the move and returns the status as a string.
 * onPostExecute dismisses the dialog and turns that string back into an int for the listener.
 */
package com.quadaro.fisdrone.utility.FileAsyncTask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.quadaro.fisdrone.utility.Util;

import java.io.File;

public class MoveDirToDirTask extends AsyncTask<String, Integer, String> {
    /**
     * Status codes passed to the listener: only success is positive, and each failure code tells
     * which check failed.
     */
    public static final int SUCCESS = 1;
    public static final int FAIL_MOVE_ERROR = -100;
    public static final int FAIL_SOURCE_DIR_ERROR = -210;
    public static final int FAIL_TARGET_DIR_ERROR = -220;

    Activity mActivity = null;
    ProgressDialog mProgressDialog = null;
    File sourceDir = null;
    File targetDir = null;
    String strTitle = "";
    String strMessage = "";
    int titleRes = -1;
    int messageRes = -1;
    MoveListener mMoveListener = null;

    public interface MoveListener {
        void getResult(int size);
    }

    /**
     * Resolves both string resource ids once, at construction. _ctx must really be an Activity, or
     * the cast throws ClassCastException.
     */
    public MoveDirToDirTask(Context _ctx, File _sourceDir, File _targetDir, int _titleRes, int _messageRes, MoveListener _clsListener) {
        mActivity = (Activity) _ctx;
        sourceDir = _sourceDir;
        targetDir = _targetDir;
        strTitle = mActivity.getString(_titleRes);
        strMessage = mActivity.getString(_messageRes);
        mMoveListener = _clsListener;
    }

    public MoveDirToDirTask(Context _ctx, File _sourceDir, File _targetDir, String _strTitle, String _strMessge, MoveListener _clsListener) {
        mActivity = (Activity) _ctx;
        sourceDir = _sourceDir;
        targetDir = _targetDir;
        strTitle = _strTitle;
        strMessage = _strMessge;
        mMoveListener = _clsListener;
    }

    @Override
    protected String doInBackground(String... arg0) {
        Integer nRet = 0;
        // The source is checked first, so if both directories are missing the result is
        // FAIL_SOURCE_DIR_ERROR (-210), not -220.
        if(sourceDir == null || !sourceDir.exists()) {
            return String.valueOf(FAIL_SOURCE_DIR_ERROR);
        }
        if(targetDir == null || !targetDir.exists()) {
            return String.valueOf(FAIL_TARGET_DIR_ERROR);
        }

        // Any exception from the move maps to FAIL_MOVE_ERROR (-100) and is only logged.
        try {
            Util.moveDirToDir(sourceDir, targetDir);
            nRet = SUCCESS;
        } catch (Exception e) {
            nRet = FAIL_MOVE_ERROR;
            e.printStackTrace();
        }

        return String.valueOf(nRet);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Dismisses a dialog left over from an earlier show so that only one stays on screen.
        if( mProgressDialog != null ){
            mProgressDialog.dismiss();
        }
        mProgressDialog = new ProgressDialog(mActivity);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMax(100);
        mProgressDialog.setTitle(strTitle);
        mProgressDialog.setMessage(strMessage);
        mProgressDialog.setCancelable(false);

        mProgressDialog.show();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(String result) {
        if( mProgressDialog != null ){
            mProgressDialog.dismiss();
        }
        // result is String.valueOf of a status constant, for example "-220" for a missing target,
        // so getResult gets a status code, not a size. mMoveListener must be non-null.
        mMoveListener.getResult(Util.convertStrToInteger(result));
    }
}
