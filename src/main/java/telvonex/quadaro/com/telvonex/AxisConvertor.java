/*
 * Converts Vec3 arrays from plane (TM) coordinates to longitude and latitude through one shared
 * measurepoint. setConvertEnv stores the coordinate, ellipsoid, projection and map settings and
 * attaches them to m_point. ConvertAxisSimple and ConvertAxisTask reuse those settings, so
 * setConvertEnv must run first, while ConvertAxis sets them itself.
 */
package telvonex.quadaro.com.telvonex;

import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.Vec3;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.setup.coord;
import com.quadaro.magnetlib.setup.displayvalue;
import com.quadaro.magnetlib.setup.map;

public class AxisConvertor {
    displayvalue workDisplayValue = new displayvalue();
    coord workCoord = new coord();
    map mapInfo = new map();
    /**
     * A single point object is reused for every conversion, and each loop step overwrites its
     * coordinates before the results are read.
     */
    measurepoint m_point = new measurepoint();

    void AxisConvertor() {
    }

    public boolean setConvertEnv(int work_coord, int work_ellipsoid, int work_projection, String _work_map) {

        // A zero code or an empty map name selects the default, and any non-zero value passes
        // through unchecked; a null map name throws at equals.
        work_coord          = (work_coord == 0 )     ? 10100 : work_coord;
        work_ellipsoid      = (work_ellipsoid == 0)  ? 10 : work_ellipsoid;
        work_projection     = (work_projection == 0) ? 200 : work_projection;
        String work_map     = (_work_map.equals("")) ? "DAUM" : _work_map;


        workCoord.workCoord = work_coord;
        workCoord.workEllipsoid = work_ellipsoid;
        workCoord.workProjection = work_projection;

        mapInfo.setMapSelected(work_map);
        workCoord.workMap = mapInfo;

        // Attaching the settings to m_point is what lets the later Convert methods use them.
        m_point.setDisplayValue(workDisplayValue);
        m_point.setWorkCoord(workCoord);

        return true;
    }


    // 환경을 설정한 뒤 변환 결과를 새 배열로 반환
    public Vec3[] ConvertAxis(int work_coord, int work_ellipsoid, int work_projection, String _work_map, Vec3[] axis) {

        // 초기값(Default 값)
        // 좌표계, 타원체, 투영, 지도 정보
        work_coord          = (work_coord == 0 )     ? 10100 : work_coord;
        work_ellipsoid      = (work_ellipsoid == 0)  ? 10 : work_ellipsoid;
        work_projection     = (work_projection == 0) ? 200 : work_projection;
        String work_map     = (_work_map.equals("")) ? "DAUM" : _work_map;

        // An empty array gives null rather than an empty array, and a null array throws at length.
        if (axis.length < 1) {
            System.out.println("#### AxisConvertor 평션 Input parameter 'axis is null' ERROR !! ######");
            return null;
        }

        Vec3[] nVec3 = new Vec3[axis.length];   // 리턴용 변수

        workCoord.workCoord = work_coord;
        workCoord.workEllipsoid = work_ellipsoid;
        workCoord.workProjection = work_projection;

        mapInfo.setMapSelected(work_map);
        workCoord.workMap = mapInfo;

        m_point.setDisplayValue(workDisplayValue);
        m_point.setWorkCoord(workCoord);

        for (int i=0; i<axis.length; i++) {
            // x and y are passed swapped: the point's y goes first and its x second.
            m_point.setXYZ(axis[i].y, axis[i].x, 0);

            // TM ==> 경위도
            m_point.autoCalcByTmNoCalib();  // TM, 평면직각

            // Results go into a fresh array, so the input points stay unchanged; output x is
            // longitude, y is latitude and z is 0.
            nVec3[i] = new Vec3(m_point.getMpLonMap(), m_point.getMpLatMap(), 0);
        }

        return nVec3;
    }

    // 전달받은 배열 자체를 경도, 위도로 바꾸어 반환하는 함수
    public Vec3[] ConvertAxisSimple(Vec3[] axis) {

        if (axis.length < 1) {
            System.out.println("#### AxisConvertor 평션 Input parameter 'axis is null' ERROR !! ######");
            return null;
        }

        for (int i=0; i<axis.length; i++) {
            m_point.setXYZ(axis[i].y, axis[i].x, 0);
            m_point.autoCalcByTmNoCalib();  // TM, 평면직각
            // Each input point is overwritten in place, so the returned array is the caller's own
            // array.
            axis[i].set(m_point.getMpLonMap(), m_point.getMpLatMap(), 0);
        }

        return axis;
    }

    /**
     * Same steps as ConvertAxisSimple, including the in-place overwrite and the use of settings
     * made earlier.
     */
    public Vec3[] ConvertAxisTask(Vec3[] axis) {

        if (axis.length < 1) {
            System.out.println("#### AxisConvertor 평션 Input parameter 'axis is null' ERROR !! ######");
            return null;
        }

        for (int i=0; i<axis.length; i++) {
            m_point.setXYZ(axis[i].y, axis[i].x, 0);

            // TM ==> 경위도
            m_point.autoCalcByTmNoCalib();  // TM, 평면직각
            axis[i].set(m_point.getMpLonMap(), m_point.getMpLatMap(), 0);
        }


        return axis;
    }


    }
