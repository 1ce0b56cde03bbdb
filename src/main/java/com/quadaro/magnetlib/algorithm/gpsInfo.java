package com.quadaro.magnetlib.algorithm;

public class gpsInfo {

    /**
     * 두 Point 간의 거리를 ellipsoid 를 반영 계산해 준다.
     *
     * @param latitude1 시작 Point 위도
     * @param longitude1 시작 Point 경도
     * @param latitude2 종료 Point 위도
     * @param longitude2 종료 Point 경도
     * @return distance value
     */
    public double surfdistance(double latitude1, double longitude1,	// 출발점 latitude, longitude
        double latitude2, double longitude2) { 	// 도착점 latitude, longitude
        double U = 6356752.31414091;			//(=m) 소축(단축)의길이
        double Ut0 = 2.723316074331797E11;	// 대축^2 - 소축^2
        double UU = 4.040829998333582E13;		// 소축^2
        double PI = 3.141592653589793;	//원주율
        double lambda = PI * longitude2/180.0 - PI * longitude1/180.0;	//=rad
        double phi1 = PI * latitude1/180.0;		//=rad
        double phi2 = PI * latitude2/180.0;		//=rad

        // Identical points return early; otherwise sinSigma = 0 would divide by zero below.
        if (latitude1 == latitude2 && longitude1 == longitude2) {
            // no difference
            return 0.0;
        }

        // 0.9966471893 = 1 - 편평률
        double latitudeU1 = Math.atan(0.9966471893 * Math.tan(phi1));
        double sinU1 = Math.sin((latitudeU1));
        double cosU1 = Math.cos((latitudeU1));

        double latitudeU2 = Math.atan(0.9966471893 * Math.tan(phi2));
        double sinU2 = Math.sin((latitudeU2));
        double cosU2 = Math.cos((latitudeU2));

        double sinSigma,	// 중심각(시그마)
                cosSigma,
                cos2Sigma = 0.0,	// 2*중심각(시그마)
                sinAlpha,	// 지오데식곡선 접선의 경위선으로부터 교차각(알파)
                cos2Alpha;

        double sinSquareSigma;
        double sigma;			// 중심각
        double A;		// Vincenty Formula : Inverse Formula
        double B;
        double u2;
        double dSigma;	//중심각 보정값

        sinSquareSigma = Math.sin(lambda) * cosU2 * cosU2 * Math.sin(lambda)
                + (cosU1 * sinU2 - sinU1 * cosU2 * Math.cos(lambda)) * (cosU1 * sinU2 - sinU1 * cosU2 * Math.cos(lambda));
        sinSigma = Math.sqrt(sinSquareSigma);
        cosSigma = sinU1 * sinU2 + cosU1*cosU2 * Math.cos(lambda);

        // Single-pass Vincenty-style inverse: lambda is not iterated, so accuracy drops for long
        // or near-antipodal lines. atan2 keeps the quadrant when cosSigma < 0.
        sigma = Math.atan2(sinSigma, cosSigma);
        if (sinSquareSigma == 0) {
            sinAlpha = 0;
        }
        else {
            sinAlpha = cosU1*cosU2 * Math.sin(lambda)/sinSigma;
        }
        cos2Alpha = (Math.cos((Math.asin(sinAlpha))) * Math.cos((Math.asin(sinAlpha))));
        // Along the equator cos2Alpha is 0, and cos2Sigma keeps its default of 0.
        if (cos2Alpha != 0.0) {
            cos2Sigma = cosSigma - (2.0 * sinU1 * sinU2)/cos2Alpha;
        }
        u2 = cos2Alpha * Ut0 / UU;
        A = (1.0 + u2/16384.0 * (4096.0 + u2 * (-768.0 + u2 * (320.0 - 175.0*u2))));
        B = u2/1024.0 * (256.0 + u2*(-128.0 + u2*(74.0 - 47.0*u2)));
        dSigma = B * Math.sqrt(sinSquareSigma) * (cos2Sigma + B/4.0 * (cosSigma*(-1.0 + 2.0*cos2Sigma*cos2Sigma)
                - B/6.0 * cos2Sigma*(-3.0 + 4.0*sinSquareSigma)*(-3.0 +4.0*cos2Sigma*cos2Sigma)));

        return A * U * (sigma - dSigma);

    }

    /**
     * 시작 Point로 부터 종료 Point까지의 해당 방위각을 구해주는 Method.
     *
     * @param lat1 시작 Point 위도
     * @param long1 시작 Point 경도
     * @param lat2 종료 Point 위도
     * @param long2 종료 Point 경도
     * @return 방위값
     */
    public short bearingP1toP2(double lat1,double long1,double lat2,double long2) {
        // 현재 위치 : 위도나 경도는 지구 중심 기반의 각도이기 때문에 라디안 각도로 변환한다.
        double radianLat1 = lat1 * 0.01745328888888889;
        double radianLong1 = long1 * 0.01745328888888889;

        // 목표 위치 : 위도나 경도는 지구 중심 기반의 각도이기 때문에 라디안 각도로 변환한다.
        double radianLat2 = lat2 * 0.01745328888888889;
        double radianLong2 = long2 * 0.01745328888888889;

        // 두 지점의 거리 공식
        double distance = Math.acos(Math.sin(radianLat1) * Math.sin(radianLat2) + Math.cos(radianLat1) * Math.cos(radianLat2) * Math.cos(radianLong1 - radianLong2));

        // 두 지점의 방위각 공식
        double bearing = Math.acos((Math.sin(radianLat2) - Math.sin(radianLat1) * Math.cos(distance)) / (Math.cos(radianLat1)* Math.sin(distance)));

        // acos의 삼각함수 값은 항상 0~180 이고 경도의 차이가 음수이면 360도에서 이값을 빼준다.
        double degreeBearing;
        // acos only gives 0..180; the sign of the longitude difference picks the west half.
        if (Math.sin(radianLong2 - radianLong1) < 0)
        { degreeBearing = 360.0 - bearing * 57.29579143313326; }
        else
        { degreeBearing = bearing * 57.29579143313326; }

        // The cast truncates the fraction, so 359.9 becomes 359.
        return (short) degreeBearing;
    }
}
