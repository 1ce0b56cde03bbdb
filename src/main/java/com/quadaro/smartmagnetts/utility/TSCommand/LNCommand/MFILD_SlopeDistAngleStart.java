/*
 * Holds one MFILD frame (slope distance, vertical and horizontal angle, and eight integer status
 * codes) and builds the request that carries the output rate and averaging count. getOutputCommand
 * produces the request, while checkOutput and checkInput sort incoming text by tag and comma-field
 * count. setData copies a twelve-field frame into the fields that the getters return. The
 * constructor reads the rate from shared preferences, so it needs an application object whose
 * preferences manager is ready. Every field keeps its last value until a frame of the right shape
 * arrives.
 */
package com.quadaro.smartmagnetts.utility.TSCommand.LNCommand;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.smartmagnetts.utility.TSCommand.CommonStatus;
import com.quadaro.smartmagnetts.utility.TSDispFormat;

public class MFILD_SlopeDistAngleStart extends CommonStatus{

    public static final String CODE_PREFIX = "@";
    public static final String DATA_DIV = ",";
    public static final String DATA_ID_CODE = "MFILD";
    /**
     * Field count after a split with limit -1, which keeps empty trailing fields. Index 0 carries
     * the tag, indexes 1 to 10 are read, and setData never reads index 11.
     */
    private static final int DATA_NUM = 12;

    /**
     * Rate codes for the first request parameter. The constructor stores whatever integer the
     * preferences hold and does not compare it with these.
     */
    public static final int OUTPUT_RARE_50MS = 0;
    public static final int OUTPUT_RARE_100MS = 1;
    public static final int OUTPUT_RARE_200MS = 2;

    public static final int AVG_1 = 0;
    public static final int AVG_2 = 1;
    public static final int AVG_4 = 2;
    public static final int AVG_10 = 3;
    public static final int AVG_20 = 4;

    public static final int LAYOUT_STATUS_IDLE = 0;
    public static final int LAYOUT_STATUS_ROTATING = 1;
    public static final int LAYOUT_STATUS_LOCK = 2;
    public static final int LAYOUT_STATUS_LOST = 3;

    public static final int AUTO_TRACKING_IDLE = 0;
    public static final int AUTO_TRACKING_LOCK = 2;
    public static final int AUTO_TRACKING_LOST = 3;
    /**
     * Not a value parsed from the frame. setData stores it when field 5 contains "E575", so
     * callers can tell this case apart from the plain numeric states.
     */
    public static final int AUTO_TRACKING_LOST_TARGET = -575;

    public static final int ROTATION_IDLE = 0;
    public static final int ROTATION_ROTATING = 1;

    public static final int TILT_NOT_CORR = 0;
    public static final int TILT_CORR = 1;
    public static final int TILT_CORR_BUT_LARGE_SLOPE = 2;

    public static final int AUTO_LEVEL_STOP = 0;
    public static final int AUTO_LEVEL_RUNG = 1;

    public static final int VERT_STATUS_WITHIN = 0;             // 수직각 유효범위 내
    public static final int VERT_STATUS_OUTSIDE = 1;            // 수직각 유효범위 외

    private int outputRare = 0;                // 거리 측정 주기(0:50ms, 1:100ms, 2:200ms)
    private int averageNum = AVG_4;                 // 평균화 회수
    private String slopeDist = "";                // 측정 경사거리값
    /**
     * The initial angles go through the display converter, but setData later stores frame angles
     * exactly as received.
     */
    private String vertAngle = TSDispFormat.convertAngleRawToDegree("89.5959", 0);             // 측정 수직각 값
    private String horzAngle = TSDispFormat.convertAngleRawToDegree("0.0000", 0);             // 측정 수평각 값
    private int layoutStatus = 0;
    private int autoTrackingStatus = 0;
    private int rotationStatus = 0;
    private int tiltCorrStatus = 0;
    private int autoLevelingStatus = 0;
    /**
     * Field initializers run in order, so this starts as a copy of averageNum, AVG_4 (2). Each
     * accepted frame then replaces it with field 9.
     */
    private int averageNumOutput = averageNum;
    private int verticalAngleStatus = 0;   // 수직각 유효범위 여부 표시

    public MFILD_SlopeDistAngleStart(SmartMGApplication mgApp) {
        // A rate stored under "SET_HZ_TS" replaces the field initializer, and 0 is used when
        // nothing is stored.
        this.outputRare = mgApp.getPreferencesManager().getSharedPreferences().getInt("SET_HZ_TS", 0);
    }

    /**
     * Null, empty, or a split that is not exactly twelve fields leaves every field unchanged.
     * Fields are then assigned in order. If a conversion throws, the fields set before it keep
     * their new values, the rest keep their old ones, and the exception is only printed.
     */
    public void setData(String data) {
        if (data == null || "".equals(data)) {
            return;
        }
        String[] dataArr = data.split(DATA_DIV, -1);
        if (dataArr.length != DATA_NUM) {
            return;
        }

        try {
            this.slopeDist = dataArr[1];
            this.vertAngle = dataArr[2];
            this.horzAngle = dataArr[3];
            this.layoutStatus = Util.convertStrToInteger(dataArr[4]);
            // Checked before integer conversion, so a field containing "E575" maps to -575 instead
            // of being parsed.
            if (dataArr[5].contains("E575")) {
                this.autoTrackingStatus = AUTO_TRACKING_LOST_TARGET;
            } else {
                this.autoTrackingStatus = Util.convertStrToInteger(dataArr[5]);
            }
            this.rotationStatus = Util.convertStrToInteger(dataArr[6]);
            this.tiltCorrStatus = Util.convertStrToInteger(dataArr[7]);
            this.autoLevelingStatus = Util.convertStrToInteger(dataArr[8]);
            // The averaging count the frame reports is kept apart from averageNum, so incoming
            // frames never change the count sent in the next request.
            this.averageNumOutput = Util.convertStrToInteger(dataArr[9]);
            this.verticalAngleStatus = Util.convertStrToInteger(dataArr[10]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getOutputCommand() {
        StringBuilder command = new StringBuilder();
        command.append(CODE_PREFIX);
        command.append(DATA_ID_CODE);
        command.append(DATA_DIV);
        command.append(outputRare);
        command.append(DATA_DIV);
        command.append(averageNum);
        command.append(DATA_DIV);
        return command.toString();
    }

    public static boolean checkOutput(String data) {
        if (data == null || "".equals(data)) {
            return false;
        }
        if (!data.contains(CODE_PREFIX + DATA_ID_CODE)) {
            return false;
        }
        String[] dataArr = data.split(DATA_DIV, -1);
        if (dataArr.length != DATA_NUM) {
            return false;
        }
        return true;
    }

    public static boolean checkInput(String returnData) {
        if (returnData == null || "".equals(returnData)) {
            return false;
        }
        if (!returnData.contains(CODE_PREFIX + DATA_ID_CODE)) {
            return false;
        }
        String[] dataArr = returnData.split(DATA_DIV, -1);
        if (dataArr.length == DATA_NUM) {
            return false;
        }
        return true;
    }

    public int getOutputRare() {
        return outputRare;
    }

    public void setOutputRare(int outputRare) {
        this.outputRare = outputRare;
    }

    public int getAverageNum() {
        return averageNum;
    }

    public void setAverageNum(int averageNum) {
        this.averageNum = averageNum;
    }

    public String getSlopeDist() {
        return slopeDist;
    }

    public void setSlopeDist(String slopeDist) {
        this.slopeDist = slopeDist;
    }

    public String getVertAngle() {
        return vertAngle;
    }

    public void setVertAngle(String vertAngle) {
        this.vertAngle = vertAngle;
    }

    public String getHorzAngle() {
        return horzAngle;
    }

    public void setHorzAngle(String horzAngle) {
        this.horzAngle = horzAngle;
    }

    public int getLayoutStatus() {
        return layoutStatus;
    }

    public void setLayoutStatus(int layoutStatus) {
        this.layoutStatus = layoutStatus;
    }

    public int getAutoTrackingStatus() {
        return autoTrackingStatus;
    }

    public void setAutoTrackingStatus(int autoTrackingStatus) {
        this.autoTrackingStatus = autoTrackingStatus;
    }

    public int getRotationStatus() {
        return rotationStatus;
    }

    public void setRotationStatus(int rotationStatus) {
        this.rotationStatus = rotationStatus;
    }

    public int getTiltCorrStatus() {
        return tiltCorrStatus;
    }

    public void setTiltCorrStatus(int tiltCorrStatus) {
        this.tiltCorrStatus = tiltCorrStatus;
    }

    public int getAutoLevelingStatus() {
        return autoLevelingStatus;
    }

    public void setAutoLevelingStatus(int autoLevelingStatus) {
        this.autoLevelingStatus = autoLevelingStatus;
    }

    public int getAverageNumOutput() {
        return averageNumOutput;
    }

    public void setAverageNumOutput(int averageNumOutput) {
        this.averageNumOutput = averageNumOutput;
    }

    public int getVerticalAngleStatus() {
        return verticalAngleStatus;
    }

    public void setVerticalAngleStatus(int verticalAngleStatus) {
        this.verticalAngleStatus = verticalAngleStatus;
    }
}
