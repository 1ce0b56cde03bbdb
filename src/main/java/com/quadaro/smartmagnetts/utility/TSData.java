/*
 * Holds one total-station reading and status in mostly string fields filled through setters.
 * convertData normalises the reading in place and recomputes the horizontal and vertical distances
 * from the slope distance. convertTSDataVO then copies the measurement subset into a storage
 * object. The unit and display flags are zeroed after conversion, so a second convertData call
 * does not convert again.
 */
package com.quadaro.smartmagnetts.utility;

import com.quadaro.fisdrone.entity.settings.PrismVO;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueBase;
import com.quadaro.smartmagnetts.utility.Config.TSConfigMeasure;
import com.quadaro.smartmagnetts.utility.LocalDB.TSDataVO;

import java.util.Date;

public class TSData extends ConstantValueBase {
    /**
     * Codes for result; a new instance starts at SUCCESS.
     */
    public static final int SUCCESS = 0;
    public static final int FAILED = 1;
    public static final int STOP = 2;
    public static final int ERR_TIMEOUT =3;
    /**
     * Named int values; TRACKING_NONE equals the default 0 of autoTrackingStatus.
     */
    public static final int TRACKING_NONE = 0;
    public static final int TRACKING_LOCK_SUCCESS = 2;

    private String cmd = "";
    private boolean inputFlag = false;
    private String name = "";
    private String azimuth = "";
    private int result = SUCCESS;
    private int distUnit = 0;
    private int angleUnit = 0;
    private int vaDisp = 0;
    private int haDisp = 0;
    private String height = "";
    private String targetHeight = "";
    private String ppm = "";
    private String slopeDist = "";
    private String vertDist = "";
    private String horzDist = "";
    private String vertAngle = "";
    private String horzAngle = "";
    private String coordNE = "";
    private String coordEN = "";
    private String coordZ = "";
    private int batteryType = 0;
    private int batteryStatus = 0;
    private String batteryRemain = "";
    private String batterVoltage = "";
    private int autoTrackingStatus = 0;
    private boolean valid = true;
    private int targetType = 0;
    /**
     * Kept as a string; convertData overwrites it with "0" or the selected prism's constant.
     */
    private String prismConst = "0";
    private Date regDate = null;
    private String xAxis = "";
    private String yAxis = "";

    /**
     * <pre>
     * TS 측정값을 변환함.
     *  거리는 feet(distUnit == 1)일 경우만 미터로 변환하고 distUnit 은 0으로 변경,
     *  각도는 angleUnit 이 1,2 일 경우 도 단위로 변환후 angleUnit 은 0으로 변경,
     *  vaDisp, haDisp 가 1 일 경우 변환처리후 0으로 변경,
     *  사거리와 연직각으로 horzDist, vertDist 를 계산하고 파싱 실패시 valid = false,
     *  prismConst 셋팅
     *  regDate 셋팅
     * </pre>
     */
    public void convertData() {
        if(distUnit==1) {
            height = TSDispFormat.convertFeetToMeter(height);
            targetHeight = TSDispFormat.convertFeetToMeter(targetHeight);
            slopeDist = TSDispFormat.convertFeetToMeter(slopeDist);
            vertDist = TSDispFormat.convertFeetToMeter(vertDist);
            horzDist = TSDispFormat.convertFeetToMeter(horzDist);
            coordNE = TSDispFormat.convertFeetToMeter(coordNE);
            coordEN = TSDispFormat.convertFeetToMeter(coordEN);
            coordZ = TSDispFormat.convertFeetToMeter(coordZ);
        }
        // Reset even when no conversion ran. Any unit code other than 1 is treated as already
        // metres from here on.
        distUnit = 0;

        if(angleUnit == 1 || angleUnit == 2) {
            vertAngle = TSDispFormat.convertDegree(vertAngle, angleUnit);
            horzAngle = TSDispFormat.convertDegree(horzAngle, angleUnit);
        }
        // Angle unit codes other than 1 and 2 are left untouched and then marked as degrees.
        angleUnit = 0;

        if(vaDisp == 1) {
            vertAngle = TSDispFormat.convertVaDispToZenithByDegree(vertAngle, vaDisp);
        }
        vaDisp = 0;

        if(haDisp == 1) {
            horzAngle = TSDispFormat.convertHaLeftToRight(horzAngle);
        }
        haDisp = 0;


        // An empty or null string makes parsing throw, so freshly created data always ends up
        // invalid. horzAngle is parsed only to check it is numeric.
        try {
            double sd = Double.parseDouble(slopeDist);
            double va = Double.parseDouble(vertAngle);
            Double.parseDouble(horzAngle);
            valid = true;

            // The vertical angle is treated as measured from the zenith. For example, sd = 100 and
            // va = 60 gives hd = 100·sin 60° ≈ 86.603 and vd = 100·cos 60° ≈ 50.0.
            double dv = (va / 180.D) * Math.PI;
            double sin = Math.sin(dv);
            double cos = Math.cos(dv);

            double hd = sd * sin;
            double vd = sd * cos;

            // On success these replace the device distances, including any converted from feet
            // above. On failure the earlier values stay.
            horzDist = hd + "";
            vertDist = vd + "";
        }catch(Exception e) {
            valid = false;
        }


        // Target types 1 and 2 force a prism constant of "0". Any other type uses the selected
        // prism's constant, or "0" when none is selected.
        targetType = TSConfigMeasure.getTargetType();
        if(targetType == 1 || targetType == 2)  {
            prismConst = "0";
        } else {
            PrismVO prism = TSConfigMeasure.getSelectedPrism();
            if(prism != null) {
                prismConst = prism.getPrismConst() + "";
            } else {
                prismConst = "0";
            }
        }
        // Stamped at conversion time, not at measurement time. It is null until convertData runs.
        regDate = new Date();
    }


    /**
     * TSData를 TSDataVO로 변환하여 반환하는 함수
     */
    public TSDataVO convertTSDataVO(){
        // Copies only the distances, angles, target type, prism constant and date. Call it after
        // convertData, or the values are unconverted and regDate is null.
        TSDataVO vo = new TSDataVO();
        vo.setSd(slopeDist);
        vo.setHd(horzDist);
        vo.setVd(vertDist);
        vo.setVa(vertAngle);
        vo.setHa(horzAngle);
        vo.setTargetType(targetType);
        vo.setPrismConst(prismConst);
        vo.setRegDate(regDate);

        return vo;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public boolean isInputFlag() {
        return inputFlag;
    }

    public void setInputFlag(boolean inputFlag) {
        this.inputFlag = inputFlag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAzimuth() {
        return azimuth;
    }

    public void setAzimuth(String azimuth) {
        this.azimuth = azimuth;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getDistUnit() {
        return distUnit;
    }

    /**
     * convertData reads 1 as feet and converts only that case.
     */
    public void setDistUnit(int distUnit) {
        this.distUnit = distUnit;
    }

    public int getAngleUnit() {
        return angleUnit;
    }

    /**
     * convertData converts only codes 1 and 2 to degrees.
     */
    public void setAngleUnit(int angleUnit) {
        this.angleUnit = angleUnit;
    }

    public int getVaDisp() {
        return vaDisp;
    }

    /**
     * A value of 1 makes convertData rewrite vertAngle, and the flag then resets to 0.
     */
    public void setVaDisp(int vaDisp) {
        this.vaDisp = vaDisp;
    }

    public int getHaDisp() {
        return haDisp;
    }

    /**
     * A value of 1 makes convertData rewrite horzAngle, and the flag then resets to 0.
     */
    public void setHaDisp(int haDisp) {
        this.haDisp = haDisp;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getTargetHeight() {
        return targetHeight;
    }

    public void setTargetHeight(String targetHeight) {
        this.targetHeight = targetHeight;
    }

    public String getPpm() {
        return ppm;
    }

    public void setPpm(String ppm) {
        this.ppm = ppm;
    }

    public String getSlopeDist() {
        return slopeDist;
    }

    public void setSlopeDist(String slopeDist) {
        this.slopeDist = slopeDist;
    }

    public String getVertDist() {
        return vertDist;
    }

    public void setVertDist(String vertDist) {
        this.vertDist = vertDist;
    }

    public String getHorzDist() {
        return horzDist;
    }

    public void setHorzDist(String horzDist) {
        this.horzDist = horzDist;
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

    public String getCoordNE() {
        return coordNE;
    }

    public void setCoordNE(String coordNE) {
        this.coordNE = coordNE;
    }

    public String getCoordEN() {
        return coordEN;
    }

    public void setCoordEN(String coordEN) {
        this.coordEN = coordEN;
    }

    public String getCoordZ() {
        return coordZ;
    }

    public void setCoordZ(String coordZ) {
        this.coordZ = coordZ;
    }

    public int getBatteryType() {
        return batteryType;
    }

    public void setBatteryType(int batteryType) {
        this.batteryType = batteryType;
    }

    public int getBatteryStatus() {
        return batteryStatus;
    }

    public void setBatteryStatus(int batteryStatus) {
        this.batteryStatus = batteryStatus;
    }

    public String getBatteryRemain() {
        return batteryRemain;
    }

    public void setBatteryRemain(String batteryRemain) {
        this.batteryRemain = batteryRemain;
    }

    public String getBatterVoltage() {
        return batterVoltage;
    }

    public void setBatterVoltage(String batterVoltage) {
        this.batterVoltage = batterVoltage;
    }

    public int getAutoTrackingStatus() {
        return autoTrackingStatus;
    }

    public void setAutoTrackingStatus(int autoTrackingStatus) {
        this.autoTrackingStatus = autoTrackingStatus;
    }

    public boolean isValid() {
        return valid;
    }

    /**
     * convertData overwrites this from its own parse check, so a value set here lasts only until
     * the next conversion.
     */
    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public int getTargetType() {
        return targetType;
    }

    /**
     * convertData replaces this with the configured target type.
     */
    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public String getPrismConst() {
        return prismConst;
    }

    /**
     * convertData replaces this, so set it only after converting.
     */
    public void setPrismConst(String prismConst) {
        this.prismConst = prismConst;
    }

    public Date getRegDate() {
        return regDate;
    }

    public void setRegDate(Date regDate) {
        this.regDate = regDate;
    }

    public String getxAxis() {
        return xAxis;
    }

    public void setxAxis(String xAxis) {
        this.xAxis = xAxis;
    }

    public String getyAxis() {
        return yAxis;
    }

    public void setyAxis(String yAxis) {
        this.yAxis = yAxis;
    }
}
