/*
 * Packs a list of files into one zip archive on an AsyncTask worker thread while a non-cancellable
 * horizontal progress dialog counts finished files, then reports the outcome to a ZipListener.
 * onPreExecute builds and shows the dialog. doInBackground writes the entries through
 * CompressionUtil into a temporary sibling file and renames it onto the target. onProgressUpdate
 * moves the bar, and onPostExecute dismisses the dialog and calls the listener on the main thread.
 */
package com.quadaro.polarisms.utility;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.zip.ZipOutputStream;

/**
 * Zips the flight's files into one zip file off the main thread with a progress dialog, and
 * tells the listener whether the zip was made.
 */
public class ZipTask extends AsyncTask<Void, Integer, Boolean> {

	/**
	 * getResult receives true only when the temporary zip was renamed onto the target and the
	 * target is not empty; any early exit or exception gives false.
	 */
	public interface ZipListener {
		void getResult(boolean result);
	}

	private Activity mActivity = null;
	private boolean mReZipFlag = false;
	private String mProgressMsg = "";
	private File mZipFile = null;
	private GLVPdcJobInfo mPdcJobInfo = null;
	private List<File> mFileList = null;
	private ZipListener mZipListener = null;
	private ProgressDialog mProgressDialog = null;

	/**
	 * reZipFlag true removes an existing zip first; the zip is written anew in either case.
	 */
	public ZipTask(Activity activity, boolean reZipFlag, String progressMsg, File zipFile, GLVPdcJobInfo pdcJobInfo, List<File> fileList, ZipListener listener) {
		mActivity = activity;
		mReZipFlag = reZipFlag;
		mProgressMsg = progressMsg;
		mZipFile = zipFile;
		mPdcJobInfo = pdcJobInfo;
		mFileList = fileList;
		mZipListener = listener;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mProgressDialog = new ProgressDialog(mActivity);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// The bar counts files, not bytes: with three files it steps 1, 2, 3 of 3.
		mProgressDialog.setMax(mFileList == null ? 0 : mFileList.size());
		mProgressDialog.setMessage(mProgressMsg);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}

	@Override
	protected Boolean doInBackground(Void... voids) {
		// A missing target or a null or empty list ends the task at once with false, leaving the
		// bar at zero.
		if (mZipFile == null || mFileList == null || mFileList.size() <= 0) return false;

		// written under a temporary name, so a failed run leaves no broken zip behind
		File tmpFile = new File(mZipFile.getParentFile(), mZipFile.getName() + ".tmp");
		try {
			File dir = mZipFile.getParentFile();
			if (dir != null && !dir.exists()) dir.mkdirs();
			if (mReZipFlag && mZipFile.exists()) mZipFile.delete();

			CompressionUtil compression = new CompressionUtil();
			ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(tmpFile));
			try {
				for (int i = 0; i < mFileList.size(); i++) {
					compression.addFile(zos, mFileList.get(i));
					publishProgress(i + 1);
				}
				zos.finish();
			} finally {
				// Closing in finally releases the file even when addFile throws, so the catch
				// below can still delete the temporary file.
				zos.close();
			}

			if (mZipFile.exists()) mZipFile.delete();
			// Any old target is removed before the rename, and the result needs both the rename
			// and a non-empty file.
			return tmpFile.renameTo(mZipFile) && mZipFile.length() > 0;
		} catch (Exception e) {
			e.printStackTrace();
			if (tmpFile.exists()) tmpFile.delete();
		}
		return false;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		if (mProgressDialog != null && values.length > 0) {
			mProgressDialog.setProgress(values[0]);
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		try {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (mZipListener != null) {
			mZipListener.getResult(result != null && result);
		}
	}
}
