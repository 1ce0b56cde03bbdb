/*
 * Static helpers for the weather clients, keeping no state. One converts between
 * latitude/longitude and the forecast grid cells used in the forecast request. Two build the
 * request's date and base hour from the device clock in the default time zone. One picks the
 * nearest observation station from the WeatherLocalIndex table, and one turns a wind direction in
 * degrees into a localized compass string.
 */
package com.quadaro.fisdrone.utility.weather;

import android.content.Context;

import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.utility.weather.vo.WeatherLocalIndex;
import com.quadaro.polarisms.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class WeatherUtil {

    public static int TO_GRID = 0;// 위도 경도 -> 격자위치 변환
    public static int TO_GPS = 1;// 격자위치 -> 위도 경도 변환

    /**
     * Uses a Lambert conformal conic projection with the constants below. Mode TO_GRID maps
     * lat_X/lng_Y in degrees to rounded grid x/y. Any other mode treats the inputs as grid x/y and
     * maps back to fractional degrees. The returned LatXLngY keeps the inputs next to the result.
     */
    public static LatXLngY convertGRID_GPS(int mode, double lat_X, double lng_Y ) {

        double RE = 6371.00877; // 지구 반경(km)
        double GRID = 5.0; // 격자 간격(km)
        double SLAT1 = 30.0; // 투영 위도1(degree)
        double SLAT2 = 60.0; // 투영 위도2(degree)
        double OLON = 126.0; // 기준점 경도(degree)
        double OLAT = 38.0; // 기준점 위도(degree)
        double XO = 43; // 기준점 X좌표(GRID)
        double YO = 136; // 기준점 Y좌표(GRID)
        //
        // LCC DFS 좌표변환을 위한 기초 자료
        //
        double DEGRAD = Math.PI / 180.0;


        // Earth radius in grid cells, about 1274.2 for a 5 km grid, so every projected distance
        // below is in grid units.
        double re = RE / GRID;
        double slat1 = SLAT1 * DEGRAD;
        double slat2 = SLAT2 * DEGRAD;
        double olon = OLON * DEGRAD;
        double olat = OLAT * DEGRAD;

        double sn = Math.tan(Math.PI * 0.25 + slat2 * 0.5) / Math.tan(Math.PI * 0.25 + slat1 * 0.5);
        // sn is the cone constant derived from the two standard parallels. The previous line only
        // holds a temporary ratio.
        sn = Math.log(Math.cos(slat1) / Math.cos(slat2)) / Math.log(sn);
        double sf = Math.tan(Math.PI * 0.25 + slat1 * 0.5);
        sf = Math.pow(sf, sn) * Math.cos(slat1) / sn;
        double ro = Math.tan(Math.PI * 0.25 + olat * 0.5);
        // ro is the projected radius of the reference latitude, which places the reference point
        // at grid (XO, YO).
        ro = re * sf / Math.pow(ro, sn);

        LatXLngY rs = new LatXLngY();
        if (mode == TO_GRID) {
            rs.lat = lat_X;
            rs.lng = lng_Y;
            double ra = Math.tan(Math.PI * 0.25 + (lat_X * DEGRAD  ) * 0.5);
            ra = re * sf / Math.pow(ra, sn);
            // Longitude offset from the reference meridian, wrapped into [-π, π] before it is
            // scaled by sn.
            double theta = lng_Y * DEGRAD - olon;
            if (theta > Math.PI)
                theta -= 2.0 * Math.PI;
            if (theta < -Math.PI)
                theta += 2.0 * Math.PI;
            theta *= sn;
            // floor(v + 0.5) rounds to the nearest cell. At the reference point (38, 126), ra
            // equals ro and theta is 0, giving x = floor(43.5) = 43 and y = floor(136.5) = 136.
            rs.x = Math.floor(ra * Math.sin(theta) + XO + 0.5);
            rs.y = Math.floor(ro - ra * Math.cos(theta) + YO + 0.5);
        }
        else {
            rs.x = lat_X;
            rs.y = lng_Y;
            // Offsets from the reference point in the projected plane. yn equals ra·cos(theta), so
            // grid y grows northward.
            double xn = lat_X - XO;
            double yn = ro - lng_Y + YO;
            double ra = Math.sqrt(xn * xn + yn * yn);
            if (sn < 0.0)
                ra = -ra;
            // Inverts ra = re·sf / tan(π/4 + lat/2)^sn to recover latitude in radians. For grid
            // (43, 136), ra equals ro and the result is 38 degrees.
            double alat = Math.pow((re * sf / ra), (1.0 / sn));
            alat = 2.0 * Math.atan(alat) - Math.PI * 0.5;

            double theta = 0.0;
            // On the reference column xn is 0 and theta stays 0, so longitude comes out as exactly
            // 126.
            if (Math.abs(xn) <= 0.0) {
                theta = 0.0;
            }
            else {
                if (Math.abs(yn) <= 0.0) {
                    theta = Math.PI * 0.5;
                    if (xn < 0.0)
                        theta = -theta;
                }
                else
                    theta = Math.atan2(xn, yn);
            }
            double alon = theta / sn + olon;
            rs.lat = alat * (1 / DEGRAD);
            rs.lng = alon * (1 / DEGRAD);
        }
        return rs;
    }

    /**
     * Returns today's date as eight digits (year, month, day) in the default time zone. It is
     * paired with getTime in the forecast URL.
     */
    public static String getDate(){
        Date date = Calendar.getInstance().getTime();

        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        return format.format(date);

    }

    /**
     * Before minute 41 of the hour, the previous hour's base time is used, since that hour's data
     * is not yet published. For example, 14:30 gives "1300" and 14:45 gives "1400". The result is
     * zero-padded, so 09:50 gives "0900".
     */
    public static String getTime(){
        Calendar calendar = Calendar.getInstance();
        String time;
        //시간 설정
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        if(minute > 40){
            time = (hour == 24 ? "0000" : String.format(Locale.US, "%02d00", hour));
        }
        else {
            // Between 00:00 and 00:40 this returns "0000" and does not step back to the previous
            // day.
            time = (hour == 0 ? "0000" : String.format(Locale.US, "%02d00", hour - 1));
        }
        return time;
    }

    // targetLat, targetLon이 (0,0)일 경우 108 값 return
    // 선택 좌표 위치에서 가장 가까운 Local Index 값을 찾아서 반환
    public static int getWeatherTargetLocalIndex(double targetLat, double targetLon){
        if(targetLat == 0.0 && targetLon == 0.0){
            return 108;
        }
        double minDistance = 0.0;
        int target = 0;
        double[][] latlngIndex = WeatherLocalIndex.getLocalIndex();
        for(int i = 0; i < latlngIndex.length; i ++) {
            double distance = Util.distance(targetLat, targetLon, latlngIndex[i][1], latlngIndex[i][2], "meter");
            // Because of the minDistance == 0 test, an exact-zero distance does not stay the minimum, and
            // ties go to the later row. Column 0 of each row is the station id, and columns 1 and
            // 2 are its coordinates.
            if (minDistance == 0 || minDistance >= distance) {
                target = i;
                minDistance = distance;
            }
        }
        // Station ids are stored as doubles in the table and truncated to int here.
        return (int)latlngIndex[target][0];
    }

    /**
     * Maps degrees to a string resource. Exactly 0, 90, 180 and 270 give n, e, s and w, and 45,
     * 135, 225 and 315 give ne, se, sw and nw. Other values in a quadrant split at its midpoint:
     * 30 gives nne, 60 gives ene, 200 gives ssw and 250 gives wsw.
     */
    public static String getWindDirect(Context context, double vec){
        if(vec == 0){
            return context.getString(R.string.n);
        }else if(vec == 90){
            return context.getString(R.string.e);

        }else if(vec == 180){
            return context.getString(R.string.s);

        }else if(vec == 270){
            return context.getString(R.string.w);

        }else if(vec < 90){
            if(vec == 45){
                return context.getString(R.string.ne);
            }
            if(vec <45){
                return context.getString(R.string.nne);
            }

            return context.getString(R.string.ene);
        }else if(vec < 180){
            if(vec == 135){
                return context.getString(R.string.se);
            }
            if(vec <135){
                return context.getString(R.string.ese);
            }
            return context.getString(R.string.sse);
        }else if(vec < 270){
            if(vec == 225){
                return context.getString(R.string.sw);
            }
            if(vec <225){
                return context.getString(R.string.ssw);
            }
            return context.getString(R.string.wsw);
        }else if(vec < 360){
            if(vec == 315){
                return context.getString(R.string.nw);
            }
            if(vec <315){
                return context.getString(R.string.wnw);
            }
            return context.getString(R.string.nnw);
        }else{
            return "";
        }
    }
}
