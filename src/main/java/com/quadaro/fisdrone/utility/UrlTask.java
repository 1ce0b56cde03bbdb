/*
 * Sends one form-encoded POST in the background and hands the parsed JSON reply to a Handler on
 * the UI thread. execute must be given the target URL and the request body. doInBackground returns
 * the raw reply text or null, and AsyncTask passes that to onPostExecute. onPostExecute either
 * posts a Message carrying the parsed object or shows a retry toast. The context is used only for
 * that toast, and the handler is set only by the Handler constructor.
 */
package com.quadaro.fisdrone.utility;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.quadaro.fisdrone.utility.ConstantValue.ConstantValue;
import com.quadaro.polarisms.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.NoRouteToHostException;
import java.net.URL;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class UrlTask extends AsyncTask<String, Integer, String> {

    public static final String REQUEST_METHOD = "GET";
    public static final int READ_TIMEOUT = 15000;
    public static final int CONNECTION_TIMEOUT = 15000;

    private Context context;
    private Handler handler;

    public UrlTask(Context context, ProgressDialog dialog) {
        this.context = context;
    }

    public UrlTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }



    private void initProgressDialog() {

    }


    @Override
    protected String doInBackground(String... params) {

        String inputLine = "";

        // params[0] is the full URL and params[1] the request body. Passing fewer than two
        // arguments throws here and ends in the null return.
        String strUrl = params[0];
        String data = params[1];

        try {
            // Only the part after the last '/' goes through Util.encodeDrawFileName, so a/b/c.txt
            // keeps a/b/ and encodes c.txt. With no '/', index is -1 and the whole string is
            // encoded.
            int index = strUrl.lastIndexOf("/");
            String temp = strUrl.substring(index+1);

            String url = strUrl.substring(0, index+1);
            url += Util.encodeDrawFileName(temp);

            URL APIServer = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) APIServer.openConnection();
            conn.setConnectTimeout(5000);
            conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
            conn.setRequestMethod("POST");
            conn.setRequestProperty("User-Agent", "Mozilla/5.0");
            conn.setRequestProperty("Accept-Language", "ISO-8859-1");

            conn.setDoOutput(true);

            OutputStream os = conn.getOutputStream();
            // The body is written and the reply read as EUC-KR, so the server side must use that
            // charset for both.
            os.write(data.getBytes("EUC-KR"));
            os.flush();
            os.close();

            BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(),"EUC-KR"));

            String tmp = "";

            // readLine drops line breaks, so a multi-line reply is joined into one string with no
            // separators before parsing.
            while((tmp = br.readLine())!=null) {
                inputLine += tmp;
            }
            br.close();

            return inputLine;

        } catch (NoRouteToHostException e) {
            e.printStackTrace();
            // On any failure null is returned, so onPostExecute shows the retry toast.
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(String s) {
        if(s != null) {
            try {
                //태스트 완료 되었을경우
                Message msg = handler.obtainMessage();
                //JsonParsing
                JSONParser parser = new JSONParser();
                Object obj = parser.parse(s);

                JSONObject jsObj = (JSONObject) obj;

                // A reply whose cmd has another value is still sent, with what left as obtained. A
                // reply with no cmd throws inside the try, so nothing is sent and no toast is
                // shown.
                if(jsObj.get("cmd").equals("polaris_mod_line")) {
                    msg.what = ConstantValue.POLARIS_MOD_LINE;
                }
                msg.obj = obj;
                handler.sendMessage(msg);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }else {
            Toast.makeText(context, R.string.error_retry, Toast.LENGTH_SHORT).show();
        }
    }





}
