/*
 * Requests hourly ASOS data for the station nearest to a coordinate and extracts one pressure
 * value into a WeatherAsosVO. getWeather builds the URL with makeUrl, reads the response as text,
 * parses it as a JSON array and passes it to parseJSON. A malformed URL, an I/O error or a JSON
 * error makes it return null. The station id comes from WeatherUtil.getWeatherTargetLocalIndex,
 * which gives 108 for a (0,0) coordinate.
 */
package com.quadaro.fisdrone.utility.weather;

import android.content.Context;
import android.util.Log;

import com.quadaro.fisdrone.utility.TimeUtil;
import com.quadaro.fisdrone.utility.weather.vo.WeatherAsosVO;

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

public class WeatherASOSAPIClient {

    static final String TAG = "WeatherASOSAPIClient";

    //key 입력
    static final String key = "YOUR_API_KEY";

    Context m_context = null;
    private double m_lat = 0.0;
    private double m_lon = 0.0;

    public WeatherASOSAPIClient(Context activity, double lat, double lon){
        m_context = activity;
        this.m_lat = lat;
        this.m_lon = lon;
    }
    /**
     * Follows the same flow and error handling as WeatherAPIClient.getWeather and blocks on the
     * network, so it belongs on a background thread.
     */
    public WeatherAsosVO getWeather() {
        WeatherAsosVO result;

        String urlToRead = makeUrl();
        try {
            URL url = new URL(urlToRead);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

            BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream());

            // The body must be a top-level JSON array. A body that is an object throws
            // JSONException and yields null.
            JSONArray json = new JSONArray( getStringFromInputStream( in ) );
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

    // 가장 가까운 관측 지점의 당일 23시 ASOS 데이터 요청 URL
    private String makeUrl(){
        // currentDate is formatted by TimeUtil. The same value fills startDt and endDt, and since
        // startHh and endHh are both 23, the range is a single hour.
        String currentDate = TimeUtil.converTimeMillisToStringTimeDateForWeather(System.currentTimeMillis());
        // stnIds is the id of the nearest station in WeatherLocalIndex, or 108 when both
        // coordinates are exactly 0.
        return "https://data.kma.go.kr/apiData/getData?apiKey=" + key
                + "&type=json&dataCd=ASOS&dateCd=HR&startDt=" + currentDate + "&startHh=23&endDt=" + currentDate + "&endHh=23&stnIds="
                + WeatherUtil.getWeatherTargetLocalIndex(this.m_lat, this.m_lon) + "&schListCnt=10&pageIndex=1";
    }

    /**
     * Reads element 0 for the status and element 3 for the info rows, and stores only PA of the
     * first row. A non-200 status or an empty info array returns a VO with no pressure set. A
     * shorter array or a missing key throws JSONException, which getWeather turns into null.
     */
    private WeatherAsosVO parseJSON(JSONArray jarr) throws JSONException {
        if(jarr == null){
            return null;
        }
        WeatherAsosVO vo = new WeatherAsosVO();
        if(jarr.getJSONObject(0).getString("status").equals("200")){//status, message
            JSONArray dataArray = jarr.getJSONObject(3).getJSONArray("info");
            if(dataArray.length() > 0){
                vo.setPressure(dataArray.getJSONObject(0).getDouble("PA"));
            }
        }

        return vo;
    }

    /**
     * Works like the helper in WeatherAPIClient: it joins lines without terminators, prints read
     * errors and returns whatever text was gathered.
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
        Log.i(TAG, sb.toString());
        return sb.toString();
    }

}
