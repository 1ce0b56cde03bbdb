/*
 * Runs a Callable<Boolean> on the background thread and passes its outcome to an optional listener
 * on the UI thread. A thrown exception counts as false.
 */
package com.quadaro.polarisms.utility;

import android.os.AsyncTask;

import java.util.concurrent.Callable;

public class PdcAsyncTask extends AsyncTask<String, Integer, Boolean> {

    public interface AsyncListener {
        void getResult(boolean flag);
    }

    private Callable<Boolean> mCallable = null;
    private AsyncListener mAsyncListener = null;

    public PdcAsyncTask(Callable<Boolean> callable, AsyncListener listener) {
        super();
        mCallable = callable;
        mAsyncListener = listener;
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        boolean flag = false;
        try {
            // If call() returns null, unboxing throws NullPointerException, which is caught, so
            // the flag stays false.
            flag = mCallable.call();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Boolean flag) {
        super.onPostExecute(flag);
        if (mAsyncListener != null) {
            // A null result is reported as false, so the listener always gets a plain boolean.
            mAsyncListener.getResult(flag != null && flag);
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

}
