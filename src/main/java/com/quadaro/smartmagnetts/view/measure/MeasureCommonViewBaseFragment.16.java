package com.quadaro.smartmagnetts.view.measure;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.util.Log;
import com.quadaro.fisdrone.control.BluetoothManager;
import com.quadaro.fisdrone.entity.RtkInfo;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.utility.UtilCadTools;
import com.quadaro.fisdrone.utility.dgps.GpsConfig;
import com.quadaro.fisdrone.utility.dgps.RTCM3Client;
import com.quadaro.fisdrone.utility.dgps.bluetooth.BluetoothSerialService;
import com.quadaro.fisdrone.view.main.FragmentCallBack;
import com.quadaro.fisdrone.view.map.PolarisCADMapBaseFragment;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.setup.coord;
import com.quadaro.magnetlib.setup.displayvalue;
import com.quadaro.polarisms.R;
import java.util.Vector;

public class MeasureCommonViewBaseFragment extends PolarisCADMapBaseFragment implements FragmentCallBack {
    public static final String TAG;
    public boolean useDistArrows, useGuideLine;
    protected BluetoothAdapter mBta;
    protected BluetoothManager mBtm;
    protected BluetoothSerialService mBts;
    protected int mConDevice;
    protected RTCM3Client rtcm3;
    protected RtkInfo rtkInfo;
    protected ListViewAdapter mAdapter;
    protected Vector<String> vecSelectObject;
    protected Vector<measurepoint> vecSelectList, vecCalcList;
    protected Vector<measurepoint> vecCopyCalcList;
    protected Vector<Vector<measurepoint>> vecCrossList;
    protected int mGpsModelPos;
    protected displayvalue mDisplayValue;
    protected coord mCoord;
    protected long mGpsMeasurePeriodCheck, mAlarmPeriodCheck;

    /**
     * 주요객체 중심점 만들기.
     */
    protected void calcCenterPolygonObj() {
        if(calcType == 4) {
            calcFlag = !calcFlag;
        } else {
            calcFlag = false;
            calcType = 4;
        }

        Vector<measurepoint> createVec = null;
        // Works on a clone, so dropping the closing point below does not change the selection
        // itself.
        if(vecSelectList != null) createVec = (Vector<measurepoint>)vecSelectList.clone();
        if(createVec == null) {
            Util.showToast(this.mActivity, R.string.dccad_no_selected_point);
            return;
        }
        if(createVec.size() == 0) {
            Util.showToast(this.mActivity, R.string.dccad_no_selected_point);
            return;
        }

        //처음과 끝이 같은지 체크
        boolean isCloseObj = false;
        // Only selections of four or more points count as closed. A closed ring has at least three
        // distinct points plus the repeated first point.
        if(createVec.size() >= 4) {
            isCloseObj =  UtilCadTools.compareEquals(createVec.elementAt(0), createVec.elementAt(createVec.size()-1));
        }
        //처음과 끝이 같으면 마지막 점 삭제
        if(isCloseObj) {
            // The duplicated closing point is dropped so it is not counted twice when computing
            // the center.
            createVec.removeElementAt(createVec.size()-1);
        }

        //중심점 구하기.
        measurepoint centerPoint = UtilCadTools.getCenterFromObject(createVec, isCloseObj);
        centerPoint.setMeasurePointName(String.valueOf(1));
        centerPoint.setDisplayValue(mDisplayValue);
        centerPoint.setWorkCoord(mCoord);
        centerPoint.autoCalcByTmNoCalib();

        // The JS payload is "lon,lat,height,name"; the center is always named "1".
        StringBuilder centerPointForJS = new StringBuilder();
        centerPointForJS.append(centerPoint.getMpLonMap());
        centerPointForJS.append(",");
        centerPointForJS.append(centerPoint.getMpLatMap());
        centerPointForJS.append(",");
        centerPointForJS.append(centerPoint.getMpHeightMap());
        centerPointForJS.append(",");
        centerPointForJS.append(centerPoint.getMeasurePointName());
        webViewLoadUrl("javascript:polaMap.draw_calc_app_point('" + centerPointForJS.toString() + "')");

        vecCalcList = new Vector<>();
        vecCalcList.add(centerPoint);

        mAdapter.setList(vecCalcList);
        mAdapter.refresh();
        setCheckAllCadPointList(true);
    }

    /**
     * 두선의 교차점 찾기.
     */
    protected void calcTwoLineMeetPointObj() {
        String tag_num1 = null, tag_num2 = null;
        Vector<measurepoint> vec_result = new Vector<>();

        if(vecSelectObject.size() >= 2) {
            tag_num1 = vecSelectObject.elementAt(0);
            tag_num2 = vecSelectObject.elementAt(1);

            String[] tag1_point = tag_num1.split("\\|",-1);
            String[] tag2_point = tag_num2.split("\\|",-1);

            if(tag1_point.length >= 2 && tag2_point.length >= 2) {
                for(int i = 0; i < tag1_point.length; i++) {
                    if(i != tag1_point.length-1) {
                        String[] xlon1 = tag1_point[i].split("\\,",-1);
                        String[] xlon2 = tag1_point[i+1].split("\\,",-1);

                        measurepoint tmp1 = new measurepoint();
                        tmp1.setDisplayValue(mDisplayValue);
                        tmp1.setWorkCoord(mCoord);
                        // Field 0 is passed as the second argument and field 1 as the first,
                        // matching the LON, LAT order of setXYZ.
                        tmp1.setXYZ(Double.parseDouble(xlon1[1]),Double.parseDouble(xlon1[0]),Double.parseDouble(xlon1[2]));	//LON, LAT, HEIGHT
                        tmp1.setMeasurePointName(xlon1[3]);

                        measurepoint tmp2 = new measurepoint();
                        tmp2.setDisplayValue(mDisplayValue);
                        tmp2.setWorkCoord(mCoord);
                        tmp2.setXYZ(Double.parseDouble(xlon2[1]),Double.parseDouble(xlon2[0]),Double.parseDouble(xlon2[2]));	//LON, LAT, HEIGHT
                        tmp2.setMeasurePointName(xlon2[3]);

                        for(int j = 0; j < tag2_point.length; j++) {
                            if(j != tag2_point.length-1) {
                                String[] dlon1 = tag2_point[j].split("\\,",-1);
                                String[] dlon2 = tag2_point[j+1].split("\\,",-1);

                                measurepoint tmp3 = new measurepoint();
                                tmp3.setDisplayValue(mDisplayValue);
                                tmp3.setWorkCoord(mCoord);
                                tmp3.setXYZ(Double.parseDouble(dlon1[1]),Double.parseDouble(dlon1[0]),Double.parseDouble(dlon1[2]));	//LON, LAT, HEIGHT
                                tmp3.setMeasurePointName(dlon1[3]);

                                measurepoint tmp4 = new measurepoint();
                                tmp4.setDisplayValue(mDisplayValue);
                                tmp4.setWorkCoord(mCoord);
                                tmp4.setXYZ(Double.parseDouble(dlon2[1]),Double.parseDouble(dlon2[0]),Double.parseDouble(dlon2[2]));	//LON, LAT, HEIGHT
                                tmp4.setMeasurePointName(dlon2[3]);

                                measurepoint intersectionPoint = UtilCadTools.calcSelectObjAdd(tmp1, tmp2, tmp3, tmp4);

                                if(intersectionPoint != null) {
                                    vec_result.add(intersectionPoint);
                                }
                            }
                        }
                    }
                }

                Log.i(TAG, "EINTER POINT SIZE = " + vec_result.size());
                vecCalcList = new Vector<>();
                String calcPointForJS = "";
                for(int i = 0; i < vec_result.size(); i++) {
                    measurepoint calcPoint = vec_result.elementAt(i);
                    calcPoint.setMeasurePointName(String.valueOf(i + 1));
                    calcPoint.setDisplayValue(mDisplayValue);
                    calcPoint.setWorkCoord(mCoord);

                    // The intersection comes back in origin coordinates, which are copied into the
                    // map fields before the TM conversion.
                    calcPoint.setMpLonMap(calcPoint.getOriginX());
                    calcPoint.setMpLatMap(calcPoint.getOriginY());
                    calcPoint.setMpHeightMap(calcPoint.getOriginZ());

                    if (app.getCurrentWorkInfo() != null) {
                        // Map selection 100000 converts from explicit XYZ; other maps use the
                        // Google or Daum conversion depending on GLV.droneGlobal. With no current
                        // work info the latter path is always used.
                        if (mCoord.workMap.getMapSelected() == 100000) {
                            calcPoint.setX(calcPoint.getOriginX());
                            calcPoint.setY(calcPoint.getOriginY());
                            calcPoint.setZ(calcPoint.getOriginZ());
                            calcPoint.autoCalcByTmNoCalib();
                        } else {
                            if (GLV.droneGlobal) {
                                calcPoint.autoCalcByGoogleTmNoCalib();
                            } else {
                                calcPoint.autoCalcByDaumTmNoCalib();
                            }
                        }
                    } else {
                        if (GLV.droneGlobal) {
                            calcPoint.autoCalcByGoogleTmNoCalib();
                        } else {
                            calcPoint.autoCalcByDaumTmNoCalib();
                        }
                    }

                    if(calcPointForJS.equals("")) {
                        StringBuilder calcPointForJSBuilder = new StringBuilder();
                        // Unlike the other calculations, this payload puts latitude before
                        // longitude. Points are joined with "|".
                        calcPointForJSBuilder.append(calcPoint.getMpLatMap());
                        calcPointForJSBuilder.append(",");
                        calcPointForJSBuilder.append(calcPoint.getMpLonMap());
                        calcPointForJSBuilder.append(",");
                        calcPointForJSBuilder.append(calcPoint.getMpHeightMap());
                        calcPointForJSBuilder.append(",");
                        calcPointForJSBuilder.append(calcPoint.getMeasurePointName());
                        calcPointForJS = calcPointForJSBuilder.toString();
                    } else {
                        StringBuilder calcPointForJSBuilder = new StringBuilder();
                        calcPointForJSBuilder.append(calcPoint.getMpLatMap());
                        calcPointForJSBuilder.append(",");
                        calcPointForJSBuilder.append(calcPoint.getMpLonMap());
                        calcPointForJSBuilder.append(",");
                        calcPointForJSBuilder.append(calcPoint.getMpHeightMap());
                        calcPointForJSBuilder.append(",");
                        calcPointForJSBuilder.append(calcPoint.getMeasurePointName());
                        calcPointForJS = calcPointForJS + "|" + calcPointForJSBuilder.toString();
                    }

                    // A fresh point is built from the converted map values, and that point is what
                    // the list shows.
                    measurepoint addPoint = new measurepoint();
                    addPoint.setMeasurePointName(String.valueOf(i + 1));
                    addPoint.setDisplayValue(mDisplayValue);
                    addPoint.setWorkCoord(mCoord);

                    addPoint.setMpLonMap(calcPoint.getMpLonMap());
                    addPoint.setMpLatMap(calcPoint.getMpLatMap());
                    addPoint.setMpHeightMap(calcPoint.getMpHeightMap());

                    if (app.getCurrentWorkInfo() != null) {
                        if (mCoord.workMap.getMapSelected() == 100000) {
                            addPoint.setX(calcPoint.getMpLonMap());
                            addPoint.setY(calcPoint.getMpLatMap());
                            addPoint.setZ(calcPoint.getMpHeightMap());
                            addPoint.autoCalcByTmNoCalib();
                        } else {
                            if (GLV.droneGlobal) {
                                addPoint.autoCalcByGoogleTmNoCalib();
                            } else {
                                addPoint.autoCalcByDaumTmNoCalib();
                            }
                        }
                    } else {
                        if (GLV.droneGlobal) {
                            addPoint.autoCalcByGoogleTmNoCalib();
                        } else {
                            addPoint.autoCalcByDaumTmNoCalib();
                        }
                    }

                    vecCalcList.add(addPoint);
                }
                webViewLoadUrl("javascript:polaMap.draw_calc_app_point('" + calcPointForJS + "')");

                mAdapter.setList(vecCalcList);
                mAdapter.refresh();
                setCheckAllCadPointList(true);
            }
        }
    }

    /**
     * 오프셋 객체 만들기(센터선)
     */
    private void calcOffsetPolyLineObj(String offset) {
        // Offset type 5 follows the same toggle rule as the center calculation and is also passed
        // to the line-draw script.
        int offset_type = 5;
        if(calcType == offset_type) {
            calcFlag = !calcFlag;
        } else {
            calcFlag = false;
            calcType = offset_type;
        }

        double dOffset = Util.convertStrToDouble(offset);
        Vector<measurepoint> createVec = null;
        if(vecSelectList != null) createVec = (Vector<measurepoint>)vecSelectList.clone();
        if(createVec == null) {
            Util.showToast(this.mActivity, R.string.dccad_no_selected_point);
            return;
        }
        if(createVec.size() == 0) {
            Util.showToast(this.mActivity, R.string.dccad_no_selected_point);
            return;
        }

        if(createVec.size() > 0) {
            //처음과 끝이 같은지 체크
            boolean isCloseObj = false;
            if(createVec.size() >= 4) {
                isCloseObj =  UtilCadTools.compareEquals(createVec.elementAt(0), createVec.elementAt(createVec.size()-1));
            }
            //처음과 끝이 같으면 마지막 점 삭제
            if(isCloseObj) {
                createVec.removeElementAt(createVec.size()-1);
            }


            Vector<measurepoint> left_offset = null;
            Vector<measurepoint> right_offset = null;
            // Two points are always treated as an open line; three or more honour the closed flag.
            // A single point shows a toast and stops.
            if(createVec.size() == 2) {
                left_offset = UtilCadTools.getOffsetObject(createVec, dOffset, true, false);
                right_offset = UtilCadTools.getOffsetObject(createVec, dOffset, false, false);
            } else if(createVec.size() >= 3){
                left_offset = UtilCadTools.getOffsetObject(createVec, dOffset, true, isCloseObj);
                right_offset = UtilCadTools.getOffsetObject(createVec, dOffset, false, isCloseObj);
            } else {
                Util.showToast(this.mActivity, R.string.select_an_object_with_two_or_more_points);
                return;
            }

            vecCalcList = new Vector<>();
            // Left offset points come first, then right, and numbering runs 1..n across both.
            for(int i = 0 ; i < left_offset.size(); i++) {
                vecCalcList.add(left_offset.elementAt(i));
            }
            for(int i = 0 ; i < right_offset.size(); i++) {
                vecCalcList.add(right_offset.elementAt(i));
            }

            String calcPointForJS = "";
            for(int i = 0; i < vecCalcList.size(); i++) {
                measurepoint calcPoint = vecCalcList.elementAt(i);
                calcPoint.setMeasurePointName(String.valueOf(i + 1));
                calcPoint.setDisplayValue(mDisplayValue);
                calcPoint.setWorkCoord(mCoord);
                calcPoint.autoCalcByTmNoCalib();

                if(calcPointForJS.equals("")) {
                    StringBuilder calcPointForJSBuilder = new StringBuilder();
                    calcPointForJSBuilder.append(calcPoint.getMpLonMap());
                    calcPointForJSBuilder.append(",");
                    calcPointForJSBuilder.append(calcPoint.getMpLatMap());
                    calcPointForJSBuilder.append(",");
                    calcPointForJSBuilder.append(calcPoint.getMpHeightMap());
                    calcPointForJSBuilder.append(",");
                    calcPointForJSBuilder.append(calcPoint.getMeasurePointName());
                    calcPointForJS = calcPointForJSBuilder.toString();
                } else {
                    StringBuilder calcPointForJSBuilder = new StringBuilder();
                    calcPointForJSBuilder.append(calcPoint.getMpLonMap());
                    calcPointForJSBuilder.append(",");
                    calcPointForJSBuilder.append(calcPoint.getMpLatMap());
                    calcPointForJSBuilder.append(",");
                    calcPointForJSBuilder.append(calcPoint.getMpHeightMap());
                    calcPointForJSBuilder.append(",");
                    calcPointForJSBuilder.append(calcPoint.getMeasurePointName());
                    calcPointForJS = calcPointForJS + "|" + calcPointForJSBuilder.toString();
                }
            }
            //경위도 좌표계로 교체하여 보내기.
            webViewLoadUrl("javascript:polaMap.draw_calc_app_point('" + calcPointForJS + "')");
            // The same point string is drawn as points and as a line; isCloseObj tells the script
            // whether to close the ring.
            webViewLoadUrl("javascript:polaMap.draw_calc_app_line('" + calcPointForJS + "', " + offset_type + ", " + isCloseObj + ")");

            mAdapter.setList(vecCalcList);
            mAdapter.refresh();
            setCheckAllCadPointList(true);
        } else {
            Util.showToast(this.mActivity, R.string.dccad_no_selected_object);
        }
    }

    /**
     * 교차선 객체 만들기(중앙선)
     */
    private void calcCrossLineObj(String length) {
        // Repeated presses cycle calcCrossType 0→1→2→3→0. The first press captures calcFlag as the
        // reverse setting and resets options.
        if(calcType == 6) {
            calcCrossType = (calcCrossType + 1) % 4;
        } else {
            calcType = 6;
            mCrossReverse = calcFlag;
            initCalcOption();
        }

        double dLength = Util.convertStrToDouble(length);
        Vector<measurepoint> createVec = null;
        if(vecSelectList != null) createVec = (Vector<measurepoint>)vecSelectList.clone();
        if(createVec == null) {
            Util.showToast(this.mActivity, R.string.dccad_no_selected_point);
            return;
        }
        if(createVec.size() == 0) {
            Util.showToast(this.mActivity, R.string.dccad_no_selected_point);
            return;
        }

        //처음과 끝이 같은지 체크
        boolean isCloseObj = false;
        // A single point builds the cross line directly. Multiple points need an earlier division
        // result with more than one point in vecCopyCalcList.
        if(createVec.size() == 1) {
            vecCrossList = UtilCadTools.getCrossLine(createVec, dLength);
        } else {
            if (createVec.size() < 2) {
                Util.showToast(this.mActivity, R.string.dccad_no_selected_object);
                return;
            }
            if (createVec.size() >= 4) {
                isCloseObj = UtilCadTools.compareEquals(createVec.elementAt(0), createVec.elementAt(createVec.size() - 1));
            }
            //처음과 끝이 같으면 마지막 점 삭제
            if (isCloseObj) {
                createVec.removeElementAt(createVec.size() - 1);
            }
            //첫번째 조사 방향, 두번째 조사방향
            boolean firstDirect = false;
            boolean secondDirect = false;

            // Type 0 leaves both directions off, 1 sets only the first, 2 sets only the second,
            // and 3 sets both.
            switch (calcCrossType) {
                case 0: break;
                case 1: firstDirect = true; secondDirect = false; break;
                case 2: firstDirect = false; secondDirect = true; break;
                case 3: firstDirect = true; secondDirect = true; break;
            }
            if (vecCopyCalcList != null && vecCopyCalcList.size() > 1) {
                vecCrossList = UtilCadTools.getCrossPolyLine(createVec, vecCopyCalcList, dLength, dLength, isCloseObj, firstDirect, secondDirect, mCrossReverse);
            } else {
                Util.showToast(this.mActivity, "n등분 또는 미터 등분후 사용하세요.");
                return;
            }
        }
        // If nothing is produced, the earlier vecCalcList and the map stay unchanged. Otherwise
        // points are renumbered continuously across all cross lines.
        if(vecCrossList != null && vecCrossList.size() > 0) {
            if(vecCalcList != null) {
                vecCalcList.clear();
            } else {
                vecCalcList = new Vector<>();
            }
            int pointCount = 0;
            String calcPointForJS = "";
            for(Vector<measurepoint> vec_array : vecCrossList) {
                for(measurepoint point_object : vec_array) {
                    pointCount++;
                    point_object.setMeasurePointName(String.valueOf(pointCount));
                    point_object.setDisplayValue(mDisplayValue);
                    point_object.setWorkCoord(mCoord);
                    point_object.autoCalcByTmNoCalib();

                    vecCalcList.add(point_object);
                    if(calcPointForJS.equals("")) {
                        StringBuilder calcPointForJSBuilder = new StringBuilder();
                        calcPointForJSBuilder.append(point_object.getMpLonMap());
                        calcPointForJSBuilder.append(",");
                        calcPointForJSBuilder.append(point_object.getMpLatMap());
                        calcPointForJSBuilder.append(",");
                        calcPointForJSBuilder.append(point_object.getMpHeightMap());
                        calcPointForJSBuilder.append(",");
                        calcPointForJSBuilder.append(point_object.getMeasurePointName());
                        calcPointForJS = calcPointForJSBuilder.toString();
                    } else {
                        StringBuilder calcPointForJSBuilder = new StringBuilder();
                        calcPointForJSBuilder.append(point_object.getMpLonMap());
                        calcPointForJSBuilder.append(",");
                        calcPointForJSBuilder.append(point_object.getMpLatMap());
                        calcPointForJSBuilder.append(",");
                        calcPointForJSBuilder.append(point_object.getMpHeightMap());
                        calcPointForJSBuilder.append(",");
                        calcPointForJSBuilder.append(point_object.getMeasurePointName());
                        calcPointForJS = calcPointForJS + "|" + calcPointForJSBuilder.toString();
                    }
                }
            }
            webViewLoadUrl("javascript:polaMap.draw_calc_app_point('" + calcPointForJS + "')");
            webViewLoadUrl("javascript:polaMap.draw_calc_app_line('" + calcPointForJS + "', " + 6 + ", " + isCloseObj + ")");

            mAdapter.setList(vecCalcList);
            mAdapter.refresh();
            setCheckAllCadPointList(true);
        }
    }

    public void setUseDisArrows(boolean isUse) {
        try{
            useDistArrows = isUse;
            // The flag is stored before the check, so it is kept even when the guide cannot be
            // shown yet.
            if(!canDisplayGuide()) return;
            showGuide(useGuideLine);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With GPS model position 0 every fix is accepted. Otherwise solution 1 always passes,
     * solution 2 needs correction 2, 4 or 5, solution 4 needs correction 4, and solution 5 needs
     * correction 4 or 5. Any other solution value is rejected.
     */
    protected boolean solutionCheck(int correction, int solution) {
        if(mGpsModelPos == 0) {
            return true;
        } else {
            switch (solution) {
                case 1:
                    return true;
                case 2:
                    if (correction == 4
                            || correction == 5
                            || correction == 2)
                        return true;
                    else
                        return false;
                case 4:
                    return (correction == 4) ? true : false;
                case 5:
                    return (correction == 4 || correction == 5) ? true : false;
            }
        }
        return false;
    }

    /**
     * Throttles to at most one true result per 900 ms. The timestamp is only reset on a true
     * result, so calls in between do not push the window forward. A zero start value makes the
     * first call pass.
     */
    protected boolean checkGpsMeasurePeriod(){
        long measurePeriod = 1000 - 100;	// 900ms 주기 체크
        long period = System.currentTimeMillis() - mGpsMeasurePeriodCheck;	//milisecond
        boolean ret = false;
        if(period >= measurePeriod) {
            mGpsMeasurePeriodCheck = System.currentTimeMillis();
            ret = true;
        }
        return ret;
    }

    /**
     * Same 900 ms throttle as the GPS measure check, but it uses its own timestamp, so the two
     * never block each other.
     */
    protected boolean checkAlarmPeriod(){
        long measurePeriod = 1000 - 100;	// 900ms 주기 체크
        long period = System.currentTimeMillis() - mAlarmPeriodCheck;	//milisecond
        boolean ret = false;
        if(period >= measurePeriod) {
            mAlarmPeriodCheck = System.currentTimeMillis();
            ret = true;
        }
        return ret;
    }

    protected void checkBatteryInfo() {
        try {
            // In TS mode no battery commands are sent. Exceptions from setCmd are caught and
            // logged here, so a failed send does not stop initNTRIP.
            if(GLV.checkTSMode()) {
                return;
            }
            setCmd("%BATTERY%print,pwr/charge:on");
            setCmd("%BATTERY_A%print,pwr/pb/bat/a/cap");
            setCmd("%BATTERY_B%print,pwr/pb/bat/b/cap");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected int initNTRIP() throws Exception {
        // Returns -1 unless the serial service reports state 3; nothing is configured in that
        // case.
        if (mBts.getState() != 3) {
            return -1;
        }
        // Any value other than 0 in mConDevice returns 1 straight away, skipping battery queries,
        // GPS configuration and the RTCM auto-start.
        if (mConDevice != 0) {
            return 1;
        }

        // Return code: 1 by default, -4 for an empty mount point, -3 for an empty id. The id check
        // runs second, so when both are empty the result is -3.
        int reVal = 1;
        boolean tf = checkNetworkRtkAvail(false) ;
        if(tf) {
            if(rtkInfo.getTypePos() != 3) {
                reVal = 1;
                if("".equals(rtkInfo.getMountPoint())) {
                    reVal = -4;
                }
                if("".equals(rtkInfo.getId())) {
                    reVal = -3;
                }
            }
        }
        // Write mode 3 is set before the battery commands and GPS configuration are sent, so those
        // writes go out in this mode; startGPSDeviceLocation switches to mode 2 instead.
        BluetoothSerialService.writeMode = 3;

        checkBatteryInfo();

        GpsConfig gpsConfig = new GpsConfig(mActivity);
        // RTK type 6 gets the rover configuration; every other type gets the default
        // configuration.
        if(rtkInfo.getTypePos() == 6) {
            gpsConfig.setGpsConfigRtkRover();
        } else {
            gpsConfig.setGpsConfig();
        }

        // Auto-start is armed even when reVal is negative. The caller has to act on the returned
        // code.
        rtcm3.setAutoStartCheck(true);
        return reVal;
    }

    /**
     * Order matters: leave the interactive mode, disable output with dm, then enable NMEA
     * GSV/GSA/GST/GGA and jps/SG messages.
     */
    protected void startGPSDeviceLocation() throws Exception {
        BluetoothSerialService.writeMode = 2;
        setCmd("%AIM_EXIT%set,cur/term/imode,cmd");
        setCmd("%DM%dm");
        setCmd("%EM%em,/cur/term,nmea/{GSV,GSA,GST,GGA}:1");    //command
        setCmd("%EM%em,/cur/term,jps/SG:1");
    }

    protected void setCmd(String cmd) throws Exception{
        mBts.commitACmd(null, false, cmd);
    }

    /**
     * The request is only sent when an RTCM client exists. It is addressed to the remote device
     * whose address the Bluetooth manager holds.
     */
    protected void reqGGA2SendVRS() {
        Log.i(TAG, "#########    call reqGGA2SendVRS");
        if(rtcm3 != null) {
            BluetoothDevice device = mBta.getRemoteDevice(mBtm.getDeviceAddress());
            mBts.putRequestDGPSData(device, false, 3);
        }
    }

    protected static String parseGGA(String gga) {
        // Splits on LF or CRLF, and the loop keeps overwriting the result, so the last valid
        // sentence wins. Input with no qualifying line returns an empty string, never null.
        String[] temp = gga.split("\\r?\\n");
        String nmeaStr = "";
        if(temp.length > 0) {
            for(int i = 0; i < temp.length; i++) {
                // Lines of eight characters or fewer are skipped before any index checks.
                if(temp[i].length() > 8) {
                    // 문장 시작($)이 없는 줄은 건너뜀
                    if(temp[i].lastIndexOf("*")+3 == temp[i].length() && temp[i].lastIndexOf("$") >= 0) {
                        nmeaStr = temp[i].substring(temp[i].lastIndexOf("$"));
                    }
                }
            }
        }
        return nmeaStr;
    }
}
