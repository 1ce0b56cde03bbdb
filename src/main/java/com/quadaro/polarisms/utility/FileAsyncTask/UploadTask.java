/*
 * Uploads one file as a multipart form request on a background thread and reports the outcome to a
 * Handler. onPreExecute takes a partial wake lock and shows the optional progress dialog.
 * doInBackground builds the request from the URL passed to execute and returns "success" or an
 * empty string. onPostExecute then releases the lock, deletes the local file, dismisses the dialog
 * and sends UPLOAD_SUCCESS or UPLOAD_FAIL. The two constructors differ only in whether the form
 * carries a flight_idx or an id field.
 */
package com.quadaro.polarisms.utility.FileAsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;

import com.quadaro.magnetlib.comm.multipartutility;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;

public class UploadTask extends AsyncTask<String, Integer, String> {

    /**
     * These are the Handler message "what" codes sent by onPostExecute.
     */
    public static final int UPLOAD_FAIL = 0;
    public static final int UPLOAD_SUCCESS = 1;

    private Context context;
    private PowerManager.WakeLock mWakeLock;
    private ProgressDialog mProgressDialog;

    /**
     * The value -1 is what gets sent when the task is built with an id, because flight_idx is then
     * never assigned.
     */
    private int flight_idx = -1;
    private String id;
    private String filename;
    private File file;

    /**
     * Only the second constructor sets this.
     */
    private int pos = 0;

    /**
     * Holds the file length in bytes and becomes the dialog's maximum before the request is
     * finished.
     */
    private long totalSize;
    private Handler handler;

    /**
     * With this constructor id stays "", so doInBackground sends flight_idx rather than id.
     */
    public UploadTask(Context context, int flight_idx, String fileName, File file, Handler handler, ProgressDialog mProgressDialog) {
        this.context = null;
        this.id = "";
        this.filename = "";
        this.file = null;
        this.pos = 0;
        this.flight_idx = -1;
        this.mProgressDialog = null;

        this.context = context;
        this.flight_idx = flight_idx;
        this.filename = fileName;
        this.file = file;
        this.handler = handler;
        this.mProgressDialog = mProgressDialog;
    }


    /**
     * If id is null, id.equals throws inside the try, and the upload is reported as UPLOAD_FAIL.
     */
    public UploadTask(Context context, String id, String filename, File file, ProgressDialog mProgressDialog, Handler handler, int pos) {
        this.context = null;
        this.id = "";
        this.filename = "";
        this.file = null;
        this.pos = 0;
        this.flight_idx = -1;
        this.mProgressDialog = null;

        this.context = context;
        this.id = id;
        this.filename = filename;
        this.file = file;
        this.mProgressDialog = mProgressDialog;
        this.handler = handler;
        this.pos = pos;
    }

    @Override
    protected String doInBackground(String... params) {
        // params[0] is the upload URL, so execute must get at least one argument; with none, this
        // throws before the try.
        String url = params[0];
        try {
            multipartutility multipart = new multipartutility(url, "utf-8");
            multipart.addHeaderField("User-Agent", "CodeJava");
            multipart.addHeaderField("Test-Header", "Header-Value");

            // A task built with an id sends the id in place of flight_idx.
            if (id.equals("")) {
                multipart.addFormField("flight_idx", String.valueOf(flight_idx));
            } else {
                multipart.addFormField("id", id);
            }
            multipart.addFormField("filename", filename);

            multipart.addFilePart("file", file);
            // A null file fails here at the latest, and the catch turns it into a failure result.
            totalSize = file.length();
            if (mProgressDialog != null) {
                mProgressDialog.setMax((int) totalSize);
            }
            // The request is only complete after finish, and any exception it raises counts as a
            // failed upload.
            multipart.finish();

            return "success";

        } catch (Exception ex) {
            ex.printStackTrace();
            // The empty string is the failure marker that onPostExecute compares against
            // "success".
            return "";
        }
    }
    /**
     * Reads the whole response body line by line and ends every line with "\n", so "a\r\nb"
     * becomes "a\nb\n". Read errors are logged and whatever was read is returned. The reader is
     * closed in finally.
     */
    private String response_result(HttpResponse response) {
        BufferedReader in = null;

        StringBuilder sb = new StringBuilder();
        try {
            try {
                in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                for (String line = null; (line = in.readLine()) != null; ) {
                    sb.append(line + "\n");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return sb.toString();
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // take CPU lock to prevent CPU from going off if the user
        // presses the power button during upload
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
        mWakeLock.acquire();

        if(mProgressDialog != null)    mProgressDialog.show();
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        if(mProgressDialog != null) {
            mProgressDialog.setIndeterminate(false);
            // Rescales the dialog to 0–100, replacing the byte-count maximum, so progress[0] is
            // read as a percentage.
            mProgressDialog.setMax(100);
            mProgressDialog.setProgress(progress[0]);
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // release the wake lock
        mWakeLock.release();

        // 업로드 완료후 파일 지우기
        if (file != null && file.exists()) {
            // The local file is deleted after failed uploads as well as successful ones, and the
            // result of delete is ignored.
            file.delete();
        }

        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }

        // 핸들러 메시지 전송
        Message msg;
        if (handler != null) {
            // Only the exact string "success" maps to UPLOAD_SUCCESS.
            if (result.equals("success")) {
                msg = handler.obtainMessage(UPLOAD_SUCCESS);
            } else {
                msg = handler.obtainMessage(UPLOAD_FAIL);
            }
            handler.sendMessage(msg);
        }
    }
}
