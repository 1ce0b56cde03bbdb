/*
 * Fetches a weather observation for a latitude/longitude from a web service and maps it into a
 * Weather2. getWeather builds the request with makeUrl, which converts the coordinates to grid
 * cells and stamps the current date and base hour. It then reads the whole HTTP body as text and
 * hands the parsed JSON object to parseJSON. A malformed URL, an I/O failure or a JSON error makes
 * getWeather return null, while a response without an OK result gives an empty Weather2.
 * WeatherAPITask runs it on a background thread.
 */
package com.quadaro.fisdrone.utility.weather;

import android.content.Context;
import android.util.Log;

import com.quadaro.fisdrone.utility.weather.vo.Weather2;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//WeatherAPITask 를 이용하여 사용
public class WeatherAPIClient {

    /**
     * Log tag used when the raw response body is logged.
     */
    static final String TAG = "WeatherAPIClient";

    //key 입력
    static final String key = "YOUR_SERVICE_KEY";
    static final String seoul = "11B10101";
    static final String WeatherURL = "";

    Context m_context = null;
    private double m_lat = 0.0;
    private double m_lon = 0.0;

    public WeatherAPIClient(Context activity, double lat, double lon){
        m_context = activity;
        this.m_lat = lat;
        this.m_lon = lon;
    }
    /**
     * Blocks on the network, so it has to run off the main thread, where Android rejects network
     * calls.
     */
    public Weather2 getWeather() {
        Weather2 result;

        String urlToRead = makeUrl();
        try {
            URL url = new URL(urlToRead);
            // getInputStream sends the request. A connection failure or an HTTP error status
            // throws IOException, which is caught below and yields null.
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

            BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream());

            // The whole body is buffered into one string first. Text that is not a JSON object
            // throws JSONException.
            JSONObject json = new JSONObject( getStringFromInputStream( in ) );
            result = parseJSON(json);
        } catch (MalformedURLException e) {
            System.err.println("Malformed URL");
            e.printStackTrace();
            result = null;
        } catch (JSONException e) {
            System.err.println("JSON parsing error");
            e.printStackTrace();
            result = null;
        } catch (IOException e) {
            System.err.println("URL Connection failed");
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    private String makeUrl(){
        // convertGRID_GPS already rounds to whole cells, so the int casts below drop no fraction.
        // At 38°N 126°E the request asks for nx=43&ny=136.
        LatXLngY latxlng = WeatherUtil.convertGRID_GPS(WeatherUtil.TO_GRID, this.m_lat, this.m_lon);//GPS를 격자위치값으로 변경
        // base_date and base_time come from the device clock at call time. For example, at 14:30
        // getTime makes base_time 1300.
        return "http://newsky2.kma.go.kr/service/SecndSrtpdFrcstInfoService2/ForecastGrib?ServiceKey=" + key
                + "&base_date=" + WeatherUtil.getDate() + "&base_time=" + WeatherUtil.getTime() + "&nx=" + (int)latxlng.x + "&ny=" + (int)latxlng.y + "&_type=json";
    }

    /**
     * Reads response.header.resultMsg, then response.body.items.item. When the message is not OK
     * or items is an empty string, the Weather2 is returned with no setter called.
     */
    private Weather2 parseJSON(JSONObject jobj) throws JSONException {
        Weather2 weather = new Weather2();
        String responseMsg;
        responseMsg = jobj.getJSONObject("response").getJSONObject("header").getString("resultMsg");
        if("OK".equals(responseMsg) && !"".equals(jobj.getJSONObject("response").getJSONObject("body").getString("items"))) {
            JSONArray jsonArray = jobj.getJSONObject("response").getJSONObject("body").getJSONObject("items").getJSONArray("item");
            // data 처리
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject vo_data = jsonArray.getJSONObject(i);

                // Base date and time are read from the first item only.
                if(i == 0){
                    weather.setBaseDate(vo_data.getString("baseDate") + "");
                    weather.setBaseTime(vo_data.getString("baseTime") + "");
                }

                // Each item carries one category code and its obsrValue. Eight codes map to
                // setters and other codes are skipped. If a code repeats, the last value wins.
                String category = vo_data.getString("category");
                if("T1H".equals(category)){
                    weather.setT1H(vo_data.getDouble("obsrValue"));
                } else if ("RN1".equals(category)){
                    weather.setRN1(vo_data.getDouble("obsrValue"));
                } else if ("UUU".equals(category)){
                    weather.setUUU(vo_data.getDouble("obsrValue"));
                } else if ("VVV".equals(category)){
                    weather.setVVV(vo_data.getDouble("obsrValue"));
                } else if ("REH".equals(category)){
                    weather.setREH(vo_data.getDouble("obsrValue"));
                }else if ("PTY".equals(category)){
                    weather.setPTY(vo_data.getDouble("obsrValue"));
                }else if ("VEC".equals(category)){
                    weather.setVEC(vo_data.getDouble("obsrValue"));
                }else if ("WSD".equals(category)){
                    weather.setWSD(vo_data.getDouble("obsrValue"));
                }
            }
        }

        return weather;
    }

    /**
     * Joins lines without their terminators and decodes with the platform default charset. A read
     * error is printed and the text gathered so far is returned, which then usually fails to
     * parse.
     */
    private static String getStringFromInputStream(InputStream is) {
        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            br = new BufferedReader(new InputStreamReader(is));
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Logs the full body at info level before returning it.
        Log.i(TAG, sb.toString());
        return sb.toString();
    }

}
