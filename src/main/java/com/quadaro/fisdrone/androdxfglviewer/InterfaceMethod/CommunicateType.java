package com.quadaro.fisdrone.androdxfglviewer.InterfaceMethod;

/**
 * 구분자 종류 정의
 * 0. 사용되는 Zoom Rate
 * 1. Select 된 경우 사용되는 Zoom Rate
 */
public class CommunicateType {

    /**
     * Zoom level 0 is the unselected default rate used by gl_moveCenter.
     */
    public static final float ZOOM_LEVEL_0   = 0.035f;

    /**
     * Zoom level 1 is the rate used when a selected element is shown. It is double level 0.
     */
    public static final float ZOOM_LEVEL_1   = 0.07f;
    /**
     * Zoom level 2 is three times level 0. From level 3 onward each level doubles the previous
     * one, for example 0.175 to 0.35, then 0.7, up to 358.4.
     */
    public static final float ZOOM_LEVEL_2   = 0.105f;
    public static final float ZOOM_LEVEL_3   = 0.175f;
    public static final float ZOOM_LEVEL_4   = 0.35f;
    public static final float ZOOM_LEVEL_5   = 0.7f;
    public static final float ZOOM_LEVEL_6   = 1.4f;
    public static final float ZOOM_LEVEL_7   = 2.8f;
    public static final float ZOOM_LEVEL_8   = 5.6f;
    public static final float ZOOM_LEVEL_9   = 11.2f;
    public static final float ZOOM_LEVEL_10  = 22.4f;
    public static final float ZOOM_LEVEL_11  = 44.8f;
    public static final float ZOOM_LEVEL_12  = 89.6f;
    public static final float ZOOM_LEVEL_13  = 179.2f;
    public static final float ZOOM_LEVEL_14  = 358.4f;

    /**
     * These type codes are the final type argument of the gl_draw and gl_remove calls in
     * Communicate. They choose the layer, and the values must stay unique.
     */
    public static final int TYPE_CURRENT                = 0;        // 현재 survey 중인 CS 데이터 Line 또는 Point
    public static final int TYPE_SURVEY                 = 1;        // Map Select 가능한 Line 또는 Point (내 실측)
    public static final int TYPE_CROSS                  = 2;        // 2.Map Select 가능한 Line 또는 Point (현황 또는 정보, 로컬오류중첩, 이미 실측), Cross Design 에서 사용
    public static final int TYPE_STAKEOUT               = 3;        // 3.Map Select 가능한 Line 또는 Point (타 업체 측량), 측설선, 측설점 그려야됨.
    public static final int TYPE_DESIGN                 = 4;        // 4.설계 데이터일 경우
    public static final int TYPE_SURVEY_DESIGN          = 5;        // SURVEY-DESIGN TRY-GLSTAKEOUT(Cross X)->GLSTAKEOUT(O)->SURVEY_ADD_BACKPOINT(O)->GL_SELECT_LAYER(O)->LAYER_STAKEOUT_DESIGN->GL_SELECT_LAYER(O)->SURVEY_ADD_INST_POINT(O)
    public static final int TYPE_CROSS_DESIGN           = 6;        // Cross Design 에서의 실측
    public static final int TYPE_TEMP                   = 7;        // 공통좌표 설정 GLJIJEOG(거리 및 방위각 이동 Marker)
    public static final int TYPE_REF_DOGEUN             = 8;        // Quick 도근 측량 GL_DOGEUN(Map Select 가능한 Line 또는 Point) -> Map Select 가 가능한 데이터 항상 그려짐.
    public static final int TYPE_REF_CALIBRATION        = 9;        // SURVEY100 2점 회전지정, 3점 towall 의 calibration mode
    public static final int TYPE_ONLY_VIEW_CROSS_LINE   = 10;       // 이미 측설이 끝난 선을 Cross 에서 보여주기 위한 Item 인데, Select 가능한 Line 또는 Point.
    public static final int TYPE_ADMIN                  = 11;       // 구분자 필요 없음.. ID 조정하기 위함이라.. Map Select 가능한 Line 또는 Point
    public static final int TYPE_JIJEOG                 = 12;       // Map Select 가능한 Line 또는 Point
    public static final int TYPE_CROSS_STAKEOUT         = 13;       // Cross Design 에서의 실측이나, Map Select 가 가능한 데이터 그려지며, 측설패턴임(중심선 및 측설점) -> 측설 기준선(map select 됨.) 그림
    public static final int TYPE_DAA_TEMP               = 14;       // DAA Mode Point의 현재 위치 및 선택 표고점 Index(색상) 변경용
    public static final int TYPE_INST_POINT             = 15;       // TS 측설에서 기계점 선택 (일단..Project, Directory, setting 생각해서 넣음) SurveyInst.java
    public static final int TYPE_BACK_POINT             = 16;       // TS 측설에서 후시점 선택 (일단..Project, Directory, setting 생각해서 넣음) SurveyBack.java
    public static final int TYPE_TS_MEASURE_LINE        = 17;       // TS 측설에서 기계점 선택 중 기계설치 단계 GLStakeoutForMeasurement.java GlStakeoutForMeasurement 에서 TypeArrayBuild()
    public static final int TYPE_TS_GUIDELINE           = 18;       // TS 측설에서의 가이드라인
    public static final int TYPE_TS_CS_TMP_SELECT_LINE  = 19;       // TS 측설이나 CS에서 실측시 복원된 하나의 POLY Line을 확인하기위한 용도(16~17번과 연동)
    public static final int TYPE_CONTOUR                = 20;       // 등고선 관련
    public static final int TYPE_LINE_SURVEY_GUIDE_EXT  = 21;       // TS Line Mode 후 CS 로컬 로딩 시 Role 에 따른 차선 처리
    public static final int TYPE_GCP                    = 22;       // GCP Layer 의 복구를 위한 TYPE. POINT : 좌표변환GCP, LINE : GCP영역, POLY : DB 저장용

    // Point 구분 : 일반, 그리기
    public static final int POINT_NORMAL = 0;
    public static final int POINT_DRAW = 1;

    // 성공 ? 실패
    public static final int RET_SUCCESS = 1;
    /**
     * RET_FAIL is 0, so callers must compare against these constants rather than treat the result
     * as a count.
     */
    public static final int RET_FAIL = 0;
}
