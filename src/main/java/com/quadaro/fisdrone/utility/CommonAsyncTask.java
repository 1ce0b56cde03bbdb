/*
 * Runs a Callable<Boolean> on AsyncTask's background thread and passes its result to an
 * AsyncListener on the UI thread. The String parameters are ignored. An exception from the
 * callable is printed and reported as false.
 */
package com.quadaro.fisdrone.utility;

import android.os.AsyncTask;

import java.util.concurrent.Callable;

public class CommonAsyncTask extends AsyncTask<String, Integer, Boolean> {
	private Callable<Boolean> mCallable;
	private AsyncListener mAsyncListener;

	public CommonAsyncTask(Callable<Boolean> callable, AsyncListener asyncListener) {
		mCallable = null;
		mAsyncListener = null;

		mCallable = callable;
		mAsyncListener = asyncListener;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		boolean result = false;
		try{
			result = mCallable.call();
		}catch (Exception e){
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);

		if (mAsyncListener != null) {
			// A null result is mapped to false, and a null listener makes the result silently
			// discarded.
			mAsyncListener.getResult(result == null ? false : result);
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}

	public interface AsyncListener {
		void getResult(boolean result);
	}
}
