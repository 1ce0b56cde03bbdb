/*
 * Plain data record for one surveyed point: name, antenna height, PDOP and RMS quality values, a
 * last-tracking time kept as text, observation count, memo, X/Y/Z coordinates and a code string.
 * Strings start empty and numbers at zero, and every setter stores its argument as given with no
 * range, format or null check, so passing null to a string setter replaces the empty default with
 * null.
 */
package com.quadaro.fisdrone.entity.point;

public class PointInfo {
    private String point_name = "";    // 측점명
    private double antenna_height = 0.0;  // 안테나고
    private double pdop = 0.0;             // PDOP
    private double rms_h = 0.0;            // RMS-H
    private double rms_v = 0.0;            // RMS-V
    /**
     * The time is held as a plain string; nothing in this class parses it or checks its format.
     */
    private String reg_date = "";      // 시각(최종추적)
    private int measure_count = 0;         // 관측횟수
    private String memo = "";          // 메모
    /**
     * Coordinates are stored exactly as given; this class applies no unit, axis or datum
     * conversion to them.
     */
    private double pt_x = 0.0;             // 좌표(X)
    private double pt_y = 0.0;             // 좌표(Y)
    private double pt_z = 0.0;             // 좌표(Z)
    private String code_info = "";		   // 부호

    public String getPoint_name() {
        return point_name;
    }

    public void setPoint_name(String point_name) {
        this.point_name = point_name;
    }

    public double getAntenna_height() {
        return antenna_height;
    }

    public void setAntenna_height(double antenna_height) {
        this.antenna_height = antenna_height;
    }

    public double getPdop() {
        return pdop;
    }

    public void setPdop(double pdop) {
        this.pdop = pdop;
    }

    public double getRms_h() {
        return rms_h;
    }

    public void setRms_h(double rms_h) {
        this.rms_h = rms_h;
    }

    public double getRms_v() {
        return rms_v;
    }

    public void setRms_v(double rms_v) {
        this.rms_v = rms_v;
    }

    public String getReg_date() {
        return reg_date;
    }

    public void setReg_date(String reg_date) {
        this.reg_date = reg_date;
    }

    public int getMeasure_count() {
        return measure_count;
    }

    public void setMeasure_count(int measure_count) {
        this.measure_count = measure_count;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public double getPt_x() {
        return pt_x;
    }

    public void setPt_x(double pt_x) {
        this.pt_x = pt_x;
    }

    public double getPt_y() {
        return pt_y;
    }

    public void setPt_y(double pt_y) {
        this.pt_y = pt_y;
    }

    public double getPt_z() {
        return pt_z;
    }

    public void setPt_z(double pt_z) {
        this.pt_z = pt_z;
    }

    public String getCode_info() {
        return code_info;
    }

    public void setCode_info(String code_info) {
        this.code_info = code_info;
    }
}
