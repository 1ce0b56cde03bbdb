/*
 * Generates the JS files for a drawing on a background thread. doInBackground takes the workinfo
 * given to the constructor or, failing that, the current workinfo of the application reached
 * through the Activity. It builds a JSGenerator from it, works out the .js name and the source
 * directory, and calls generatorJS twice, once per output folder. The outcome travels as the
 * TRUE/FALSE strings and reaches the Listener as a boolean, from onPostExecute on success or
 * failure and from onCancelled as false.
 */
package com.quadaro.fisdrone.utility.JSGenerator;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.Log;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.AppPath;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.magnetlib.job.workinfo;

/**
 * JS파일 생성을 수행하는 AsyncTask
 */
public class JSGenerateTask extends AsyncTask<String, Integer, String> {
    private static final String TAG = "JSGenerateTask";

    /**
     * Each finished or cancelled task calls this once; check is true only when both JS passes
     * returned true, and every call here passes obj as null.
     */
    public interface Listener {
        void onResult(boolean check, Object obj);
    }

    private Activity mActivity = null;
    /**
     * Only the workinfo constructor sets this; when it is non-null it takes precedence over
     * mActivity in doInBackground.
     */
    private workinfo mWorkInfo = null;
    /**
     * An empty string here makes doInBackground use AppPath.DrawingsFilePath as the source
     * directory.
     */
    private String mFileFullPath = "";
    private String mFileName = "";
    private Listener mListener = null;

    // Activity를 이용한 JS 생성
    public JSGenerateTask(Activity activity, String fileFullPath, String fileName, Listener listener) {
        super();
        this.mActivity = activity;
        this.mFileFullPath = fileFullPath;
        this.mFileName = fileName;
        this.mListener = listener;
    }

    // workinfo 데이터만 이용한 JS 생성
    public JSGenerateTask(workinfo workInfo, String fileFullPath, String fileName, Listener listener) {
        super();
        this.mWorkInfo = workInfo;
        this.mFileFullPath = fileFullPath;
        this.mFileName = fileName;
        this.mListener = listener;
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            // A null or empty name ends the task with FALSE before any workinfo lookup.
            if (mFileName == null || "".equals(mFileName)) return FALSE;

            /**
             * [js생성방법분기]
             * 1. workinfo 데이터가 있는 경우
             * 2. Activity와 SmartMGApplication가 있는 경우
             * 3. 아무데이터도 없는 경우 return
             */
            JSGenerator jsGenerator;
            if(mWorkInfo != null){
                jsGenerator = new JSGenerator(mWorkInfo);
            }else {
                if(mActivity == null){
                    return FALSE;
                }
                // The cast expects the application object to be a SmartMGApplication; any other
                // type throws, and the catch below turns that into FALSE.
                SmartMGApplication smartMGApplication = (SmartMGApplication) mActivity.getApplicationContext();
                if (smartMGApplication != null && smartMGApplication.getCurrentWorkInfo() != null) {
                    jsGenerator = new JSGenerator(smartMGApplication.getCurrentWorkInfo());
                }else{
                    return FALSE;
                }
            }

            // js 파일명과 dxf 파일 경로 결정
            String viewJsFileName = Util.getFileNameNoExt(mFileName) + ".js";
            String fileFullPath = "";
            if (mFileFullPath.equals("")) {
                fileFullPath = AppPath.DrawingsFilePath;
            } else {
                // Keeps the part before the last occurrence of the file name, e.g.
                // "/sd/maps/site.dxf" with "site.dxf" gives "/sd/maps/"; if the name is not in the
                // path, lastIndexOf gives -1 and substring throws, ending in FALSE.
                fileFullPath = mFileFullPath.substring(0, mFileFullPath.lastIndexOf(mFileName));
            }

            /**
             * 원본 js 생성
             */
            long a = SystemClock.currentThreadTimeMillis();
            // The first pass passes false and writes to ViewDrawingPath; if it fails, the second
            // pass is never run.
            if (!jsGenerator.generatorJS(fileFullPath, mFileName, AppPath.ViewDrawingPath, viewJsFileName, false)) return FALSE;
            long b = SystemClock.currentThreadTimeMillis();
            long calc1 = b - a;

            /**
             * 변환 js 생성
             */
            a = SystemClock.currentThreadTimeMillis();
            // The second pass passes true and writes a file of the same name under ViewMapBgPath,
            // so success means two JS files in separate folders.
            if (!jsGenerator.generatorJS(fileFullPath, mFileName, AppPath.ViewMapBgPath, viewJsFileName, true)) return FALSE;
            b = SystemClock.currentThreadTimeMillis();
            long calc2 = b - a;


            Log.d("", "@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
            Log.d("", "@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
            Log.d("", "JS 생성 시간 - 원본 : " + calc1 + "(ms)");
            Log.d("", "JS 생성 시간 - 변환 : " + calc2 + "(ms)");
            Log.d("", "@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
            Log.d("", "@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");

            return TRUE;
        } catch (Exception e) {
            e.printStackTrace();
            return FALSE;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onCancelled() {

    }

    @Override
    protected void onCancelled(String result) {
        // A cancelled task is reported as false whatever its result, so the change is not applied.
        Log.i(TAG, "#### call onCancelled");
        if (isCancelled()) {
            Log.i(TAG, "#### cancel ok");
            if (mListener != null) {
                mListener.onResult(false, null);
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        Log.i(TAG, "#### call onPostExecute");
        if (isCancelled()) return;

        if (mListener != null) {
            // The comparison ignores case, so only TRUE maps to success; FALSE, null or any other
            // string gives false.
            boolean delInto = TRUE.equalsIgnoreCase(result) ? true : false;
            mListener.onResult(delInto, null);
        }
    }

    // 참, 거짓값 TEXT 대체
    private static final String TRUE = "true";
    private static final String FALSE = "false";
}
