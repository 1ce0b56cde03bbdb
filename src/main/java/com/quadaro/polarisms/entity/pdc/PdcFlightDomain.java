/*
 * Plans a drone survey mission over a polygon area and holds the result. createFlightInfo loads
 * the area and stored waypoints from a job and computes the area's size and center in TM
 * coordinates. It also derives the image footprint, line spacing and point counts from GSD,
 * overlap and the drone model, and groups the flat flightRoute into per-line vectors route and
 * routeDef. calcAreaDivList splits those lines into segments of about AREA_POINT_NUM points, and
 * getMissionFlightRoute returns the lines of the segment picked by selected, so calcAreaDivList
 * must run first. createFlightRoute rebuilds flightRoute, flightRouteTM and flightRouteMap in
 * step, one entry each per waypoint, but does not regroup route or routeDef.
 */
package com.quadaro.polarisms.entity.pdc;

import android.app.Activity;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.DigitalGraphic;
import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.Vec3;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueBase;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.utility.UtilCalc;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.pdc.PdcPointInfo;
import com.quadaro.magnetlib.pdc.PdcValueInfo;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.utility.GLVPdcJobInfo;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class PdcFlightDomain implements Serializable {
    /**
     * Flight direction modes; only FLIGHT_DIR_SPOT changes behaviour in the shown code, where
     * spotList supplies the waypoints and gap spacing swaps image width and height.
     */
    public static final int FLIGHT_DIR_SERO = 0;
    public static final int FLIGHT_DIR_GARO = 1;
    public static final int FLIGHT_DIR_SPOT = 2;

    /**
     * Square metres per hectare; areaHa is area divided by this, e.g. 25000 m² gives 2.5 ha.
     */
    public static final double HA_TO_M2 = 10000;


    private static final double DIST_TOL = 25.0;

    /**
     * Point count threshold for one flight segment; calcAreaDivList splits the route only when
     * totalRouteNum exceeds it.
     */
    private static int AREA_POINT_NUM = 50;

    private int flightDir = FLIGHT_DIR_SERO;
    private int flightAngle = 0;  //비행 각도
    /**
     * Polygon vertices from the job; the result_flag values of vertices 0 to 3 are also read as
     * points per line, line count, direction and angle.
     */
    private Vector<PdcPointInfo> domain = new Vector<>();
    /**
     * The domain vertices in TM metric coordinates, used for width, height, area, center and route
     * generation.
     */
    private Vector<PdcLocation3D> domainTM = new Vector<>();
    /**
     * flightRoute grouped into lines of nORM points, each point wrapped in a PdcPosInfo; its line
     * indexes are what areaDivList start and end refer to.
     */
    private Vector<Vector<PdcPosInfo>> route = new Vector<>();  //전체 비행경로(formation)
    /**
     * Same grouping as route but holding the PdcPointInfo objects themselves; this is what
     * missions are built from.
     */
    private Vector<Vector<PdcPointInfo>> routeDef = new Vector<>();  //전체 비행경로
    /**
     * flightRoute, flightRouteTM and flightRouteMap are filled together by createFlightRoute, so
     * index i in each describes the same waypoint.
     */
    private Vector<PdcPointInfo> flightRoute = new Vector<>();      //전체 비행경로(중복포함?)
    private Vector<PdcLocation3D> flightRouteTM = new Vector<>();   //전체 비행경로 TM 좌표(중복포함?)
    private Vector<PdcLocation3D> flightRouteMap = new Vector<>();  //전체 비행경로 실제 좌표()
    /**
     * Set from flightRoute's size in createFlightInfo and not updated by createFlightRoute;
     * calcAreaDivList compares it against AREA_POINT_NUM.
     */
    private int totalRouteNum = 0;  //총 누적 비행경로 수
    private Vector<measurepoint>  spotList = new Vector<>();  //point 리스트(point 비행용 좌표)

    /**
     * Entry 0 always spans every line; later entries are consecutive segments with areaNum
     * counting from 1.
     */
    private Vector<PdcFlightAreaVO> areaDivList = new Vector<PdcFlightAreaVO>();  //비행구간 분할 정보

    private PdcLocation3D center = null;
    private double area = 0;
    private double areaHa = 0;
    private double width = 0;
    private double height = 0;
    private double gsd = 0;
    private double overlayRate = 0;
    private double flightAlt = 0;
    private PdcDroneModelInfo model = null;

    /**
     * Index into areaDivList chosen for the mission; 0 means the whole route.
     */
    private int selected = 0;

    //job
    private GLVPdcJobInfo jobInfo = null;

    /**
     * normGap is the spacing between flight lines and dirGap the spacing of points along a line;
     * normNum and dirNum are the matching counts, all set by calcFlightSizeGapNum.
     */
    private double normGap = 0;
    private double dirGap = 0;
    private int normNum = 0;
    private int dirNum = 0;

    /**
     * Ground footprint of one image in metres, from the model's pixel size and gsd.
     */
    private double imageWidth = 0;
    private double imageHeight = 0;

    /**
     * Only 0 with a four-vertex domain takes the grid path in createFlightRoute; any other value
     * uses the rotated outer-rectangle clipping path.
     */
    private int createType = 0;    //0:센터 라인 생성, 1: 회전각 방식 생성

    /**
     * If the activity or job is null, or the application has no current work info, the object
     * keeps its default empty fields.
     */
    public PdcFlightDomain(Activity mAct, GLVPdcJobInfo jobInfo) {
        createFlightInfo(mAct, jobInfo);
    }
    /**
     * glview에 표시하기 위한 mission 정보 생성
     * @param jobInfo
     */
    public void createFlightInfo(Activity mAct, GLVPdcJobInfo jobInfo) {
        if ( mAct == null ) return;
        if ( jobInfo == null ) return;

        // Requires the application context to be a SmartMGApplication, otherwise the cast throws.
        SmartMGApplication app = (SmartMGApplication)mAct.getApplicationContext();
        //작업정보 없는 경우
        if ( app.getCurrentWorkInfo() == null ) return;
        // jobInfo is stored only after all three guards pass, so a rejected call leaves any
        // earlier job in place.
        this.jobInfo = jobInfo;


        //영역
        domain = jobInfo.getDomain();
        flightRoute = jobInfo.getFlightRoute();
        // The count of stored waypoints, later used to decide whether the route is split into
        // segments.
        totalRouteNum = flightRoute.size(); //전체 비행경로수 업데이트
        // The third and fourth domain vertices carry mode values in result_flag, so direction and
        // angle are read only when those vertices exist.
        if(domain.size() >= 3) flightDir = domain.get(2).getResult_flag();  //비행 방향 설정
        if(domain.size() >= 4) flightAngle = domain.get(3).getResult_flag();  //비행 경로 각도 설정(비행각 정보 있으면 변경)
        // Must run before calcFlightSizeGapNum, which divides the width and height set here into
        // lines and points.
        calcDomainInfo(mAct, domain);
        //비행정보
        PdcValueInfo valueInfo = jobInfo.getValueInfo();

        // Without value info, gsd, overlap, altitude, model and gaps keep their previous values.
        if (valueInfo != null) {
            gsd = Util.convertStrToDouble(valueInfo.getGsd());
            overlayRate = Util.convertStrToDouble(valueInfo.getOverlayRate());
            flightAlt = Util.convertStrToDouble(valueInfo.getAlt());
            model = PdcDroneModelList.getInstance().get(jobInfo.getValueInfo().getModel());
            calcFlightSizeGapNum();
        }


        // Cleared even when valueInfo is null, so route and routeDef always match the newly loaded
        // flightRoute or are empty.
        route.clear();
        routeDef.clear();

        //formation 생성
        if(domain.size() >= 4){
            // Vertex 0's flag is the number of points per line and vertex 1's the number of lines.
            // Example: nORM 5, sERO 3 and 13 stored points give lines holding indexes 0-4, 5-9 and
            // 10-12.
            int nORM = domain.get(0).getResult_flag();
            int sERO = domain.get(1).getResult_flag();

            // For direction 2 the counts come from the vertex flags instead of from the gap
            // calculation.
            if(flightDir == 2){
                dirNum = nORM;
                normNum = sERO;
            }
            try {
                for (int i = 0; i < sERO; i++) {
                    Vector<PdcPosInfo> routes = new Vector<PdcPosInfo>();
                    Vector<PdcPointInfo> routesDef = new Vector<PdcPointInfo>();

                    for (int j = 0; j < nORM; j++) {
                        PdcPosInfo pos = new PdcPosInfo();

                        // Stops filling this line once the stored points run out; later lines are
                        // still added as empty vectors, so route.size() always equals sERO.
                        if(i*nORM + j >= flightRoute.size()){
                            break;
                        }else{
                            PdcPointInfo routePoint = flightRoute.get(i*nORM + j);
                            pos.setLat(routePoint.getLat());
                            pos.setLon(routePoint.getLon());
                            pos.setAlt(routePoint.getHeight());

                            pos.setPointInfo(routePoint);
                            routes.add(pos);
                            routesDef.add(routePoint);
                        }
                    }

                    route.add(routes);
                    routeDef.add(routesDef);
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }


    }

    /**
     * domain 정보(bound, 면적, 중심점) 계산
     * @param mAct
     * @param domain
     */
    public void calcDomainInfo(Activity mAct, Vector<PdcPointInfo> domain){
        // Converts the polygon to TM coordinates first, since size and center are computed in that
        // metric space.
        domainTM = Util.getFlightDomainTM(mAct, domain);

        // sizes holds width, height and area; a null result leaves the previous values untouched.
        double [] sizes = Util.getDomainSize(domainTM);
        if (sizes != null){
            width = sizes[0];
            height = sizes[1];
            area = sizes[2];
            areaHa = area / HA_TO_M2;
        }

        center = Util.getCenterFromPointList(domainTM);
    }

    public Vector<PdcFlightAreaVO> calcAreaDivList(){
        // Uses serial number 0 for every entry.
        return calcAreaDivList(0);
    }

    /**
     * 비행구역 분할리스트 생성
     *
     * @return
     */
    public Vector<PdcFlightAreaVO> calcAreaDivList(int sn){
        // Rebuilds the list on each call, so segment entries never accumulate across calls.
        if(areaDivList == null){
            areaDivList = new Vector<>();
        }else{
            areaDivList.clear();
        }

        PdcFlightAreaVO area = new PdcFlightAreaVO();

        if(jobInfo != null){
            area.setFlightIdx(jobInfo.getIdx());
        }
        area.setSn(sn);
        area.setAreaNum(0);
        area.setStartIdx(0);
        if(route != null) {
            area.setEndIdx(route.size() - 1);
        }
        area.setStartDate(null);
        area.setEndDate(null);
        area.setStatus(0);
        area.setDelFlag(0);
        area.setDelDate(null);
        area.setNote("");
        // Every entry gets speed 15 and pitch 90 as defaults; the null dates, status 0 and empty
        // note mark it as not yet flown.
        area.setFlightSpeed(15);
        area.setPitch(90);

        areaDivList.add(area);

        //비행 수량 확인
        if(totalRouteNum <= 0) return areaDivList;
        // Routes of AREA_POINT_NUM points or fewer keep only the whole-route entry.
        if(totalRouteNum <= AREA_POINT_NUM) return areaDivList;

        //route 확인
        if(route == null || route.size() <= 1) return areaDivList;

        int startIdx = 0;
        int endIdx = 0;
        int areaNum = 0;
        int benchNum = 0;
        try {
            for (int i = 0; i < route.size(); i++) {
                benchNum += route.get(i).size();    //비행수 증가
                if(i+1 < route.size()){
                    Vector<PdcPosInfo> iRoute = route.get(i+1);
                    if(benchNum >= AREA_POINT_NUM || (benchNum+iRoute.size()) > AREA_POINT_NUM){    //기준값 초과시 구분
                        area = new PdcFlightAreaVO();

                        if(jobInfo != null){
                            area.setFlightIdx(jobInfo.getIdx());
                        }
                        area.setSn(sn);
                        areaNum++;
                        area.setAreaNum(areaNum);
                        area.setStartIdx(startIdx);
                        endIdx = i;
                        area.setEndIdx(endIdx);
                        area.setStartDate(null);
                        area.setEndDate(null);
                        area.setStatus(0);
                        area.setDelFlag(0);
                        area.setDelDate(null);
                        area.setNote("");
                        area.setFlightSpeed(15);
                        area.setPitch(90);

                        areaDivList.add(area);

                        //다음 비행영역 설정
                        startIdx = endIdx + 1;
                        // Reset so the next segment's count starts from the following line.
                        benchNum = 0;
                    }
                }else{  //마지막 비행열인경우
                    // The last line always closes a final segment from startIdx to the end, even
                    // if that is one short line.
                    area = new PdcFlightAreaVO();

                    if(jobInfo != null){
                        area.setFlightIdx(jobInfo.getIdx());
                    }
                    area.setSn(sn);
                    areaNum++;
                    area.setAreaNum(areaNum);
                    area.setStartIdx(startIdx);
                    area.setEndIdx(route.size() - 1);
                    area.setStartDate(null);
                    area.setEndDate(null);
                    area.setStatus(0);
                    area.setDelFlag(0);
                    area.setDelDate(null);
                    area.setNote("");
                    area.setFlightSpeed(15);
                    area.setPitch(90);

                    areaDivList.add(area);
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        return areaDivList;
    }


    /**
     * One label per areaDivList entry, or a single whole-route label when the list is empty.
     */
    public List<String> getFlightAreaList(){
        List<String> areaList = new ArrayList<>();
        try {
            if (areaDivList == null || areaDivList.size() <= 0) {
                areaList.add(getAreaAllStr());  //전체 비행구역 정보
                return areaList;
            }

            for (int i = 0; i < areaDivList.size(); i++) {
                String areaStr = getAreaStr(areaDivList.get(i));
                if (areaStr != null) {
                    areaList.add(areaStr);
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        return areaList;
    }

    /**
     * 전체 비행영역 문자열 정보
     * @return
     */
    private String getAreaAllStr(){

        // Example: four lines give the label followed by "(1~4)"; a spot flight gets no line
        // range.
        String allStr = ConstantValueBase.getString(R.string.pdc_flight_area_all);   //전체 비행영역
        if(route == null) return allStr;
        int trackNum = route.size();

        if(trackNum != 0 && flightDir != FLIGHT_DIR_SPOT){
            if(trackNum == 1){
                allStr += "(" + trackNum + ")";
            }else {
                allStr += "(1~" + trackNum + ")";
            }
        }

        return allStr;
    }

    /**
     * 비행구역 문자열 정보
     * @param area
     * @return
     */
    private String getAreaStr(PdcFlightAreaVO area){
        // Returns null for a missing entry so getFlightAreaList can skip it.
        if(area == null) return null;
        String areaStr = null;

        // Entry 0 is labeled as the whole area; others as a part followed by their areaNum.
        if(area.getAreaNum() == 0){
            areaStr =ConstantValueBase.getString(R.string.pdc_flight_area_all);   //전체 비행영역
        }else{
            areaStr = "";
            areaStr += ConstantValueBase.getString(R.string.pdc_flight_area_part);    //일부 비행영역
            areaStr += " " + area.getAreaNum();
        }

        //비행경로 수량 추가
        int startNum = area.getStartIdx() + 1;
        // Indexes are shown 1-based, e.g. start 2 and end 3 become "(3~4)", and a one-line segment
        // at index 4 becomes "(5)".
        int endNum = area.getEndIdx() + 1;
        if(startNum == endNum){
            areaStr += "(" + startNum + ")";
        }else {
            areaStr += "(" + startNum + "~" + endNum + ")";
        }


        return areaStr;
    }


    /**
     * 미션용 비행경로 전송
     * @return
     */
    public Vector<Vector<PdcPointInfo>> getMissionFlightRoute(){
        // Any exception also falls back to the full routeDef, so callers always receive some
        // route.
        try {
            // selected indexes areaDivList directly, whose entry 0 is the whole route. Any index out
            // of range, or bad bounds, falls back to the full routeDef.
            int areaIdx = selected;

            if(areaIdx < 0 || areaIdx >= areaDivList.size()) return routeDef;   //전체비행 인덱스 이면 전체 리턴

            PdcFlightAreaVO area = areaDivList.get(areaIdx);
            int startIdx = area.getStartIdx();
            int endIdx = area.getEndIdx();

            // Segment bounds are checked against routeDef, since areaDivList may have been built
            // before routeDef changed.
            if(startIdx < 0 || startIdx >= routeDef.size()) return routeDef;
            if(endIdx < 0 || endIdx >= routeDef.size()) return routeDef;

            // The outer vector is new, but each line added is the same vector object held in
            // routeDef.
            Vector<Vector<PdcPointInfo>> rMissionRoute = new Vector<>();

            for(int i=0; i<routeDef.size(); i++){
                if(i < startIdx || i > endIdx) continue;
                rMissionRoute.add(routeDef.get(i));
            }

            return rMissionRoute;
        } catch (Exception e){
            e.printStackTrace();
            return routeDef;
        }
    }


    /**
     * 전체 비행경로를 새로 생성(좌표정보만 생성)
     */
    public void createFlightRoute(Activity mAct){
        // Zigzag filling is the default.
        createFlightRoute(mAct, true);
    }
    /**
     * 전체 비행경로를 새로 생성(좌표정보만 생성)
     */
    public void createFlightRoute(Activity mAct, boolean bZigzag){
        //gap, num 재계산
        calcFlightSizeGapNum();

        // One timestamp is shared by every point generated in this call.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S", Locale.getDefault());
        String sysdate = formatter.format(new Date());
        // All three parallel lists are cleared together so their indexes stay aligned.
        flightRoute.clear();
        flightRouteTM.clear();
        flightRouteMap.clear();

        //현장조사 비행인경우 생성 처리
        if(flightDir == FLIGHT_DIR_SPOT && spotList != null && spotList.size() > 0){
            // A spot flight uses the spot points directly as waypoints; with no spots it falls
            // through to area route generation.
            for(int i=0; i<spotList.size(); i++){
                measurepoint spot = spotList.get(i);
                PdcLocation3D spotTm = new PdcLocation3D();

                // The TM entry uses the spot's non-calibrated coordinates, while the waypoint
                // takes its origin latitude, longitude and height.
                spotTm.setX(spot.getNoCalibX());
                spotTm.setY(spot.getNoCalibY());
                spotTm.setZ(spot.getNoCalibZ());
                flightRouteTM.add(spotTm);

                PdcPointInfo spotFlightRoute = new PdcPointInfo();
                spotFlightRoute.setFlight_idx(-1);
                // Kind 10 is the value given to line end points in addFlightRoutePoint, so every
                // spot is treated as one.
                spotFlightRoute.setKind(10);
                spotFlightRoute.setLat(spot.getOriginLatO());
                spotFlightRoute.setLon(spot.getOriginLonO());
                spotFlightRoute.setHeight(spot.getOriginHeightO());
                spotFlightRoute.setReg_date(sysdate);

                flightRoute.add(spotFlightRoute);
                flightRouteMap.add(new PdcLocation3D(spot.getMpLatMap(), spot.getMpLonMap(), spot.getMpHeightMap()));
            }

            return;
        }

        // Grid path for a four-corner area: each line i runs between points at offset i*normGap
        // along edges 0→1 and 3→2, giving normNum lines of dirNum points.
        if(domainTM.size() == 4 && createType == 0){
            for(int i=0; i<normNum; i++){
                double normGapI = i*normGap;
                //landline
                PdcLocation3D ps = Util.calcPointOnVector(domainTM.get(0), domainTM.get(1), normGapI);
                PdcLocation3D pe = Util.calcPointOnVector(domainTM.get(3), domainTM.get(2), normGapI);
                for(int j=0; j<dirNum; j++){
                    double dirGapJ= j*dirGap;
                    PdcLocation3D point;
                    // Odd lines run from pe back to ps, so consecutive lines join end to end in a
                    // back-and-forth pattern.
                    if(i%2 == 0){
                        point = Util.calcPointOnVector(ps, pe, dirGapJ);
                    }else{
                        point = Util.calcPointOnVector(pe, ps, dirGapJ);
                    }

                    // Only the first and last point of each line are marked as edge points.
                    addFlightRoutePoint(mAct, point, sysdate, j == 0 || j == dirNum -1);
                }
            }
        }else{
            // Clipping path: a rectangle around the polygon, built for flightAngle about the
            // center, is filled with parallel lines, and each line is then cut against the
            // polygon.
            Vector<PdcLocation3D> outer = UtilCalc.getOuterRect(domainTM, this.flightAngle, center);

            //bound 재계산
            double [] sizes = Util.getDomainSize(outer);
            // Width, height and area are replaced by the outer rectangle's, overwriting the
            // polygon values from calcDomainInfo.
            if (sizes != null){
                width = sizes[0];
                height = sizes[1];
                area = sizes[2];
                areaHa = area / HA_TO_M2;
            }

            // Line and point counts must follow the new outer size before the lines are generated.
            calcFlightSizeGapNum();    //crop image 범위 재계산

            //outer
            for(int i=0; i<normNum; i++){
                double normGapI = i*normGap;
                //landline
                PdcLocation3D ps = Util.calcPointOnVector(outer.get(0), outer.get(1), normGapI);
                PdcLocation3D pe = Util.calcPointOnVector(outer.get(3), outer.get(2), normGapI);

                // Reverses odd lines so the flight path alternates direction.
                if(i%2 != 0){
                    PdcLocation3D tmp = ps;
                    ps = pe;
                    pe = tmp;
                }

                // Tests the line against every polygon edge, with the last edge wrapping from the
                // final vertex back to vertex 0.
                Vector<PdcLocation3D> intersect = new Vector<>();
                for(int j=0; j<domainTM.size(); j++){
                    int dt = (j+1)%domainTM.size();
                    PdcLocation3D p = getIntersectPoint2D(ps, pe, domainTM.get(j), domainTM.get(dt));
                    if(p != null){
                        intersect.add(p);
                    }
                }

                //정렬 : 비행방향에 intersection 점 정렬
                double us = ps.getX();
                double vs = ps.getY();
                // Sorts crossings by squared distance from the line start so they follow the
                // flight direction.
                Collections.sort(intersect, new Comparator<PdcLocation3D>() {
                    public int compare(PdcLocation3D p1, PdcLocation3D p2) {
                        double dist1 = Util.calcDistPow(us, vs, p1.getX(), p1.getY());
                        double dist2 = Util.calcDistPow(us, vs, p2.getX(), p2.getY());
                        if(dist1 < dist2) return -1;
                        if(dist1 == dist2) return 0;
                        return 1;
                    }
                });

                //폴리곤과 중첩되어 중심선과 폴리곤 선분이 겹치는 경우 처리
                for(int j=intersect.size()-1; j>0; j--){
                    // A line passing through a vertex crosses two edges at one point; neighbours
                    // within 0.001 on both axes are merged, and walking from the end keeps earlier
                    // indexes valid.
                    PdcLocation3D ctPoint = intersect.get(j);
                    PdcLocation3D btPoint = intersect.get(j-1);
                    if(checkSamePoint2D(ctPoint, btPoint, 0.001)){
                        intersect.remove(ctPoint);
                    }
                }


                // Without zigzag, only the polygon crossings are flown, each marked as an edge
                // point.
                if(!bZigzag) {  //지그재그 아닌경우
                    //inside of outer
                    for (int j = 0; j < intersect.size(); j++) {
                        addFlightRoutePoint(mAct, intersect.get(j), sysdate, true);
                    }
                }else{
                    //inside of outer
                    for(int j=0; j<intersect.size(); j++) {
                        PdcLocation3D pt = intersect.get(j);

                        //날라가는 방향이 비행곡선 방향과 같으면 없는 좌표
                        boolean bNointersect = (intersect.size() - j - 1) %2 != 0;

                        // Crossings are paired from the end of the list: a point with an odd
                        // number of crossings after it starts an inside span that is filled with
                        // points. Example: with 3 crossings, point 0 is added alone and 1-2 is
                        // filled; with 2, the span 0-1 is filled.
                        if(!bNointersect){
                            addFlightRoutePoint(mAct, pt, sysdate, true);
                        }else{  //교집 좌표
                            if(j == intersect.size()-1){    //마지막 좌표 교집좌표인 경우
                                addFlightRoutePoint(mAct, pt, sysdate, true);
                            }else {
                                //구간 끝점까지 함께 처리
                                j++;
                                // Advances j so the span's end point is consumed here and not
                                // visited again by the loop.
                                PdcLocation3D pn = intersect.get(j);

                                // Spreads points evenly across the span at no more than dirGap.
                                // Example: 100 m at dirGap 30 gives 5 points 25 m apart, both ends
                                // included.
                                double dist = Util.getDistanceValue2D(pt, pn);
                                double[] val = calcNumAndGap(dist, dirGap);
                                int num = (int) val[0];
                                double gap = val[1];

                                //좌표 연산 처리 방식
                                for (int k = 0; k < num; k++) {
                                    PdcLocation3D point = Util.calcPointOnVector(pt, pn, k * gap);
                                    // Span end points become edge points, and points in between
                                    // are ordinary.
                                    addFlightRoutePoint(mAct, point, sysdate, k == 0 || k == num - 1);
                                }
                            }
                        }
                    }

                }
            }

        }



    }

    private boolean checkSamePoint2D(PdcLocation3D ctPoint, PdcLocation3D btPoint, double gap) {
        // Points match when both axis differences are within gap, inclusive.
        if(Math.abs(ctPoint.getX()- btPoint.getX()) > gap) return false;
        if(Math.abs(ctPoint.getY()- btPoint.getY()) > gap) return false;

        return true;
    }

    /**
     * flightRoute 생성시 좌표 정보 추가
     * @param mAct
     * @param point
     * @param sysdate
     * @param bEdge
     */
    private void addFlightRoutePoint(Activity mAct, PdcLocation3D point, String sysdate, boolean bEdge){
        // The TM point is stored as given, while a new PdcLocation3D built from it is passed to
        // the lat/lon conversion.
        flightRouteTM.add(point);

        PdcLocation3D p = new PdcLocation3D(point);
        measurepoint curPoint = Util.convertTmToLatLon(mAct, p);

        PdcPointInfo flightPoint = new PdcPointInfo();
        flightPoint.setFlight_idx(-1);
        // Kind 10 marks the ends of a line or span and kind 0 the points between.
        if(bEdge){
            flightPoint.setKind(10);
        }else{
            flightPoint.setKind(0);
        }
        flightPoint.setLat(curPoint.getOriginLatO());
        flightPoint.setLon(curPoint.getOriginLonO());
        flightPoint.setHeight(curPoint.getOriginHeightO());
        flightPoint.setReg_date(sysdate);
        flightRoute.add(flightPoint);

        // The map list receives the converted map coordinates, keeping index parity with
        // flightRoute and flightRouteTM.
        flightRouteMap.add(new PdcLocation3D(curPoint.getMpLatMap(), curPoint.getMpLonMap(), curPoint.getMpHeightMap()));
    }



    /**
     * Wraps the viewer's 2D segment intersection for PdcLocation3D points, passing Z through; it
     * returns null when there is no intersection.
     */
    public static  PdcLocation3D getIntersectPoint2D(PdcLocation3D ps, PdcLocation3D pe, PdcLocation3D as, PdcLocation3D ae){
        Vec3 pv = DigitalGraphic.getIntersectPoint2D(
                new Vec3(ps.getX(), ps.getY(), ps.getZ()),
                new Vec3(pe.getX(), pe.getY(), pe.getZ()),
                new Vec3(as.getX(), as.getY(), as.getZ()),
                new Vec3(ae.getX(), ae.getY(), ae.getZ())
        );

        if(pv == null) return null;

        return new PdcLocation3D(pv.x, pv.y, pv.z);
    }

    public void calcFlightSizeGapNum(){
        // Exceptions are printed and leave whatever gap and count values were already set.
        try {
            //이미지 사이즈 재계산
            calcFlightImageSize();  //crop image 범위 계산(비행 platform)

            //gap 구하기
            double overRate = getOverlayRatio();    //중첩률 : 미중첩률로 변환 필요
            // Spot flights form one line with one point per spot; their gaps use image height
            // across and width along, the reverse of area flights.
            if(flightDir == FLIGHT_DIR_SPOT){
                normGap = imageHeight * overRate;    //비행 진행방향에 수직 시작 비행경로 갭
                dirGap = imageWidth * overRate;        //비행경로에서 포인트 갭

                normNum = 1;
                if(spotList != null && spotList.size() > 0) {
                    dirNum = spotList.size();
                }else{
                    dirNum = 0;
                }

            }else{
                normGap = imageWidth * overRate;    //비행 진행방향에 수직 시작 비행경로 갭
                dirGap = imageHeight * overRate;        //비행경로에서 포인트 갭

                double[] norm = calcNumAndGap(width, normGap);
                normNum = (int) norm[0];
                normGap = norm[1];

                double[] dir = calcNumAndGap(height, dirGap);
                dirNum = (int) dir[0];
                dirGap = dir[1];
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private double [] calcNumAndGap(double base, double gapBase){
        try {
            // A zero extent needs one point and keeps the requested gap.
            if(base == 0) return new double[]{1, gapBase};

            // Point count is gaps plus one, then the gap shrinks so the points cover base exactly.
            // Example: base 100, gap 30 gives ceil(3.33)+1 = 5 points at 25.
            int num = (int) Math.ceil(base / gapBase) + 1;  //gap 개수 + 1 = 좌표 개수
            gapBase = base / (num - 1);   //재계산 gap

            return new double[]{num, gapBase};
        } catch (Exception e){
            return new double[]{1, gapBase};
        }
    }

    //crop image size 확인
    public void calcFlightImageSize(){
        // Treats gsd as centimetres per pixel, so pixels times gsd over 100 gives metres, e.g.
        // 5000 px at 2 cm is 100 m.
        imageWidth = model.getImageWidth() * gsd / 100;          //meter
        imageHeight = model.getImageHeight() * gsd / 100;        //meter
    }

    /**
     * 미중첩 사용
     *
     * @return
     */
    private double getOverlayRatio(){
        //중첩 범위 오류방지
        double olval = Math.max(10, Math.min(90, overlayRate));

        // Overlap is clamped to 10-90% and turned into the non-overlapping fraction, e.g. 80 gives
        // 0.2, 95 gives 0.1 and 5 gives 0.9.
        return 1 - olval / 100;
    }

    public String getFlightRouteStrForMap() {
        if (flightRouteMap == null) return "";

        // Joins every waypoint's data string with "|"; an empty list gives "".
        StringBuffer rStr = new StringBuffer();
        for (int i = 0; i < flightRouteMap.size(); i++) {
            // Passes each point's Y before X, with height 0 and the point's index.
            PdcPathPoint pathPosition = new PdcPathPoint(flightRouteMap.get(i).getY(), flightRouteMap.get(i).getX(), 0, i);
            if (i == 0) {
                rStr.append(pathPosition.getDataStr());
            } else {
                rStr.append("|").append(pathPosition.getDataStr());
            }
        }

        return rStr.toString();
    }

    /**
     * Squared distance limit, compared against calcDistPow's squared distance in the same lat/lon
     * units.
     */
    private static final double DIST_TOL_POW = Math.pow(0.000225, 2);
    /**
     * Returns the index of the closest point to lat/lon, or -1 for an empty list or when the
     * closest one is beyond DIST_TOL_POW. When skipNoFlightPoint is set, points with result_flag 1
     * are ignored, and if all are ignored the result is -1.
     */
    public static int getNearPointIndex(Vector<PdcPointInfo> domainList, double lat, double lon, boolean skipNoFlightPoint) {
        if (domainList == null || domainList.size() <= 0) return -1;

        int rIdx = -1;

        double minDist = -1;
        for (int i = 0; i < domainList.size(); i++) {
            //비행경로-비행불가영역 자동 제외된 경우 skip
            if(skipNoFlightPoint && domainList.get(i).getResult_flag() == 1){
                continue;
            }
            double dis = Util.calcDistPow(lat, lon, domainList.get(i).getLat(), domainList.get(i).getLon());

            // The first point that is not skipped sets minDist; later points replace it only when
            // closer.
            if (minDist < 0 || minDist > dis) {
                minDist = dis;
                rIdx = i;
            }

        }

        // Only the closest point is checked against the limit; no farther point is tried.
        if(minDist > DIST_TOL_POW){
            return -1;
        }
        return rIdx;
    }


    /**
     * Replaces the lists instead of clearing them, so vectors already handed out, such as the
     * job's flightRoute, keep their contents.
     */
    public void initFlightRoute(){
        flightRoute = new Vector<>();
        flightRouteTM = new Vector<>();
        flightRouteMap = new Vector<>();
    }


    public int getFlightDir() {
        return flightDir;
    }

    public void setFlightDir(int flightDir) {
        // Does not recompute gaps or the route; calcFlightSizeGapNum or createFlightRoute must run
        // afterwards.
        this.flightDir = flightDir;
    }

    public Vector<PdcPointInfo> getDomain() {
        return domain;
    }

    public void setDomain(Vector<PdcPointInfo> domain) {
        this.domain = domain;
    }

    public Vector<PdcLocation3D> getDomainTM() {
        return domainTM;
    }

    public void setDomainTM(Vector<PdcLocation3D> domainTM) {
        this.domainTM = domainTM;
    }

    public Vector<Vector<PdcPosInfo>> getRoute() {
        return route;
    }

    public void setRoute(Vector<Vector<PdcPosInfo>> route) {
        this.route = route;
    }

    public Vector<Vector<PdcPointInfo>> getRouteDef() {
        return routeDef;
    }

    public void setRouteDef(Vector<Vector<PdcPointInfo>> routeDef) {
        this.routeDef = routeDef;
    }

    public Vector<PdcPointInfo> getFlightRoute() {
        // Recreated on demand so callers never receive null.
        if(flightRoute == null) flightRoute = new Vector<>();
        return flightRoute;
    }

    public void setFlightRoute(Vector<PdcPointInfo> flightRoute) {
        this.flightRoute = flightRoute;
    }

    public Vector<PdcLocation3D> getFlightRouteTM() {
        return flightRouteTM;
    }

    public void setFlightRouteTM(Vector<PdcLocation3D> flightRouteTM) {
        this.flightRouteTM = flightRouteTM;
    }

    public Vector<PdcLocation3D> getFlightRouteMap() {
        return flightRouteMap;
    }

    public void setFlightRouteMap(Vector<PdcLocation3D> flightRouteMap) {
        this.flightRouteMap = flightRouteMap;
    }

    public int getTotalRouteNum() {
        return totalRouteNum;
    }

    /**
     * Drives the split check in calcAreaDivList, which returns only the whole-route entry when
     * this is 50 or less.
     */
    public void setTotalRouteNum(int totalRouteNum) {
        this.totalRouteNum = totalRouteNum;
    }

    public Vector<measurepoint> getSpotList() {
        return spotList;
    }

    public void setSpotList(Vector<measurepoint> spotList) {
        this.spotList = spotList;
    }

    public Vector<PdcFlightAreaVO> getAreaDivList() {
        return areaDivList;
    }

    public void setAreaDivList(Vector<PdcFlightAreaVO> areaDivList) {
        this.areaDivList = areaDivList;
    }

    public PdcLocation3D getCenter() {
        return center;
    }

    public void setCenter(PdcLocation3D center) {
        this.center = center;
    }

    public double getArea() {
        return area;
    }

    public void setArea(double area) {
        this.area = area;
    }

    public double getAreaHa() {
        return areaHa;
    }

    public void setAreaHa(double areaHa) {
        this.areaHa = areaHa;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public double getGsd() {
        return gsd;
    }

    public void setGsd(double gsd) {
        this.gsd = gsd;
    }

    public double getOverlayRate() {
        return overlayRate;
    }

    public void setOverlayRate(double overlayRate) {
        this.overlayRate = overlayRate;
    }

    public double getFlightAlt() {
        return flightAlt;
    }

    public void setFlightAlt(double flightAlt) {
        this.flightAlt = flightAlt;
    }

    public PdcDroneModelInfo getModel() {
        return model;
    }

    public void setModel(PdcDroneModelInfo model) {
        this.model = model;
    }

    public int getSelected() {
        return selected;
    }

    /**
     * Not range-checked here; getMissionFlightRoute returns the full route for any index outside
     * areaDivList.
     */
    public void setSelected(int selected) {
        this.selected = selected;
    }

    public GLVPdcJobInfo getJobInfo() {
        return jobInfo;
    }

    public void setJobInfo(GLVPdcJobInfo jobInfo) {
        this.jobInfo = jobInfo;
    }

    public double getNormGap() {
        return normGap;
    }

    public void setNormGap(double normGap) {
        this.normGap = normGap;
    }

    public double getDirGap() {
        return dirGap;
    }

    public void setDirGap(double dirGap) {
        this.dirGap = dirGap;
    }

    public int getNormNum() {
        return normNum;
    }

    public void setNormNum(int normNum) {
        this.normNum = normNum;
    }

    public int getDirNum() {
        return dirNum;
    }

    public void setDirNum(int dirNum) {
        this.dirNum = dirNum;
    }

    public double getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(double imageWidth) {
        this.imageWidth = imageWidth;
    }

    public double getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(double imageHeight) {
        this.imageHeight = imageHeight;
    }

    public int getCreateType() {
        return createType;
    }

    /**
     * Only affects the next createFlightRoute call.
     */
    public void setCreateType(int createType) {
        this.createType = createType;
    }

    public int getFlightAngle() {
        return flightAngle;
    }

    /**
     * Used only by createFlightRoute's clipping path when it builds the outer rectangle; setting
     * it does not regenerate the route.
     */
    public void setFlightAngle(int flightAngle) {
        this.flightAngle = flightAngle;
    }
}
