package com.quadaro.fisdrone.utility.Drone.dji;

import android.app.Activity;
import android.util.Log;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.Drone.DivFlightInfo;
import com.quadaro.fisdrone.utility.Drone.LineCheckForMission;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.utility.UtilCadTools;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.job.workinfo;
import com.quadaro.magnetlib.pdc.PdcPointInfo;
import com.quadaro.polarisms.entity.pdc.PdcFlightValueInfo;
import com.quadaro.polarisms.entity.pdc.PdcPosInfo;
import com.quadaro.polarisms.utility.ConstantValue.ConstantValuePdc;
import com.quadaro.polarisms.utility.GLVPdcJobInfo;
import com.quadaro.polarisms.utility.GroupFlight.PdcGroupInfo;
import com.quadaro.polarisms.utility.PdcGlobal;

import dji.common.mission.waypoint.Waypoint;
import dji.common.mission.waypoint.WaypointAction;
import dji.common.mission.waypoint.WaypointActionType;
import dji.common.mission.waypoint.WaypointMission;
import dji.common.mission.waypoint.WaypointMissionFinishedAction;
import dji.common.mission.waypoint.WaypointMissionFlightPathMode;
import dji.common.mission.waypoint.WaypointMissionGotoWaypointMode;
import dji.common.mission.waypoint.WaypointMissionHeadingMode;
import dji.common.mission.waypointv2.Action.ActionTypes;
import dji.common.mission.waypointv2.Action.WaypointActuator;
import dji.common.mission.waypointv2.Action.WaypointCameraActuatorParam;
import dji.common.mission.waypointv2.Action.WaypointReachPointTriggerParam;
import dji.common.mission.waypointv2.Action.WaypointTrigger;
import dji.common.mission.waypointv2.Action.WaypointV2Action;
import dji.common.mission.waypointv2.WaypointV2;
import dji.common.mission.waypointv2.WaypointV2Mission;
import dji.common.model.LocationCoordinate2D;
import dji.keysdk.FlightControllerKey;
import dji.keysdk.KeyManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Vector;

/**
 * Builds DJI waypoint missions from a flight route, adding lead-in, lead-out and split points so
 * no segment exceeds the 1990 m photo interval limit. The mPoint fields are reused by every
 * coordinate conversion, so one instance must not be used from several threads at once.
 */
public class DjiMission {

    private int EPSG = 5186;
    private int EPSG_MAP = 5181;

    // 구간 내 경유지 생성
    private measurepoint mPoint = new measurepoint();
    private measurepoint mPoint1 = new measurepoint();
    private measurepoint mPoint2 = new measurepoint();

    // 이륙지 정보
    private LocationCoordinate2D mHomePos = null; // 이륙지 (이륙전에 이륙지 위치를 미리 확보해서 그 위치값을 넣어줘야 함)
    private double mBaseAlt = 0.0;                              // 비행고도 (기준고도값 : 이륙지 고도값에 대한 절대값)
    private int mFlightContourType = 0; // 0:없음,1:수치표고,2:모델고,3:사용자직접입력,4:모델따라가기
    private double mHomeAlt = 0.0;                              // 이륙지 고도값

    private double mGapInterval;

    // 비행 경로
    Vector<PdcPointInfo> mFlightRoute = null;

    // Group
    private PdcGroupInfo mGroupInfo = null;

    private boolean mSpotFlag;


    /**
     * constructor
     * @param workInfo
     */
    public DjiMission(workinfo workInfo, double gapInterval, boolean spotFlag) {
        // 작업정보 확인
        if(workInfo != null) {
            // 좌표계
            // 좌표계 기본값 EPSG:5186, EPSG_MAP:5181
            EPSG = Util.getWorkInfoToEpsg(workInfo);
            EPSG_MAP = Util.getWorkInfoToEpsgMap(workInfo);

            mPoint.setDisplayValue(workInfo.workDisplay);
            mPoint.setWorkCoord(workInfo.workCoord);

            mPoint1.setDisplayValue(workInfo.workDisplay);
            mPoint1.setWorkCoord(workInfo.workCoord);

            mPoint2.setDisplayValue(workInfo.workDisplay);
            mPoint2.setWorkCoord(workInfo.workCoord);
        }

        mGapInterval = gapInterval;
        mSpotFlag = spotFlag;
    }

    public void setGroupFlightInfo(final PdcGroupInfo groupInfo) {
        mGroupInfo = groupInfo;
    }

    /**
     * 이륙지 정보를 셋팅함
     * @param homePos
     */
    public void setHomePos(LocationCoordinate2D homePos) {
        mHomePos = homePos;
    }
    /**
     * 고도 정도를 셋팅함
     * @param flightContourType
     * @param baseAlt
     * @param homeAlt
     */
    private void setAltInfo(int flightContourType, double baseAlt, double homeAlt) {
        mFlightContourType = flightContourType;

        mBaseAlt = baseAlt;         // 사용자 직접입력을 기준으로 한 기준고
        mHomeAlt = homeAlt;         // RTL 위치 고도
    }

    /**
     * 비행경유지 고도를 반환함
     * @param point
     * @return
     */
    private float getFlightAlt(PdcPointInfo point) {
        // The result is the base altitude shifted by the terrain difference to the take-off point.
        // The result always goes through calcLimitAlt, so it never leaves the 5–500 m range.
        double baseAlt = mBaseAlt;
        switch(mFlightContourType) {
            case 1: // 수치표고
            case 2: // 모델고
                if(point != null) {
                    // Example: base 50, point ctHeight 120, home 100 gives 50 + (120 - 100) = 70.
                    baseAlt = mBaseAlt + (point.getCtHeight() - mHomeAlt);
                }
                break;
            case 3: // 사용자직접입력 - 좌표값이 넘어오는 경우
                try {
                    if(PdcGlobal.contourFlightInfo != null && PdcGlobal.contourFlightInfo.getUserRoute() != null) {
                        // The point is matched by position in mFlightRoute, so it must be an
                        // element of that route. If it is not found, index -1 throws, the
                        // exception is swallowed, and the plain base altitude is used.
                        int index = mFlightRoute.indexOf(point);
                        double flightAlt = PdcGlobal.contourFlightInfo.getUserRoute().get(index).getCtHeight();
                        baseAlt = mBaseAlt + (flightAlt - mHomeAlt);
                    }
                } catch(Exception ignore) {

                }
                break;
            case 4: // 모델따라가기 - 좌표값이 넘어오는 경우
                try {
                    if(PdcGlobal.contourFlightInfo != null && PdcGlobal.contourFlightInfo.getModelRoute() != null) {
                        // Same rule as case 3, but the height is read from the model route. A
                        // route shorter than mFlightRoute falls back to the base altitude through
                        // the swallowed exception.
                        int index = mFlightRoute.indexOf(point);
                        double flightAlt = PdcGlobal.contourFlightInfo.getModelRoute().get(index).getCtHeight();
                        baseAlt = mBaseAlt + (flightAlt - mHomeAlt);
                    }
                } catch(Exception ignore) {

                }
                break;
        }
        baseAlt = calcLimitAlt(baseAlt); // 고도 제한
        return (float) baseAlt;
    }

    /**
     * 이륙지 고도값 반환함
     * @param homeAlt
     * @return
     */
    private float getHomeFlightAlt(double homeAlt) {
        try {
            // Group - PDC_RETURN_HOME_ALT_GROUP_GAP
            int num = PdcGroupInfo.getSelectedGroupNum(mGroupInfo);
            if(num > 0) {
                double gap = Util.convertStrToDouble(SmartMGApplication.getPref().getString("PDC_RETURN_HOME_ALT_GROUP_GAP", "10"));
                homeAlt = homeAlt + ((num -1) * (float) gap);
            }
        } catch(Exception ignore) {
        }
        return (float) calcLimitAlt(homeAlt); // 고도 제한;
    }

    /**
     * 고도 제한값 반환
     * @param alt
     * @return
     */
    public static double calcLimitAlt(double alt) {
        // The first clamp bounds the value to 10–500 m. The configured limits are applied next,
        // and the last two lines keep the result within 5–500 m whatever those limits are. For
        // example, 3 becomes 10 and 620 becomes 500.
        alt = Math.min(500.0, Math.max(10.0, alt));
        alt = Math.min(alt, ConstantValuePdc.FlightConstant.flight_maximum_alt);
        alt = Math.max(alt, ConstantValuePdc.FlightConstant.flight_minimum_alt);
        alt = Math.min(alt, 500.0);
        alt = Math.max(alt, 5.0);
        return alt;
    }

    /**
     * 안전 고도로 중간 경유 생성
     */
    private void createFixAltMovePoint(List<Waypoint> wpList, float flightSpeed, int gimbalPitch, boolean startPoint) {
        try {
            // 안전고도 이동 옵션
            boolean fixAltSafety = SmartMGApplication.getPref().getBoolean("PDC_FIX_ALT_MOVE_SAFETY", false);
            if(fixAltSafety == false) return;

            // Defaults the safety height to the highest waypoint already in the list, or 0 if the
            // list is empty.
            float point_height = 0.0f;
            for(int i = 0; i < wpList.size(); i++) {
                if(point_height <= wpList.get(i).altitude) {
                    point_height = wpList.get(i).altitude;
                }
            }

            // The start variant flies from home to the first route point at the safety height. The
            // return variant flies from the last route point back to home. If mHomePos is null,
            // the exception is caught and nothing is added.
            if(startPoint == true) {
                // 안전고도 이동 옵션 - 시작
                double fix_alt = SmartMGApplication.getPref().getFloat("PDC_START_FIX_ALT_MOVE_HEIGHT", point_height);
                fix_alt = calcLimitAlt(fix_alt); // 고도 제한
                Waypoint wp1 = new Waypoint(mHomePos.getLatitude(), mHomePos.getLongitude(), (float) fix_alt);
                wp1.speed = flightSpeed;
                wp1.addAction(new WaypointAction(WaypointActionType.GIMBAL_PITCH, gimbalPitch));
                wp1.addAction(new WaypointAction(WaypointActionType.STAY, 1));
                Waypoint wp2 = new Waypoint(mFlightRoute.get(0).getLat(), mFlightRoute.get(0).getLon(), (float) fix_alt);
                wp2.speed = flightSpeed;
                wpList.add(wp1);
                wpList.add(wp2);
            } else {
                // 안전고도 이동 옵션 - 복귀
                double fix_alt = SmartMGApplication.getPref().getFloat("PDC_RETURN_FIX_ALT_MOVE_HEIGHT", point_height);
                fix_alt = calcLimitAlt(fix_alt); // 고도 제한
                Waypoint wp1 = new Waypoint(mFlightRoute.get(mFlightRoute.size() - 1).getLat(), mFlightRoute.get(mFlightRoute.size() - 1).getLon(), (float) fix_alt);
                wp1.speed = flightSpeed;
                Waypoint wp2 = new Waypoint(mHomePos.getLatitude(), mHomePos.getLongitude(), (float) fix_alt);
                wp2.speed = flightSpeed;
                wpList.add(wp1);
                wpList.add(wp2);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * WayPointMission을 생성함
     * @param context
     * @param flightValueInfo
     * @param vpFlightRoute
     * @param baseAlt
     * @param homeAlt
     * @param glvPdcJobInfo
     * @return
     */
    public WaypointMission createWaypointMission(Activity context, PdcFlightValueInfo flightValueInfo, Vector<PdcPointInfo> vpFlightRoute, double baseAlt, double homeAlt, GLVPdcJobInfo glvPdcJobInfo){
        WaypointMission.Builder builder = new WaypointMission.Builder();

        mFlightRoute = vpFlightRoute;

        Util.convertStrToFloat("50");

        // 비행고도 타입 정보 셋팅
        int flightContourType = glvPdcJobInfo.getCtFlight(); // 0:없음,1:수치표고,2:모델고,3:사용자직접입력,4:모델따라가기

        setAltInfo(flightContourType, (float) baseAlt, homeAlt);

        // Set whether the mission exits when the RC signal is lost.
        builder.setExitMissionOnRCSignalLostEnabled(flightValueInfo.isExitMissionOnRcSignalLostEnabled());

        // Set the action taken when the mission finishes.
        builder.finishedAction(flightValueInfo.getFinishedAction());

        builder.autoFlightSpeed(15.0F);     // 비행 속도
        builder.maxFlightSpeed(15.0F);      // 최대 비행 속도 15.0 M/S
        // abs() discards a negative preference value, and the result is capped at the 15 m/s
        // mission maximum.
        float upperSpeed = Math.abs(SmartMGApplication.getPref().getFloat("PDC_FLIGHT_SPEED", 15.0F)); // 비행속도 최대 15로 제한
        upperSpeed = Math.min(upperSpeed, 15.0F);

        builder.gotoFirstWaypointMode(flightValueInfo.getGotoWaypointMode());
        builder.headingMode(flightValueInfo.getHeadingMode());
        builder.repeatTimes(flightValueInfo.getRepeatTimes());
        builder.setGimbalPitchRotationEnabled(false);

        if(vpFlightRoute != null && vpFlightRoute.size() > 0) { // 비행좌표 좌표 데이터 기반

            int gimbalPitch = Math.min(Math.round(Math.abs(SmartMGApplication.getPref().getFloat("PDC_CAMERA_PITCH", 90.0F))), 90); // 카메라 기본 경사각
            // The pitch is stored as a positive 0–90 value and negated here, so 90 means the
            // camera points straight down.
            gimbalPitch = gimbalPitch * -1; // 카메라의 Gimbal Pitch 제어 값을 명령하기 때문에 값의 단위는 ° 각 단위입니다. -90 ~ 20 제한적이며 -90이 카메라를 아래로 바라볼 때의 각도입니다.

            List<Waypoint> waypointList = new ArrayList<>();
            int fix_safetyPos = 0;
            int num = PdcGroupInfo.getSelectedGroupNum(mGroupInfo);
            // The grouped lead-in applies only when the home position is known, the route has more
            // than one point, and a group is selected.
            if(mHomePos != null && vpFlightRoute.size() > 1 && num > 0) { // 항공사진촬영이면서 그룹으로 선택된게 있는 경우
                // 그룹 선택 사용시에 안전고도 이동 옵션 (이륙지 -> 그룹 촬영의 첫번째 위치로 수평 이동)
                try {
                    PdcPointInfo point = vpFlightRoute.get(0);
                    // 이륙지 수평이동
                    Waypoint wp0 = new Waypoint(mHomePos.getLatitude(), mHomePos.getLongitude(), getHomeFlightAlt(getFlightAlt(point)));
                    wp0.speed = 15.0F;
                    wp0.addAction(new WaypointAction(WaypointActionType.GIMBAL_PITCH, gimbalPitch));
                    wp0.addAction(new WaypointAction(WaypointActionType.STAY, 1));
                    waypointList.add(wp0);
                    // 안전고도 이동 옵션 - 중간 경유지 생성
                    createMidPoint(wp0, point, waypointList);
                    // Everything before this index is lead-in. Later loops start from here so
                    // lead-in waypoints get no photo intervals, speeds or rotations.
                    fix_safetyPos = waypointList.size(); // 참고: 적용 대상이 아닌 Waypoint 생성과 관련된 정보 확보
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }

            // 경유지가 1개인 경우
            if(vpFlightRoute.size() == 1) { // 구간이 아닌경우
                // A single point gets a straight path with no curved corners.
                flightValueInfo.setFlightPathMode(0);

                PdcPointInfo point = vpFlightRoute.get(0);
                // 안전고도 이동 옵션
                if(mHomePos != null) {
                    // 이륙지 수평이동 - 비행경유지 수평이동
                    Waypoint wp1 = new Waypoint(mHomePos.getLatitude(), mHomePos.getLongitude(), getFlightAlt(point));
                    wp1.speed = 15.0F;
                    waypointList.add(wp1);

                    // 안전고도 이동 옵션 - 중간 경유지 생성
                    createMidPoint(wp1, point, waypointList);
                }

                // 비행시작
                Waypoint wp1 = new Waypoint(point.getLat(), point.getLon(), getFlightAlt(point));
                wp1.speed = upperSpeed;
                wp1.addAction(new WaypointAction(WaypointActionType.GIMBAL_PITCH, gimbalPitch));
                wp1.addAction(new WaypointAction(WaypointActionType.STAY, 1));
                waypointList.add(wp1);
            } else if(PdcGlobal.flightMode != 0 && vpFlightRoute.size() != 2 && mSpotFlag == false) { // 연속 사진촬영 모드일 경우
                if(PdcGlobal.flightMode == 1 || PdcGlobal.flightMode == 2) { // 안전고도 비행, 최저고도 비행
                    flightValueInfo.setFlightPathMode(1);
                    float fixFlightSpeed = 15.0F; // 안전고도 고정 비행 속도 고정값
                    // 이륙 안전고도 지정 비행 1차
                    createFixAltMovePoint(waypointList, fixFlightSpeed, gimbalPitch, true); // [안전고도 이동 옵션 사용]

                    int lastPoint = vpFlightRoute.size();
                    double maxLinearAlt = 0.0d;
                    for(int i = 0; i < lastPoint; i++) {
                        int j = i + 1;
                        int i2 = i + 2;

                        PdcPointInfo item2 = vpFlightRoute.get(i);  // 현재위치포인트
                        Waypoint wp1 = new Waypoint(item2.getLat(), item2.getLon(), getFlightAlt(item2));
                        wp1.speed = upperSpeed;
                        // Only the waypoint added right after the lead-in gets the gimbal and stay
                        // actions.
                        if(waypointList.size() == fix_safetyPos) { // 시작 촬영점
                            wp1.addAction(new WaypointAction(WaypointActionType.GIMBAL_PITCH, gimbalPitch));
                            wp1.addAction(new WaypointAction(WaypointActionType.STAY, 1));
                        }
                        if(mFlightContourType == 2) {
                            // Google 모델고 이용시 지형에 따른 고도 차이가 클 경우 최대 고도값을 기준으로 함
                            wp1.altitude = (float) Math.max(wp1.altitude, maxLinearAlt);
                        }

                        if(j < lastPoint) {
                            PdcPointInfo item3 = vpFlightRoute.get(j);
                            // 연속 촬영 점 생성 (고도별 연속 촬영 간격 변경해줌)
                            PdcPosInfo posInfo1 = convertPosInfo(item2.getLat(), item2.getLon(), getFlightAlt(item2), null);
                            PdcPosInfo posInfo2 = convertPosInfo(item3.getLat(), item3.getLon(), getFlightAlt(item3), null);
                            float distImg = (float) calcDist2D(posInfo1, posInfo2);

                            // Merging runs only when at least two points remain and the segment is
                            // within the 1990 m interval limit. Otherwise the segment is split
                            // with mid points.
                            if(i2 < lastPoint && !(distImg > 1990.0)) {
                                // 같은 직선 위에 이어지는 경유지를 하나의 구간으로 묶음
                                maxLinearAlt = Math.max(posInfo1.getAlt(), posInfo2.getAlt());
                                LineCheckForMission checkLine = new LineCheckForMission(posInfo1, posInfo2);
                                // If no line can be defined from these two points, the next route
                                // point is handled on its own.
                                if(checkLine.valid == false) {
                                    maxLinearAlt = 0.0d;
                                    continue;
                                }

                                int z = i2;
                                double linearDist = 0.0d;
                                int m = 0;
                                boolean check = true; // 경로 끝까지 직선으로 이어진 경우
                                while(true) {
                                    if(z >= lastPoint) {
                                        check = true;
                                        break;
                                    }

                                    PdcPointInfo item4 = vpFlightRoute.get(z);
                                    PdcPosInfo posInfo3 = convertPosInfo(item4.getLat(), item4.getLon(), getFlightAlt(item4), null);

                                    // 정지비행경유지 중간점 값 가져옴 - 끝점 까지의 거리
                                    LineCheckForMission.Result result = checkLine.checkOnLine(posInfo3);
                                    // 없음, 모델고 외에는 직선 구간으로 묶지 않음
                                    if(mFlightContourType != 0 && mFlightContourType != 2) {
                                        // Contour types other than 0 (none) and 2 (model height)
                                        // are never merged into straight runs.
                                        result.onLine = false;
                                    }
                                    if(result.onLine && result.onGap) {
                                        z++;
                                        linearDist = result.dirDist; // 정지비행경유지 중간점 값 가져옴 - 끝점 까지의 거리
                                        m++;
                                        maxLinearAlt = Math.max(maxLinearAlt, posInfo3.getAlt()); // 직진구간내 최대 고도값을 기준으로 결과값을 만들어줌
                                    } else {
                                        // i2 becomes the last point that was still on the line.
                                        i2 = z - 1;
                                        check = false;
                                        break;
                                    }
                                }

                                if(check) {
                                    // The line reached the route end, so the merged run ends at
                                    // the final point.
                                    i2 = lastPoint - 1;
                                }
                                // Set one below i2 so the loop's i++ resumes at the end point of
                                // the merged run.
                                i = i2 - 1;

                                if(m > 0) {
                                    // The photo interval is the run length split evenly. Example:
                                    // 300 m over m = 2 extra points gives 100 m.
                                    distImg = (float) linearDist / (m + 1);
                                }

                                wp1.shootPhotoDistanceInterval = distImg;
                                if(DjiDrone.isM300()) {
                                    if(m > 0) {
                                        wp1.shootPhotoDistanceInterval = distImg;
                                    } else {
                                        // With no merged points, the interval is set beyond the
                                        // segment, capped at 1990 m.
                                        wp1.shootPhotoDistanceInterval = (float) Math.min(distImg + 50, 1990.0); // 연속 촬영간격을 직선거리+50으로 지정
                                    }
                                    // The corner radius is half the interval minus 1, kept between
                                    // 0.2 and 10 m. Example: 30 m gives 10, and 1 m gives 0.2.
                                    wp1.cornerRadiusInMeters = Math.max(Math.min((float) (distImg / 2.0) - 1.0F, 10.0F), 0.2F); // 모서리 부드러운 곡선 값 지정
                                }

                                // Speed is 75% of half the photo interval, capped by upperSpeed.
                                // Example: 20 m gives 7.5 m/s.
                                wp1.speed = Math.min((float) (distImg / 2.0) * 0.75F, upperSpeed);       // [비행속도 공식: 거리/2 = 최대 비행속도]
                                if(mFlightContourType == 2) {
                                    // Google 모델고 이용시 지형에 따른 고도 차이가 클 경우 최대 고도값을 기준으로 함
                                    wp1.altitude = (float) Math.max(wp1.altitude, maxLinearAlt);
                                }

                                waypointList.add(wp1);
                            } else {
                                // 마지막 구간이거나 구간거리가 1990m를 넘는 경우 (사진 간격 값 1990m 제한), 초과 구간은 중간 경유지를 생성함
                                wp1.shootPhotoDistanceInterval = distImg;
                                if(i2 >= lastPoint && DjiDrone.isM300()) { // 마지막 점인 경우
                                    wp1.shootPhotoDistanceInterval = (float) Math.min(distImg + 50, 1990.0); // 마지막 점의 경우, 연속 촬영간격을 직선거리+50으로 지정
                                    wp1.cornerRadiusInMeters = Math.max(Math.min((float) (distImg / 2.0) - 1.0F, 10.0F), 0.2F); // 마지막 점부분 부드러운 곡선 값 지정
                                }
                                waypointList.add(wp1);
                                // Split points are added after wp1 so they follow it in flight
                                // order.
                                createMidPoint(vpFlightRoute, i, j, waypointList);
                            }
                        } else {
                            waypointList.add(wp1);
                        }
                    }
                    // 비행 종료 안전고도 이동
                    createFixAltMovePoint(waypointList, fixFlightSpeed, gimbalPitch, false); // [안전고도 이동 옵션 사용]
                }
            } else {
                // The per-point branch flies straight legs with no curved corners.
                flightValueInfo.setFlightPathMode(0);

                // 이륙지 수평 이동
                if(mHomePos != null && num == 0) { // 선택된 그룹이 없는 경우
                    try {
                        PdcPointInfo point = vpFlightRoute.get(0);
                        // 이륙지 수평이동
                        Waypoint wp0 = new Waypoint(mHomePos.getLatitude(), mHomePos.getLongitude(), getHomeFlightAlt(getFlightAlt(point)));
                        wp0.speed = 15.0F;
                        // 안전고도 이동 옵션 - 중간 경유지 생성
                        createMidPoint(wp0, point, waypointList);
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }

                // 이륙 안전고도 지정 비행 1차 (항공사진촬영 모드)
                float fixFlightSpeed = 15.0F; // 안전고도 고정 비행 속도 고정값
                createFixAltMovePoint(waypointList, fixFlightSpeed, gimbalPitch, true); // [안전고도 이동 옵션 사용]

                for(int i = 0; i < vpFlightRoute.size(); i++) {
                    PdcPointInfo item = vpFlightRoute.get(i);

                    Waypoint wp1 = new Waypoint(item.getLat(), item.getLon(), getFlightAlt(item));
                    wp1.speed = upperSpeed;
                    // The first point sets the gimbal and starts shooting. The last point gets its
                    // photo action in the final block below.
                    if(i == 0) {
                        // 첫 경유지에서 카메라 각도 지정
                        wp1.addAction(new WaypointAction(WaypointActionType.GIMBAL_PITCH, gimbalPitch));
                        wp1.addAction(new WaypointAction(WaypointActionType.STAY, 1));
                        wp1.addAction(new WaypointAction(WaypointActionType.START_TAKE_PHOTO, 1));
                    }
                    else if(i != (vpFlightRoute.size() - 1)) {
                        // 중간 경유지 부분
                        wp1.addAction(new WaypointAction(WaypointActionType.START_TAKE_PHOTO, 1));
                    }

                    waypointList.add(wp1);
                    // On the last index, i+1 is out of range and nothing is added.
                    createMidPoint(vpFlightRoute, i, i+1, waypointList); // [현재 Waypoint] 와 [다음 Waypoint] 사이의 중간 경유지를 추가한다.
                }

                // [point and shoot mode]
                int divType = glvPdcJobInfo.getDivType(); // 0:노말, 1:비행거리, 2:비행시간
                // Distance or time intervals apply only to spot flights with at least two
                // waypoints after the lead-in.
                if(mSpotFlag && divType != 0 && waypointList.size() >= fix_safetyPos + 2){
                    try {
                        double divV = glvPdcJobInfo.getDivValue();
                        if(divType != 2) {
                            // Distance is clamped to 1–6000 m. Speed follows the same
                            // 75%-of-half-interval rule, so 10 m gives 3.75 m/s.
                            divV = Math.min(Math.max(divV, 1.0), 6000.0);
                            float distSpeed = (float) (divV / 2.0); // [드론 촬영을 고려한 비행속도 공식: 거리/2 = 최대 비행속도]
                            float flightSpeed = Math.min(distSpeed * 0.75F, upperSpeed);
                            for(int i = fix_safetyPos; i < waypointList.size(); i++) {
                                waypointList.get(i).shootPhotoDistanceInterval = (float) divV;
                                waypointList.get(i).speed = flightSpeed;
                            }
                        } else {
                            // Time is clamped to 2–6000 s.
                            divV = Math.min(Math.max(divV, 2.0), 6000.0);
                            for (int i = fix_safetyPos; i < waypointList.size(); i++) {
                                waypointList.get(i).shootPhotoTimeInterval = (float) divV; // 단위는 초
                            }
                        }

                        // 각 경유지에서 다음 경유지 방향으로 기체를 회전함
                        int divStartAngle = glvPdcJobInfo.getDivDir(); // 0, 90, 270
                        // Any direction other than 90 or 270 falls back to 0.
                        switch(divStartAngle) {
                            case 90:    divStartAngle = 90; break;
                            case 270:   divStartAngle = 270; break;
                            default:    divStartAngle = 0; break;
                        }

                        for(int i = fix_safetyPos; i < waypointList.size() - 1; i++) {
                            Waypoint wp1 = waypointList.get(i);
                            Waypoint wp2 = waypointList.get(i + 1);

                            PdcPosInfo startPos = convertPosInfo(wp1.coordinate.getLatitude(), wp1.coordinate.getLongitude(), 0, null);
                            PdcPosInfo endPos = convertPosInfo(wp2.coordinate.getLatitude(), wp2.coordinate.getLongitude(), 0, null);
                            // 방위각 계산
                            double angle = DivFlightInfo.calcHeading(startPos.getN(), startPos.getE(), endPos.getN(), endPos.getE(), divStartAngle);
                            // Inserted at index 0 so the aircraft turns before the other actions
                            // at that waypoint. The last waypoint gets no rotation.
                            wp1.insertAction(new WaypointAction(WaypointActionType.ROTATE_AIRCRAFT, (int) angle), 0);
                        }
                    } catch(Exception e) {
                        e.printStackTrace();
                    }

                    // 스팟촬영이면서 특정 간격 사진촬영 모드인 경우 안전고도 주변으로 다시 복귀해서 착륙을 위한 이동제어 추가
                    createFixAltMovePoint(waypointList, fixFlightSpeed, gimbalPitch, false); // [안전고도 이동 옵션 사용]

                    // Headings come from the rotate actions, so the mission keeps the initial
                    // direction instead of following the path.
                    builder.headingMode(WaypointMissionHeadingMode.USING_INITIAL_DIRECTION);
                }
            }

            builder.flightPathMode(flightValueInfo.getFlightPathMode());

            try {
                // Waypoints past the 99th are dropped.
                int sum = Math.min(waypointList.size(), 99); // WaypointMissionMaxWaypointCount=99
                Log.d("flight_alt", "waypoint count = " + sum);
                for(int i = 0; i < sum; i++) {
                    Log.d("flight_alt", i + " : " + waypointList.get(i).altitude);
                    builder.addWaypoint(waypointList.get(i));
                }

                // 마지막 경유지에 촬영, 정지, 짐벌 수평 명령을 추가함
                if(sum > 0 && sum <= waypointList.size()) {
                    Waypoint wp1 = waypointList.get(sum - 1);
                    wp1.addAction(new WaypointAction(WaypointActionType.START_TAKE_PHOTO, 1));
                    wp1.addAction(new WaypointAction(WaypointActionType.STAY, 1));
                    wp1.addAction(new WaypointAction(WaypointActionType.GIMBAL_PITCH, 0));

                    // 마지막 경유지 고도가 30m보다 낮은 경우 같은 위치에 30m 고도의 경유지를 추가함
                    if(wp1.altitude < 30 && sum < 99) {
                        Waypoint wp2 = new Waypoint(wp1.coordinate.getLatitude(), wp1.coordinate.getLongitude(), 30.0f);
                        wp2.addAction(new WaypointAction(WaypointActionType.STAY, 1));
                        builder.addWaypoint(wp2);
                        sum++;
                    }
                }
                builder.waypointCount(sum);
            } catch(Exception e) {
                e.printStackTrace();
            }

            // A null or empty route builds a mission with no waypoints.
            return builder.build();
        } else {
            return builder.build();
        }
    }


    /**
     * WaypointV2Mission(M300)을 생성함: 경유지마다 사진 1장, 1990m 넘는 구간은 중간 경유지
     * @param actionList the shoot actions, uploaded after the mission
     */
    public WaypointV2Mission createWaypointV2Mission(PdcFlightValueInfo flightValueInfo, Vector<PdcPointInfo> vpFlightRoute, double baseAlt, double homeAlt, GLVPdcJobInfo glvPdcJobInfo, List<WaypointV2Action> actionList) {
        mFlightRoute = vpFlightRoute;
        setAltInfo(glvPdcJobInfo.getCtFlight(), (float) baseAlt, homeAlt);
        float upperSpeed = Math.min(Math.abs(SmartMGApplication.getPref().getFloat("PDC_FLIGHT_SPEED", 15.0F)), 15.0F);

        WaypointV2Mission.Builder builder = new WaypointV2Mission.Builder();
        builder.setFinishedAction(flightValueInfo.getFinishedActionForV2());
        builder.setGotoFirstWaypointMode(flightValueInfo.getGotoWaypointModeForV2());
        builder.setAutoFlightSpeed(upperSpeed);
        builder.setMaxFlightSpeed(15.0F);
        builder.setRepeatTimes(flightValueInfo.getRepeatTimes());
        if(vpFlightRoute == null || vpFlightRoute.size() == 0) return builder.build();

        List<WaypointV2> waypointList = new ArrayList<>();
        // 이륙지 수평 이동 - 중간 경유지 생성
        if(mHomePos != null) {
            WaypointV2 wp0 = new WaypointV2.Builder().setCoordinate(mHomePos).setAltitude(getHomeFlightAlt(getFlightAlt(vpFlightRoute.get(0)))).build();
            createMidPointForV2(wp0, vpFlightRoute.get(0), waypointList);
        }
        for(int i = 0; i < vpFlightRoute.size(); i++) {
            PdcPointInfo item = vpFlightRoute.get(i);
            WaypointV2.Builder wp1 = new WaypointV2.Builder();
            wp1.setCoordinate(new LocationCoordinate2D(item.getLat(), item.getLon()));
            wp1.setAltitude(getFlightAlt(item));
            waypointList.add(wp1.build());

            // 경유지 도착 시 촬영
            WaypointReachPointTriggerParam reach = new WaypointReachPointTriggerParam.Builder().setStartIndex(waypointList.size() - 1).setAutoTerminateCount(0).build();
            WaypointCameraActuatorParam shoot = new WaypointCameraActuatorParam.Builder().setCameraOperationType(ActionTypes.CameraOperationType.SHOOT_SINGLE_PHOTO).build();
            actionList.add(new WaypointV2Action.Builder().setActionID(actionList.size() + 1)
                    .setTrigger(new WaypointTrigger.Builder().setTriggerType(ActionTypes.ActionTriggerType.REACH_POINT).setReachPointParam(reach).build())
                    .setActuator(new WaypointActuator.Builder().setActuatorType(ActionTypes.ActionActuatorType.CAMERA).setCameraActuatorParam(shoot).build())
                    .build());

            createMidPointForV2(vpFlightRoute, i, i + 1, waypointList); // [현재 Waypoint] 와 [다음 Waypoint] 사이의 중간 경유지
        }
        builder.addWaypoints(waypointList);
        return builder.build();
    }

    /**
     * 무작위 Waypoint Mission 생성 - Test only
     * @param waypointCount
     * @param actionsPerWaypoint
     * @return
     */
    private WaypointMission createRandomWaypointMission(int waypointCount, int actionsPerWaypoint) {
        WaypointMission.Builder builder = new WaypointMission.Builder();

        Object latObj = KeyManager.getInstance().getValue(FlightControllerKey.create(FlightControllerKey.HOME_LOCATION_LATITUDE));
        Object lngObj = KeyManager.getInstance().getValue(FlightControllerKey.create(FlightControllerKey.HOME_LOCATION_LONGITUDE));

        double homeLatitude = (latObj != null && latObj instanceof Double) ? (double) latObj : 22.0;
        double homeLongitude = (lngObj != null && lngObj instanceof Double) ? (double) lngObj : 113.0;

        // Set the auto flight speed. The unit is M/S.
        builder.autoFlightSpeed(5f);

        // Set the max flight speed. The unit is M/S.
        builder.maxFlightSpeed(10f);

        // Do not exit the mission when the RC signal is lost.
        builder.setExitMissionOnRCSignalLostEnabled(false);

        // Set the action taken when the mission finishes.
        builder.finishedAction(WaypointMissionFinishedAction.NO_ACTION);

        // Set the flight path mode for the mission.
        builder.flightPathMode(WaypointMissionFlightPathMode.NORMAL);

        // Set the enum value for the flight behavior when the drone goes to the first waypoint.
        // There are three possible values. SAFELY, POINT_TO_POINT, CURVED.
        // SAFELY: Aircraft will fly at a safe height first to the first waypoint, then descend to waypoint to start recording the camera.
        // POINT_TO_POINT: Aircraft will fly directly from its current position to the start waypoint with no regard for height.
        builder.gotoFirstWaypointMode(WaypointMissionGotoWaypointMode.SAFELY);

        // Set the enum value for the heading of the aircraft during the mission.
        // There are four possible values, AUTO, USING_INITIAL_DIRECTION, CONTROL_BY_REMOTE_CONTROLLER, USING_WAYPOINT_HEADING.
        // AUTO: The aircraft will always point in the direction of flight.
        // USING_INITIAL_DIRECTION: The aircraft will point in the direction specified when mission started.
        // CONTROL_BY_REMOTE_CONTROLLER: The aircraft will point in the direction controlled by the RC.
        // USING_WAYPOINT_HEADING: The aircraft will point in the initial direction you defined for each waypoint.
        builder.headingMode(WaypointMissionHeadingMode.AUTO);

        // Set number of times the mission should be executed.
        builder.repeatTimes(1);

        // The current time is used as the random seed.
        Random random = new Random(System.currentTimeMillis());

        List<Waypoint> waypointList = new ArrayList<>();

        for(int i = 0; i < waypointCount; i++) {
            double altitude = Math.floor((double) i / 4) + 1;
            double delta = altitude * 2.0 * 8.99322e-06;

            Waypoint waypoint = new Waypoint(homeLatitude + delta * Math.pow((-1), i) * Math.pow(0, i % 2),
                    homeLongitude + delta * Math.pow((-1), i + 1) * Math.pow(0, (i + 1) % 2), (i + 1) * 2 + 20.0F);

            for(int j = 0; j < actionsPerWaypoint; j++) {
                int action = random.nextInt() % 6;

                switch (action) {
                    case 0:
                        waypoint.addAction(new WaypointAction(WaypointActionType.STAY, 1));
                        break;
                    case 1:
                        waypoint.addAction(new WaypointAction(WaypointActionType.START_TAKE_PHOTO, 1));
                        break;
                    case 2:
                        waypoint.addAction(new WaypointAction(WaypointActionType.START_RECORD, 1));
                        waypoint.addAction(new WaypointAction(WaypointActionType.STOP_RECORD, 1));
                        break;
                    case 3:
                        waypoint.addAction(new WaypointAction(WaypointActionType.GIMBAL_PITCH, random.nextInt() % 45 - 45));
                        break;
                    case 4:
                        waypoint.addAction(new WaypointAction(WaypointActionType.ROTATE_AIRCRAFT, random.nextInt() % 180));
                        break;
                    default:
                        waypoint.addAction(new WaypointAction(WaypointActionType.START_TAKE_PHOTO, 1));
                        break;
                }
            }

            waypointList.add(waypoint);
        }

        return builder.waypointList(waypointList).waypointCount(waypointList.size()).build();
    }

    /**
     * 테스트용 WayPointMission 생성
     * @return
     */
    private WaypointMission createTestWaypointMission(){
        WaypointMission.Builder builder = new WaypointMission.Builder();

        // Set the auto flight speed. The unit is M/S.
        builder.autoFlightSpeed(5f);

        // Set the max flight speed. The unit is M/S.
        builder.maxFlightSpeed(10f);

        // Do not exit the mission when the RC signal is lost.
        builder.setExitMissionOnRCSignalLostEnabled(false);

        // Set the action taken when the mission finishes.
        builder.finishedAction(WaypointMissionFinishedAction.NO_ACTION);

        // Set the flight path mode for the mission.
        builder.flightPathMode(WaypointMissionFlightPathMode.NORMAL);

        // Set the enum value for the flight behavior when the drone goes to the first waypoint.
        // There are three possible values. SAFELY, POINT_TO_POINT, CURVED.
        // SAFELY: Aircraft will fly at a safe height first to the first waypoint, then descend to waypoint to start recording the camera.
        // POINT_TO_POINT: Aircraft will fly directly from its current position to the start waypoint with no regard for height.
        builder.gotoFirstWaypointMode(WaypointMissionGotoWaypointMode.SAFELY);

        // Set the enum value for the heading of the aircraft during the mission.
        // There are four possible values, AUTO, USING_INITIAL_DIRECTION, CONTROL_BY_REMOTE_CONTROLLER, USING_WAYPOINT_HEADING.
        // AUTO: The aircraft will always point in the direction of flight.
        // USING_INITIAL_DIRECTION: The aircraft will point in the direction specified when mission started.
        // CONTROL_BY_REMOTE_CONTROLLER: The aircraft will point in the direction controlled by the RC.
        // USING_WAYPOINT_HEADING: The aircraft will point in the initial direction you defined for each waypoint.
        builder.headingMode(WaypointMissionHeadingMode.AUTO);

        // Set number of times the mission should be executed.
        builder.repeatTimes(1);

        List<Waypoint> waypointList = new ArrayList<>();

        Waypoint waypoint;

        // Waypoint 1.
        waypoint = new Waypoint(37.574797, 126.904945, 50f);
        waypoint.addAction(new WaypointAction(WaypointActionType.STAY, 1));
        waypoint.addAction(new WaypointAction(WaypointActionType.START_TAKE_PHOTO, 1));
        waypointList.add(waypoint);

        // Waypoint 2.
        waypoint = new Waypoint(37.574866, 126.904878, 50f);
        waypoint.addAction(new WaypointAction(WaypointActionType.START_TAKE_PHOTO, 1));

        waypointList.add(waypoint);

        // Waypoint 3.
        waypoint = new Waypoint(37.574886, 126.904811, 50f);
        waypoint.addAction(new WaypointAction(WaypointActionType.START_TAKE_PHOTO, 1));

        waypointList.add(waypoint);

        return builder.waypointList(waypointList).waypointCount(waypointList.size()).build();
    }

    /**
     * 좌표계를 설정함
     * @param lat
     * @param lon
     * @param alt
     * @return
     */
    private PdcPosInfo convertPosInfo(double lat, double lon, double alt, PdcPosInfo posInfo) {
        // A passed posInfo is filled in and returned. With null, a new one is created. On a
        // conversion error, the partly filled object is still returned.
        PdcPosInfo pos = posInfo;
        try {
            if(pos == null) {
                pos = new PdcPosInfo();
            }

            mPoint.setLatO(lat);
            mPoint.setLonO(lon);
            mPoint.setHeightO(alt);

            // Converts the latitude, longitude and height in mPoint to plane and map coordinates.
            // The values are copied into pos before mPoint is reused.
            mPoint.autoCalcByOneNoCalib();

            pos.setLat(mPoint.getOriginLatO());
            pos.setLon(mPoint.getOriginLonO());
            pos.setAlt(alt);

            pos.setEpsg(EPSG);
            pos.setN(mPoint.getNoCalibX());
            pos.setE(mPoint.getNoCalibY());
            pos.setZ(alt);

            pos.setMapEpsg(EPSG_MAP);
            pos.setMapN(mPoint.getMpOrgLatMap());
            pos.setMapE(mPoint.getMpOrgLonMap());
            pos.setMapZ(alt);
        } catch(Exception e) {
            e.printStackTrace();
        }
        return pos;
    }
    private PdcPosInfo convertPosInfo(double lat, double lon, double alt) {
        return this.convertPosInfo(lat, lon, alt, null);
    }

    /**
     * 2차원 평면거리를 반환함
     * @param startPos
     * @param endPos
     * @return
     */
    private static double calcDist2D(PdcPosInfo startPos, PdcPosInfo endPos) {
        return Util.getDistancePointToPointTM(startPos.getN(), startPos.getE(), endPos.getN(), endPos.getE());
    }

    /**
     * Interval 정보를 반환함
     * @param startPos
     * @param endPos
     * @return
     */
    private Vector<PdcPosInfo> getDistInterval(PdcPosInfo startPos, PdcPosInfo endPos) {
        Vector<PdcPosInfo> vReturn = new Vector<>(); // 중간에 생기는 경유점을 추가하고 PdcPosInfo 형태로 내보낸다.
        try {
            double dist = 0.0;

            dist = calcDist2D(startPos, endPos);
            // Segments of 1990 m or less need no split points, so an empty list is returned.
            if(dist <= 1990.0) return vReturn;

            // 1990m 이하의 같은 길이 구간으로 나눔
            int sum = (int) Math.ceil(dist / 1990.0);
            double interval = dist / sum;

            // 임의의 기준점과 기준선을 설정하고 실제 생성되는 중간점의 고도를 반환받아서 조건에 의해 처리해 준다.
            try {
                mPoint1.setX(startPos.getN());
                mPoint1.setY(startPos.getE());
                mPoint1.setZ(startPos.getZ());
                mPoint2.setX(endPos.getN());
                mPoint2.setY(endPos.getE());
                mPoint2.setZ(endPos.getZ());

                Vector<measurepoint> vpData = new Vector<>();
                vpData.add(mPoint1);
                vpData.add(mPoint2);

                Vector<measurepoint> vpDivide = UtilCadTools.getDividePointByMeter(vpData, interval, false, false);
                if(vpDivide != null && vpDivide.size() > 0) {
                    for(int i = 0; i < vpDivide.size(); i++) {
                        // The first and last divided points are the segment ends themselves and
                        // are skipped.
                        if(i == 0 || i == (vpDivide.size() - 1)) continue;
                        measurepoint outMPoint = vpDivide.get(i);

                        double tmZ = outMPoint.getOriginZ(); // 고도값 (TM 평면좌표계)
                        mPoint1.setX(outMPoint.getOriginX()); // 평면직교좌표 X (TM 평면좌표계)
                        mPoint1.setY(outMPoint.getOriginY()); // 평면직교좌표 Y (TM 평면좌표계)
                        mPoint1.setZ(tmZ);
                        // The divided point is converted back from plane coordinates to latitude
                        // and longitude using mPoint1.
                        mPoint1.autoCalcByTmNoCalib(); // 좌표 변환(TM 평면좌표계 기준) (평면 -> 위경도 계산)

                        PdcPosInfo pos = new PdcPosInfo();
                        pos.setLat(mPoint1.getOriginLatO());
                        pos.setLon(mPoint1.getOriginLonO());
                        pos.setAlt(tmZ);
                        pos.setEpsg(EPSG);
                        pos.setN(mPoint1.getNoCalibX());
                        pos.setE(mPoint1.getNoCalibY());
                        pos.setZ(tmZ);

                        pos.setMapEpsg(EPSG_MAP);
                        pos.setMapN(mPoint1.getMpOrgLatMap());
                        pos.setMapE(mPoint1.getMpOrgLonMap());
                        pos.setMapZ(tmZ);

                        vReturn.add(pos);
                    }
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return vReturn;
    }

    @Deprecated
    private Vector<PdcPosInfo> getDistInterval_OLD(PdcPosInfo startPos, PdcPosInfo endPos) {
        Vector<PdcPosInfo> vReturn = new Vector<>(); // 중간에 생기는 경유점을 추가하고 PdcPosInfo 형태로 내보낸다.
        try {
            double dist = 0.0;
            double interval = 1990.0; // 사진 간격 값 1990m 제한

            dist = calcDist2D(startPos, endPos);
            if(dist <= 1990.0) return vReturn;

            // 1990m 이내에서 mGapInterval 배수가 되는 간격을 구함
            double comm = (int) Math.floor(1990.0 / mGapInterval); // 나눠질 개수로 내림
            interval = comm * mGapInterval; // 딱 나눠떨어지게 만들기 위한 값

            comm = (int) Math.ceil(dist / 1990.0);              // 1990m 단위로 나눠질 구간 개수
            // The per-part length is rounded up to a multiple of mGapInterval and capped by that
            // largest multiple.
            comm = (int) Math.ceil(dist / comm / mGapInterval); // 구간 길이를 mGapInterval 단위로 올림
            interval = Math.min(comm * mGapInterval, interval);

            // 임의의 기준점과 기준선을 설정하고 실제 생성되는 중간점의 고도를 반환받아서 조건에 의해 처리해 준다.
            try {
                double tmX = startPos.getN(); // 평면직교좌표 X (TM 평면좌표계)
                double tmY = startPos.getE();
                double tmZ = startPos.getZ();
                mPoint1.setX(tmX);
                mPoint1.setY(tmY);
                mPoint1.setZ(tmZ);

                tmX = endPos.getN();
                tmY = endPos.getE();
                tmZ = endPos.getZ();
                mPoint2.setX(tmX);
                mPoint2.setY(tmY);
                mPoint2.setZ(tmZ);

                Vector<measurepoint> vpData = new Vector<>();
                vpData.add(mPoint1);
                vpData.add(mPoint2);

                Vector<measurepoint> vpDivide = UtilCadTools.getDividePointByMeter(vpData, interval, false, false);
                if(vpDivide != null && vpDivide.size() > 0) {
                    for(int i = 0; i < vpDivide.size(); i++) {
                        if(i == 0 || i == (vpDivide.size() - 1)) continue;
                        measurepoint outMPoint = vpDivide.get(i);

                        tmX = outMPoint.getOriginX(); // 평면직교좌표 X (TM 평면좌표계)
                        tmY = outMPoint.getOriginY(); // 평면직교좌표 Y (TM 평면좌표계)
                        tmZ = outMPoint.getOriginZ(); // 고도값 (TM 평면좌표계)
                        mPoint1.setX(tmX);
                        mPoint1.setY(tmY);
                        mPoint1.setZ(tmZ);

                        // 좌표 변환(TM 평면좌표계 기준) (평면 -> 위경도 계산)
                        mPoint1.autoCalcByTm();

                        PdcPosInfo pos = new PdcPosInfo();
                        pos.setLat(mPoint1.getOriginLatO());
                        pos.setLon(mPoint1.getOriginLonO());
                        pos.setAlt(mPoint1.getOriginHeightO());
                        pos.setEpsg(EPSG);
                        pos.setN(mPoint1.getOriginX());
                        pos.setE(mPoint1.getOriginY());
                        pos.setZ(mPoint1.getOriginZ());

                        pos.setMapEpsg(EPSG_MAP);
                        pos.setMapN(mPoint1.getMpOrgLatMap());
                        pos.setMapE(mPoint1.getMpOrgLonMap());
                        pos.setMapZ(mPoint1.getOriginZ());

                        vReturn.add(pos);
                    }
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return vReturn;
    }

    /**
     * 중간 경유지 생성
     * @param vpFlightRoute
     * @param startIndex
     * @param endIndex
     * @param list
     * @return
     */
    private boolean createMidPoint(Vector<PdcPointInfo> vpFlightRoute, int startIndex, int endIndex, List<Waypoint> list) {
        // Out-of-range indices return false without adding anything.
        if(startIndex < 0 || endIndex < 0) return false;
        int size = vpFlightRoute.size();
        if(startIndex >= size || endIndex >= size) return false;

        PdcPointInfo item1 = vpFlightRoute.get(startIndex);
        PdcPosInfo startPos = convertPosInfo(item1.getLat(), item1.getLon(), getFlightAlt(item1), null);
        PdcPointInfo item2 = vpFlightRoute.get(endIndex);
        PdcPosInfo endPos = convertPosInfo(item2.getLat(), item2.getLon(), getFlightAlt(item2), null);

        return createMidPoint(startPos, endPos, list);
    }
    private boolean createMidPoint(PdcPosInfo startPos, PdcPosInfo endPos, List<Waypoint> list) {
        Vector<PdcPosInfo> vDistInterval = getDistInterval(startPos, endPos);
        // All split points fly at the higher of the two end altitudes, so the leg never dips below
        // either end.
        double alt = Math.max(startPos.getAlt(), endPos.getAlt()); // 구간 중 큰 고도값을 기준으로 셋팅함

        if(vDistInterval.size() > 0) {
            for(int i = 0; i < vDistInterval.size(); i++) {
                PdcPosInfo pos = vDistInterval.get(i);
                Waypoint wp = new Waypoint(pos.getLat(), pos.getLon(), (float) alt);
                list.add(wp);
            }
            return true;
        }
        return false;
    }
    private boolean createMidPoint(Waypoint startWp, PdcPointInfo endInfo, List<Waypoint> list) {
        if(startWp == null || startWp.coordinate == null) return false;
        if(endInfo == null) return false;

        // The start altitude is the waypoint's own, which is already clamped. The end altitude is
        // computed through getFlightAlt.
        PdcPosInfo startPos = convertPosInfo(startWp.coordinate.getLatitude(), startWp.coordinate.getLongitude(), startWp.altitude);
        PdcPosInfo endPos = convertPosInfo(endInfo.getLat(), endInfo.getLon(), getFlightAlt(endInfo));

        return createMidPoint(startPos, endPos, list);
    }

    /**
     * WaypointV2 용 중간 경유지 생성
     * @param vpFlightRoute
     * @param startIndex
     * @param endIndex
     * @param list
     * @return
     */
    private boolean createMidPointForV2(Vector<PdcPointInfo> vpFlightRoute, int startIndex, int endIndex, List<WaypointV2> list) {
        if(startIndex < 0 || endIndex < 0) return false;
        int size = vpFlightRoute.size();
        if(startIndex >= size || endIndex >= size) return false;

        PdcPointInfo item1 = vpFlightRoute.get(startIndex);
        PdcPosInfo startPos = convertPosInfo(item1.getLat(), item1.getLon(), getFlightAlt(item1), null);
        PdcPointInfo item2 = vpFlightRoute.get(endIndex);
        PdcPosInfo endPos = convertPosInfo(item2.getLat(), item2.getLon(), getFlightAlt(item2), null);

        return createMidPointForV2(startPos, endPos, list);
    }
    private boolean createMidPointForV2(PdcPosInfo startPos, PdcPosInfo endPos, List<WaypointV2> list) {
        // Same splitting and altitude rule as createMidPoint, producing WaypointV2 entries
        // instead.
        Vector<PdcPosInfo> vDistInterval = getDistInterval(startPos, endPos);
        double alt = Math.max(startPos.getAlt(), endPos.getAlt()); // 구간 중 큰 고도값을 기준으로 셋팅함

        if(vDistInterval.size() > 0) {
            for(int i = 0; i < vDistInterval.size(); i++) {
                PdcPosInfo pos = vDistInterval.get(i);

                WaypointV2.Builder aWaypoint = new WaypointV2.Builder();
                aWaypoint.setCoordinate(new LocationCoordinate2D(pos.getLat(), pos.getLon()));
                aWaypoint.setAltitude((float) alt);
                list.add(aWaypoint.build());
            }
            return true;
        }
        return false;
    }
    private boolean createMidPointForV2(WaypointV2 startWp, PdcPointInfo endInfo, List<WaypointV2> list) {
        if(startWp == null || startWp.getCoordinate() == null) return false;
        if(endInfo == null) return false;

        PdcPosInfo startPos = convertPosInfo(startWp.getCoordinate().getLatitude(), startWp.getCoordinate().getLongitude(), startWp.getAltitude());
        PdcPosInfo endPos = convertPosInfo(endInfo.getLat(), endInfo.getLon(), getFlightAlt(endInfo));

        return createMidPointForV2(startPos, endPos, list);
    }
}
