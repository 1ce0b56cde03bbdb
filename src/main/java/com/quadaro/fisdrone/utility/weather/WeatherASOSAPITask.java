/*
 * Runs WeatherASOSAPIClient.getWeather on an AsyncTask background thread and posts the pressure
 * result to the supplied Handler with what WEATHER_PRESSURE_INFO. The result is null on failure.
 * The Integer arguments given to execute are ignored.
 */
package com.quadaro.fisdrone.utility.weather;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.quadaro.fisdrone.utility.weather.vo.WeatherAsosVO;

public class WeatherASOSAPITask extends AsyncTask<Integer, Void, WeatherAsosVO> {

    Context m_context = null;
    Handler m_handler = null;
    double m_lat = 0.0;
    double m_lon = 0.0;

    public static final int WEATHER_PRESSURE_INFO = 2050;

    public WeatherASOSAPITask(Context context, double lat, double lon, Handler handler){
        m_context = context;
        m_handler = handler;
        m_lat = lat;
        m_lon = lon;
    }

    @Override
    public WeatherAsosVO doInBackground(Integer... integers) {
        WeatherASOSAPIClient client = new WeatherASOSAPIClient(m_context, m_lat, m_lon);
        WeatherAsosVO weatherObj = client.getWeather();

        // The message is sent from doInBackground itself, so the handler's thread receives it even
        // though onPostExecute is not overridden. The VO is also returned as the task result.
        Message msg = m_handler.obtainMessage();
        msg.what = WEATHER_PRESSURE_INFO;
        msg.obj = weatherObj;
        m_handler.sendMessage(msg);

        return weatherObj;
    }
}
