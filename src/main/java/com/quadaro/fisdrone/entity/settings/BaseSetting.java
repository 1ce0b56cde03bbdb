/*
 * Holds general base settings as a plain mutable bean: a unit string, three decimal values named
 * for angle, distance and coordinate, and an application base path. Each value is read and written
 * through its own getter and setter, with no checks.
 */
package com.quadaro.fisdrone.entity.settings;

public class BaseSetting {//기본설정
    /**
     * Strings start empty and doubles start at 0.0, so a getter on a fresh instance returns null
     * only after a setter has been passed null.
     */
    private String unit             = "";
    private double deci_angle       = 0.0;
    private double deci_dist        = 0.0;
    private double deci_coord       = 0.0;
    private String app_base_path    = "";

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public double getDeci_angle() {
        return deci_angle;
    }

    public void setDeci_angle(double deci_angle) {
        this.deci_angle = deci_angle;
    }

    public double getDeci_dist() {
        return deci_dist;
    }

    public void setDeci_dist(double deci_dist) {
        this.deci_dist = deci_dist;
    }

    public double getDeci_coord() {
        return deci_coord;
    }

    public void setDeci_coord(double deci_coord) {
        this.deci_coord = deci_coord;
    }

    public String getApp_base_path() {
        return app_base_path;
    }

    public void setApp_base_path(String app_base_path) {
        this.app_base_path = app_base_path;
    }
}
