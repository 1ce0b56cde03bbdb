/*
 * Uploads one file, plus id and filename text fields, as a multipart HTTP POST to the URL passed
 * as the first execute argument. It holds a partial wake lock and drives a progress dialog
 * supplied by the caller. doInBackground builds a CustomMultipartEntity whose listener values go
 * through publishProgress, and onProgressUpdate shows them against the entity's total content
 * length. When the task ends it releases the wake lock, sends the caller's Handler a success or
 * failure message tagged with pos, and dismisses the dialog. onPreExecute must run first, because
 * it creates the wake lock that onPostExecute releases.
 */
package com.quadaro.fisdrone.utility.FileAsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class UploadTask extends AsyncTask<String, Integer, String> {
    Context context = null;
    PowerManager.WakeLock mWakeLock;
    ProgressDialog mProgressDialog = null;
    String id = "";
    String filename = "";
    File file = null;
    /**
     * Written in doInBackground on the worker thread and read in onProgressUpdate on the UI
     * thread.
     */
    long totalSize;
    Handler handler;
    /**
     * Opaque value that is only echoed back to the handler, so the caller can tell which upload
     * finished.
     */
    int pos=0;

    /**
     * The dialog and handler belong to the caller; this task only shows, updates and dismisses the
     * dialog.
     */
    public UploadTask(Context _ctx, String _id, String _filename, File _file, ProgressDialog _progress, Handler _handler, int _pos) {
        this.context = _ctx;
        id = _id;
        filename = _filename;
        file = _file;
        mProgressDialog = _progress;
        handler = _handler;
        pos = _pos;
    }

    @Override
    protected String doInBackground(String... params) {
        // execute must be given the URL as its first argument. params[0] is read outside the try,
        // so an empty call throws instead of returning null.
        String upUrl = params[0];
        // Each string entry becomes a StringBody part and each file entry a FileBody part in the
        // loops below, so adding a form field takes only one put.
        Map<String, Object> StrParam = new HashMap<String, Object>();
        Map<String, File> FileParam = new HashMap<String, File>();

        StrParam.put("id", id);
        StrParam.put("filename", filename);
        FileParam.put("file", file);

        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpContext httpContext = new BasicHttpContext();
            HttpPost httpPost = new HttpPost(upUrl);
            CustomMultipartEntity multipartContent = new CustomMultipartEntity(new ProgressListener() {
                public void transferred(long num) {
                    // Narrows the long to int, so counts past Integer.MAX_VALUE would wrap.
                    publishProgress((int) num);
                }
            });
            Iterator<String> strIter = StrParam.keySet().iterator();
            while (strIter.hasNext()) {
                String key = strIter.next();
                String value = StrParam.get(key).toString();
                multipartContent.addPart(key, new StringBody(value));
            }
            Iterator<String> fileIter = FileParam.keySet().iterator();
            while (fileIter.hasNext()) {
                String key = fileIter.next();
                FileBody value = new FileBody(FileParam.get(key));
                multipartContent.addPart(key, value);
            }
            // Read only after every part has been added, so the total covers all fields and the
            // file.
            totalSize = multipartContent.getContentLength();
            mProgressDialog.setMax((int)totalSize);
            httpPost.setEntity(multipartContent);
            HttpResponse response = httpClient.execute(httpPost, httpContext);
            // Any response that arrives, whatever its HTTP status, yields a non-null string and so
            // counts as success in onPostExecute.
            return response_result(response);

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a bad URL or a network error, yields null, which
            // onPostExecute reports as a failure.
            return null;
        }
    }

    /**
     * Reads the response body line by line and appends "\n" after each line. A read error is
     * logged and the text read so far is returned, never null.
     */
    private String response_result(HttpResponse response) {
        String result = "";

        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        result = sb.toString();

        return result;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // The tag is the class name.
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
        mWakeLock.acquire();

        mProgressDialog.show();
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        mProgressDialog.setIndeterminate(false);
        // Keeps max at the total byte count, matching the raw byte counts given to setProgress.
        mProgressDialog.setMax((int) totalSize);
        mProgressDialog.setProgress(progress[0]);
    }

    @Override
    protected void onPostExecute(String result) {
        mWakeLock.release();
        // Sends what = 1 when the upload went through and 0 when it failed, with pos in both arg1
        // and arg2.
        Message msg = handler.obtainMessage(result != null ? 1 : 0, pos, pos);
        handler.sendMessage(msg);

        mProgressDialog.dismiss();
    }
}
