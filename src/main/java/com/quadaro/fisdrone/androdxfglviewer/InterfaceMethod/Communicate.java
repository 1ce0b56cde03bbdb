package com.quadaro.fisdrone.androdxfglviewer.InterfaceMethod;

import com.quadaro.fisdrone.androdxfglviewer.PolarisObject.PolaPoly;

/**
 * @실행순서
 * 1. gl_remove______All                            레이어의 Line 또는 Point 데이터를 전부 지울때 (프로젝트 로딩시 실행)(CS, TS, DAA 에 적용)(화면에서 삭제 동작됨)(표고점 포함)
 * 2. gl_draw__________                             Line 또는 Point 그리기 요청(레이어 구분은 맨 마지막 변수(Type)로 구분)(CS, TS, DAA 에 적용)(화면에 데이터 추가됨)(표고점 포함)
 * 3. gl_select-------- or gl_set-------            화면에 그려진 그래픽 중에 현재 선택할 객체가 있을 경우 gl_select 또는 gl_set 실행 요청(CS, TS, DAA 에 적용)(표고점 포함)
 * 4. gl__________Fit (gl_moveCenter, gl_zoomFit)   화면에 그려진 객체를 중심으로 화면을 Fit 해서 실행 요청
 * 5. gl_move___________                            화면의 중심점을 특정 시공점으로 이동 요청(CS, TS, DAA 에 적용)(표고점 포함)
 * 6. gl_remove_________                            화면의 라인 또는 포인트 지우는 요청(PK값 사용)
 */
public interface Communicate {

    /**
     * 레이어의 Line을 지울때(전체 데이터 삭제시)
     * PK값을 모르므로 Array List로 현재 관리되고 있는 Line 데이터를 전부 삭제..
     * @return CommunicateType.RET_SUCCESS   = 1 : 성공
     *         CommunicateType.RET_FAIL      = 0 : 존재하지 않는 PK
     *         CommunicateType.TYPE_CURRENT        : 다른 GL 위치
     *         CommunicateType.TYPE_CONTOUR        : 다른 GL 위치
     */
    int gl_removeLineAll();
    /**
     * The type argument selects which layer to clear, using the CommunicateType TYPE_ values.
     */
    int gl_removeLineAll(int type);

    /**
     * 레이어의 Auxiliary point를 지울때(전체 데이터 삭제시)
     * PK값을 모르므로 Array List로 현재 관리되고 있는 Point 데이터를 전부 삭제..
     * @return CommunicateType.RET_SUCCESS   = 1 : 성공
     *         CommunicateType.RET_FAIL      = 0 : 존재하지 않는 PK
     *         CommunicateType.TYPE_CURRENT        : 다른 GL 위치
     *         CommunicateType.TYPE_CONTOUR        : 다른 GL 위치
     */
    int gl_removePointAll();
    int gl_removePointAll(int type);

    /**
     * 레이어의 DaaLine 을 지울때(전체 데이터 삭제시)
     * PK값을 모르므로 Array List로 현재 관리되고 있는 Line 데이터를 전부 삭제..
     * @return CommunicateType.RET_SUCCESS = 1 : 성공
     *         CommunicateType.RET_FAIL    = 0 : 실패
     */
    int gl_removeDaaLineAll();

    /**
     * 레이어의 DaaPoint 을 지울때(전체 데이터 삭제시)
     * PK값을 모르므로 Array List로 현재 관리되고 있는 Point 데이터를 전부 삭제..
     * @return CommunicateType.RET_SUCCESS = 1 : 성공
     *         CommunicateType.RET_FAIL    = 0 : 실패
     */
    int gl_removeDaaPointAll();

    /*---------------------------------------------------------------------------------------------*/

    /**
     * (DA 좌표 - 가공선)
     * @param l                 Line    Left top, Left bottom
     * @param t                 Line    Left top, Right top
     * @param r                 Line    Right top, Right bottom
     * @param b                 Line    Right bottom, Left bottom
     * @param isLine            true:실선, false:점선
     * @return CommunicateType.RET_SUCCESS = 1 : 성공
     *         CommunicateType.RET_FAIL    = 0 : 실패
     */
    int gl_drawCalcLine(float l, float t, float r, float b, boolean isLine);
    /**
     * Shows or hides the calc line without redrawing it.
     */
    int gl_setCalcLineShow(boolean isShow);

    /**
     * 계산된 Line 의 Marker 표시
     *
     * @param gpsX              gps 현재 위치 X 좌표
     * @param gpsY              gps 현재 위치 Y 좌표
     * @return CommunicateType.RET_SUCCESS = 1 : 성공
     *         CommunicateType.RET_FAIL    = 0 : 실패
     */
    int gl_drawCurGPSPosMarker(float gpsX, float gpsY);
    /**
     * Shows or hides the GPS position marker.
     */
    int gl_setMarkerShow(boolean isShow);

    /**
     * 임시 Point 그리기
     */
    void gl_moveRandomPoint();
    /**
     * Shows or hides the temporary point.
     */
    int gl_setTempPointShow(boolean isShow);

    /**
     * 측량 시 기준선
     * @param l                 Line    Left top, Left bottom
     * @param t                 Line    Left top, Right top
     * @param r                 Line    Right top, Right bottom
     * @param b                 Line    Right bottom, Left bottom
     * @param isShow            true : 표시, false : 숨김
     * @return CommunicateType.RET_SUCCESS = 1 : 성공
     *         CommunicateType.RET_FAIL    = 0 : 실패
     */
    int gl_drawGuideLine(float l, float t, float r, float b, boolean isShow);
    /**
     * Shows or hides the guide line.
     */
    int gl_setGuideLineShow(boolean isShow);

    /**
     * CoordSys(CS) 데이터 전용 화면 그리기
     * 다각형 데이터 전용 화면 그리는 Item.
     * 이 Item 으로 인해 통해 다각형 꼭지점 화면에 그려지고, 꼭지점이 선으로 연결됨.
     * @param poly             Polygon 좌표 모음
     * @return CommunicateType.RET_SUCCESS = 1 : 성공
     *         CommunicateType.RET_FAIL    = 0 : 실패
     */
    int gl_drawPolyLine(int pk, PolaPoly poly, String txt_lType, String txt_color, String txt_desc, int type, int selected);
    /**
     * Shows or hides the poly line.
     */
    int gl_setPolyLineShow(boolean isShow);
    /**
     * Shows or hides the point of the given index.
     */
    int gl_setPointShow(int pointIndex, boolean isShow);

    /*---------------------------------------------------------------------------------------------*/

    /**
     * @param pk                CS 데이터 고유번호
     * @param l                 Line    Left top, Left bottom
     * @param t                 Line    Left top, Right top
     * @param r                 Line    Right top, Right bottom
     * @param b                 Line    Right bottom, Left bottom
     * @param txt_lType         선종류(실선, 점선, 굵은선)
     * @param txt_color         선 색깔
     * @param txt_desc          설명
     * @param type              CS 타입 (설계, 정보, GCP...)
     * @param selected          선 선택됨 ? 안됨.
     * @return CommunicateType.RET_SUCCESS = 1 : 성공
     *         CommunicateType.RET_FAIL    = 0 : 실패
     */
    int gl_drawCSLine(int pk, float l, float t, float r, float b, String txt_lType, String txt_color, String txt_desc, int type, int selected);

    /**
     * @param pk                Point 데이터 고유번호
     * @param x                 Point    X 좌표
     * @param y                 Point    Y 좌표
     * @param z                 Point    Z 좌표
     * @param txt_id            Point     ID
     * @param txt_desc          Point     설명
     * @param txt_code          Point     코드
     * @param type              Point     Type(지적, 공공, 정보, GCP...)
     * @param selected          선 선택됨 ? 안됨.
     * @return CommunicateType.RET_SUCCESS = 1 : 성공
     *         CommunicateType.RET_FAIL    = 0 : 실패
     */
    int gl_drawCSPoint(int pk, float x, float y, float z, String txt_id, String txt_desc, String txt_code, int type, int selected);

    /*---------------------------------------------------------------------------------------------*/

    /**
     * @param pk                TS 데이터 고유번호
     * @param l                 Line    Left top, Left bottom
     * @param t                 Line    Left top, Right top
     * @param r                 Line    Right top, Right bottom
     * @param b                 Line    Right bottom, Left bottom
     * @param txt_lType         선종류 (실선, 점선, 굵은선)
     * @param txt_color         선 색깔
     * @param txt_desc          선 설명
     * @param type              선 종류 (측설 시 기준선, 실제 그려지는 선, GCP...)
     * @param selected          선 선택됨 ? 안됨.
     * @return CommunicateType.RET_SUCCESS = 1 : 성공
     *         CommunicateType.RET_FAIL    = 0 : 실패
     */
    int gl_drawLine(int pk, float l, float t, float r, float b, String txt_lType, String txt_color, String txt_desc, int type, int selected);

    /**
     * @param pk                Point 데이터 고유번호
     * @param x                 Point    X 좌표
     * @param y                 Point    Y 좌표
     * @param txt_id            Point     ID
     * @param txt_desc          Point     설명
     * @param txt_code          Point     코드
     * @param type              Point     Type(지적, 공공, 정보, GCP...)
     * @param selected          선 선택됨 ? 안됨.
     * @return CommunicateType.RET_SUCCESS = 1 : 성공
     *         CommunicateType.RET_FAIL    = 0 : 실패
     */
    int gl_drawPoint(int pk, float x, float y, String txt_id, String txt_desc, String txt_code, int type, int selected);

    /**
     * @param pk                Point 데이터 고유번호
     * @param x                 Point    X 좌표
     * @param y                 Point    Y 좌표
     * @param txt_desc          Point     설명
     * @param type              Point     Type(중점, 기준점, 후시점, 기계점...)
     * @param selected          선 선택됨 ? 안됨.
     * @return CommunicateType.RET_SUCCESS = 1 : 성공
     *         CommunicateType.RET_FAIL    = 0 : 실패
     */
    int gl_drawRefPoint(int pk, float x, float y, String txt_desc, String sId, String txt_code, int type, int selected);

    /**
     * Unlike gl_drawRefPoint, this also takes a z coordinate. Otherwise the arguments are in the
     * same order: desc, then sId, then code.
     */
    int gl_drawTsPoint(int pk, float x, float y, float z, String txt_desc, String sId, String txt_code, int type, int selected);

    /**
     * @param pk                Point 데이터 고유번호
     * @param x                 Point    X 좌표
     * @param y                 Point    Y 좌표
     * @param txt_desc          표고점 항목배열의 쿼리문 결과
     * @param type              Point     Type(중점, 기준점, 후시점, 기계점...)
     * @param selected          선 선택됨 ? 안됨.
     * @return CommunicateType.RET_SUCCESS = 1 : 성공
     *         CommunicateType.RET_FAIL    = 0 : 실패
     */
    int gl_drawCalibrationPoint(int pk, float x, float y, String txt_desc, String sId, String txt_code, int type, int selected);

    /**
     * @param pk                Text 데이터 고유번호
     * @param x                 Point    X 좌표
     * @param y                 Point    Y 좌표
     * @param txt_desc          Text     내용
     * @return CommunicateType.RET_SUCCESS = 1 : 성공
     *         CommunicateType.RET_FAIL    = 0 : 실패
     */
    int gl_drawText(int pk, float x, float y, String txt_desc, String txt_code, String sId, int height, int rotation);



    /*---------------------------------------------------------------------------------------------*/
    /**
     * @param x                 X 좌표
     * @param y                 Y 좌표
     * @param z                 Z 좌표
     * @param txt_id            ID
     * @param txt_desc          설명
     * @param txt_code          코드
     * @param type              Type
     * @param selected          선 선택됨 ? 안됨.
     * @return CommunicateType.RET_SUCCESS = 1 : 성공
     *         CommunicateType.RET_FAIL    = 0 : 실패
     */
    int gl_drawDaaPoint(int pk, float x, float y, float z, String txt_id, String txt_desc, String txt_code, int type, int selected);

    /**
     * @param l                 Line    Left top, Left bottom
     * @param t                 Line    Left top, Right top
     * @param r                 Line    Right top, Right bottom
     * @param b                 Line    Right bottom, Left bottom
     * @param txt_lType         선종류 (실선, 점선, 굵은선)
     * @param txt_color         선 색깔
     * @param txt_desc          선 설명
     * @param type              선 종류 (측설 시 기준선, 실제 그려지는 선, GCP...)
     * @param selected          선 선택됨 ? 안됨.
     * @return CommunicateType.RET_SUCCESS = 1 : 성공
     *         CommunicateType.RET_FAIL    = 0 : 실패
     */
    int gl_drawDaaLine(int pk, float l, float t, float r, float b, String txt_lType, String txt_color, String txt_desc, int type, int selected);

    /*---------------------------------------------------------------------------------------------*/

    /**
     * CS 아닌게 gl_select, gl_set 에서 화면에 그려지는 Line 또는 Point 중에 선택된게 없을 경우
     * 현재 화면 중심점과 Zoom Rate 100%(0.035f) 맞추기 위한 Item
     * 이 Item 으로 인해 모든 Element 가 Reload 됨.
     * Line 에 대해선 Line Component 를.(Line[], DaaLine[])
     * Point 에 대해선 Point Component 를.(Point[], DaaPoint[])
     * 또한 Cross, Zoom Rate Text 재정비 됨.
     */
    int gl_moveCenter();

    /**
     * CS 아닌게 gl_select, gl_set 에서 화면에 그려지는 Line 또는 Point 중에 선택된게 있을 경우
     * Zoom Rate 100%(0.07f) 로 Selected Element 위치로 이동 및 표시 하기 위한 Item
     * 이 Item 으로 인해 모든 Element 가 Reload 됨.
     * Line 에 대해선 Line Component 를.(Line[], DaaLine[])
     * Point 에 대해선 Point Component 를.(Point[], DaaPoint[])
     * Cross Design 도 정리하되, 정리 시 크기는 Zoom Rate 100%(0.07f) 사용할 것.
     * 또한 Cross, Zoom Rate Text 재정비 됨.
     * @param x                 X 좌표
     * @param y                 Y 좌표
     */
    int gl_movePositionANDZoom(float x, float y, float zoomLevel);
    /**
     * Overloads the float version, but here the third argument is the device width in pixels and
     * the zoom is computed from it. Passing an int literal selects this overload rather than the
     * zoom-level one.
     */
    int gl_movePositionANDZoom(float x, float y, int deviceWidth);     // 속돌 위치이동, Zoom 계산용
    /**
     * The pk and type together identify the object that was drawn earlier with the same values.
     */
    int gl_selectLine(int pk, int type);
    int gl_selectPoint(int pk, int type);
    /**
     * Clears the selection made by gl_selectLine or gl_selectPoint.
     */
    int gl_deselectObject();


    /**
     * Polygon Zoom Fit
     */
    int gl_zoomFit();

    /**
     * Removes a single line by its pk. The RemoveAll variants are for when the pks are not known.
     */
    int gl_removeLineOne(int pk);
    /**
     * Removes a single point by its pk.
     */
    int gl_removePointOne(int pk);

}
