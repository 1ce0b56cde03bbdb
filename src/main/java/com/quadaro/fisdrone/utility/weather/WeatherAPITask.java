/*
 * Runs WeatherAPIClient.getWeather on an AsyncTask background thread and posts the result to the
 * supplied Handler with what WEATHER_INFO. The result is null on failure. The Integer arguments
 * given to execute are ignored.
 */
package com.quadaro.fisdrone.utility.weather;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.quadaro.fisdrone.utility.weather.vo.Weather2;

public class WeatherAPITask extends AsyncTask<Integer, Void, Weather2> {

    Context m_context = null;
    Handler m_handler = null;
    double m_lat = 0.0;
    double m_lon = 0.0;

    public static final int WEATHER_INFO = 1050;

    public WeatherAPITask(Context context, double lat, double lon, Handler handler){
        m_context = context;
        m_handler = handler;
        m_lat = lat;
        m_lon = lon;
    }

    @Override
    public Weather2 doInBackground(Integer... integers) {
        WeatherAPIClient client = new WeatherAPIClient(m_context, m_lat, m_lon);
        Weather2 weatherObj = client.getWeather();

        // The message is sent from doInBackground itself, so the handler's thread receives it
        // without onPostExecute being overridden.
        Message msg = m_handler.obtainMessage();
        msg.what = WEATHER_INFO;
        msg.obj = weatherObj;
        m_handler.sendMessage(msg);

        return weatherObj;
    }
}
