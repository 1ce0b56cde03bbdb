/*
 * Builds one multipart/form-data POST by hand. The top-level JSON fields go out as text parts,
 * then each image file, then the optional schedule file, all as "images" parts, and a closing
 * boundary ends the body. The body is streamed in chunks over an AsyncTask thread, and the reply
 * is mapped like the other web tasks: the body for 200/201, an MsOdmConInfo error string for
 * network, connection or auth failures, and "" otherwise. The outcome always reaches the handler
 * under callType.
 */
package com.quadaro.polarisms.utility;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.quadaro.fisdrone.SmartMGApplication;

import org.json.JSONObject;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

/**
 * Creates a task on the modeling server: one multipart POST with the fields of the JSON body and
 * every image (and the optional extra file) as an "images" part. Posts the reply body (or an
 * empty string, or an MsOdmConInfo error string) to the handler, with what set to callType.
 */
public class MsWebPostUploadFileTask extends AsyncTask<Integer, Void, String> {
    public static final String TAG = "MsWebPostUploadFileTask";

    /**
     * Multipart framing requires CRLF line ends. A bare "\n" would not separate the headers from a
     * part's data.
     */
    private static final String LINE_END = "\r\n";
    private static final String TWO_HYPHENS = "--";

    Context m_context = null;
    SmartMGApplication app = null;
    Handler m_handler = null;
    String cmd_api = "";
    String jsonParam = "";
    int callType = -1;
    List<File> fileList = null;
    /**
     * Used only as the denominator in the progress log. Nothing checks it against the number of
     * files actually sent.
     */
    int fileCount = 0;
    File schedule = null;

    public MsWebPostUploadFileTask(Context context, String cmd_api, String jsonParam, int callType, List<File> fileList, int fileCount, Handler hadler) {
        this(context, cmd_api, jsonParam, callType, fileList, fileCount, null, hadler);
    }

    /**
     * schedule is sent after the images as one more file part.
     */
    public MsWebPostUploadFileTask(Context context, String cmd_api, String jsonParam, int callType, List<File> fileList, int fileCount, File schedule, Handler hadler) {
        m_context = context;
        app = (SmartMGApplication) m_context.getApplicationContext();
        this.cmd_api = cmd_api;
        this.jsonParam = jsonParam;
        this.callType = callType;
        this.fileList = fileList;
        this.fileCount = fileCount;
        this.schedule = schedule;
        this.m_handler = hadler;
    }

    @Override
    public String doInBackground(Integer... params) {
        String result = "";
        try {
            if (!MsWebGetTask.isNetworkConnected(m_context)) {
                result = MsOdmConInfo.getErrorStr(MsOdmConInfo.Error.NO_NETWORK);
            } else {
                // The boundary changes per request. The same string must open every part and the
                // closing line, because the Content-Type header announces it.
                String boundary = "*****" + System.currentTimeMillis() + "*****";
                URL url = new URL(app.getModelingUrl() + cmd_api);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(10000);
                // many images take long to send and to be taken in
                conn.setReadTimeout(600000);
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setUseCaches(false);
                // Chunked streaming sends the body in 1 MiB chunks as it is written, so the upload
                // is not buffered in memory and no Content-Length has to be computed in advance.
                conn.setChunkedStreamingMode(1024 * 1024);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Connection", "Keep-Alive");
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                if (!PdcGlobal.msWebToken.equals("")) {
                    conn.setRequestProperty("Authorization", "JWT " + PdcGlobal.msWebToken);
                }

                int code;
                try {
                    // Getting the output stream opens the connection, so a connect failure here
                    // also becomes code -1.
                    DataOutputStream dos = new DataOutputStream(conn.getOutputStream());

                    // form fields from the JSON body
                    if (jsonParam != null && !jsonParam.equals("")) {
                        // Malformed JSON throws a JSONException. That is not an IOException, so it
                        // ends in the outer catch with result "".
                        JSONObject obj = new JSONObject(jsonParam);
                        Iterator<String> keys = obj.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            dos.writeBytes(TWO_HYPHENS + boundary + LINE_END);
                            dos.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"" + LINE_END);
                            dos.writeBytes("Content-Type: text/plain; charset=UTF-8" + LINE_END);
                            dos.writeBytes(LINE_END);
                            // writeBytes keeps only the low byte of each char, so the value goes
                            // through getBytes("UTF-8") to keep non-ASCII text intact. A nested
                            // object or array is sent as its JSON text.
                            dos.write(obj.optString(key, "").getBytes("UTF-8"));
                            dos.writeBytes(LINE_END);
                        }
                    }

                    int sent = 0;
                    if (fileList != null) {
                        for (File file : fileList) {
                            // Entries in the list are not checked for existence, so a missing file
                            // raises a FileNotFoundException, which ends as NO_CON_SERVER.
                            writeFile(dos, boundary, file);
                            sent++;
                            Log.d(TAG, "upload " + sent + "/" + fileCount);
                        }
                    }
                    // The schedule file, unlike the images, is skipped when absent. When present,
                    // it is counted in sent, so the log can show one more than the list held.
                    if (schedule != null && schedule.exists()) {
                        writeFile(dos, boundary, schedule);
                        sent++;
                        Log.d(TAG, "upload " + sent + "/" + fileCount);
                    }

                    // The closing boundary carries a trailing "--", which marks the end of the
                    // multipart body.
                    dos.writeBytes(TWO_HYPHENS + boundary + TWO_HYPHENS + LINE_END);
                    dos.flush();
                    dos.close();
                    // The status is read only after the whole body has been written and the stream
                    // closed.
                    code = conn.getResponseCode();
                } catch (IOException e) {
                    e.printStackTrace();
                    code = -1;
                }
                Log.d(TAG, "Http getResponseCode = " + code);
                if (code == -1) {
                    result = MsOdmConInfo.getErrorStr(MsOdmConInfo.Error.NO_CON_SERVER);
                } else if (code == HttpURLConnection.HTTP_UNAUTHORIZED || code == HttpURLConnection.HTTP_FORBIDDEN) {
                    result = MsOdmConInfo.getErrorStr(MsOdmConInfo.Error.NO_AUTH);
                } else if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_CREATED) {
                    result = MsWebGetTask.readBody(conn);
                } else {
                    Log.d("####### WebTask err", conn.getResponseMessage() + "");
                }
                conn.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Message msg = m_handler.obtainMessage();
        msg.what = callType;
        msg.obj = result;
        m_handler.sendMessage(msg);
        return result;
    }

    /**
     * Writes one file as a part named "images" (the schedule file too), using only the file's own
     * name as the filename, followed by its raw bytes and a CRLF.
     */
    private void writeFile(DataOutputStream dos, String boundary, File file) throws IOException {
        dos.writeBytes(TWO_HYPHENS + boundary + LINE_END);
        dos.writeBytes("Content-Disposition: form-data; name=\"images\"; filename=\"" + file.getName() + "\"" + LINE_END);
        dos.writeBytes("Content-Type: application/octet-stream" + LINE_END);
        dos.writeBytes(LINE_END);
        FileInputStream fis = new FileInputStream(file);
        try {
            byte[] buffer = new byte[64 * 1024];
            int len;
            while ((len = fis.read(buffer)) != -1) {
                dos.write(buffer, 0, len);
            }
        } finally {
            fis.close();
        }
        dos.writeBytes(LINE_END);
    }
}
