/*
 * Runs one GET against the modeling server on an AsyncTask thread and hands the response body, or
 * an error marker, to a handler under callType. It also holds readBody and isNetworkConnected,
 * which the POST, upload and download tasks in this package reuse. A non-success status or an
 * exception leaves the result as "", while no network, no connection and 401/403 give MsOdmConInfo
 * error strings.
 */
package com.quadaro.polarisms.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.quadaro.fisdrone.SmartMGApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends one GET request to the modeling server off the main thread and posts the body (or an
 * empty string, or an MsOdmConInfo error string) to the handler, with what set to callType.
 */
public class MsWebGetTask extends AsyncTask<Integer, Void, String> {
    public static final String TAG = "MsWebGetTask";

    Context m_context = null;
    SmartMGApplication app = null;
    Handler m_handler = null;
    String cmd_api = "";
    String queryString = "";
    /**
     * jsonParam is stored, but this GET never sends it.
     */
    String jsonParam = "";
    int callType = -1;

    public MsWebGetTask(Context context, String cmd_api, String jsonParam, int callType, Handler hadler) {
        // This form passes an empty query string, so the URL is just the base plus cmd_api.
        this(context, cmd_api, "", jsonParam, callType, hadler);
    }

    /**
     * encodedQueryString is appended after '?' as is.
     */
    public MsWebGetTask(Context context, String cmd_api, String encodedQueryString, String jsonParam, int callType, Handler hadler) {
        m_context = context;
        app = (SmartMGApplication) m_context.getApplicationContext();
        this.cmd_api = cmd_api;
        // A null query string is treated as empty, so the later equals call cannot throw.
        this.queryString = encodedQueryString == null ? "" : encodedQueryString;
        this.jsonParam = jsonParam;
        this.callType = callType;
        this.m_handler = hadler;
    }

    @Override
    public String doInBackground(Integer... params) {
        String result = "";
        try {
            if (!isNetworkConnected(m_context)) {
                result = MsOdmConInfo.getErrorStr(MsOdmConInfo.Error.NO_NETWORK);
            } else {
                String strURL = app.getModelingUrl() + cmd_api;
                // A '?' is added only if it is missing: "a=1" and "?a=1" both give
                // base+cmd_api+"?a=1". The text is not encoded here.
                if (!queryString.equals("")) {
                    strURL += (queryString.startsWith("?") ? "" : "?") + queryString;
                }
                URL url = new URL(strURL);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.setDoInput(true);
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Accept-Charset", "UTF-8");
                if (!PdcGlobal.msWebToken.equals("")) {
                    conn.setRequestProperty("Authorization", "JWT " + PdcGlobal.msWebToken);
                }
                conn.setUseCaches(false);
                // setDefaultUseCaches changes the default for URLConnections created later, not
                // just for this one.
                conn.setDefaultUseCaches(false);

                int code;
                try {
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
                    result = readBody(conn);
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
     * Reads the body as UTF-8 line by line. readLine drops each terminator, and a "\n" is
     * appended, so "a\r\nb" comes back as "a\nb\n". Any non-empty body therefore ends with a
     * newline, and an empty body gives "".
     */
    static String readBody(HttpURLConnection conn) throws IOException {
        StringBuilder builder = new StringBuilder();
        BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf-8"));
        while (true) {
            String inputLine = in.readLine();
            if (inputLine == null) {
                break;
            }
            builder.append(inputLine + "\n");
        }
        in.close();
        return builder.toString();
    }

    /**
     * Returns false only when an active network is definitely missing. If the manager is null or
     * the check throws, it returns true, and the request then fails at connect time with
     * NO_CON_SERVER instead.
     */
    static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) return true;
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
