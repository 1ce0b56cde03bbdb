/*
 * Mutable set of five road cross-section values, all doubles defaulting to 0.0, each with a plain
 * getter and setter.
 */
package com.quadaro.fisdrone.entity;

public class RoadBaseInfo {
    /**
     * No units or ranges are enforced: setters accept any double, including negatives and NaN, and
     * nothing here relates the widths to each other or to the slopes.
     */
    private double driveway_width = 0.0;	// 차도 폭원
    private double sidewalk_width = 0.0;	// 보도 폭원
    private double roadway_width = 0.0;	// 차선 폭원
    /**
     * Left and right slopes are stored independently; setting one does not affect the other.
     */
    private double cross_slop_left = 0.0;	// 좌측 횡단경사
    private double cross_slope_right = 0.0;	// 우측 횡단경사

    public double getDriveway_width() {
        return driveway_width;
    }

    public void setDriveway_width(double driveway_width) {
        this.driveway_width = driveway_width;
    }

    public double getSidewalk_width() {
        return sidewalk_width;
    }

    public void setSidewalk_width(double sidewalk_width) {
        this.sidewalk_width = sidewalk_width;
    }

    public double getRoadway_width() {
        return roadway_width;
    }

    public void setRoadway_width(double roadway_width) {
        this.roadway_width = roadway_width;
    }

    public double getCross_slop_left() {
        return cross_slop_left;
    }

    public void setCross_slop_left(double cross_slop_left) {
        this.cross_slop_left = cross_slop_left;
    }

    public double getCross_slope_right() {
        return cross_slope_right;
    }

    public void setCross_slope_right(double cross_slope_right) {
        this.cross_slope_right = cross_slope_right;
    }
}
