/*
 * Carries one position in three separate forms: geographic lat/lon/alt, projected n/e/z in the
 * system named by epsg, and a map-display copy in mapEpsg. It also carries a point type, an action
 * type and an optional PdcPointInfo. Nothing here converts between the forms, and each setter
 * writes only its own field, so callers must keep the forms consistent with each other and with
 * the EPSG values.
 */
package com.quadaro.polarisms.entity.pdc;

import com.quadaro.magnetlib.pdc.PdcPointInfo;

import java.io.Serializable;

public class PdcPosInfo implements Serializable {

    /**
     * Values meant for pointType; setPointType stores any int without checking it against these.
     */
    public static final int POINT_TYPE_NONE = 0; // 미정 포인트
    public static final int POINT_TYPE_START = 1; // 시작 포인트
    public static final int POINT_TYPE_END = 2; // 종료 포인트
    public static final int POINT_TYPE_INFLECT = 3; // 변곡 포인트
    public static final int POINT_TYPE_HOME = 4; // 홈 포인트

    /**
     * Values meant for actionType; setActionType likewise accepts any int.
     */
    public static final int ACTION_TYPE_NONE = 0; // 미정
    public static final int ACTION_TYPE_MOVE = 1; // 이동
    public static final int ACTION_TYPE_SHOOT_SEQ = 2; // 연속촬영
    public static final int ACTION_TYPE_SHOOT_SINGLE = 3; // 단일촬영

    private double lat = 0.0;
    private double lon = 0.0;
    private double alt = 0.0;

    /**
     * Changing epsg does not recompute n, e or z; they keep whatever values were last set.
     */
    private int epsg = 5186; // 2D/3D 좌표계 값
    private double n = 0.0; // 북향 좌표
    private double e = 0.0; // 동향 좌표
    private double z = 0.0; // 높이 값

    /**
     * Kept apart from n/e/z so the working and display systems can differ, as their defaults do
     * (5186 and 5181).
     */
    private int mapEpsg = 5181; // 맵 표시용 2D 좌표계 값
    private double mapN = 0.0; // 맵 표시용 북향 좌표
    private double mapE = 0.0; // 맵 표시용 동향 좌표
    private double mapZ = 0.0; // 맵 표시용 높이 값

    private int pointType = POINT_TYPE_NONE; // 포인트 타입 (변곡, 시작, 끝, 홈 등)
    private int actionType = ACTION_TYPE_NONE; // 액션 타입 (이동, 연속촬영, 단일촬영 등)

    /**
     * Null until setPointInfo is called, so readers of getPointInfo must handle null.
     */
    private PdcPointInfo pointInfo = null; // 포인트 정보

    public PdcPosInfo() {

    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public int getEpsg() {
        return epsg;
    }

    public void setEpsg(int epsg) {
        this.epsg = epsg;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getAlt() {
        return alt;
    }

    public void setAlt(double alt) {
        this.alt = alt;
    }

    public double getN() {
        return n;
    }

    public void setN(double n) {
        this.n = n;
    }

    public double getE() {
        return e;
    }

    public void setE(double e) {
        this.e = e;
    }

    public double getZ() {
        return z;
    }

    public void setZ(double z) {
        this.z = z;
    }

    public int getMapEpsg() {
        return mapEpsg;
    }

    public void setMapEpsg(int mapEpsg) {
        this.mapEpsg = mapEpsg;
    }

    public double getMapN() {
        return mapN;
    }

    public void setMapN(double mapN) {
        this.mapN = mapN;
    }

    public double getMapE() {
        return mapE;
    }

    public void setMapE(double mapE) {
        this.mapE = mapE;
    }

    public double getMapZ() {
        return mapZ;
    }

    public void setMapZ(double mapZ) {
        this.mapZ = mapZ;
    }

    public int getPointType() {
        return pointType;
    }

    public void setPointType(int pointType) {
        this.pointType = pointType;
    }

    public PdcPointInfo getPointInfo() {
        return pointInfo;
    }

    public void setPointInfo(PdcPointInfo pointInfo) {
        this.pointInfo = pointInfo;
    }
}
