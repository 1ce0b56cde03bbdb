/*
 * Holds static state for JS generation, shared by every caller: version, mapFlag, calibration
 * parameters and EPSG code. init puts all four back to zero, false or null. getOrigCoord
 * reverse-transforms a point through calibParameters only while mapFlag is set and parameters
 * exist.
 */
package com.quadaro.fisdrone.utility.JSGenerator;

import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.Vec3;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.magnetlib.geo.CalibParameters;
import com.quadaro.magnetlib.geo.geopoint;

public class JSInfo {
    public static int EPSG_DAUM = 5181;
    public static int EPSG_GOOGLE = 3857;

    // JS버전
    public static int version;

    // js를 생성할 때 변환여부 판단하기 위함
    public static boolean mapFlag;
    // 캘리브레이션 파라미터 정보
    public static CalibParameters calibParameters;
    public static int epsg;

    public static void init() {
        version = 0;
        mapFlag = false;
        calibParameters = null;
        epsg = 0;
    }

    public JSInfo() {

    }

    /**
     * Returns a new Vec3 on each call; with mapFlag false or no parameters, (1, 2, 3) comes back
     * as (1, 2, 3).
     */
    public static Vec3 getOrigCoord(double x, double y, double z){
        Vec3 ret = new Vec3();
        if (mapFlag && calibParameters != null) {
            geopoint change = new geopoint(x, y, z);
            geopoint microGesic = calibParameters.reverseTransfom(change);

            ret.x = microGesic.getX();
            ret.y = microGesic.getY();
            ret.z = microGesic.getZ();
        } else {
            ret.x = x;
            ret.y = y;
            ret.z = z;
        }

        return ret;
    }

    public static Vec3 getOrigCoord(String x, String y, String z) {
        // Parses each string with Util.convertStrToDouble and then uses the same mapFlag rule as
        // the double overload.
        return getOrigCoord(Util.convertStrToDouble(x), Util.convertStrToDouble(y), Util.convertStrToDouble(z));
    }
}
