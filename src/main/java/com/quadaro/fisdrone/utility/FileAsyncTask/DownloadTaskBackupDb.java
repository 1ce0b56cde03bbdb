package com.quadaro.fisdrone.utility.FileAsyncTask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import java.io.File;

/**
 * Downloads a database backup of the server (execute(url, local file path)); the handler gets
 * what 1 on success, 2 on failure.
 */
public class DownloadTaskBackupDb extends AsyncTask<String, Integer, Boolean> {
	private final Context mContext;
	private final Handler mHandler;

	public DownloadTaskBackupDb(Context context, Handler handler) {
		mContext = context;
		mHandler = handler;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		if (params == null || params.length < 2) return false;
		return DownloadTask.download(params[0], new File(params[1]));
	}

	@Override
	protected void onPostExecute(Boolean ok) {
		if (mHandler != null) mHandler.sendEmptyMessage(ok ? 1 : 2);
	}
}
