/*
 * Runs one authenticated GET against the modeling server on an AsyncTask thread and streams the
 * response into downPath/fileName. The result is "false" by default, an MsOdmConInfo error string
 * for no network, no connection or an auth refusal, and "true" only after the file has been fully
 * written and renamed into place. The result always goes to the handler as a Message whose what is
 * callType, so one handler can tell several requests apart.
 */
package com.quadaro.polarisms.utility;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.quadaro.fisdrone.SmartMGApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one asset of a modeling task into downPath/fileName off the main thread and posts
 * "true" or "false" (or an MsOdmConInfo error string) to the handler, with what set to callType.
 */
public class MsWebGetDownloadFileTask extends AsyncTask<Integer, Void, String> {
    public static final String TAG = "MsWebGetDownloadFileTask";

    Context m_context = null;
    SmartMGApplication app = null;
    Handler m_handler = null;
    /**
     * jsonParam is stored, but this GET sends no body.
     */
    String cmd_api = "";
    String jsonParam = "";
    int callType = -1;
    String downPath = "";
    String fileName = "";

    /**
     * The application context must be a SmartMGApplication, or this cast throws a
     * ClassCastException in the constructor.
     */
    public MsWebGetDownloadFileTask(Context context, String cmd_api, String jsonParam, int callType, String downPath, String fileName, Handler hadler) {
        m_context = context;
        app = (SmartMGApplication) m_context.getApplicationContext();
        this.cmd_api = cmd_api;
        this.jsonParam = jsonParam;
        this.callType = callType;
        this.downPath = downPath;
        this.fileName = fileName;
        this.m_handler = hadler;
    }

    @Override
    public String doInBackground(Integer... params) {
        // "false" stays as the result for non-200 codes, exceptions and a failed rename.
        String result = "false";
        File partFile = null;
        try {
            if (!MsWebGetTask.isNetworkConnected(m_context)) {
                result = MsOdmConInfo.getErrorStr(MsOdmConInfo.Error.NO_NETWORK);
            } else {
                // cmd_api is appended to the base modeling URL exactly as given.
                URL url = new URL(app.getModelingUrl() + cmd_api);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(10000);
                // The read timeout limits each wait for data, not the whole download, so a slow
                // but steady transfer can run past 60 seconds.
                conn.setReadTimeout(60000);
                conn.setDoInput(true);
                conn.setRequestMethod("GET");
                // The token is sent only when one is set, so an empty token goes out as an
                // unauthenticated request.
                if (!PdcGlobal.msWebToken.equals("")) {
                    conn.setRequestProperty("Authorization", "JWT " + PdcGlobal.msWebToken);
                }
                conn.setUseCaches(false);

                int code;
                try {
                    // getResponseCode is where the connection is actually made, so an IOException
                    // here is treated as an unreachable server (code -1).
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
                } else if (code == HttpURLConnection.HTTP_OK) {
                    File dir = new File(downPath);
                    if (!dir.exists()) dir.mkdirs();
                    File destFile = new File(dir, fileName);
                    // written under a temporary name, so a broken download leaves no asset file
                    partFile = new File(dir, fileName + ".part");
                    InputStream in = conn.getInputStream();
                    // Opening the file this way truncates any leftover .part from an earlier
                    // attempt.
                    FileOutputStream out = new FileOutputStream(partFile);
                    try {
                        byte[] buffer = new byte[64 * 1024];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                        out.flush();
                    } finally {
                        out.close();
                        in.close();
                    }
                    // The old file is removed first, and result becomes "true" only when renameTo
                    // reports success.
                    if (destFile.exists()) destFile.delete();
                    if (partFile.renameTo(destFile)) {
                        result = "true";
                    }
                } else {
                    // Any other status, such as 404 or 500, is only logged and leaves the result
                    // "false".
                    Log.d("####### WebTask err", conn.getResponseMessage() + "");
                }
                conn.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Removes a half-written .part file. partFile is set only in the 200 branch, so other
            // failures have nothing to remove.
            if (partFile != null && partFile.exists()) partFile.delete();
        }

        // The message is sent from the background thread, and the handler delivers it on its own
        // looper.
        Message msg = m_handler.obtainMessage();
        msg.what = callType;
        msg.obj = result;
        m_handler.sendMessage(msg);
        return result;
    }
}
