/*
 * Sends an HTTP PUT, with an optional JSON body, to the application's modeling base URL plus
 * cmd_api, on the AsyncTask background thread. A 200 or 201 response has its body read line by
 * line. Any other status, or any exception, leaves the result as an empty string. The result goes
 * to the caller's Handler as a Message whose what is callType, and doInBackground also returns it.
 * A non-empty PdcGlobal.msWebToken is sent as a JWT Authorization header.
 */
package com.quadaro.polarisms.utility;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.quadaro.fisdrone.SmartMGApplication;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class MsWebPutTask extends AsyncTask<Integer, Void, String> {
    public static final String TAG = "MsWebPutTask";

    Context m_context = null;
    SmartMGApplication app = null;
    Handler m_handler = null;
    String cmd_api = "";
    String jsonParam = "";
    int callType = -1;

    /**
     * The application context is cast to SmartMGApplication, so any other application class throws
     * ClassCastException here. The handler must be non-null because every run posts a message to
     * it.
     */
    public MsWebPutTask(Context context, String cmd_api, String jsonParam, int callType, Handler hadler) {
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
            String strURL = app.getModelingUrl() + cmd_api;
            URL url = new URL(strURL);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Connect and read timeouts are 10 seconds each; a timeout lands in the catch below
            // and yields an empty result.
            conn.setConnectTimeout(10000);

            conn.setReadTimeout(10000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("PUT");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Accept-Charset", "UTF-8");
            if (!PdcGlobal.msWebToken.equals("")) {
                conn.setRequestProperty("Authorization", "JWT " + PdcGlobal.msWebToken);
            }
            conn.setUseCaches(false);
            conn.setDefaultUseCaches(false);

            // With an empty jsonParam the PUT is sent with no body at all.
            if (!jsonParam.equals("")) {
                OutputStreamWriter js = new OutputStreamWriter(conn.getOutputStream());
                js.write(jsonParam);
                js.flush();
            }
            Log.d(TAG, "Http getResponseCode = " + conn.getResponseCode());
            if (HttpURLConnection.HTTP_OK == conn.getResponseCode() || HttpURLConnection.HTTP_CREATED == conn.getResponseCode()) {
                StringBuilder builder = new StringBuilder();
                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf-8"));
                while (true) {
                    String inputLine = in.readLine();
                    if (inputLine == null) {
                        break;
                    }
                    // Each line keeps a trailing newline, so a one-line body "{}" comes back as
                    // "{}\n".
                    builder.append(inputLine + "\n");
                }
                in.close();
                if (!builder.toString().equals("")) {
                    result = builder.toString();
                }
            } else {
                Log.d("####### WebTask err", conn.getResponseMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This runs after both success and failure, so the handler gets exactly one message per
        // run; an empty obj means a failed call or an empty body.
        Message msg = m_handler.obtainMessage();
        msg.what = callType;
        msg.obj = result;
        m_handler.sendMessage(msg);
        return result;
    }
}
