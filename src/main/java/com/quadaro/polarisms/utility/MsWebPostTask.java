/*
 * Runs one POST with a UTF-8 JSON body against the modeling server on an AsyncTask thread, then
 * posts the outcome to the handler under callType. The outcome is the reply body for 200/201, an
 * MsOdmConInfo error string, or "" for other statuses and exceptions. The token request is handled
 * specially: it is sent without a token, and its 400 reply is reported as an unknown user.
 */
package com.quadaro.polarisms.utility;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.quadaro.fisdrone.SmartMGApplication;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends one POST request with a JSON body to the modeling server off the main thread and posts
 * the body (or an empty string, or an MsOdmConInfo error string) to the handler, with what set to
 * callType.
 */
public class MsWebPostTask extends AsyncTask<Integer, Void, String> {
    public static final String TAG = "MsWebPostTask";

    Context m_context = null;
    SmartMGApplication app = null;
    Handler m_handler = null;
    String cmd_api = "";
    String jsonParam = "";
    int callType = -1;

    public MsWebPostTask(Context context, String cmd_api, String jsonParam, int callType, Handler hadler) {
        m_context = context;
        app = (SmartMGApplication) m_context.getApplicationContext();
        this.cmd_api = cmd_api;
        this.jsonParam = jsonParam;
        this.callType = callType;
        this.m_handler = hadler;
    }

    @Override
    public String doInBackground(Integer... params) {
        String result = "";
        try {
            if (!MsWebGetTask.isNetworkConnected(m_context)) {
                result = MsOdmConInfo.getErrorStr(MsOdmConInfo.Error.NO_NETWORK);
            } else {
                String strURL = app.getModelingUrl() + cmd_api;
                URL url = new URL(strURL);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.setDoInput(true);
                // setDoOutput is required before getOutputStream, or no body can be written.
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/json");
                conn.setRequestProperty("Accept-Charset", "UTF-8");
                // The token request itself goes out without the header.
                if (!PdcGlobal.msWebToken.equals("") && callType != MsWebCmd.GetToken.KEY) {
                    conn.setRequestProperty("Authorization", "JWT " + PdcGlobal.msWebToken);
                }
                conn.setUseCaches(false);
                conn.setDefaultUseCaches(false);

                int code;
                try {
                    // The body is written before the status is read, so a failure while writing
                    // also counts as no connection (-1).
                    OutputStreamWriter js = new OutputStreamWriter(conn.getOutputStream(), "UTF-8");
                    // A null jsonParam throws a NullPointerException here. Since that is not an
                    // IOException, it reaches the outer catch, and the handler receives "".
                    js.write(jsonParam);
                    js.flush();
                    js.close();
                    code = conn.getResponseCode();
                } catch (IOException e) {
                    e.printStackTrace();
                    code = -1;
                }
                Log.d(TAG, "Http getResponseCode = " + code);
                if (code == -1) {
                    result = MsOdmConInfo.getErrorStr(MsOdmConInfo.Error.NO_CON_SERVER);
                } else if (code == HttpURLConnection.HTTP_BAD_REQUEST && callType == MsWebCmd.GetToken.KEY) {
                    // token-auth answers 400 to an unknown user or a wrong password
                    result = MsOdmConInfo.getErrorStr(MsOdmConInfo.Error.NO_USER_ID);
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
}
